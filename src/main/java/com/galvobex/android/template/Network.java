/*
 * Builds the Retrofit client for the template API once. OkHttp gets a single interceptor that
 * appends client credentials, the app version and the language as query parameters to every
 * request; Gson converts responses, and an RxJava 2 adapter lets PlayApi methods return
 * Observables. The client and the PlayApi proxy are kept in static fields and reused by all later
 * calls.
 */
package com.galvobex.android.template;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.galvobex.android.baselib.utils.CommonUtil;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Network {
    private static PlayApi playApi;
    private static OkHttpClient okHttpClient;
    private static Converter.Factory gsonConverterFactory = GsonConverterFactory.create();

    private static CallAdapter.Factory rxJavaCallAdapterFactory = RxJava2CallAdapterFactory.create();
    public static final String DOMAIN = "https://apimerch.example";

    /**
     * The first call builds and caches the client, and the version name read from its activity is
     * used by the interceptor for every later request. Activities passed in later calls are ignored.
     */
    public static PlayApi getPlayApi(final AutoTemplateActivity autoTemplateActivity) {
        if (playApi == null) {

            final String versionName = CommonUtil.getVersionName(autoTemplateActivity);
            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient().newBuilder();
            // The version name is captured once, when the client is built, while
            // CommonUtil.getLanguage() runs on every request, so a language change reaches later
            // requests without rebuilding the client.
            okHttpClientBuilder.interceptors().add(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request ori = chain.request();
                    // addEncodedQueryParameter adds each value without percent-encoding it, so the
                    // values must already be URL-safe.
                    HttpUrl modifiedUrl = ori.url().newBuilder()
                            .addEncodedQueryParameter("clientId", "YOUR_CLIENT_ID")
                            .addEncodedQueryParameter("clientSecret", "YOUR_CLIENT_SECRET")
                            .addEncodedQueryParameter("clientVersion", versionName)
                            .addEncodedQueryParameter("abbr", CommonUtil.getLanguage())
                            .build();
                    // Request customization: add client query parameters
                    Request.Builder modifiedRequest = ori
                            .newBuilder()
                            .url(modifiedUrl);
                    return chain.proceed(modifiedRequest.build());
                }
            });
            okHttpClient = okHttpClientBuilder.build();
            // PlayApi paths start with a slash, so Retrofit resolves them against the host of
            // DOMAIN and drops any path the base URL might carry.
            Retrofit retrofit = new Retrofit.Builder().client(okHttpClient).baseUrl(DOMAIN).addConverterFactory(gsonConverterFactory).addCallAdapterFactory(rxJavaCallAdapterFactory).build();
            playApi = retrofit.create(PlayApi.class);
        }

        return playApi;
    }
}
