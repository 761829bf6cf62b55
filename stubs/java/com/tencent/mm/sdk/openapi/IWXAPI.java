// Stand-in for the old WeChat SDK (libammsdk, package com.tencent.mm.sdk), which is not served:
// only the members the app calls.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    /**
     * Registers the app id with WeChat; false when WeChat is not installed.
     */
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();
}
