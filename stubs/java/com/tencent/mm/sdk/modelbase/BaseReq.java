// Stand-in for the old WeChat SDK (package com.tencent.mm.sdk), which is not served: the base of
// the requests sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
