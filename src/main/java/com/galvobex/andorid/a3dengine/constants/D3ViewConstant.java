/*
 * Shared constants: four string keys, two of which end in an underscore, and a bitmap texture size
 * of 512.
 */
package com.galvobex.andorid.a3dengine.constants;

public class D3ViewConstant {
        public static final String KEY_TRANSPARENT_BITMAP = "Transparent_bitmap";
        public static final String KEY_WRITE_BITMAP = "Write_bitmap";
        public static final String KEY_TEXTURE_SKU = "SKU_";
        public static final String KEY_TEXTURE_NORMAL = "NORMAL_";
        public static final int BITMAP_TEXTURE_SIZE = 512;


}
