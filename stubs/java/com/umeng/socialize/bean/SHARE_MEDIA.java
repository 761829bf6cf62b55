// Stand-in for the Umeng share/auth SDK (not served): the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA,
    TWITTER
}
