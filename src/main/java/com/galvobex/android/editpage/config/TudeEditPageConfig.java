/*
 * Holds constants for the edit page: a cache name, a 20 MiB image size cap, an 8000-pixel width
 * cap and a PNG data-URI prefix.
 */
package com.galvobex.android.editpage.config;

public class TudeEditPageConfig {

    public static final String GET_DIY_ORIGINAL_CACHE_NAME = "DIY_ORIGINAL";

    /**
     * 最大图片大小
     */
    public static final int MAX_SIZE_PIC = 20 * 1024 * 1024;

    /**
     * 图片允许的最大宽度
     */
    public static final int MAX_SIZE_PIC_WIDTH = 8000;

    public static String BASE64_IMAGE_PREFIX = "data:image/png;base64,";



}
