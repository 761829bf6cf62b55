// Stand-in for the Rajawali 3D engine (a modified fork the app was built with; not served): only
// the members the app calls. Holds the lights and the current camera; draws nothing.
package org.rajawali3d.scene;

import org.rajawali3d.cameras.Camera;
import org.rajawali3d.lights.ALight;

import java.util.ArrayList;
import java.util.List;

public class Scene {
    private final List<ALight> mLights = new ArrayList<>();
    private Camera mCamera;

    public boolean clearLights() {
        mLights.clear();
        return true;
    }

    public boolean addLight(ALight light) {
        return mLights.add(light);
    }

    public void addAndSwitchCamera(Camera camera) {
        mCamera = camera;
    }
}
