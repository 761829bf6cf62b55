package com.android.tude2d.network;

import com.android.tude2d.network.entity.ServerResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * 初始化相关接口
 */

public interface TaiduInitService {

    /**
     * 获取初始化参数
     */
    @GET("stprop/{clientId}/mchcfg")
    Call<ServerResult> getInitParams(@Path("clientId") String clientId);
}
