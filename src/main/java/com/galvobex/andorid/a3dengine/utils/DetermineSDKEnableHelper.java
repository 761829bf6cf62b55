/*
 * Checks whether the device can compile and link an OpenGL ES 2.0 program by adding a tiny
 * GLSurfaceView to the current activity and running a test shader pair once its surface exists.
 * determineSDKEnable builds the view and renderer on the calling thread, but the test runs later,
 * in onSurfaceCreated on the GLSurfaceView's render thread, which reports through
 * SDKEnableCallback. The result is false at the first failure: vertex compile, fragment compile,
 * program creation or link. The nested loadShader compiles one stage and returns 0 on failure, and
 * onSurfaceCreated checks for 0 after each stage.
 */
package com.galvobex.andorid.a3dengine.utils;

import android.app.Activity;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.rajawali3d.util.RajLog;

/**
 * 确定SDK是否可用
 */
public class DetermineSDKEnableHelper {
    /**
     * Lazily created shared instance; the helper keeps no other state, so one instance serves
     * every caller.
     */
    private static DetermineSDKEnableHelper helper = null;

    private DetermineSDKEnableHelper() {
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static DetermineSDKEnableHelper getInstance() {
        if (helper == null) helper = new DetermineSDKEnableHelper();
        return helper;
    }

    /**
     * sdkEnable is false when a test shader fails to compile, the test program fails to link or no
     * program object can be created.
     */
    public interface SDKEnableCallback {
        /**
         * Runs on the GLSurfaceView render thread, not on the thread that called
         * determineSDKEnable, so UI work inside it must be posted to the main thread. It fires
         * once per surface creation, which can happen more than once if the EGL context is
         * recreated.
         */
        void sdkEnable(boolean sdkEnable, Activity activity);
    }

    /**
     * 判断SDK是否可用：在当前Activity中加入一个1x1的GLSurfaceView，尝试编译并链接着色器，
     * 通过回调返回结果
     *
     * @param activity          当前Activity
     * @param sdkEnableCallback 结果回调
     */
    public void determineSDKEnable(Activity activity, final SDKEnableCallback sdkEnableCallback) {
        // The activity's content frame. Its first child is the layout set by setContentView, so a
        // content view must already be set; otherwise getChildAt(0) returns null and the getParent
        // call below throws.
        ViewGroup view = ((ViewGroup) activity.findViewById(android.R.id.content));
        View rootView = view.getChildAt(0);
        // The parent of the content root hosts the test GLSurfaceView
        final FrameLayout layout = (FrameLayout) rootView.getParent();
        GLSurfaceView glSurfaceView = new GLSurfaceView(activity);

        // 1x1 surface placed off-screen so it stays invisible
        final FrameLayout.LayoutParams surfaceLayoutParams = new FrameLayout.LayoutParams(1, 1);
        // A margin of -1 equals the view's 1 pixel size, so its single pixel sits just outside the
        // frame's top-left corner.
        surfaceLayoutParams.topMargin = -1;
        surfaceLayoutParams.leftMargin = -1;
        //Set version
        glSurfaceView.setEGLContextClientVersion(2);
        // setRenderer must follow setEGLContextClientVersion(2) and can be called only once. It
        // starts the render thread that later calls onSurfaceCreated.
        glSurfaceView.setRenderer(new GLSurfaceView.Renderer() {
            @Override

            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                // Starts true and is cleared only by a failed link; compile and program-creation
                // failures report false directly and return.
                boolean sdkEnable = true;
                // Fragment stage: blends two textures scaled by influence uniforms, then adds
                // diffuse terms from two directional and four positional lights, each N·L clamped
                // to at least 0.1, and adds the ambient colour. The test only needs it to compile
                // and link, not to draw anything.
                String mFragmentShader = "precision highp float;\n uniform vec3 uLightColor0;\n uniform sampler2D JCQM001;\n uniform vec3 uLightPosition4;\n uniform vec3 uLightColor5;\n uniform float uInfluenceJCQM001;\n uniform vec3 uLightPosition2;\n uniform vec3 uLightPosition0;\n uniform vec3 uLightColor1;\n uniform float uLightPower0;\n uniform vec3 uLightPosition1;\n uniform vec3 uLightPosition3;\n uniform vec3 uLightDirection0;\n uniform float uLightPower1;\n uniform float uColorInfluence;\n uniform vec2 uRepeat0;\n uniform mat4 uInverseViewMatrix;\n uniform vec3 uLightColor3;\n uniform vec3 uLightPosition5;\n uniform vec3 uLightDirection1;\n uniform float uLightPower3;\n uniform vec3 uLightColor2;\n uniform vec3 uLightColor4;\n uniform float uLightPower4;\n uniform float uInfluenceSKU_JCQM001;\n uniform float uLightPower5;\n uniform vec2 uRepeat1;\n uniform sampler2D SKU_JCQM001;\n uniform float uLightPower2;\n varying float vLightAttenuation5;\n varying vec3 vAmbientColor;\n varying vec3 vNormal;\n varying vec4 vColor;\n varying vec4 vEye;\n varying float vLightAttenuation0;\n varying float vLightAttenuation2;\n varying vec2 vTextureCoord;\n varying float vLightAttenuation1;\n varying float vLightAttenuation3;\n varying float vLightAttenuation4;\n varying vec3 vEyeDir;\n float gSpecularValue;\n float NdotL0;\n float NdotL1;\n vec3 gNormal;\n vec2 gTextureCoord;\n float NdotL3;\n float NdotL2;\n float NdotL5;\n float gShadowValue;\n vec4 gColor;\n float NdotL4;\n \n void main() {\n gNormal = normalize(vNormal);\n gTextureCoord = vTextureCoord;\n gColor = uColorInfluence * vColor;\n gShadowValue = 0.0;\n gSpecularValue = 1.0;\n gTextureCoord *= uRepeat0;\n vec4 texColor = texture2D(SKU_JCQM001, gTextureCoord);\n texColor *= uInfluenceSKU_JCQM001;\n gColor += texColor;\n gTextureCoord *= uRepeat1;\n texColor = texture2D(JCQM001, gTextureCoord);\n texColor *= uInfluenceJCQM001;\n gColor += texColor;\n vec3 lightDir0 = normalize(uLightDirection0 * -1.0);\n vec3 lightDir1 = normalize(uLightDirection1 * -1.0);\n vec3 lightDir2 = normalize(uLightPosition2 - vEye.xyz);\n vec3 lightDir3 = normalize(uLightPosition3 - vEye.xyz);\n vec3 lightDir4 = normalize(uLightPosition4 - vEye.xyz);\n vec3 lightDir5 = normalize(uLightPosition5 - vEye.xyz);\n vec3 diffuse = vec3(0.0);\n float power = 0.0;\n NdotL0 = max(dot(gNormal, lightDir0), 0.1);\n power = uLightPower0 * NdotL0 * vLightAttenuation0;\n diffuse += uLightColor0 * power;\n NdotL1 = max(dot(gNormal, lightDir1), 0.1);\n power = uLightPower1 * NdotL1 * vLightAttenuation1;\n diffuse += uLightColor1 * power;\n NdotL2 = max(dot(gNormal, lightDir2), 0.1);\n power = uLightPower2 * NdotL2 * vLightAttenuation2;\n diffuse += uLightColor2 * power;\n NdotL3 = max(dot(gNormal, lightDir3), 0.1);\n power = uLightPower3 * NdotL3 * vLightAttenuation3;\n diffuse += uLightColor3 * power;\n NdotL4 = max(dot(gNormal, lightDir4), 0.1);\n power = uLightPower4 * NdotL4 * vLightAttenuation4;\n diffuse += uLightColor4 * power;\n NdotL5 = max(dot(gNormal, lightDir5), 0.1);\n power = uLightPower5 * NdotL5 * vLightAttenuation5;\n diffuse += uLightColor5 * power;\n gColor.rgb = (diffuse * gColor.rgb) + vAmbientColor;\n gColor.rgb = gColor.rgb * (1.0 - gShadowValue);\n gl_FragColor = gColor;\n }";
                // Vertex stage: transforms the position by the MVP matrix, passes the normal,
                // texture coordinate and colour on, and computes per-vertex attenuation 1/(a + b·d
                // + c·d²) for the four positional lights, while the two directional lights get
                // 1.0. Each varying the fragment stage reads must be declared here with the same
                // type, or linking fails.
                String mVertexShader = "#ifdef GL_FRAGMENT_PRECISION_HIGH\n precision highp float;\n #else\n precision mediump float;\n #endif\n \n uniform vec3 uLightColor0;\n uniform vec4 uLightAttenuation2;\n uniform mat3 uNormalMatrix;\n uniform vec3 uAmbientIntensity;\n uniform vec4 uLightAttenuation1;\n uniform vec3 uLightPosition4;\n uniform vec3 uLightColor5;\n uniform vec3 uLightPosition2;\n uniform mat4 uMVPMatrix;\n uniform vec3 uLightPosition0;\n uniform vec3 uLightColor1;\n uniform float uLightPower0;\n uniform vec3 uLightPosition1;\n uniform vec4 uColor;\n uniform vec3 uLightPosition3;\n uniform vec4 uLightAttenuation3;\n uniform vec4 uLightAttenuation0;\n uniform vec3 uLightDirection0;\n uniform float uLightPower1;\n uniform mat4 uInverseViewMatrix;\n uniform vec3 uAmbientColor;\n uniform vec3 uLightColor3;\n uniform vec3 uLightPosition5;\n uniform vec3 uLightDirection1;\n uniform float uLightPower3;\n uniform vec3 uLightColor2;\n uniform vec3 uLightColor4;\n uniform float uLightPower4;\n uniform mat4 uModelMatrix;\n uniform float uLightPower5;\n uniform mat4 uModelViewMatrix;\n uniform float uLightPower2;\n attribute vec3 aNormal;\n attribute vec2 aTextureCoord;\n attribute vec4 aPosition;\n varying float vLightAttenuation5;\n varying vec3 vAmbientColor;\n varying vec3 vNormal;\n varying vec4 vColor;\n varying vec4 vEye;\n varying float vLightAttenuation0;\n varying float vLightAttenuation2;\n varying vec2 vTextureCoord;\n varying float vLightAttenuation1;\n varying float vLightAttenuation3;\n varying float vLightAttenuation4;\n varying vec3 vEyeDir;\n vec4 gColor;\n vec4 gPosition;\n vec3 gNormal;\n float gLightDistance;\n vec2 gTextureCoord;\n \n void main() {\n gPosition = aPosition;\n gNormal = aNormal;\n gTextureCoord = aTextureCoord;\n gColor = uColor;\n vEye = (uModelMatrix * gPosition);\n vAmbientColor.rgb = uAmbientColor.rgb * uAmbientIntensity.rgb;\n vLightAttenuation0 = 1.0;\n vLightAttenuation1 = 1.0;\n gLightDistance = distance(vEye.xyz, uLightPosition2);\n vLightAttenuation2 = 1.0 / (uLightAttenuation0[1] + uLightAttenuation0[2] * gLightDistance + uLightAttenuation0[3] * gLightDistance * gLightDistance);\n gLightDistance = distance(vEye.xyz, uLightPosition3);\n vLightAttenuation3 = 1.0 / (uLightAttenuation1[1] + uLightAttenuation1[2] * gLightDistance + uLightAttenuation1[3] * gLightDistance * gLightDistance);\n gLightDistance = distance(vEye.xyz, uLightPosition4);\n vLightAttenuation4 = 1.0 / (uLightAttenuation2[1] + uLightAttenuation2[2] * gLightDistance + uLightAttenuation2[3] * gLightDistance * gLightDistance);\n gLightDistance = distance(vEye.xyz, uLightPosition5);\n vLightAttenuation5 = 1.0 / (uLightAttenuation3[1] + uLightAttenuation3[2] * gLightDistance + uLightAttenuation3[3] * gLightDistance * gLightDistance);\n gl_Position = uMVPMatrix * gPosition;\n vNormal = normalize(uNormalMatrix * gNormal);\n vTextureCoord = gTextureCoord;\n vColor = gColor;\n vEyeDir = vec3(uModelViewMatrix * gPosition);\n }";
                int mVShaderHandle = 0;
                int mFShaderHandle = 0;

                // The vertex stage is compiled first. A 0 handle means loadShader could not create
                // or compile it, and the check below reports false before the fragment stage is
                // tried.
                mVShaderHandle = loadShader(GLES20.GL_VERTEX_SHADER, mVertexShader);

                if (mVShaderHandle == 0) {
                    sdkEnableCallback.sdkEnable(false, activity);
                    return;
                }

                mFShaderHandle = loadShader(GLES20.GL_FRAGMENT_SHADER, mFragmentShader);
                //获取失败
                if (mFShaderHandle == 0) {
                    sdkEnableCallback.sdkEnable(false, activity);
                    return;
                }

                // glCreateProgram returns 0 when it cannot create a program, which skips this
                // block and reaches the false report at the end.
                int mProgramHandle = GLES20.glCreateProgram();

                if (mProgramHandle != 0) {
                    // Bind the vertex shader to the program object.
                    GLES20.glAttachShader(mProgramHandle, mVShaderHandle);

                    // Bind the fragment shader to the program object.
                    GLES20.glAttachShader(mProgramHandle, mFShaderHandle);

                    // The link status is read back into a one-element array; any value other than
                    // GL_TRUE makes the result false.
                    GLES20.glLinkProgram(mProgramHandle);
                    int[] linkStatus = new int[1];
                    GLES20.glGetProgramiv(mProgramHandle, GLES20.GL_LINK_STATUS, linkStatus, 0);

                    if (linkStatus[0] != GLES20.GL_TRUE) {
                        sdkEnable = false;
                    }

                    // The return stops execution from falling through to the false report below,
                    // which would fire a second callback.
                    sdkEnableCallback.sdkEnable(sdkEnable, activity);
                    return;

                }

                // Reached only when glCreateProgram returned 0.
                sdkEnableCallback.sdkEnable(false, activity);
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
            }

            @Override
            public void onDrawFrame(GL10 gl) {
            }

            // Compiles one stage and returns its handle. It returns 0 when glCreateShader fails or
            // compilation fails; on a compile failure it logs the shader info log and deletes the
            // shader before zeroing the handle, so callers only need to test for 0.
            private int loadShader(int type, String shaderCode) {
                int shader = GLES20.glCreateShader(type);
                if (shader != 0) {
                    GLES20.glShaderSource(shader, shaderCode);
                    GLES20.glCompileShader(shader);
                    int[] compiled = new int[1];
                    GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
                    if (compiled[0] == GLES20.GL_FALSE) {
                        RajLog.e("[" + getClass().getName()
                                + "] Could not compile "
                                + (type == GLES20.GL_FRAGMENT_SHADER ? "fragment" : "vertex")
                                + " shader:");
                        RajLog.e("Shader log: " + GLES20.glGetShaderInfoLog(shader));
                        // The delete must come before the handle is cleared, because afterwards
                        // the shader name is no longer held anywhere.
                        GLES20.glDeleteShader(shader);
                        shader = 0;
                    }
                }
                return shader;
            }
        });
        // RENDERMODE_WHEN_DIRTY stops onDrawFrame from running continuously, since all the test
        // work happens in onSurfaceCreated.
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // Adding the view to the window is what allows its surface to be created and so starts the
        // test; before this line nothing is checked.
        layout.addView(glSurfaceView, surfaceLayoutParams);
    }
}
