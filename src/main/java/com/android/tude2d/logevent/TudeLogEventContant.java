package com.android.tude2d.logevent;

/**
 * 定义埋点的英文key
 */

public class TudeLogEventContant {
    //试戴转svg展示
    public static final String LOGEVENT_KEY_SVG_SHOW = "tude_2d_sdk_svg_show";
}
