/*
 * Wraps two lazily created loopj clients, both with 30-second timeouts: an asynchronous one with
 * an https scheme registered, and a synchronous one. The overloads that take a map first add
 * shared client, device and version parameters to the caller's map, then sign the whole map, and
 * only then copy every entry into RequestParams. The map is therefore changed in place, and later
 * reads of it see the extra keys. getFile and the two-argument getSync send the URL with no added
 * parameters or signature.
 */
package com.galvobex.andorid.a3dsdk.network;

import android.content.Context;
import android.os.Build;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;
import com.galvobex.andorid.a3dsdk.TaiduSDK;
import com.galvobex.andorid.a3dsdk.constants.Config;
import com.galvobex.android.baselib.utils.SignatureParam;

import java.util.Map;

import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 功 能：网络访问
 */

public class HttpCall {

    /**
     * volatile, so the double-checked creation below publishes a fully configured client to other
     * threads.
     */
    private static volatile AsyncHttpClient asyncHttpClient;
    private static volatile SyncHttpClient syncHttpClient;

    private static AsyncHttpClient createInstance() {
        if (asyncHttpClient == null) {
            // Locks on the library class object; the synchronous client uses a different lock, so
            // the two creations never block each other.
            synchronized (AsyncHttpClient.class) {
                if (asyncHttpClient == null) {
                    AsyncHttpClient client = new AsyncHttpClient();
                    client.setTimeout(30000);
                    removeVerifyHttps(client);
                    // Assigned only after the timeout and scheme setup, so no thread sees a
                    // half-configured client.
                    asyncHttpClient = client;
                }
            }
        }
        return asyncHttpClient;
    }

    /**
     * 为 https 注册使用标准证书与主机名校验的 SocketFactory
     */
    public static void removeVerifyHttps(AsyncHttpClient httpClient) {

        // Any failure while registering is printed and swallowed, leaving the client's existing
        // https scheme in place.
        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            httpClient.getHttpClient().getConnectionManager().getSchemeRegistry()
                    .register(new Scheme("https", sf, 443));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static SyncHttpClient createSyncInstance() {
        if (syncHttpClient == null) {
            synchronized (SyncHttpClient.class) {
                if (syncHttpClient == null) {
                    SyncHttpClient client = new SyncHttpClient();
                    client.setTimeout(30000);
                    syncHttpClient = client;
                }
            }
        }
        return syncHttpClient;
    }

    /**
     * Calls createInstance only while no client exists; after that, it returns the cached client
     * without locking.
     */
    static AsyncHttpClient getClient() {
        if (asyncHttpClient == null) {
            createInstance();
        }
        return asyncHttpClient;
    }

    static SyncHttpClient getSyncHttpClient() {
        if (syncHttpClient == null) {
            createSyncInstance();
        }
        return syncHttpClient;
    }

    /**
     * Sends no common parameters and no signature, and the synchronous client runs the request on
     * the calling thread.
     */
    public static void getSync(String url, FileAsyncHttpResponseHandler handler){
        getSyncHttpClient().get(url, handler);
    }

    public static void get(Context context, String url, Map<String, Object> keyValues,
                           ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        addCommonParams(keyValues);
        // Must follow addCommonParams so the signature covers those parameters; the sign key
        // itself is added afterwards, which is why the loop below copies it into the request.
        sign(keyValues);
        for (String key :
                keyValues.keySet()) {
            Object value = keyValues.get(key);
            params.put(key, value);
        }
        getClient().get(context, url, params, responseHandler);
    }

    public static void getSync(Context context, String url, Map<String, Object> keyValues,
                               ResponseHandlerInterface responseHandler) {
        RequestParams params = new RequestParams();
        addCommonParams(keyValues);
        sign(keyValues);
        for (String key :
                keyValues.keySet()) {
            Object value = keyValues.get(key);
            params.put(key, value);
        }
        getSyncHttpClient().get(context, url, params, responseHandler);
    }

    private static void addCommonParams(Map<String, Object> keyValues){
        keyValues.put("clientType", "android");
        keyValues.put("clientId", TaiduSDK.clientId);
        keyValues.put("clientSecret", TaiduSDK.clientSecret);
        keyValues.put("version", Config.VERSION);
        keyValues.put("st", "xxx");

        keyValues.put("osVersion", Build.VERSION.RELEASE);
        keyValues.put("dBrand", Build.BRAND);
        keyValues.put("abbr", Config.ABBR);
        keyValues.put("country", Config.COUNTRY);
        keyValues.put("build", Config.BUILD);
        keyValues.put("clientVersionType", "3");
        // Seconds of wall-clock time: 5000 ms divided by 1000 gives 5.
        keyValues.put("st", System.currentTimeMillis() / 1000);
    }

    private static void sign(Map<String, Object> keyValues){
        // The signature is computed from the map as it stands, which at this point holds the
        // caller's keys plus the common parameters.
        String sign = SignatureParam.getSignNoKeyMap(keyValues);
        keyValues.put("sign", sign);
    }

    /**
     * 获取图片
     */
    public static void getFile(String url, BinaryHttpResponseHandler responseHandler){
        getClient().get(url, responseHandler);
    }

}
