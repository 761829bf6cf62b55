// Stand-in for the Rajawali 3D engine (a modified fork the app was built with; not served): only
// the members the app calls.
package org.rajawali3d.lights;

import org.rajawali3d.math.vector.Vector3;

public class DirectionalLight extends ALight {
    private final Vector3 mLookAt = new Vector3();
    private boolean mLookAtEnabled;

    public void enableLookAt() {
        mLookAtEnabled = true;
    }

    public void setLookAt(double x, double y, double z) {
        mLookAt.x = x;
        mLookAt.y = y;
        mLookAt.z = z;
    }

    public void setLookAt(Vector3 lookAt) {
        setLookAt(lookAt.x, lookAt.y, lookAt.z);
    }
}
