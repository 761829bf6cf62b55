// Stand-in for the Rajawali 3D engine's ArcballCamera as changed in the fork the app was built
// with (protected members, SingleTap); not served. Only the members the app calls: a drag turns
// mEmpty (the pivot the model hangs from) on an arcball, a pinch changes the field of view, a
// single tap is handed to SingleTap.
package org.rajawali3d.cameras;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import org.rajawali3d.Object3D;
import org.rajawali3d.math.Quaternion;
import org.rajawali3d.math.vector.Vector3;

public class ArcballCamera extends Camera {
    protected Context mContext;
    protected View mView;
    protected Object3D mEmpty;
    protected boolean mIsRotating;
    protected boolean mIsScaling;
    protected GestureDetector mDetector;
    protected ScaleGestureDetector mScaleDetector;
    protected View.OnTouchListener mGestureListener;
    protected SingleTap mSingleTap;
    private double mStartFOV;
    private double[] mPrevSphere;
    private final Quaternion mStartOrientation = new Quaternion();

    public interface SingleTap {
        void onSingleTap(MotionEvent event);
    }

    public ArcballCamera(Context context, View view, Object3D target) {
        mContext = context;
        mView = view;
        initialize();
        addListeners();
    }

    public void setSingleTap(SingleTap singleTap) {
        mSingleTap = singleTap;
    }

    protected void initialize() {
        mStartFOV = mFieldOfView;
        mEmpty = new Object3D();
        mIsRotating = false;
        mIsScaling = false;
    }

    protected void startRotation(float x, float y) {
        mPrevSphere = toSphere(x, y);
        mEmpty.getOrientation(mStartOrientation);
        mIsRotating = true;
    }

    /**
     * Turns mEmpty by the arc between the previous and the current touch point on the sphere.
     */
    protected void updateRotation(float x, float y) {
        double[] cur = toSphere(x, y);
        double[] p = mPrevSphere;
        Vector3 axis = new Vector3(p[1] * cur[2] - p[2] * cur[1], p[2] * cur[0] - p[0] * cur[2], p[0] * cur[1] - p[1] * cur[0]);
        double dot = Math.max(-1, Math.min(1, p[0] * cur[0] + p[1] * cur[1] + p[2] * cur[2]));
        Quaternion step = new Quaternion().fromAngleAxis(axis, Math.toDegrees(Math.acos(dot)));
        Quaternion now = new Quaternion();
        mEmpty.getOrientation(now);
        mEmpty.setOrientation(step.multiply(now));
        mPrevSphere = cur;
    }

    protected void endRotation() {
        mEmpty.getOrientation(mStartOrientation);
    }

    private double[] toSphere(float x, float y) {
        double w = Math.max(1, mView.getWidth()), h = Math.max(1, mView.getHeight());
        double sx = (2 * x - w) / w, sy = (h - 2 * y) / h;
        double d = sx * sx + sy * sy;
        if (d > 1) {
            double n = Math.sqrt(d);
            return new double[]{sx / n, sy / n, 0};
        }
        return new double[]{sx, sy, Math.sqrt(1 - d)};
    }

    /** Sets the touch listeners on the view (the 3D view's camera sets its own). */
    protected void addListeners() {
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!mIsRotating) {
                startRotation(e2.getX(), e2.getY());
                return false;
            }
            updateRotation(e2.getX(), e2.getY());
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (mSingleTap != null) {
                mSingleTap.onSingleTap(e);
            }
            return false;
        }
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            double fov = Math.max(30, Math.min(100, mStartFOV / detector.getScaleFactor()));
            setFieldOfView(fov);
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            mIsScaling = true;
            mIsRotating = false;
            return super.onScaleBegin(detector);
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            mStartFOV = mFieldOfView;
            mIsRotating = false;
            mIsScaling = false;
        }
    }
}
