/*
 * Share targets that ShareActivity maps its numeric shareType extra onto; COPY_URL bypasses the
 * share SDK.
 */
package com.galvobex.android

enum class ShareType {
    QQ,
    WECHAT_MOMENTS,
    WECHAT_FRIEND,
    COPY_URL
}
