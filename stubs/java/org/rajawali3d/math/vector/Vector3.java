// Stand-in for the Rajawali 3D engine (a modified fork the app was built with; not served): only
// the members the app calls.
package org.rajawali3d.math.vector;

public class Vector3 {
    public static final Vector3 ZERO = new Vector3(0, 0, 0);

    public enum Axis {
        X, Y, Z
    }

    public double x;
    public double y;
    public double z;

    public Vector3() {
    }

    public Vector3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static Vector3 getAxisVector(Axis axis) {
        return axis == Axis.X ? new Vector3(1, 0, 0) : axis == Axis.Y ? new Vector3(0, 1, 0) : new Vector3(0, 0, 1);
    }
}
