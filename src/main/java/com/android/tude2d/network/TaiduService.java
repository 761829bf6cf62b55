/*
 * These endpoints are served through the signing client from ApiUtils, so every @Query value here
 * also goes into the sign. modelShow loads 2D try-on data for a goods item, and netWorkError
 * reports an error code and message.
 */
package com.android.tude2d.network;

import com.android.tude2d.network.entity.BaseResponse;
import com.android.tude2d.network.entity.ModelShowDetailEntity;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TaiduService {
    /**
     * 2d获取模拟试戴数据
     */
    @GET("restwsapis/goods/getModelShow")
    Call<BaseResponse<ModelShowDetailEntity>> modelShow(@Query("goodsId") String goodsId,
                                                        @Query("modelClassId") String modelClassId,
                                                        @Query("productDesignType") String productDesignType,
                                                        @Query("skuniCode") String skuniCode,
                                                        @Query("source") String source

    );



    /**
     * 网络异常上传记录
     */

    @GET("restwsapis/cmalrpt/lgstrn")
    Call<BaseResponse> netWorkError(@Query("code") String code,
                                    @Query("message") String content);

}
