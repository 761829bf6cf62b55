/*
 * Wraps one shared, lazily created loopj AsyncHttpClient with a persistent cookie store, and
 * routes GET and POST calls through it. Each request gets device and session fields from
 * addCommonParams, is logged, and is sent with an anonymous handler. The handler parses the body
 * as JSON, runs it through dealWithCode's business-code table and then calls the caller's
 * HttpCallBack. Failures show a toast and are reported through SendRequseter.netWorkError. GET
 * requests can also read and write a local response cache through a service looked up by ARouter,
 * and sub-interfaces of HttpCallBack switch on extra hooks in the handlers.
 */
package com.galvobex.android.tudelib.network;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.galvobex.android.baselib.utils.CommonUtil;
import com.galvobex.android.baselib.utils.ToastUtils;
import com.galvobex.android.tudelib.R;
import com.galvobex.android.tudelib.config.StaticCache;
import com.galvobex.android.tudelib.event.LogOutEvent;
import com.galvobex.android.tudelib.service.NetWorkCacheService;
import com.galvobex.android.tudelib.utils.TDLog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

import org.apache.http.Header;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;

/**
 * 网络请求
 */
public class HttpCall {

    private static final String TAG = "HttpCall";

    /**
     * Written only inside createInstance's lock. It is volatile so a thread reading it outside the
     * lock sees the client only after it is fully configured.
     */
    private static volatile AsyncHttpClient asyncHttpClient;

    //cookie 管理工具
    public static PersistentCookieStore myPersistentCookieStore;

    /**
     * 初始化 补创建  AsyncHttpClient
     *
     * @param context
     */
    private static AsyncHttpClient createInstance(Context context) {
        // Double-checked locking: the unsynchronized check keeps later calls lock-free, and the
        // second check inside the lock stops two threads from both building a client and cookie
        // store.
        if (asyncHttpClient == null) {
            synchronized (AsyncHttpClient.class) {
                if (asyncHttpClient == null) {
                    // The cookie store is created only together with the client and is shared
                    // through myPersistentCookieStore. clearCookie and addTokenToRequest read that
                    // field, so they rely on a client having been created first.
                    myPersistentCookieStore = new PersistentCookieStore(context);

                    AsyncHttpClient client = new AsyncHttpClient(); //30 s 的超时
                    client.setTimeout(1000 * 30);
                    client.setCookieStore(myPersistentCookieStore);

                    // Registered before the client is published, so no request can run on the
                    // client before the https scheme is set.
                    removeVerifyHttps(client);
                    // Assigned only after timeout, cookie store and https scheme are set, so no
                    // caller sees a half-configured client.
                    asyncHttpClient = client;


                }
            }

        }
        return asyncHttpClient;
    }

    /**
     * 注册 https 协议, 使用默认的证书和主机名校验
     */
    public static void removeVerifyHttps(AsyncHttpClient asyncHttpClient) {
        // Registers the library's default SSL socket factory for the https scheme on port 443,
        // using the browser-compatible hostname verifier, in the client's scheme registry. Any
        // exception is printed and ignored, so the client keeps whatever https scheme it had.
        try {
            SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
            socketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            asyncHttpClient.getHttpClient().getConnectionManager().getSchemeRegistry().register(new Scheme("https", socketFactory, 443));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 一键清除Cookie
     */
    public static void clearCookie() {
        // Empties the shared cookie store, so later requests go out without the session cookies it
        // held.
        myPersistentCookieStore.clear();
    }

    public static AsyncHttpClient getAsyncHttpClient(Context context) {
        // Creates the shared client on first use; later calls return the same instance.
        if (asyncHttpClient == null) {
            createInstance(context);
        }
        return asyncHttpClient;
    }

    /**
     * JSONString方式
     */
    public static void json(Context context, String url, String jsonStr, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        // Sends the caller's handler straight to the client, so none of the common parameters,
        // logging or response-code handling of postRequest apply.
        AsyncHttpClient asyncHttpClient = getAsyncHttpClient(context);
        StringEntity stringEntity = null;
        try {
            // UTF-8 is a charset every Java platform must support, so this catch is not expected
            // to run.
            stringEntity = new StringEntity(jsonStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //把字符串抛到请求体上
        asyncHttpClient.post(context, url, stringEntity, "application/json", asyncHttpResponseHandler);
    }


    //下面的 方法 都是  拼装成  AsyncHttpResponseHandler  然后交由 第三方 去完成 请求


    /**
     * @param context
     * @param url
     * @param requestParams
     * @param httpCallBack
     */
    public static void postRequest(final Context context, final String url, final RequestParams requestParams, final HttpCallBack httpCallBack) {
        // Defaults to showing messages, which sets both flags to true in the overload below.
        postRequest(context, url, requestParams, httpCallBack, true);
    }

    /**
     * @param context
     * @param url
     * @param requestParams
     * @param httpCallBack
     */
    public static void postRequest(final Context context, final String url, final RequestParams requestParams, final HttpCallBack httpCallBack, final boolean shouldShow) {
        // shouldShow is passed for both flags.
        postRequest(context, url, requestParams, httpCallBack, shouldShow, shouldShow);
    }

    /**
     * @param context
     * @param url
     * @param requestParams
     * @param httpCallBack
     */
    public static void postRequest(final Context context, final String url, final RequestParams requestParams, final HttpCallBack httpCallBack, final boolean shouldShow, boolean isShowFailMsg) {
        // The client must exist before addTokenToRequest reads the cookie store and before the
        // post call at the end of this method.
        createInstance(context);
        //添加各种公共 参数到  请求上
        addCommonParams(context, requestParams);
        //请求头信息  封装到 log 日志上
        if (requestParams != null) {
            TDLog.i(TAG, "post requestUrl:   " + url + "\n requestParams:" + requestParams.toString());
        } else {
            TDLog.i(TAG, "post requestUrl:   " + url + "\n requestParams:");
        }
        // Only logs how many cookies are stored; cookies reach the request through the cookie
        // store set on the client.
        addTokenToRequest(context);
        //做一个网络请求的弱引用
        final WeakReference<Context> contextWeakReference = new WeakReference(context);
        // Handles the response in order: the optional pre-success hook, then the HTTP status, then
        // JSON parsing, then dealWithCode. Only a response that passes all of these reaches the
        // caller's onSuccess.
        AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                //进行 httpCallBack 的 类型转换
                if (httpCallBack instanceof HttpCallBackAdd) {
                    ((HttpCallBackAdd) httpCallBack).onPreSuccessJudeg();//请求成功  前的  自定义 判断 动作
                }
                // A non-200 status that still lands in onSuccess shows a toast and is passed to
                // onFailure below, which may show a second toast and reports the error.
                if (statusCode != 200) {
                    ToastUtils.toastForShort("网络请求失败", context);
                    onFailure(statusCode, headers, responseBody, null);
                } else {//200 时
                    // Decodes the body with the platform default charset.
                    String responseString = new String(responseBody);
                    TDLog.i(TAG, responseString);
                    //尝试将  返回字符串 转换成 JSONObject
                    JSONObject jsonObject;
                    try {
                        jsonObject = JSON.parseObject(responseString);

                    } catch (Exception e) {
                        // On a parse failure the caller's callback gets neither onSuccess nor
                        // onFailure; only the toast and the error report happen.
                        ToastUtils.toastForShort("网络请求失败", context);
                        SendRequseter.netWorkError(context, statusCode + "", url + "?" + requestParams.toString());
                        return;

                    }
                    // A true result means the response was handled as an error. For example,
                    // {"code":10503} logs the user out and is reported, but onSuccess is skipped,
                    // while a body with no "code" field goes on to onSuccess.
                    if (dealWithCode(context, jsonObject, requestParams, url, httpCallBack, this)) {
                        SendRequseter.netWorkError(context, statusCode + "", url + "?" + requestParams.toString());
                    } else {
                        httpCallBack.onSuccess(statusCode, headers, responseBody, jsonObject);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The weak reference is read only to look up the no-network string.
                Context contextGet = contextWeakReference.get();
                // isShowFailMsg only gates the toasts; the caller's onFailure and the error report
                // run either way.
                if (context != null && isShowFailMsg) {
                    // Status 0 means no HTTP response arrived, and it is shown as no network.
                    if (statusCode == 0) {
                        ToastUtils.showCenterToast(contextGet.getString(R.string.lib_no_network), context);
                    } else {
                        serverError(context);
                    }
                }
                httpCallBack.onFailure(statusCode, headers, responseBody, error);
                SendRequseter.netWorkError(context, statusCode + "", url + "?" + requestParams.toString());
            }
        };
        // The Context overload ties the request to that Context in the client; without a Context
        // the plain overload is used.
        if (context == null) {
            asyncHttpClient.post(url, requestParams, asyncHttpResponseHandler);
        } else {
            asyncHttpClient.post(context, url, requestParams, asyncHttpResponseHandler);
        }
    }


    /**
     * 网络请求 非200 时  ，提示 出去
     */
    private static void serverError(Context context) {
        ToastUtils.toastForShort(context.getString(R.string.server_error), context);
    }


    /**
     * 处理请求回来的 各种不同类型的  200 状态时错误码判断
     */
    private static boolean dealWithCode(Context context, JSONObject jsonObject, RequestParams requestParams, String url, HttpCallBack httpCallBack, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        // Returns true when the response must be treated as an error, in which case callers report
        // it and skip onSuccess, and false when onSuccess should run. A null object counts as an
        // error after a server-error toast.
        if (jsonObject == null) {
            serverError(context);
            return true;
        }
        String codeR = jsonObject.getString("code");
        if (codeR == null) { //没有 code 时 按成功处理
            return false;
        }
        // Lets the callback handle non-200 codes first. A code of 200 returns success right away,
        // skipping the table below.
        if (httpCallBack instanceof HttpCallBackErrorCode) {
            if (jsonObject.getInteger("code") == 200) {
                return false;
            } else {
                // If errorCode returns true, the built-in table is skipped and the response counts
                // as an error. If it returns false, the code falls through to the table.
                boolean code = ((HttpCallBackErrorCode) httpCallBack).errorCode(jsonObject.getInteger("code"), jsonObject);
                if (code) {
                    return true;
                }
            }
        }
        // getInteger also accepts a numeric string, so "220107" and 220107 select the same case.
        int code = jsonObject.getInteger("code");
        switch (code) {
            // The token code clears the stored login and posts LogOutEvent so that subscribers can
            // react; no toast is shown.
            case 10503: {
                TDLog.d(TAG, context.getString(R.string.token_is_empty_or_incorrect));
                //清除用户信息 然后 抛一个登出事件
                StaticCache.logout(context);
                EventBus.getDefault().post(new LogOutEvent());
                break;
            }
            case 220107: {
                ToastUtils.toastForShort(context.getString(R.string.this_phone_is_registed), context);
                break;
            }
            case 220108: {
                ToastUtils.toastForShort(context.getString(R.string.have_not_get_ver_code), context);
                break;
            }
            case 220204: {
                ToastUtils.toastForShort(context.getString(R.string.phone_number_is_error), context);
                break;
            }
            // These codes return true silently: no toast, the caller's onSuccess is skipped, and
            // the error is still reported.
            case 220119:
            case 220128:
            case 2500076:
            case 2800075:
                break;
            case 250015: {
                ToastUtils.toastForShort(context.getString(R.string.address_not_support), context);
                break;
            }
            case 250090: {
                // Shows the server's own message, and only when it is non-empty.
                String message = jsonObject.getString("message");
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.toastForShort(message, context);
                }
                break;
            }
            case 250081: {
                ToastUtils.toastForShort(context.getString(R.string.cannot_exceed_99), context);
                break;
            }
            // Any other non-200 code is sent to the handler's onFailure with the HTTP status 200
            // that arrived, so it shows as a server error and runs the caller's onFailure. Code
            // 200 is success.
            default:
                if(code!=200) {
                    asyncHttpResponseHandler.onFailure(200, null, null, null);
                }else{
                    return  false;
                }
        }
        // Every case that breaks out of the switch, including the logout case, ends up here as an
        // error.
        return true;
    }

    //下面 是 getRequest 的重载, 为未传的参数赋予默认值

    /**
     * @param context
     * @param url
     * @param httpCallBack
     */
    public static void getRequest(Context context, String url, HttpCallBack httpCallBack) {
        // Supplies an empty parameter set, which addCommonParams then fills.
        getRequest(context, url, new RequestParams(), httpCallBack);
    }

    /**
     * @param context
     * @param url
     * @param requestParams
     * @param httpCallBack
     */
    public static void getRequest(Context context, String url, RequestParams requestParams, HttpCallBack httpCallBack) {
        // Defaults to showing failure messages and no caching.
        getRequest(context, url, requestParams, httpCallBack, true, NetWorkCacheService.CacheType.NO_CACHE);
    }

    /**
     * @param context
     * @param url
     * @param requestParams
     * @param httpCallBack
     * @param cacheType
     */
    public static void getRequest(Context context, String url, RequestParams requestParams, HttpCallBack httpCallBack, NetWorkCacheService.CacheType cacheType) {
        getRequest(context, url, requestParams, httpCallBack, true, cacheType);
    }

    /**
     * @param context
     * @param url
     * @param requestParams
     * @param httpCallBack
     * @param shouldShow
     */
    public static void getRequest(Context context, String url, RequestParams requestParams, HttpCallBack httpCallBack, boolean shouldShow) {
        // From here on the URL doubles as the tag when no tag is given.
        getRequest(context, url, requestParams, url, httpCallBack, shouldShow, NetWorkCacheService.CacheType.NO_CACHE);
    }

    /**
     * @param context
     * @param url
     * @param requestParams
     * @param httpCallBack
     * @param cacheType
     */
    public static void getRequest(Context context, String url, RequestParams requestParams, HttpCallBack httpCallBack, boolean shouldShow, NetWorkCacheService.CacheType cacheType) {
        getRequest(context, url, requestParams, url, httpCallBack, shouldShow, cacheType);
    }

    /**
     * @param context
     * @param url
     * @param requestParams
     * @param httpCallBack
     */
    public static void getRequest(Context context, String url, RequestParams requestParams, HttpCallBack httpCallBack, boolean shouldShow, boolean CommonParams) {
        getRequest(context, url, requestParams, url, httpCallBack, shouldShow, CommonParams, NetWorkCacheService.CacheType.NO_CACHE);
    }

    /**
     * @param context
     * @param url
     * @param requestParams
     * @param httpCallBack
     */
    public static void getRequest(Context context, String url, RequestParams requestParams, String tag, HttpCallBack httpCallBack) {
        getRequest(context, url, requestParams, tag, httpCallBack, true, NetWorkCacheService.CacheType.NO_CACHE);
    }

    /**
     * @param context
     * @param url
     * @param requestParams
     * @param httpCallBack
     */
    public static void getRequest(Context context, String url, RequestParams requestParams, String tag, HttpCallBack httpCallBack, boolean shouldShow, NetWorkCacheService.CacheType cacheType) {
        // Defaults to adding the common parameters.
        getRequest(context, url, requestParams, tag, httpCallBack, shouldShow, true, cacheType);
    }

    /**
     * @param context
     * @param url
     * @param requestParams
     * @param httpCallBack
     * @param tag
     * @param cacheType 用来标记 缓存类型
     */
    public static void getRequest(Context context, String url, RequestParams requestParams, String tag, HttpCallBack httpCallBack, boolean shouldShow, boolean CommonParams, NetWorkCacheService.CacheType cacheType) {
        // Every shorter overload ends here with defaults filled in: shouldShow true, CommonParams
        // true, NO_CACHE and tag equal to url.
        createInstance(context);
        if (CommonParams) {
            addCommonParams(context, requestParams);
        }
        if (requestParams != null) {
            TDLog.i(TAG, "get requestUrl:" + url + "\n requestParams:" + requestParams.toString());
        } else {
            TDLog.i(TAG, "get requestUrl:" + url);
        }
        addTokenToRequest(context);
        // Drops the timestamp so the same request always builds the same cache key. If
        // CommonParams is false, any "st" the caller supplied is removed too and not put back.
        requestParams.remove("st");
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(url);
        stringBuffer.append(requestParams.toString());
        // The key is the URL with the encoded parameters appended directly, with no "?" between
        // them, so every other parameter, including device fields, is part of the key.
        String cacheKey = stringBuffer.toString();

        //读取本地缓存, 没有缓存时 在请求成功后缓存到本地
        String cacheResult = "";
        // A cache hit is delivered to the caller before any network request. In CACHE mode the
        // request still follows, so the caller can get two onSuccess calls.
        if (cacheType != NetWorkCacheService.CacheType.NO_CACHE) {
            NetWorkCacheService netWorkCacheService = (NetWorkCacheService) ARouter.getInstance().build("/lib/service/networkcache").navigation(context);
            cacheResult = netWorkCacheService.readNetWorkCache(context, cacheKey);
            if (!TextUtils.isEmpty(cacheResult)) {
                try {
                    JSONObject jsonObject = JSON.parseObject(cacheResult);
                    // Cached results arrive with status 200 and null headers, and they bypass
                    // dealWithCode and the pre-success hook.
                    httpCallBack.onSuccess(200, null, cacheResult.getBytes(), jsonObject);
                    // With ONLY_USE_CACHE, a parsed hit ends the call, so the network is used only
                    // when there is no usable entry.
                    if (cacheType == NetWorkCacheService.CacheType.ONLY_USE_CACHE) {
                        return;
                    }
                } catch (Exception e) {
                    // An unparseable cache entry falls through to the network, and cacheStr still
                    // holds its raw text for the comparison below.
                    e.printStackTrace();
                }
            }
        }
        final String cacheStr = cacheResult;
        if (CommonParams) {
            //缓存 key 不含时间戳, 请求时再加上
            requestParams.add("st", System.currentTimeMillis() + "");
        }
        final WeakReference<Context> contextWeakReference = new WeakReference(context);

        AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onCancel() {
                super.onCancel();
                // Only GET requests forward cancellation; the POST handler has no onCancel
                // override.
                if (httpCallBack instanceof HttpCallBackCancel) {
                    ((HttpCallBackCancel) httpCallBack).onCancel();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                if (httpCallBack instanceof HttpCallBackAdd) {
                    ((HttpCallBackAdd) httpCallBack).onPreSuccessJudeg();
                }
                // Byte callbacks get the raw body for every onSuccess, whatever the status, and
                // skip JSON parsing, dealWithCode and their own onSuccess. A non-200 status is
                // only reported.
                if (httpCallBack instanceof HttpCallBackByte) {
                    ((HttpCallBackByte) httpCallBack).byteData(responseBody);
                    if (statusCode != 200) {
                        SendRequseter.netWorkError(context, statusCode + "", url + "?" + requestParams.toString());
                    }
                } else {
                    if (statusCode != 200) {
                        onFailure(statusCode, headers, responseBody, null);
                    } else {
                        String responseString = new String(responseBody);
                        TDLog.i(TAG, responseString);
                        JSONObject jsonObject;
                        try {
                            jsonObject = JSON.parseObject(responseString);

                        } catch (Exception e) {
                            // Unlike POST, a parse failure here goes through onFailure, so the
                            // caller's onFailure runs with a null error.
                            onFailure(statusCode, headers, responseBody, null);
                            return;

                        }
                        if (dealWithCode(context, jsonObject, requestParams, url, httpCallBack, this)) {
                            SendRequseter.netWorkError(context, statusCode + "", url + "?" + requestParams.toString());
                        } else {
                            // code is null when the body has no "code" field. Such a response
                            // still reaches onSuccess but is never written to the cache.
                            Integer code = jsonObject.getInteger("code");
                            if (cacheType == NetWorkCacheService.CacheType.NO_CACHE) {//无缓存
                                httpCallBack.onSuccess(statusCode, headers, responseBody, jsonObject);
                            } else if (cacheType == NetWorkCacheService.CacheType.ONLY_USE_CACHE) {//成功 就缓存
                                // Reaching here in this mode means no cached entry was parsed
                                // earlier, so the response is stored only when its code is 200.
                                if (code != null && code.intValue() == 200) {
                                    NetWorkCacheService netWorkCacheService = (NetWorkCacheService) ARouter.getInstance().build("/lib/service/networkcache").navigation(context);
                                    netWorkCacheService.writeNetWorkCache(context, cacheKey, responseString);
                                }
                                httpCallBack.onSuccess(statusCode, headers, responseBody, jsonObject);
                            } else if (cacheType == NetWorkCacheService.CacheType.CACHE) {//有缓存 没有缓存就缓存 ，缓存值不一样 也存
                                // If the response equals the cached text the caller already
                                // received, nothing more is called. For example, cached
                                // {"code":200,"data":1} and an identical response give one
                                // callback, while a changed "data" rewrites the cache and calls
                                // back again.
                                if (!TextUtils.isEmpty(cacheStr) && cacheStr.equals(responseString)) {
                                    //和缓存一样, 不再回调
                                } else {
                                    if (code != null && code.intValue() == 200) {
                                        NetWorkCacheService netWorkCacheService = (NetWorkCacheService) ARouter.getInstance().build("/lib/service/networkcache").navigation(context);
                                        netWorkCacheService.writeNetWorkCache(context, cacheKey, responseString);

                                    }
                                    httpCallBack.onSuccess(statusCode, headers, responseBody, jsonObject);
                                }
                            }


                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Context contextGet = contextWeakReference.get();
                // shouldShow only gates the toasts; the caller's onFailure and the error report
                // always run.
                if (context != null && shouldShow) {//非无效调用
                    if (statusCode == 0) {
                        ToastUtils.showCenterToast(contextGet.getString(R.string.lib_no_network), context);
                    } else {
                        serverError(context);
                    }
                }
                httpCallBack.onFailure(statusCode, headers, responseBody, error);
                SendRequseter.netWorkError(context, statusCode + "", url + "?" + requestParams.toString());
            }
        };
        // A null context uses the overload that does not tie the request to a Context.
        if (context == null) {
            asyncHttpClient.get(url, requestParams, asyncHttpResponseHandler);
        } else {
            asyncHttpClient.get(context, url, requestParams, asyncHttpResponseHandler);
        }
    }


    /**
     * 添加公共参数到请求参数中
     */
    public static void addCommonParams(Context context, RequestParams requestParams) {
        //语言
        requestParams.add("abbr", CommonUtil.getLanguage());
        //用户登录id
        if (StaticCache.getLoginUserInfo(context) != null) {
            // Added only when a user is logged in, so requests made without a login carry no
            // customer id.
            requestParams.add("cmallUnionid", StaticCache.getLoginUserInfo(context).getCustomerId());
        }
        //设备id
        requestParams.add("udid", CommonUtil.getUuid(context));
        //客户端版本
        requestParams.add("clientVersion", CommonUtil.getVersionName(context));
        //客户端类型
        requestParams.add("clientType", "android");
        requestParams.add("client", "android");
        //设备品牌和型号
        requestParams.add("dBrand", Build.BRAND);
        requestParams.add("dModel", Build.MODEL);
        // Sent as the numeric API level in text form, such as "33".
        requestParams.add("osVersion", Build.VERSION.SDK_INT + "");
        requestParams.add("imagePixels", CommonUtil.getScreenWidthStatic(context) + "");
        requestParams.add("imagePHeight", CommonUtil.getScreenHeightStatic(context) + "");
        requestParams.add("partner", CommonUtil.getPartner(context));
        //网络类型
        requestParams.add("networkType", CommonUtil.getNetworkType(context));
        // The send time in milliseconds. getRequest removes it to build its cache key and adds a
        // fresh value afterwards.
        requestParams.add("st", System.currentTimeMillis() + "");

        // Sent with a fixed value of "1" on every request that uses common parameters.
        requestParams.add("rememberMe", "1");
    }

    /**
     * 打印当前 Cookie 的数量
     */
    public static void addTokenToRequest(Context context) {
        // Reads the shared cookie store, which createInstance must have set first.
        TDLog.i(TAG, "写入的Cookie 数量 :" + myPersistentCookieStore.getCookies().size());

    }


    /**
     * 文件请求的 回调
     */
    public static interface HttpFileCallBack {
        public void onSuccess(int statusCode, Header[] headers, File file);

        public void onProgress(int progress);

        public void onFailure(int statusCode, Header[] headers,
                              Throwable throwable, File file);
    }


    //一般的网络请求回调
    public static interface HttpCallBack {
        /**
         * json is the parsed body. For cache hits, statusCode is 200 and headers is null.
         */
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody, JSONObject json);

        /**
         * error is null when this is reached from a non-200 status, from a GET parse failure, or
         * from dealWithCode's default case, which passes status 200 with null headers and body.
         */
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);
    }

    /**
     * 只是为了 获取 返回信息，自己解析的
     */
    public static interface HttpCallBackByte extends HttpCallBack {
        /**
         * Receives the body of every network onSuccess call; for such calls this callback's
         * onSuccess is not used.
         */
        public void byteData(byte[] responseBody);
    }

    /**
     * 保留 code 解析
     */
    public static interface HttpCallBackErrorCode extends HttpCallBack {
        /**
         * Called for any response code other than 200 before the built-in table. Return true to
         * treat the response as a handled error, or false to let the table handle the code.
         */
        public boolean errorCode(int code, JSONObject jsonObject);
    }

    /**
     * 可以监听请求取消的回调
     */
    public static interface HttpCallBackCancel extends HttpCallBack {
        /**
         * Called only when a GET request is cancelled.
         */
        public void onCancel();
    }

    /**
     * 请求成功后额外增加判断标准
     */
    public static interface HttpCallBackAdd extends HttpCallBack {
        /**
         * Runs at the start of every network onSuccess, before the status check, for both GET and
         * POST. It does not run for cache hits.
         */
        public void onPreSuccessJudeg();   //请求成功前
    }


}
