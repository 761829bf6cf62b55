/*
 * Sets up Rajawali scene lighting for each supported view mode and creates the arcball camera that
 * views the model. setLight first removes the scene's lights and then installs one preset. Each
 * preset uses directional lights aimed at the origin, and the 3D presets add point lights placed
 * close around the model. The point-light positions and the camera's position and clipping planes
 * share one small coordinate scale, so the model is expected to sit near the origin, within
 * roughly a unit of it.
 */
package com.galvobex.andorid.a3dengine.helper;

import android.content.Context;

import com.galvobex.andorid.a3dengine.entities.LightType;
import com.galvobex.andorid.a3dengine.entities.ModelType;
import com.galvobex.andorid.a3dengine.rajawali3d.D3ViewCamera;
import com.galvobex.andorid.a3dengine.utils.TDLog;
import com.galvobex.andorid.a3dengine.view.D3View;

import org.rajawali3d.cameras.ArcballCamera;
import org.rajawali3d.lights.DirectionalLight;
import org.rajawali3d.lights.PointLight;
import org.rajawali3d.math.vector.Vector3;
import org.rajawali3d.scene.Scene;

public class LightHelper {
    /**
     * Power given to each of the three directional lights in the 3D presets.
     */
    private static float power = 0.162f;
    public static final float powerScale = 49.0f;
    // 相机 系数
    public static final float scale = 0.011248f;
    // 灯 系数
    public static final float A = 0.0002812f;


    /**
     * Lights are added only when clearLights reports success, so a false return leaves the scene
     * without new lights. A null type, or one matched by no branch, also adds nothing. D3_LIGHT
     * and D3_TWO_SIDE both get the bright 3D preset.
     */
    public static void setLight(Scene scene, LightType lightType) {
        if (scene.clearLights()) {
            if (lightType == LightType.D3_LIGHT) {
                TDLog.d("lightType", "LightType.D3_LIGHT");
                light(scene, true);
            } else if (lightType == LightType.D3_DARK) {
                TDLog.d("lightType", "LightType.D3_DARK");
                light(scene, false);
            } else if (lightType == LightType.D25) {
                TDLog.d("lightType", "LightType.D25");
                lightD25(scene);
            } else if (lightType == LightType.D3_TWO_SIDE) {
                TDLog.d("lightType", "LightType.D3_TWO_SIDE");
                light(scene, true);
            } else if (lightType == LightType.D2) {
                TDLog.d("lightType", "LightType.D2");
                lightD2(scene);
            }
        }
    }

    /**
     * Flat preset with a single full-power light shining from the +Z side straight at the origin,
     * so faces turned toward +Z are lit evenly.
     */
    private static void lightD2(Scene scene) {
        DirectionalLight directionalLight1 = new DirectionalLight();
        directionalLight1.enableLookAt();
        directionalLight1.setPosition(0, 0, 100);
        directionalLight1.setPower(1f);
        directionalLight1.setLookAt(0, 0, 0);
        scene.addLight(directionalLight1);
    }

    /**
     * Four lights of equal power 0.7682 come from +X, -X, +Z and -Z, each at distance 100 and
     * aimed at the origin. A model turned about Y in quarter steps therefore gets the same light
     * on whichever side faces one of these axes. No light comes from above or below.
     */
    private static void lightD25(Scene scene) {
        DirectionalLight directionalLight1 = new DirectionalLight();
        directionalLight1.enableLookAt();
        directionalLight1.setPosition(100, 0, 0);
        directionalLight1.setPower(0.7682f);
        directionalLight1.setLookAt(0, 0, 0);
        scene.addLight(directionalLight1);

        DirectionalLight directionalLight2 = new DirectionalLight();
        directionalLight2.enableLookAt();
        directionalLight2.setPosition(-100, 0, 0);
        directionalLight2.setPower(0.7682f);
        directionalLight2.setLookAt(0, 0, 0);
        scene.addLight(directionalLight2);

        DirectionalLight directionalLight3 = new DirectionalLight();
        directionalLight3.enableLookAt();
        directionalLight3.setPosition(0, 0, 100);
        directionalLight3.setPower(0.7682f);
        directionalLight3.setLookAt(0, 0, 0);
        scene.addLight(directionalLight3);

        DirectionalLight directionalLight4 = new DirectionalLight();
        directionalLight4.enableLookAt();
        directionalLight4.setPosition(0, 0, -100);
        directionalLight4.setPower(0.7682f);
        directionalLight4.setLookAt(0, 0, 0);
        scene.addLight(directionalLight4);
    }

    /**
     * Shared 3D preset made of three weak directional lights from above and in front, plus point
     * lights at the left, right, front and back within about 1.35 units of the origin. When
     * isLight is true the two top-front point lights get zero power. When it is false they are
     * turned on at 0.40295827, so the D3_DARK preset gets extra light from above the front.
     */
    private static void light(Scene scene, boolean isLight) {
        // 方向光源1
        DirectionalLight directionalLight1 = new DirectionalLight();
        directionalLight1.enableLookAt();
        // With enableLookAt the light points from this position toward the look-at point, so (30,
        // 700, 400) makes it fall mostly from above and somewhat in front.
        directionalLight1.setPosition(30, 700, 400);
        directionalLight1.setPower(power);
        directionalLight1.setLookAt(0, 0, 0);
        scene.addLight(directionalLight1);
        // 方向光源2
        DirectionalLight directionalLight2 = new DirectionalLight();
        directionalLight2.enableLookAt();
        directionalLight2.setPosition(-390, 620, 460);
        directionalLight2.setPower(power);
        directionalLight2.setLookAt(0, 0, 0);
        scene.addLight(directionalLight2);

        // 方向光源3
        DirectionalLight directionalLight3 = new DirectionalLight();
        directionalLight3.enableLookAt();
        directionalLight3.setPosition(0, 0, 460);
        directionalLight3.setPower(power);
        directionalLight3.setLookAt(0, 0, 0);
        scene.addLight(directionalLight3);
        // 点光源1  left
        PointLight pLight1 = new PointLight();
        pLight1.setPosition(1.3497600555419922, 0.44991999864578247, 0.0);
        pLight1.setPower(0.40295827f);
        scene.addLight(pLight1);

        //点光源3 right
        PointLight pLight3 = new PointLight();
        pLight3.setPosition(-1.3497600555419922, 0.359935998916626, 0.022495999932289124);
        pLight3.setPower(0.43395507f);
        scene.addLight(pLight3);

        // 点光源4  front
        PointLight pLight4 = new PointLight();
        pLight4.setPosition(0.06748799979686737, 0.0899839997291565, 0.866096019744873);
        pLight4.setPower(0.4649518f);
        scene.addLight(pLight4);

        // 点光源5  back
        PointLight pLight5 = new PointLight();
        pLight5.setPosition(0.0, 0.44991999864578247, -0.9223359823226929);
        pLight5.setPower(0.61993575f);
        scene.addLight(pLight5);

        // 点光源6  top right front
        PointLight pLight6 = new PointLight();
        pLight6.setPosition(0.33744001388549805, 0.6748800277709961, 0.33744001388549805);
        // Power 0 keeps the light in the scene while adding nothing, so both variants have the
        // same light count.
        if (isLight == false) {
            pLight6.setPower(0.40295827f);
        } else {
            pLight6.setPower(0);
        }
        scene.addLight(pLight6);
        // 点光源7  top left front
        PointLight pLight7 = new PointLight();
        pLight7.setPosition(-0.33744001388549805, 0.6748800277709961, 0.33744001388549805);
        if (isLight == false) {
            pLight7.setPower(0.40295827f);
        } else {
            pLight7.setPower(0);
        }
        scene.addLight(pLight7);
    }


    /**
     * 添加相机
     */
    public static D3ViewCamera addCamera(Context mContext, D3View d3View, Scene scene, ModelType modelType, int faceSize, ArcballCamera.SingleTap singleTap, D3View.D3LoadingStatue d3LoadingStatue, float scaleSize, int rotate) {
        // The camera is configured fully before addAndSwitchCamera makes it active. Scale size and
        // the loading callback are both set first, so any projection change reported through
        // onScale sees both values. rotate(rotate) applies the starting turn about the Y axis in
        // degrees.
        D3ViewCamera arcCamera = new D3ViewCamera(mContext, d3View);
        arcCamera.setPosition(0.0, 0.0, 0.33744001388549805);
        arcCamera.setModelType(modelType);
        arcCamera.setFaceSize(faceSize);
        // The camera sits at z = 0.33744, and the near and far planes bound visible depth to
        // between 0.1406 and 0.8436 in front of it. Facing the origin, this draws geometry from
        // about z = 0.197 down to about z = -0.506.
        arcCamera.setNearPlane(0.14059999585151672);
        arcCamera.setFarPlane(0.8435999751091003);
        arcCamera.setSingleTap(singleTap);
        arcCamera.setScaleSize(scaleSize);
        arcCamera.setD3LoadingStatue(d3LoadingStatue);
        arcCamera.rotate(rotate);
        scene.addAndSwitchCamera(arcCamera);
        return arcCamera;
    }

    /**
     * 创建一个朝向原点的方向光源
     */
    private static DirectionalLight addDirectionalLight(float px, float py, float pz, float intensity) {

        DirectionalLight light = new DirectionalLight();
        light.setPosition(px, py, pz);
        light.setPower(intensity);
        light.setLookAt(Vector3.ZERO);
        int colors = 13487565;
        light.setColor(colors);
        light.enableLookAt();
        return light;
    }
}
