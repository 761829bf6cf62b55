/*
 * autoTemplate issues a GET with picWidth, picHeight and ptype as query parameters and emits the
 * parsed AutoTemplateResult.
 */
package com.galvobex.android.template;

import com.galvobex.android.template.model.AutoTemplateResult;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PlayApi {

    @GET("/goods/getAppModelDesignList")
    Observable<AutoTemplateResult> autoTemplate(@Query("picWidth")int picWidth, @Query("picHeight")int picHeight, @Query("ptype")String ptype);
}
