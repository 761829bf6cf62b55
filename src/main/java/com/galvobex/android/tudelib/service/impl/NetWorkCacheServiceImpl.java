/*
 * Stores answers as strings in a private SharedPreferences file under the caller's key, and a key
 * never written reads as "". apply queues the disk write, while reads in the same process see the
 * value at once.
 */
package com.galvobex.android.tudelib.service.impl;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galvobex.android.tudelib.service.NetWorkCacheService;

/**
 * Keeps the answers in a preference file of their own, which clearing the app's cache empties.
 */
@Route(path = "/lib/service/networkcache")
public class NetWorkCacheServiceImpl implements NetWorkCacheService {
    /**
     * Package-visible so CommonServiceImpl clears this same file.
     */
    static final String PREFS_NAME = "network_cache";

    @Override
    public void init(Context context) {
    }

    @Override
    public String readNetWorkCache(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    @Override
    public void writeNetWorkCache(Context context, String key, String value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
