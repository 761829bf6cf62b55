/*
 * Builds Retrofit instances with Gson conversion for three uses. get signs each request: an
 * interceptor appends client, device and time parameters, hashes all query parameters into sign,
 * and sends the rewritten request. get2 uses a default OkHttp client with no extra parameters.
 * downloadFile wraps each response body so that the listener hears about progress.
 */
package com.android.tude2d.network;

import android.os.Build;

import com.android.tude2d.network.entity.ProgressResponseBody;
import com.galvobex.android.baselib.config.TaiduConfig;
import com.galvobex.android.baselib.utils.SignatureParam;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    /**
     * A baseUrl whose path does not end in "/" makes Retrofit's builder throw.
     */
    public static Retrofit get(String baseUrl) {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();

        builder.connectTimeout(25, TimeUnit.SECONDS);
        builder.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                Request ori = chain.request();
                // The encoded variants add values without escaping them. Brand and model go
                // through addQueryParameter, so OkHttp escapes them.
                HttpUrl url = ori.url().newBuilder()
                        .addEncodedQueryParameter("clientId", TaiduConfig.getClientId())
                        .addEncodedQueryParameter("clientSecret", TaiduConfig.getClientSecret())
                        .addEncodedQueryParameter("abbr", "CN")
                        .addEncodedQueryParameter("clientType", "00")
                        .addEncodedQueryParameter("client", "android")
                        .addQueryParameter("dBrand", Build.BRAND)
                        .addQueryParameter("dModel", Build.MODEL)
                        .addEncodedQueryParameter("sdkVersion", TaiduConfig.getSdkVersion())// sdk 版本号
                        .addEncodedQueryParameter("osVersion", String.valueOf(Build.VERSION.SDK_INT))
                        .addEncodedQueryParameter("st", String.valueOf(System.currentTimeMillis()))
                        .addEncodedQueryParameter("rememberMe", "1")
                        .build();

                // 计算签名
                HashMap<String, String> kvs = new HashMap<>();
                // The map takes every query parameter, including the ones the call itself set,
                // with decoded values; a repeated name keeps only its last value. st is the
                // current time in milliseconds, so the sign changes with each request.
                for (int i = 0; i < url.querySize(); i++) {
                    kvs.put(url.queryParameterName(i), url.queryParameterValue(i));
                }
                String sign = SignatureParam.getSignNoKeyMap(kvs);
                HttpUrl.Builder newBuilder = url.newBuilder();
                // sign is added after hashing, so it is not part of its own input.
                newBuilder.addEncodedQueryParameter("sign", sign);

                url = newBuilder.build();
                ori = ori.newBuilder().url(url).build();
                return chain.proceed(ori);
            }
        });

        OkHttpClient okHttpClient = builder
                .build();

        return new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }


    /**
     * No timeout, interceptor or signing is set here; OkHttp defaults apply.
     */
    public static Retrofit get2(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static Retrofit downloadFile(String baseUrl, final ProgressListener progressListener) {
        // The interceptor swaps the body before Retrofit sees the response, so callers receive the
        // ProgressResponseBody wrapper, not the raw body.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                //拦截
                Response originalResponse = chain.proceed(chain.request());
                //包装响应体并返回
                return originalResponse.newBuilder()
                        .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                        .build();
            }
        });

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

}
