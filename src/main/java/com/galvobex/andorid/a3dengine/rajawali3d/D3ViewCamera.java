/*
 * An arcball camera that orbits freely for the D3 model type. For D25 it instead turns the model
 * about the Y axis in fixed steps of 360/faceSize degrees as a finger moves horizontally. The
 * touch listener resets the drag origin on each ACTION_DOWN and lets the pinch detector see every
 * event. It passes events to the gesture detector only while no pinch is in progress.
 * Field-of-view changes are ignored for D25 and otherwise reported through the loading callback's
 * onScale.
 */
package com.galvobex.andorid.a3dengine.rajawali3d;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.galvobex.andorid.a3dengine.entities.ModelType;
import com.galvobex.andorid.a3dengine.utils.D3ViewUtil;
import com.galvobex.andorid.a3dengine.view.D3View;

import org.rajawali3d.cameras.ArcballCamera;
import org.rajawali3d.math.Quaternion;
import org.rajawali3d.math.vector.Vector3;

/**
 * 2.5D
 */

public class D3ViewCamera extends ArcballCamera {
    private ModelType modelType = ModelType.D3;
    private int faceSize = 1;

    /**
     * A value of 0 means no drag origin yet, and the next rotation event then takes its own x as
     * the origin.
     */
    private float downX = 0;
    private float downY = 0;
    /**
     * Multiplier applied to the projection's x scaling before it is passed to onScale.
     */
    private float scaleSize = 0;

    public D3ViewCamera(Context context, View view) {
        super(context, view, null);
    }

    public void reset() {
        // For D25 the following setFieldOfView call has no effect, so only initialize applies.
        initialize();
        setFieldOfView(45);
    }

    public void setScaleSize(float scaleSize) {
        this.scaleSize = scaleSize;
    }

    public void setModelType(ModelType modelType) {
        this.modelType = modelType;
    }

    public void setFaceSize(int faceSize) {
        this.faceSize = faceSize;
    }

    @Override
    protected void updateRotation(float x, float y) {
        // Other model types ignore drag rotation entirely.
        if (modelType == ModelType.D3) {
            super.updateRotation(x, y);
        } else if (modelType == ModelType.D25) {
            applyRotation2D(x, y);
        }
    }

    private void applyRotation2D(float x, float y) {
        if (mIsRotating) {
            int i = 0;
            downX = downX == 0 ? x : downX;
            downY = downY == 0 ? x : downY;
            // The threshold is 50 dp. For example, with faceSize 4 a drag 60 dp to the right gives
            // i = -1 and a turn of -90 degrees. The origin then moves to the current x, so another
            // 50 dp is needed for the next step, and each event produces at most one step.
            if (x - downX > D3ViewUtil.dip2px(mContext, 50)) {
                i--;
                downX = x;
            } else if (x - downX < -D3ViewUtil.dip2px(mContext, 50)) {
                i++;
                downX = x;
            }
            if (i != 0) {
                // This uses integer division, so faceSize 4 gives 90 and faceSize 7 gives 51.
                // faceSize must not be 0.
                float rotate = (360 / faceSize) * i;
                rotate(rotate);
            }
        }
    }


    Quaternion mQuatFrom = new Quaternion();
    Quaternion mQuat = new Quaternion();

    /**
     * Turns the parent's mEmpty pivot by the given degrees about Y, composing the new turn with
     * its current orientation. addCamera also calls this to set the starting angle.
     */
    public void rotate(float rotate) {
        mEmpty.getOrientation(mQuatFrom);
        mQuat.fromAngleAxis(Vector3.Axis.Y, rotate);
        mQuat.multiply(mQuatFrom);
        mEmpty.setOrientation(mQuat);
    }

    @Override
    public void setFieldOfView(double fov) {
        // In D25 mode the projection stays fixed, so a pinch changes nothing and no onScale is
        // sent.
        if (modelType != ModelType.D25) {
            super.setFieldOfView(fov);
            if (d3LoadingStatue != null)
                d3LoadingStatue.onScale(((float) mProjMatrix.getScaling().x) * scaleSize);
        }
    }

    @Override
    protected void addListeners() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDetector = new GestureDetector(mContext, new GestureListener());
                mScaleDetector = new ScaleGestureDetector(mContext, new ScaleListener());
                mGestureListener = new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Resetting here makes applyRotation2D take the first rotation event of
                        // each new touch as its origin.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            downX = 0;
                            downY = 0;
                        }
                        mScaleDetector.onTouchEvent(event);

                        if (!mIsScaling) {
                            mDetector.onTouchEvent(event);

                            // -------- Event is complete --------
                            if (event.getAction() == MotionEvent.ACTION_UP && mIsRotating) {
                                endRotation();
                                mIsRotating = false;

                            }
                        }

                        // Consumes every event, so the view's own onTouchEvent is not called.
                        return true;
                    }
                };

                mView.setOnTouchListener(mGestureListener);
            }
        });
    }

    /**
     * May stay null, which is why setFieldOfView checks it before calling onScale.
     */
    D3View.D3LoadingStatue d3LoadingStatue;

    public void setD3LoadingStatue(D3View.D3LoadingStatue d3LoadingStatue) {
        this.d3LoadingStatue = d3LoadingStatue;
    }
}
