package com.galvobex.android.tudelib.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Local store of server answers by key, routed at "/lib/service/networkcache".
 */
public interface NetWorkCacheService extends IProvider {

    /**
     * How HttpCall.getRequest uses the store.
     */
    enum CacheType {
        /**
         * Only the network.
         */
        NO_CACHE,
        /**
         * A stored answer is delivered and no request is made; without one the answer of the
         * request is stored.
         */
        ONLY_USE_CACHE,
        /**
         * A stored answer is delivered first, then the answer of the request when it differs;
         * that answer is stored.
         */
        CACHE
    }

    /**
     * The stored value, or null or "" when there is none.
     */
    String readNetWorkCache(Context context, String key);

    void writeNetWorkCache(Context context, String key, String value);
}
