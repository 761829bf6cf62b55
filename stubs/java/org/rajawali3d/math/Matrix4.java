// Stand-in for the Rajawali 3D engine (a modified fork the app was built with; not served): only
// the members the app calls, with real matrix math. Column-major, as in OpenGL.
package org.rajawali3d.math;

import org.rajawali3d.math.vector.Vector3;

public class Matrix4 {
    private final double[] m = new double[16];

    public Matrix4() {
        m[0] = m[5] = m[10] = m[15] = 1;
    }

    /**
     * A perspective projection; fov is the vertical field of view in degrees.
     */
    public Matrix4 setToPerspective(double near, double far, double fov, double aspect) {
        double f = 1.0 / Math.tan(Math.toRadians(fov) / 2);
        java.util.Arrays.fill(m, 0);
        m[0] = f / aspect;
        m[5] = f;
        m[10] = (far + near) / (near - far);
        m[11] = -1;
        m[14] = 2 * far * near / (near - far);
        return this;
    }

    /**
     * The length of each basis column.
     */
    public Vector3 getScaling() {
        return new Vector3(Math.sqrt(m[0] * m[0] + m[1] * m[1] + m[2] * m[2]),
                Math.sqrt(m[4] * m[4] + m[5] * m[5] + m[6] * m[6]),
                Math.sqrt(m[8] * m[8] + m[9] * m[9] + m[10] * m[10]));
    }
}
