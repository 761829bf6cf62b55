// Stand-in for the Rajawali 3D engine (a modified fork the app was built with; not served): only
// the members the app calls.
package org.rajawali3d.util;

import android.util.Log;

public class RajLog {
    public static void e(String message) {
        Log.e("Rajawali", message);
    }
}
