// Stand-in for the old WeChat SDK (libammsdk, package com.tencent.mm.sdk), which is not served:
// only the members the app calls.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    /**
     * Registers the app id with WeChat; false when WeChat is not installed.
     */
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    /**
     * Hands the request to WeChat; false when it could not be sent.
     */
    boolean sendReq(BaseReq req);
}
