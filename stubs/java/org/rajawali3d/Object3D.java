// Stand-in for the Rajawali 3D engine (a modified fork the app was built with; not served): only
// the members the app calls. Holds a position and an orientation.
package org.rajawali3d;

import org.rajawali3d.math.Quaternion;
import org.rajawali3d.math.vector.Vector3;

public class Object3D {
    protected final Vector3 mPosition = new Vector3();
    protected final Quaternion mOrientation = new Quaternion();

    public void setPosition(double x, double y, double z) {
        mPosition.x = x;
        mPosition.y = y;
        mPosition.z = z;
    }

    public Quaternion getOrientation(Quaternion qt) {
        return qt.setAll(mOrientation);
    }

    public void setOrientation(Quaternion quat) {
        mOrientation.setAll(quat);
    }
}
