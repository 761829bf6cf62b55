// Stand-in for the Rajawali 3D engine (a modified fork the app was built with; not served): only
// the members the app calls.
package org.rajawali3d.lights;

public class PointLight extends ALight {
}
