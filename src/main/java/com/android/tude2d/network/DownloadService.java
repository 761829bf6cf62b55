/*
 * Fetches any absolute URL; @Streaming lets the body be read as a stream instead of being buffered
 * whole.
 */
package com.android.tude2d.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadService {
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);
}
