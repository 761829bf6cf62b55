package com.galvobex.android.tudelib.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The common request parameters, handed to the React Native pages, routed at
 * "/lib/service/publicparams".
 */
public interface PublicParamsService extends IProvider {

    /**
     * The parameters as JSON text.
     */
    String getPublicParams(Context context);
}
