/*
 * Builds one shared Retrofit service for logging events on first use and returns that same
 * instance afterwards. Its OkHttp client carries an interceptor that passes every outgoing request
 * URL through addCommParams, which appends client credentials, device details and a timestamp to
 * whatever query the call already has.
 */
package com.galvobex.android.logevent;

import android.os.Build;
import android.support.annotation.NonNull;

import com.galvobex.android.baselib.config.TaiduConfig;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LogEventApi {
    private static LogEventService logEventService;
    private static OkHttpClient okHttpClient;
    private static Converter.Factory gsonConverterFactory = GsonConverterFactory.create();

    public static LogEventService getLogEventService() {
        if (logEventService == null) {
            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
            builder.interceptors().add(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request ori = chain.request();
                    // Runs for each request, so st holds the send time rather than the time the
                    // client was built.
                    HttpUrl url = addCommParams(ori);
                    Request requests = ori.newBuilder()
                            .url(url)
                            .build();
                    return chain.proceed(requests);
                }
            });
            okHttpClient = builder.build();


            // The base URL comes from configuration, and responses are parsed by the shared Gson
            // converter.
            Retrofit retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(TaiduConfig.LOGEVENT_API)
                    .addConverterFactory(gsonConverterFactory)
                    .build();
            logEventService = retrofit.create(LogEventService.class);

        }
        return logEventService;
    }

    @NonNull
    private static HttpUrl addCommParams(Request ori) {
        // Encoded parameters are added exactly as given, while brand and model go through
        // addQueryParameter, which percent-encodes characters such as spaces.
        return ori.url()
                .newBuilder()
                .addEncodedQueryParameter("clientId", TaiduConfig.getClientId())
                .addEncodedQueryParameter("clientSecret", TaiduConfig.getClientSecret())
                .addEncodedQueryParameter("abbr", "CN")
                .addEncodedQueryParameter("sdkVersion", TaiduConfig.getSdkVersion())
                .addEncodedQueryParameter("st", String.valueOf(System.currentTimeMillis()))
                .addEncodedQueryParameter("clientType", "00")
                .addEncodedQueryParameter("client", "android")
                .addQueryParameter("dBrand", Build.BRAND)
                .addQueryParameter("dModel", Build.MODEL)
                .addEncodedQueryParameter("osVersion", String.valueOf(Build.VERSION.SDK_INT))
                .build();
    }


}
