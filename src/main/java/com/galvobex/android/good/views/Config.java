/*
 * Holds static version strings for the app and the SDK, client credential constants, and image
 * limits of 20 MiB (20 × 1024 × 1024 = 20,971,520 bytes) and 8000 pixels wide.
 */
package com.galvobex.android.good.views;

public class Config {

    private static final String version = "2.0.0";

    /**
     * SDK 版本号
     */
    private static final String sdkVersion = "2.0.0";

    /**
     * @return 版本号
     */
    public static String getVersion() {
        return version;
    }

    /**
     * @return SDK 版本号
     */
    public static String getSdkVersion() {
        return sdkVersion;
    }

    public static final String clientId = "YOUR_CLIENT_ID";
    public static final String clientSecret = "YOUR_CLIENT_SECRET";


    /**
     * 最大图片大小
     */
    public static final int MAX_SIZE_PIC = 20 * 1024 * 1024;

    /**
     * 图片允许的最大宽度
     */
    public static final int MAX_SIZE_PIC_WIDTH = 8000;

}
