package com.galvobex.andorid.a3dengine.utils;

import android.content.Context;

public class D3ViewUtil {

    /**
     * dp to pixels at the screen's density.
     */
    public static float dip2px(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
