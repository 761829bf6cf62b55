package com.galvobex.android.gallery.model

/**
 * Mutable holder; fields start as empty strings or zero until assigned.
 */
class GroupBean {
    var name = ""//文件夹
    var size = 0
    var uri = ""//图标
    var filter = ""//基准文件夹
}
