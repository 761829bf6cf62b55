// Stand-in for the Rajawali 3D engine (a modified fork the app was built with; not served): only
// the members the app calls.
package org.rajawali3d.lights;

import org.rajawali3d.Object3D;

public abstract class ALight extends Object3D {
    protected float mPower = 0.5f;
    protected int mColor = 0xFFFFFF;

    public void setPower(float power) {
        mPower = power;
    }

    public void setColor(int color) {
        mColor = color;
    }
}
