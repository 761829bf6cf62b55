package com.galvobex.android.tudelib.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * File upload for the React Native pages, routed at "/lib/service/postfile".
 */
public interface NetworkService extends IProvider {

    /**
     * Uploads the file and passes the server's answer to callBack.
     */
    void postFile(String filePath, NerworkCallBack callBack);
}
