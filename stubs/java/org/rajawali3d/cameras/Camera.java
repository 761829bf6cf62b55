// Stand-in for the Rajawali 3D engine (a modified fork the app was built with; not served): only
// the members the app calls. Keeps the projection (square viewport) in mProjMatrix.
package org.rajawali3d.cameras;

import org.rajawali3d.Object3D;
import org.rajawali3d.math.Matrix4;

public class Camera extends Object3D {
    protected final Matrix4 mProjMatrix = new Matrix4();
    protected double mNearPlane = 1.0;
    protected double mFarPlane = 120.0;
    protected double mFieldOfView = 45.0;

    public Camera() {
        updateProjection();
    }

    public void setNearPlane(double nearPlane) {
        mNearPlane = nearPlane;
        updateProjection();
    }

    public void setFarPlane(double farPlane) {
        mFarPlane = farPlane;
        updateProjection();
    }

    public void setFieldOfView(double fieldOfView) {
        mFieldOfView = fieldOfView;
        updateProjection();
    }

    private void updateProjection() {
        mProjMatrix.setToPerspective(mNearPlane, mFarPlane, mFieldOfView, 1.0);
    }
}
