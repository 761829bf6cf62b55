package com.galvobex.android.tudelib.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.fastjson.JSONArray;

import java.io.File;

/**
 * The design fonts: the list from the server and their local files, routed at
 * "/goods/service/font".
 */
public interface FontService extends IProvider {

    /**
     * The font list of this process: objects with at least fontName and fontDownUrl.
     */
    JSONArray fontArray = new JSONArray();

    /**
     * Where the font downloaded from fontUrl is kept.
     */
    File getFontPath(Context context, String fontUrl);

    /**
     * Download url of the named font, "" when the list has no such font.
     */
    String getFontUrl(Context context, String fontName);

    JSONArray getFonts(Context context);

    /**
     * Loads the font list when it is still empty and tells the listener (which may be null).
     */
    void fetchFonts(Context context, LoadFontStateListener loadFontStateListener);

    interface LoadFontStateListener {
        void loadComplate();

        /**
         * A load is already running.
         */
        void loading();

        void loadFailed();
    }
}
