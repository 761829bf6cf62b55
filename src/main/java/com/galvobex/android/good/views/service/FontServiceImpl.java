package com.galvobex.android.good.views.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galvobex.android.baselib.utils.CommonUtil;
import com.galvobex.android.tudelib.network.SendRequseter;
import com.galvobex.android.tudelib.service.FontService;

import java.io.File;

/**
 * Registered as a routed service, it looks up fonts in the shared fontArray of JSON objects and
 * fills that array from the network once. fetchFonts is the entry point: it reports completion at
 * once when the array already has entries. It reports loading when a request is in flight, and
 * otherwise starts one request whose callbacks refill the array and notify the listener.
 * getFontUrl and getFonts read the same array, so they return data only after a successful fetch.
 * getFontPath maps a download link to a file under the app cache's font folder.
 */
@Route(path = "/goods/service/font")
public class FontServiceImpl implements FontService {
    /**
     * Set before the request starts and cleared in all three callbacks; it blocks a second
     * concurrent request.
     */
    private boolean isLoadFontList = false;

    @Override
    public void init(Context context) {

    }

    @Override
    public File getFontPath(Context context, String fontUrl) {
        // A null or empty link yields a null File rather than a path.
        if (TextUtils.isEmpty(fontUrl)) {
            return null;
        }
        return new File(CommonUtil.getCacheDirectory(context) + "/font/" + fontUrl.substring(fontUrl.lastIndexOf("/")));
    }

    @Override
    public String getFontUrl(Context context, String fontName) {
        // A linear scan where the first entry whose fontName matches wins; each entry must have a
        // fontName, since equals is called on it. The method returns "" when nothing matches or
        // the array is empty.
        for (int i = 0; i < fontArray.size(); i++) {
            JSONObject jsonObject = fontArray.getJSONObject(i);
            if (jsonObject.getString("fontName").equals(fontName)) {
                return jsonObject.getString("fontDownUrl");
            }
        }
        return "";
    }

    @Override
    public JSONArray getFonts(Context context) {
        return fontArray;
    }

    @Override
    public void fetchFonts(Context context, LoadFontStateListener loadFontStateListener) {
        // A filled array is treated as final, and later calls never refetch it.
        if (fontArray.size() > 0) {
            if (loadFontStateListener != null) {
                loadFontStateListener.loadComplate();
            }
            return;
        }

        // A caller that arrives during a request only gets loading(); no later completion is sent
        // to its listener.
        if (isLoadFontList) {
            if (loadFontStateListener != null) {
                loadFontStateListener.loading();
            }
            return;
        }

        isLoadFontList = true;
        SendRequseter.fetchFonts(context, new SendRequseter.ObtainResultCancel<String>() {
            @Override
            public void onCancel() {
                // A cancel clears the flag but calls no listener method.
                isLoadFontList = false;
            }

            @Override
            public void onSuccessResult(String result) {
                isLoadFontList = false;
                // Clearing first makes the result replace the array instead of appending to it.
                fontArray.clear();
                fontArray.addAll(JSON.parseArray(result));
                if (loadFontStateListener != null) {
                    loadFontStateListener.loadComplate();
                }
            }

            @Override
            public void onFailed() {
                isLoadFontList = false;
                if (loadFontStateListener != null) {
                    loadFontStateListener.loadFailed();
                }
            }
        });
    }

}
