// Stand-in for the Rajawali 3D engine (a modified fork the app was built with; not served): only
// the members the app calls, with real quaternion math.
package org.rajawali3d.math;

import org.rajawali3d.math.vector.Vector3;

public class Quaternion {
    public double w = 1;
    public double x;
    public double y;
    public double z;

    public Quaternion() {
    }

    public Quaternion setAll(double w, double x, double y, double z) {
        this.w = w;
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    public Quaternion setAll(Quaternion q) {
        return setAll(q.w, q.x, q.y, q.z);
    }

    /**
     * A rotation of angle degrees about the axis.
     */
    public Quaternion fromAngleAxis(Vector3.Axis axis, double angle) {
        return fromAngleAxis(Vector3.getAxisVector(axis), angle);
    }

    public Quaternion fromAngleAxis(Vector3 axis, double angle) {
        double length = Math.sqrt(axis.x * axis.x + axis.y * axis.y + axis.z * axis.z);
        if (length == 0) {
            return setAll(1, 0, 0, 0);
        }
        double half = Math.toRadians(angle) / 2;
        double s = Math.sin(half) / length;
        return setAll(Math.cos(half), axis.x * s, axis.y * s, axis.z * s);
    }

    /**
     * this = this * q.
     */
    public Quaternion multiply(Quaternion q) {
        return setAll(w * q.w - x * q.x - y * q.y - z * q.z,
                w * q.x + x * q.w + y * q.z - z * q.y,
                w * q.y + y * q.w + z * q.x - x * q.z,
                w * q.z + z * q.w + x * q.y - y * q.x);
    }
}
