/*
 * Builds and sends the app's HTTP requests to the shop backend and turns each JSON reply into
 * typed results for callers. Each static method fills a RequestParams set or a JSON string and
 * passes it, with a fixed endpoint, either to HttpCall or straight to an AsyncHttpResponseHandler.
 * The response handler then reads the reply's "code" field. On 200 it parses "result" with the
 * JSON library and calls onSuccessResult; other codes and transport failures mostly lead to
 * onFailed. Results reach callers through the callback interfaces declared at the end of the
 * class: ObtainResult, ObtainResultAndCode, ObtainResultCancel and ObtainDataListener. The class
 * keeps no state of its own: login-dependent calls read the current user from StaticCache, and the
 * statistics and netWorkError reports ignore their own outcome.
 */
package com.galvobex.android.tudelib.network;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galvobex.android.tudelib.R;
import com.galvobex.android.tudelib.config.StaticCache;
import com.galvobex.android.tudelib.enums.StatisticsType;
import com.galvobex.android.tudelib.network.entity.BannerEntity;
import com.galvobex.android.tudelib.network.entity.CartGroup;
import com.galvobex.android.tudelib.network.entity.CartItemCm;
import com.galvobex.android.tudelib.network.entity.CreattiveResuitVo;
import com.galvobex.android.tudelib.network.entity.Diy3DCategory;
import com.galvobex.android.tudelib.network.entity.Diy3DSkuBean;
import com.galvobex.android.tudelib.network.entity.GoodsListResult;
import com.galvobex.android.tudelib.network.entity.LoginInfoNew;
import com.galvobex.android.tudelib.network.entity.MallCategory;
import com.galvobex.android.tudelib.network.entity.MaterialItem;
import com.galvobex.android.tudelib.network.entity.ModelShowDetailEntity;
import com.galvobex.android.tudelib.network.entity.PriceReductionBean;
import com.galvobex.android.tudelib.network.entity.ProductInfoImgBean;
import com.galvobex.android.tudelib.network.entity.ProductItemBean;
import com.galvobex.android.tudelib.network.entity.RecommendResult;
import com.galvobex.android.tudelib.network.entity.SkuResult;
import com.galvobex.android.tudelib.network.entity.UserInfoDetailNew;
import com.galvobex.android.tudelib.service.NetWorkCacheService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;

/**
 * Every method returns at once and reports later through the callback it was given. The handlers
 * differ in which outcomes they report. The usual rule is that 200 means success and anything else
 * means onFailed. Where a method departs from that rule, for instance by staying silent on some
 * codes or on parse errors, the difference is noted at that method, so check it before reusing a
 * handler as a template.
 */
public class SendRequseter {

    /**
     * 统计
     */
    public static void statistics(final Context context, StatisticsType type, String value) {
        // The enum value is turned into text by StatisticsType.getString and sent as
        // operationType; the free text goes in operationValue unchanged.
        RequestParams requestParams = new RequestParams();
        requestParams.add("operationType", StatisticsType.getString(type));
        requestParams.add("operationValue", value);
        // errorCode returns true for every code, and both onSuccess and onFailure are empty. The
        // caller therefore never learns whether the event was recorded, whatever HttpCall does
        // with that returned true. The final false is forwarded to HttpCall unchanged.
        HttpCall.postRequest(context, "https://stats.shop.example/dcscSite/app/addAppRestmq",
                requestParams, new HttpCall.HttpCallBackErrorCode() {
                    @Override
                    public boolean errorCode(int errorCode, JSONObject jsonObject) {
                        return true;
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody, JSONObject jsonObject) {
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                    }
                }, false);


    }

    /**
     * Flattens the map with getKeyValueStr and sends it as a single operationValue string. A null
     * map throws from keySet before any request is made.
     */
    public static void statistics(final Context context, StatisticsType type, HashMap<String, String> hashMap) {
        statistics(context, type, getKeyValueStr(hashMap));
    }

    /**
     * Joins the entries as key=value pairs separated by "&", with no URL encoding of keys or
     * values. For example, {"a":"1","b":"2"} gives either "a=1&b=2" or "b=2&a=1", because HashMap
     * iteration order is not defined. An empty map gives an empty string, and a null value is
     * appended as the text "null".
     */
    private static String getKeyValueStr(HashMap<String, String> params) {
        StringBuilder stringBuilder = new StringBuilder();
        Set<String> keySet = params.keySet();
        for (String key : keySet) {

            String value = params.get(key);

            // The separator is written before every pair except the first, so the result never
            // starts or ends with "&".
            if (stringBuilder.length() != 0) {
                stringBuilder.append("&");
            }
            stringBuilder.append(key).append("=").append(value);
        }
        return stringBuilder.toString();

    }

    /**
     * Posts an empty parameter set. The reply goes to ObtainPriceReductionListener, which holds
     * weakRefrenceObj only weakly and passes it back as the second argument of onSuccessResult. A
     * pending request therefore does not keep that object alive. The trailing flag is handed to
     * HttpCall as given.
     */
    public static void getPriceReductionRequest(final Object weakRefrenceObj, Context core, ObtainDataListener<PriceReductionBean,
            Object> callBack, boolean whenCallBackShouldHideLoadingView) {
        HttpCall.postRequest(core, "https://app.shop.example/orderPaySite/shop/cart/freexp",
                new RequestParams(), new ObtainPriceReductionListener(weakRefrenceObj, callBack), whenCallBackShouldHideLoadingView);
    }

    /**
     * Adapts HttpCall.HttpCallBackAdd to ObtainDataListener. The listener itself is held strongly;
     * only its companion object is held through a WeakReference.
     */
    public static class ObtainPriceReductionListener implements HttpCall.HttpCallBackAdd {
        /**
         * Once this reference has been cleared by the garbage collector, successful replies are
         * dropped without any callback to the listener.
         */
        private WeakReference<Object> objectWeakReference;
        private ObtainDataListener<PriceReductionBean, Object> obtainDataListener;

        public ObtainPriceReductionListener(Object weakObj, ObtainDataListener<PriceReductionBean, Object> obtainDataListener) {
            objectWeakReference = new WeakReference<>(weakObj);
            this.obtainDataListener = obtainDataListener;
        }

        @Override
        public void onPreSuccessJudeg() {
            obtainDataListener.onFailed();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody, JSONObject responseObj) {
            // Only code 200 is handled. Any other code falls out of the switch with no callback,
            // so the listener hears nothing about server-side error codes on this path.
            if (objectWeakReference.get() != null)
                switch (responseObj.getInteger("code")) {
                    case 200:
                        String resultString = responseObj.getString("result");
                        PriceReductionBean priceRedutionBean = JSON.parseObject(resultString, PriceReductionBean.class);
                        // The reference is read again just before delivery because the object can
                        // be collected while the result is being parsed. The value given to the
                        // listener is whatever get() returns at that second read.
                        if (objectWeakReference.get() != null) {
                            obtainDataListener.onSuccessResult(priceRedutionBean, objectWeakReference.get());
                        }
                        break;
                }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Unlike onSuccess, failure is reported whether or not the weakly held object still
            // exists.
            obtainDataListener.onFailed();
        }
    }


    /**
     * Needs login data: the customer id of the login info held by StaticCache is sent as memberId,
     * and it is read synchronously before the request starts.
     */
    public static void getUserInfo(Context context, final ObtainResult<UserInfoDetailNew> obtainResult) {
        String memberId = StaticCache.getLoginUserInfo(context).getCustomerId();
        RequestParams requestParams = new RequestParams();
        requestParams.add("memberId", memberId);
        HttpCall.getRequest(context, "https://app.shop.example/memberSite/members/homeIndex",
                requestParams, new HttpCall.HttpCallBack() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody, JSONObject jsonObject) {
                        Integer code = jsonObject.getInteger("code");
                        // Code 200 parses "result" into UserInfoDetailNew; every other code that
                        // reaches this handler becomes onFailed.
                        switch (code) {
                            case 200:
                                String result = jsonObject.getString("result");
                                UserInfoDetailNew userInfoDetailNew = JSON.parseObject(result, UserInfoDetailNew.class);
                                obtainResult.onSuccessResult(userInfoDetailNew);
                                break;
                            default:
                                obtainResult.onFailed();
                                break;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        obtainResult.onFailed();

                    }
                });
    }

    /**
     * Asks for the banners of the "home" page with clientVersionType "2" and parses the "result"
     * array into BannerEntity items. The parsed list is handed on without being checked for
     * emptiness.
     */
    public static void banner(Context context, final ObtainResult<List<BannerEntity>> obtainResult) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("showPage", "home");
        requestParams.put("clientVersionType", "2");
        HttpCall.getRequest(context, "https://app.shop.example/goodsSite/banner/bannerList", requestParams,
                new HttpCall.HttpCallBack() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody, JSONObject jsonObject) {
                        Integer code = jsonObject.getInteger("code");
                        // The Integer code is compared with 200; any other value, including error
                        // codes the server sends with a normal HTTP reply, leads to onFailed.
                        if (code == 200) {
                            String result = jsonObject.getString("result");
                            List<BannerEntity> homeBanners = JSON.parseArray(result, BannerEntity.class);
                            obtainResult.onSuccessResult(homeBanners);

                        } else {
                            obtainResult.onFailed();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        obtainResult.onFailed();
                    }

                });
    }

    /**
     * Fetches a single page of at most 200 recommended goods. No later page is ever requested, so
     * items beyond the two-hundredth never reach the caller.
     */
    public static void getRecommendGood(final Context context, final ObtainResult<RecommendResult> obtainResult) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("pageNo", "1");
        requestParams.put("pageSize", "200");
        HttpCall.getRequest(context, "https://app.shop.example/goodsSite/mall/getRecommendGoods", requestParams,
                new HttpCall.HttpCallBack() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody, JSONObject jsonObject) {
                        Integer code = jsonObject.getInteger("code");
                        if (code == 200) {
                            String result = jsonObject.getString("result");
                            // The whole "result" object, not only its item list, is parsed into
                            // RecommendResult, so any paging fields in it are kept for the caller.
                            RecommendResult recommendResult = JSON.parseObject(result, RecommendResult.class);
                            obtainResult.onSuccessResult(recommendResult);
                        } else {
                            obtainResult.onFailed();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        obtainResult.onFailed();
                    }


                });
    }

    /**
     * parentCode chooses which level of the category tree the server returns. The final false is
     * passed to HttpCall unchanged.
     */
    public static void getMallCategory(Context context, String parentCode, final ObtainResult<List<MallCategory>> obtainResult) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("parentCode", parentCode);
        HttpCall.getRequest(context, "https://app.shop.example/gdCategorySite/category/getMallCategory", requestParams,
                new HttpCall.HttpCallBack() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody, JSONObject jsonObject) {
                        Integer code = jsonObject.getInteger("code");
                        if (code == 200) {
                            String result = jsonObject.getString("result");
                            // The "result" array is parsed into MallCategory entries and delivered
                            // without a null or empty check.
                            List<MallCategory> mallCategories = JSON.parseArray(result, MallCategory.class);
                            obtainResult.onSuccessResult(mallCategories);
                        } else {
                            obtainResult.onFailed();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        obtainResult.onFailed();
                    }

                }, false);
    }

    /**
     * Same reply handling as banner, but against the mall banner list, with showPage "2" and no
     * clientVersionType parameter.
     */
    public static void bannerHome(Context context, final ObtainResult<List<BannerEntity>> obtainResult) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("showPage", "2");
        HttpCall.getRequest(context, "https://app.shop.example/goodsSite/mall/bannerList", requestParams,
                new HttpCall.HttpCallBack() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody, JSONObject jsonObject) {
                        Integer code = jsonObject.getInteger("code");
                        if (code == 200) {
                            String result = jsonObject.getString("result");
                            List<BannerEntity> homeBanners = JSON.parseArray(result, BannerEntity.class);
                            obtainResult.onSuccessResult(homeBanners);

                        } else {
                            obtainResult.onFailed();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        obtainResult.onFailed();
                    }

                });
    }

    /**
     * Requests the tag tree with page set to "material" and parses the reply into Diy3DCategory
     * entries.
     */
    public static void getOriginalCategory(Context context, final ObtainResult<List<Diy3DCategory>> obtainResult) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("page", "material");

        HttpCall.getRequest(context, "https://app.shop.example/gdCategorySite/category/getMaterialTag", requestParams,
                new HttpCall.HttpCallBack() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody, JSONObject jsonObject) {
                        Integer code = jsonObject.getInteger("code");
                        if (code == 200) {
                            String resultStr = jsonObject.getString("result");
                            List<Diy3DCategory> list = JSON.parseArray(resultStr, Diy3DCategory.class);
                            // A null parse outcome is reported as failure, so this method never
                            // hands its caller a null list; an empty list still counts as success.
                            if (list == null) {
                                obtainResult.onFailed();
                            } else {
                                obtainResult.onSuccessResult(list);
                            }

                        } else {
                            obtainResult.onFailed();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        obtainResult.onFailed();

                    }
                });

    }

    /**
     * parentTagCode and tagCode pick the tag, and pageNo and pageSize page through the materials.
     * pageNo is sent exactly as given, so the caller decides whether page numbering starts at 0 or
     * 1.
     */
    public static void getDiyOrigianl(Context context, String parentTagCode, String tagCode, int pageNo, int pageSize, final ObtainResult<List<MaterialItem>> obtainResult) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("parentTagCode", parentTagCode);
        requestParams.put("tagCode", tagCode);
        requestParams.put("pageNo", pageNo);
        requestParams.put("pageSize", pageSize);

        HttpCall.getRequest(context, "https://app.shop.example/goodsSite/material/materialList", requestParams,
                new HttpCall.HttpCallBack() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody, JSONObject jsonObject) {
                        Integer code = jsonObject.getInteger("code");
                        if (code == 200) {
                            // Here "result" is a paging wrapper object, so the items are read from
                            // its "pageItems" field. This differs from getOriginalCategory, where
                            // "result" itself is the array.
                            List<MaterialItem> list = JSON.parseArray(jsonObject.getJSONObject("result").getString("pageItems"), MaterialItem.class);
                            obtainResult.onSuccessResult(list);
                        } else {
                            obtainResult.onFailed();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        obtainResult.onFailed();

                    }
                });

    }

    /**
     * Callback for calls whose server error codes the caller wants to see. errorCode receives the
     * code and the full reply object. The HttpCallBackErrorCode adapters below hand its boolean
     * back to HttpCall unchanged, so the meaning of that boolean is set by HttpCall.
     */
    public interface ObtainResultAndCode<T> {
        void onSuccessResult(T t);

        void onFailed();

        boolean errorCode(int errorCode, JSONObject jsonObject);
    }

    /**
     * Logs in with account name, password and code. Code 200 yields LoginInfoNew. Any other code
     * that reaches onSuccess yields onFailed, and errorCode is forwarded so the caller can inspect
     * whatever codes HttpCall routes there.
     */
    public static void sendLogin(Context context, String userName, String password, String code,
                                 final ObtainResultAndCode<LoginInfoNew> obtainResultAndCode) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("loginAccount", userName);
        requestParams.put("password", password);
        requestParams.put("code", code);
        HttpCall.postRequest(context, "https://app.shop.example/memberSite/sso/loginJson", requestParams,
                new HttpCall.HttpCallBackErrorCode() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody, JSONObject jsonObject) {
                        // This local code is the reply's status; inside the handler it hides the
                        // method's code parameter, which has already been sent.
                        Integer code = jsonObject.getInteger("code");
                        switch (code) {
                            case 200:
                                LoginInfoNew list = JSON.parseObject(jsonObject.getString("result"), LoginInfoNew.class);
                                obtainResultAndCode.onSuccessResult(list);
                                break;
                            default:
                                obtainResultAndCode.onFailed();
                                break;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        obtainResultAndCode.onFailed();
                    }

                    @Override
                    public boolean errorCode(int code, JSONObject jsonObject) {
                        return obtainResultAndCode.errorCode(code, jsonObject);
                    }
                }, false);
    }

    /**
     * Declared with the raw ObtainResultAndCode type, so success is signalled by an untyped null
     * passed to onSuccessResult.
     */
    public static void sendSmsForResiste(Context mContext, final String phone, final ObtainResultAndCode obtainResultAndCode) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("phone", phone);
        HttpCall.getRequest(mContext, "https://app.shop.example/memberSite/members/smsforml", requestParams,
                new HttpCall.HttpCallBackErrorCode() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody, JSONObject jsonObject) {
                        Integer code = jsonObject.getInteger("code");
                        // Only 200 triggers a callback. Any other code reaching onSuccess produces
                        // neither success nor failure here, leaving error reporting to the
                        // forwarded errorCode.
                        if (code == 200) {
                            obtainResultAndCode.onSuccessResult(null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        obtainResultAndCode.onFailed();
                    }

                    @Override
                    public boolean errorCode(int code, JSONObject jsonObject) {
                        return obtainResultAndCode.errorCode(code, jsonObject);
                    }
                });
    }

    /**
     * Registers with registerType "1", sending mEmail as accountName together with the password
     * and the code typed by the user as phoneCode. Success passes null.
     */
    public static void sendRegisteRequest(final Context context, final String mEmail, final String mPassword, String edtCode, final ObtainResultAndCode<Object> obtainResultAndCode) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("registerType", "1");
        requestParams.add("accountName", mEmail);
        requestParams.add("password", mPassword);
        requestParams.add("phoneCode", edtCode);
        HttpCall.postRequest(context, "https://app.shop.example/memberSite/members/register",
                requestParams, new HttpCall.HttpCallBackErrorCode() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody, JSONObject jsonObject) {
                        // As in sendSmsForResiste, a non-200 code reaching onSuccess produces no
                        // callback.
                        if(jsonObject.getInteger("code")==200){
                            obtainResultAndCode.onSuccessResult(null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        obtainResultAndCode.onFailed();
                    }

                    @Override
                    public boolean errorCode(int code, JSONObject jsonObject) {
                        return obtainResultAndCode.errorCode(code, jsonObject);
                    }
                });
    }

    /**
     * A registration variant that sends the account name, email and password without any phone
     * code. Its reply handling matches sendRegisteRequest: success with null on 200, silence for
     * other codes in onSuccess, and errorCode forwarded.
     */
    public static void sendSignupForForeign(Context context, String accountName, String email, String password, final ObtainResultAndCode<Object> obtainResult) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("accountName", accountName);
        requestParams.put("email", email);
        requestParams.put("password", password);

        HttpCall.postRequest(context, "https://app.shop.example/memberSite/members/registerForOutside", requestParams,
                new HttpCall.HttpCallBackErrorCode() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody, JSONObject jsonObject) {
                        if(jsonObject.getInteger("code")==200){
                            obtainResult.onSuccessResult(null);
                        }
                    }

                    @Override
                    public boolean errorCode(int code, JSONObject jsonObject) {
                        return obtainResult.errorCode(code, jsonObject);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        obtainResult.onFailed();
                    }
                });

    }

    /**
     * Fetches the verification code image as raw bytes through HttpCallBackByte. The bytes arrive
     * through byteData, while the JSON-style onSuccess does nothing, so byteData is the only
     * success path.
     */
    public static void sendImageCode(Context context, final ObtainResult<byte[]> obtainResult) {
        HttpCall.getRequest(context, "https://app.shop.example/memberSite/members/getverifyCode",
                new HttpCall.HttpCallBackByte() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes, JSONObject jsonObject) {
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        obtainResult.onFailed();
                    }

                    @Override
                    public void byteData(byte[] bytes) {
                        obtainResult.onSuccessResult(bytes);
                    }

                });
    }

    /**
     * Logs in through a third-party account. type is sent as loginType, faceImg as imageUrl,
     * source as nikeName and sex as gender, with openid and unionId as given. The final true and
     * false are handed to HttpCall unchanged.
     */
    public static void sendThirdLogin(final Context context, String type, String source, String sex, String faceImg, String openid, String unionId, final ObtainResult<LoginInfoNew> obtainResult) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("loginType", type);
        requestParams.add("openId", openid);
        requestParams.add("imageUrl", faceImg);
        requestParams.add("nikeName", source);
        requestParams.add("gender", sex);
        requestParams.add("unionId", unionId);
        // The LOGIN_START event is sent before the login request, and its outcome is not awaited,
        // so the two requests run independently of each other.
        statistics(context, StatisticsType.LOGIN_START, "");
        HttpCall.postRequest(context, "https://app.shop.example/memberSite/sso/thirdLoginJson",
                requestParams, new HttpCall.HttpCallBack() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody, JSONObject jsonObject) {
                        Integer code = jsonObject.getInteger("code");
                        // Code 200 parses "result" into LoginInfoNew; every other code reaching
                        // onSuccess yields onFailed, and failed logins send no LOGIN_END event.
                        switch (code) {
                            case 200:
                                LoginInfoNew list = JSON.parseObject(jsonObject.getString("result"), LoginInfoNew.class);
                                obtainResult.onSuccessResult(list);
                                // The event is sent only after onSuccessResult returns. An
                                // exception thrown from the caller's callback would therefore skip
                                // it, and the statistics would show a started login without an
                                // end.
                                SendRequseter.statistics(context, StatisticsType.LOGIN_END, "");
                                break;
                            default:
                                obtainResult.onFailed();
                                break;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        obtainResult.onFailed();
                    }
                }, true, false);
    }

    /**
     * Checks a phone number and code during password recovery. onSuccess reports success without
     * reading "code", so whether a rejected code ever reaches this point depends on how HttpCall
     * routes replies to errorCode.
     */
    public static void sendFindPasswordFirsPhoneRequest(Context mContext, String edtName, String edtCode, final ObtainResultAndCode<Object> obtainResult) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("phone", edtName);
        requestParams.add("code", edtCode);
        HttpCall.getRequest(mContext, "https://app.shop.example/memberSite/members/VerificationPhone",
                requestParams, new HttpCall.HttpCallBackErrorCode() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody, JSONObject jsonObject) {
                        obtainResult.onSuccessResult(null);
                    }

                    @Override
                    public boolean errorCode(int code, JSONObject jsonObject) {
                        return obtainResult.errorCode(code, jsonObject);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        obtainResult.onFailed();
                    }
                });
    }

    /**
     * The email counterpart of sendFindPasswordFirsPhoneRequest. It sends "email" instead of
     * "phone" to a different endpoint and has the same unconditional success in onSuccess.
     */
    public static void sendFindPasswordFirstEmailRequest(Context mContext, String edtName, String edtCode, final ObtainResultAndCode<Object> obtainResult) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("email", edtName);
        requestParams.add("code", edtCode);
        HttpCall.getRequest(mContext, "https://app.shop.example/memberSite/members/VerificationverifyCode",
                requestParams, new HttpCall.HttpCallBackErrorCode() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody, JSONObject jsonObject) {
                        obtainResult.onSuccessResult(null);
                    }

                    @Override
                    public boolean errorCode(int code, JSONObject jsonObject) {
                        return obtainResult.errorCode(code, jsonObject);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        obtainResult.onFailed();
                    }
                });
    }

    /**
     * Asks the server to send a recovery code to the phone. The caller gets true on 200 and
     * onFailed for any other code or a transport failure.
     */
    public static void sendGetPasswordPhoneCode(Context mContext, String phone, final ObtainResult<Boolean> obtainResult) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("phone", phone);
        HttpCall.getRequest(mContext, "https://app.shop.example/memberSite/members/getBackpasswordCode",
                requestParams, new HttpCall.HttpCallBack() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody, JSONObject jsonObject) {
                        Integer code = jsonObject.getInteger("code");
                        if (code == 200) {
                            obtainResult.onSuccessResult(true);
                        } else {
                            obtainResult.onFailed();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        obtainResult.onFailed();
                    }
                });
    }

    /**
     * The mail counterpart of sendGetPasswordPhoneCode, with the address sent as "email" and
     * identical reply handling.
     */
    public static void sendGetPasswordMailCode(Context mContext, String mail, final ObtainResult<Boolean> obtainResult) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("email", mail);
        HttpCall.getRequest(mContext, "https://app.shop.example/memberSite/members/sendMail",
                requestParams, new HttpCall.HttpCallBack() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody, JSONObject jsonObject) {
                        Integer code = jsonObject.getInteger("code");
                        if (code == 200) {
                            obtainResult.onSuccessResult(true);
                        } else {
                            obtainResult.onFailed();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        obtainResult.onFailed();
                    }
                });
    }

    /**
     * Verifies a phone and code pair. Only a 200 reaching onSuccess yields true; other codes there
     * produce no callback, and errorCode is forwarded to the caller.
     */
    public static void sendGetPasswordVerificationPhone(Context mContext, String phone, String code, final ObtainResultAndCode<Boolean> obtainResultAndCode) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("phone", phone);
        requestParams.add("code", code);
        HttpCall.getRequest(mContext, "https://app.shop.example/memberSite/members/VerificationPhoneCode",
                requestParams, new HttpCall.HttpCallBackErrorCode() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody, JSONObject jsonObject) {
                        Integer code = jsonObject.getInteger("code");
                        if (code == 200) {
                            obtainResultAndCode.onSuccessResult(true);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        obtainResultAndCode.onFailed();
                    }

                    @Override
                    public boolean errorCode(int code, JSONObject jsonObject) {
                        return obtainResultAndCode.errorCode(code,jsonObject);
                    }
                });
    }

    /**
     * The mail counterpart of sendGetPasswordVerificationPhone, with the same split between the
     * true result, silence and forwarded error codes.
     */
    public static void sendGetPasswordVerificationMail(Context mContext, String edtMailName, String code, final ObtainResultAndCode<Boolean> obtainResultAndCode) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("email", edtMailName);
        requestParams.add("code", code);
        HttpCall.getRequest(mContext, "https://app.shop.example/memberSite/members/VerificationEmailCode",
                requestParams, new HttpCall.HttpCallBackErrorCode() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody, JSONObject jsonObject) {
                        Integer code = jsonObject.getInteger("code");
                        if (code == 200) {
                            obtainResultAndCode.onSuccessResult(true);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        obtainResultAndCode.onFailed();
                    }

                    @Override
                    public boolean errorCode(int code, JSONObject jsonObject) {
                        return obtainResultAndCode.errorCode(code,jsonObject);
                    }
                });
    }

    /**
     * Sets a new password for the account identified by phone. Success is reported with null
     * without reading the reply's code, so error codes are seen only through errorCode.
     */
    public static void sendEditPasswordPhone(final Context context, String mPhoneName, String edtNewPass, final ObtainResultAndCode<Object> obtainResultAndCode) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("phone", mPhoneName);
        requestParams.add("password", edtNewPass);
        HttpCall.postRequest(context, "https://app.shop.example/memberSite/members/editPasswordforPhone",
                requestParams, new HttpCall.HttpCallBackErrorCode() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody, JSONObject jsonObject) {
                        obtainResultAndCode.onSuccessResult(null);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        obtainResultAndCode.onFailed();
                    }

                    @Override
                    public boolean errorCode(int code, JSONObject jsonObject) {
                        return obtainResultAndCode.errorCode(code,jsonObject);
                    }

                });
    }

    /**
     * The mail counterpart of sendEditPasswordPhone, with the same unconditional success in
     * onSuccess.
     */
    public static void sendEditPasswordMail(final Context context, String mailName, String edtNewPass, final ObtainResultAndCode<Object> obtainResultAndCode) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("email", mailName);
        requestParams.add("password", edtNewPass);
        HttpCall.postRequest(context, "https://app.shop.example/memberSite/members/editPassword",
                requestParams, new HttpCall.HttpCallBackErrorCode() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody, JSONObject jsonObject) {
                        obtainResultAndCode.onSuccessResult(null);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        obtainResultAndCode.onFailed();
                    }

                    @Override
                    public boolean errorCode(int code, JSONObject jsonObject) {
                        return obtainResultAndCode.errorCode(code,jsonObject);
                    }

                });
    }

    /**
     * idsStr is sent exactly as given, so the caller must build the list of cart item ids in the
     * format the server expects. A 200 reply gives a null success value.
     */
    public static void sendRemoveCartItem(Context context, String idsStr, final ObtainResult<Object> obtainResult) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("ids", idsStr);
        HttpCall.postRequest(context, "https://app.shop.example/orderPaySite/shop/cart/delCart",
                requestParams, new HttpCall.HttpCallBack() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody, JSONObject jsonObject) {
                        Integer code = jsonObject.getInteger("code");
                        if (code == 200) {
                            obtainResult.onSuccessResult(null);
                        } else {
                            obtainResult.onFailed();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        obtainResult.onFailed();
                    }

                });
    }

    /**
     * Sends the new count for one cart line together with its price, goods id and product code.
     * The number in the reply's "result" field is delivered as an int.
     */
    public static void sendEditCartCount(Context context, String id, int count, String price, String goodsId, String productCode, final ObtainResultAndCode<Integer> obtainResultAndCode) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", id);
        requestParams.put("goodsCount", count);
        requestParams.put("salePrice", price);
        requestParams.put("goodsId", goodsId);
        requestParams.put("productCode", productCode);
        HttpCall.postRequest(context, "https://app.shop.example/orderPaySite/shop/cart/editCartCountForPlay",
                requestParams, new HttpCall.HttpCallBackErrorCode() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody, JSONObject jsonObject) {
                        Integer code = jsonObject.getInteger("code");
                        // A non-200 code is reported as failure and returns early, so getFloat
                        // never runs on an error reply.
                        if (code != 200) {
                            obtainResultAndCode.onFailed();
                            return;
                        }
                        // The cast truncates toward zero: a result of 12.9 is delivered as 12, and
                        // -0.5 as 0, so any fractional part is lost before the caller sees it.
                        float price = jsonObject.getFloat("result");
                        obtainResultAndCode.onSuccessResult((int) price);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        obtainResultAndCode.onFailed();
                    }

                    @Override
                    public boolean errorCode(int code, JSONObject jsonObject) {
                        return obtainResultAndCode.errorCode(code,jsonObject);
                    }

                });
    }

    /**
     * Loads up to 999 cart items in one page and regroups them locally into CartGroup entries.
     * Items beyond the 999th are never fetched.
     */
    public static void cartList(final Context context, final ObtainResult<List<CartGroup>> obtainResult) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("pageNo", "1");
        requestParams.add("pageSize", "999");
        HttpCall.postRequest(context, "https://app.shop.example/orderPaySite/shop/cart/cartList",
                requestParams, new HttpCall.HttpCallBack() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody, JSONObject jsonObject) {
                        Integer code = jsonObject.getInteger("code");
                        if (code == 200) {
                            // The first group, with sellerId 1 and the name "Store", is always
                            // created, even when it ends up holding no items. Callers can
                            // therefore rely on at least one group after a 200 reply.
                            List<CartGroup> cartGroups = new ArrayList<>();
                            CartGroup normalGroup = new CartGroup();
                            normalGroup.setSellerId(1);
                            normalGroup.setSellerName("Store");
                            normalGroup.setSellerIcon("");
                            List<CartItemCm> shoppingCarts = JSON.parseArray(jsonObject.getJSONObject("result").getString("pageItems"), CartItemCm.class);
                            List<CartItemCm> normalList = new ArrayList<>();
                            List<CartItemCm> clearList = new ArrayList<>();
                            // Each item goes to exactly one list, and both lists keep the server's
                            // order. For example, goodsStatus values 0, 2, 0 give a first group
                            // holding items one and three and a second group holding item two.
                            for (int i = 0; i < shoppingCarts.size(); i++) {
                                CartItemCm cartItemCm = shoppingCarts.get(i);
                                if (cartItemCm.getGoodsStatus() != 0) {
                                    clearList.add(cartItemCm);
                                } else {
                                    normalList.add(cartItemCm);
                                }
                            }
                            normalGroup.setShoppingCarts(normalList);
                            cartGroups.add(normalGroup);
                            // The second group, with sellerId -1 and an empty name, is added only
                            // when at least one item has a non-zero goods status. With all
                            // statuses zero, the result has a single group.
                            if (clearList.size() > 0) {
                                CartGroup clearGroup = new CartGroup();
                                clearGroup.setSellerId(-1);
                                clearGroup.setSellerName("");
                                clearGroup.setSellerIcon("");
                                clearGroup.setShoppingCarts(clearList);
                                cartGroups.add(clearGroup);
                            }
                            obtainResult.onSuccessResult(cartGroups);
                        } else {
                            obtainResult.onFailed();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        obtainResult.onFailed();
                    }

                });
    }

    /**
     * Requests a one-time login code for phoneNum. A 200 reply gives true, and other codes
     * reaching onSuccess give onFailed, while errorCode is still forwarded.
     */
    public static void sendLoginPhoneCode(Context context, String phoneNum, final ObtainResultAndCode<Boolean> obtainResult) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("phone", phoneNum);
        HttpCall.getRequest(context, "https://app.shop.example/memberSite/members/smsdynamic", requestParams,
                new HttpCall.HttpCallBackErrorCode() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody, JSONObject jsonObject) {
                        Integer code = jsonObject.getInteger("code");
                        if (code == 200) {
                            obtainResult.onSuccessResult(true);
                        } else {
                            obtainResult.onFailed();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        obtainResult.onFailed();
                    }

                    @Override
                    public boolean errorCode(int code, JSONObject jsonObject) {
                        return obtainResult.errorCode(code,jsonObject);
                    }
                }, false);
    }

    /**
     * Logs in with the phone and the code obtained through sendLoginPhoneCode, sent as
     * dynamicCode. A 200 reply yields LoginInfoNew.
     */
    public static void sendLoginWithPhoneCode(Context context, String phoneNum, String code, final ObtainResultAndCode<LoginInfoNew> obtainResult) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("phone", phoneNum);
        requestParams.put("dynamicCode", code);
        HttpCall.getRequest(context, "https://app.shop.example/memberSite/sso/dynamicLoginJson", requestParams,
                new HttpCall.HttpCallBackErrorCode() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody, JSONObject jsonObject) {
                        // This local code is the reply's status and hides the code parameter
                        // inside the handler.
                        Integer code = jsonObject.getInteger("code");
                        if (code == 200) {
                            LoginInfoNew loginInfo = JSON.parseObject(jsonObject.getString("result"), LoginInfoNew.class);
                            obtainResult.onSuccessResult(loginInfo);
                        } else {
                            obtainResult.onFailed();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        obtainResult.onFailed();
                    }

                    @Override
                    public boolean errorCode(int code, JSONObject jsonObject) {
                        return obtainResult.errorCode(code,jsonObject);
                    }
                }, false);
    }

    /**
     * index is sent as pageNo, pageSize as given, and productId as its decimal string, so paging
     * is driven entirely by the caller.
     */
    public static void getProductListData(Context context,
                                          long productId, final int index,
                                          int pageSize, final ObtainResult<List<ProductItemBean>> obtainResult) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("productId", String.valueOf(productId));
        requestParams.add("pageNo", String.valueOf(index));
        requestParams.add("pageSize", String.valueOf(pageSize));
        HttpCall.getRequest(context, "https://app.shop.example/goodsSite/home/goodsList", requestParams,
                new HttpCall.HttpCallBack() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody, JSONObject jsonObject) {
                        Integer code = jsonObject.getInteger("code");
                        if (code == 200) {
                            // The "result" string is parsed a second time to reach its "pageItems"
                            // field.
                            String result = JSON.parseObject(jsonObject.getString("result")).getString("pageItems");
                            List<ProductItemBean> adSplashes = JSON.parseArray(result, ProductItemBean.class);
                            // A null or empty item list is delivered as onSuccessResult(null), not
                            // onFailed, so callers must treat null as "no items" when paging past
                            // the last page.
                            if (adSplashes != null && adSplashes.size() > 0) {
                                obtainResult.onSuccessResult(adSplashes);
                            } else {
                                obtainResult.onSuccessResult(null);
                            }
                        } else {
                            obtainResult.onFailed();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        obtainResult.onFailed();
                    }
                }, false);

    }

    /**
     * String.valueOf on a String returns it unchanged; a null id becomes the text "null" in the
     * query.
     */
    public static void getProductInfoData(Context context, String id, final ObtainResult<List<ProductInfoImgBean>> obtainResult) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("goodsId", String.valueOf(id));
        HttpCall.getRequest(context, "https://app.shop.example/goodsSite/goodsDetail/despLists", requestParams,
                new HttpCall.HttpCallBack() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody, JSONObject jsonObject) {
                        Integer code = jsonObject.getInteger("code");
                        if (code == 200) {
                            String result = jsonObject.getString("result");
                            List<ProductInfoImgBean> adSplashes = JSON.parseArray(result, ProductInfoImgBean.class);
                            // As in getProductListData, a missing or empty list is delivered as a
                            // null success value rather than a failure.
                            if (adSplashes != null && adSplashes.size() > 0) {
                                obtainResult.onSuccessResult(adSplashes);
                            } else {
                                obtainResult.onSuccessResult(null);
                            }
                        } else {
                            obtainResult.onFailed();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        obtainResult.onFailed();
                    }
                }, false);
    }

    /**
     * Sends {"url": url} as a JSON body through a plain AsyncHttpResponseHandler, so this method
     * parses the reply bytes itself. A null callback is allowed, in which case the reply is
     * ignored.
     */
    public static void postImageAfter(Context context, String url, final ObtainResult<Integer> obtainResult) {
        JSONObject body = new JSONObject();
        body.put("url", url);
        String jsonStr = body.toJSONString();
        HttpCall.json(context, "https://api.shop.example/api/handleZone", jsonStr, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (obtainResult != null) {
                    try {
                        Integer code = JSON.parseObject(new String(bytes)).getInteger("code");
                        // Both branches pass the reply code to onSuccessResult, so every parsed
                        // code, 200 or not, arrives as a success and the caller must compare it
                        // with 200 itself. A reply that fails to parse only prints a stack trace,
                        // and no callback runs.
                        if (code == 200) {
                            obtainResult.onSuccessResult(code);
                        } else {
                            obtainResult.onSuccessResult(code);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (obtainResult != null) {
                    obtainResult.onFailed();
                }
            }
        });
    }

    /**
     * Posts the same url to the same endpoint as form parameters and reduces the reply to a
     * boolean: true for 200, and false for any other code and for transport failure. onFailed is
     * never called.
     */
    public static void postImageAfters(Context context, String url, final ObtainResult<Boolean> obtainResult) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("url", url);
        HttpCall.postRequest(context, "https://api.shop.example/api/handleZone",
                requestParams, new HttpCall.HttpCallBack() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody, JSONObject jsonObject) {
                        if (obtainResult != null) {
                            Integer code = jsonObject.getInteger("code");
                            if (code == 200) {
                                obtainResult.onSuccessResult(true);
                            } else {
                                obtainResult.onSuccessResult(false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        if (obtainResult != null) {
                            obtainResult.onSuccessResult(false);
                        }
                    }
                });
    }

    /**
     * goodsId and goodsType select which level SKU list the server returns. The parsed SkuResult
     * is delivered on 200.
     */
    public static void getProductLeavelList(Context context, String goodsId, String goodsType, final ObtainResult<SkuResult> obtainResult) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("goodsId", goodsId);
        requestParams.add("goodsType", goodsType);
        HttpCall.getRequest(context, "https://app.shop.example/goodsSite/play/getLevelSkuList",
                requestParams, new HttpCall.HttpCallBack() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody, JSONObject jsonObject) {
                        try {
                            Integer code = jsonObject.getInteger("code");
                            if (code == 200) {
                                obtainResult.onSuccessResult(JSON.parseObject(jsonObject.getString("result"), SkuResult.class));
                            } else {
                                obtainResult.onFailed();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        obtainResult.onFailed();
                    }
                }, false);
    }

    /**
     * params must already be a JSON string; it is posted as the request body, and the reply bytes
     * are parsed here. A 200 reply delivers the "result" field as a string, while other codes and
     * parse errors both give onFailed.
     */
    public static void saveGoodDesgin(Context context, String params, final ObtainResult<String> obtainResult) {
        HttpCall.json(context, "https://app.shop.example/goodsSite/userDiy/saveSdkGoodsUserDiy", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    // new String(bytes) decodes with the platform's default charset before the
                    // JSON is parsed.
                    JSONObject jsonObject = JSON.parseObject(new String(bytes));
                    Integer code = jsonObject.getInteger("code");
                    if (code == 200) {
                        obtainResult.onSuccessResult(jsonObject.getString("result"));
                    } else {
                        obtainResult.onFailed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    obtainResult.onFailed();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                obtainResult.onFailed();
            }
        });
    }

    /**
     * The same flow as saveGoodDesgin against the buy endpoint. params is an already-built JSON
     * string, and the "result" field is passed on as raw text.
     */
    public static void sendGoodsToCard(Context context, String params, final ObtainResult<String> obtainResult) {
        HttpCall.json(context, "https://app.shop.example/goodsSite/play/buyPlayGoods", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    JSONObject jsonObject = JSON.parseObject(new String(bytes));
                    Integer code = jsonObject.getInteger("code");
                    // Only 200 counts as success. Any other code, and any exception while parsing,
                    // ends in onFailed, so every reply produces exactly one callback.
                    if (code == 200) {
                        obtainResult.onSuccessResult(jsonObject.getString("result"));
                    } else {
                        obtainResult.onFailed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    obtainResult.onFailed();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                obtainResult.onFailed();
            }
        });
    }

    /**
     * diyGoodsCode is sent as goodsId and productId as goodsType. skuCount is sent as
     * goodsPageCount, and the client id and secret are sent as ordinary query parameters.
     */
    public static void getSkuPrice(Context context, String diyGoodsCode, String productId, int skuCount, String diyClientId, String diyClientSecret, final ObtainResult<SkuResult> obtainResult) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("goodsId", diyGoodsCode);
        requestParams.add("goodsType", productId);
        requestParams.add("goodsPageCount", String.valueOf(skuCount));
        requestParams.add("clientId", diyClientId);
        requestParams.add("clientSecret", diyClientSecret);

        HttpCall.getRequest(context, "https://app.shop.example/goodsSite/play/getGoodsSkuList",
                requestParams, new HttpCall.HttpCallBack() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody, JSONObject jsonObject) {
                        try {
                            Integer code = jsonObject.getInteger("code");
                            if (code == 200) {
                                obtainResult.onSuccessResult(JSON.parseObject(jsonObject.getString("result"), SkuResult.class));
                            } else {
                                obtainResult.onFailed();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        obtainResult.onFailed();
                    }

                });
    }

    /**
     * Requests the font list with no parameters and CacheType.NO_CACHE, and passes the "result"
     * field on as a raw string for the caller to parse. Cancellation reported by
     * HttpCallBackCancel is forwarded to the caller's onCancel.
     */
    public static void fetchFonts(Context context, final ObtainResultCancel<String> obtainResult) {
        RequestParams requestParams = new RequestParams();

        HttpCall.getRequest(context, "https://app.shop.example/goodsSite/appDiyFont/getDiyFont",
                requestParams, new HttpCall.HttpCallBackCancel() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody, JSONObject jsonObject) {

                        try {
                            Integer code = jsonObject.getInteger("code");
                            if (code == 200) {
                                obtainResult.onSuccessResult(jsonObject.getString("result"));
                            } else {
                                obtainResult.onFailed();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        obtainResult.onFailed();
                    }

                    @Override
                    public void onCancel() {
                        obtainResult.onCancel();
                    }
                }, NetWorkCacheService.CacheType.NO_CACHE);
    }

    /**
     * The caller builds requestParams. A 200 reply is parsed into CreattiveResuitVo, and a parse
     * exception leads to onFailed, so every reply yields one callback. Cancellation is forwarded,
     * and the request is made with NO_CACHE.
     */
    public static void fetchCreativeWritingList(Context context, RequestParams requestParams, final ObtainResultCancel<CreattiveResuitVo> obtainResult) {
        HttpCall.getRequest(context, "https://app.shop.example/goodsSite/creativeWriting/creativeWritingList",
                requestParams, new HttpCall.HttpCallBackCancel() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody, JSONObject jsonObject) {
                        try {
                            Integer code = jsonObject.getInteger("code");
                            if (code == 200) {
                                obtainResult.onSuccessResult(JSON.parseObject(jsonObject.getString("result"), CreattiveResuitVo.class));
                            } else {
                                obtainResult.onFailed();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            obtainResult.onFailed();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        obtainResult.onFailed();
                    }

                    @Override
                    public void onCancel() {
                        obtainResult.onCancel();
                    }
                }, NetWorkCacheService.CacheType.NO_CACHE);
    }

    /**
     * 获取商品列表
     */
    public static void fetchGoodsList(Context context, String productId, String skuType, final ObtainResult<GoodsListResult> obtainResult) {
        // skuType is sent under the parameter name skuGroup, and the whole "result" object is
        // parsed into GoodsListResult.
        RequestParams requestParams = new RequestParams();
        requestParams.add("productId", productId);
        requestParams.add("skuGroup", skuType);
        HttpCall.getRequest(context, "https://app.shop.example/goodsSite/home/productGoodsList",
                requestParams, new HttpCall.HttpCallBack() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody, JSONObject jsonObject) {
                        Integer code = jsonObject.getInteger("code");
                        if (code == 200) {
                            String result = jsonObject.getString("result");
                            GoodsListResult goodsListResult = JSON.parseObject(result, GoodsListResult.class);
                            obtainResult.onSuccessResult(goodsListResult);
                        } else {
                            obtainResult.onFailed();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        obtainResult.onFailed();
                    }

                });
    }

    /**
     * The query parameters come entirely from the caller, and CacheType.NO_CACHE is passed to
     * HttpCall. A 200 reply parses "result" into ModelShowDetailEntity.
     */
    public static void fetchGoods2DDetail(Context context, RequestParams requestParams, final ObtainResult<ModelShowDetailEntity> obtainResult) {
        HttpCall.getRequest(context, "https://api.shop.example/restwsapis/goods/getModelShow",
                requestParams, new HttpCall.HttpCallBack() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody, JSONObject jsonObject) {
                        Integer code = jsonObject.getInteger("code");
                        if (code == 200) {
                            String result = jsonObject.getString("result");
                            ModelShowDetailEntity modelShowDetail = JSON.parseObject(result, ModelShowDetailEntity.class);
                            obtainResult.onSuccessResult(modelShowDetail);
                        } else {
                            obtainResult.onFailed();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        obtainResult.onFailed();
                    }

                }, NetWorkCacheService.CacheType.NO_CACHE);
    }

    /**
     * Caller-built parameters; on 200 the "result" array is parsed into Diy3DSkuBean entries and
     * delivered as parsed.
     */
    public static void getGoodsSkuColorShow(Context context, RequestParams requestParams, final ObtainResult<List<Diy3DSkuBean>> obtainResult) {
        HttpCall.getRequest(context, "https://api.shop.example/restwsapis/goods/getGoodsSkuColorShow",
                requestParams, new HttpCall.HttpCallBack() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody, JSONObject jsonObject) {
                        Integer code = jsonObject.getInteger("code");
                        if (code == 200) {
                            String result = jsonObject.getString("result");
                            List<Diy3DSkuBean> colorListEntities = JSON.parseArray(result, Diy3DSkuBean.class);
                            obtainResult.onSuccessResult(colorListEntities);
                        } else {
                            obtainResult.onFailed();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        obtainResult.onFailed();
                    }

                });
    }

    /**
     * json is an already-serialized body. The reply handling matches saveGoodDesgin: "result" as a
     * string on 200, and onFailed for other codes, parse errors and transport failure.
     */
    public static void saveDiyGoodsAndAddShopCart(Context context, String json, final ObtainResult<String> obtainResult) {
        HttpCall.json(context, "https://app.shop.example/goodsSite/userDiy/saveDiyGoodsAndAddShopCart", json, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    JSONObject jsonObject = JSON.parseObject(new String(bytes));
                    Integer code = jsonObject.getInteger("code");
                    if (code == 200) {
                        obtainResult.onSuccessResult(jsonObject.getString("result"));
                    } else {
                        obtainResult.onFailed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    obtainResult.onFailed();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                obtainResult.onFailed();
            }
        });
    }

    /**
     * The same flow as saveDiyGoodsAndAddShopCart against the endpoint that only saves the design,
     * without the cart step.
     */
    public static void saveGoodsUserDiy(Context context, String json, final ObtainResult<String> obtainResult) {
        HttpCall.json(context, "https://app.shop.example/goodsSite/userDiy/saveGoodsUserDiy", json, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    JSONObject jsonObject = JSON.parseObject(new String(bytes));
                    Integer code = jsonObject.getInteger("code");
                    if (code == 200) {
                        obtainResult.onSuccessResult(jsonObject.getString("result"));
                    } else {
                        obtainResult.onFailed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    obtainResult.onFailed();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                obtainResult.onFailed();
            }
        });
    }

    /**
     * Places imagePath, with every newline removed, into a JSON body {"imagePath": ...} and
     * delivers the returnPath string found inside the reply's "result" object.
     */
    public static void getImageCutout(Context context, String imagePath, final ObtainResult<String> obtainResult) {
        JSONObject jsonObject = new JSONObject();
        // replace removes every occurrence, so "ab\ncd\n" becomes "abcd". A null imagePath throws
        // here before any request is sent.
        jsonObject.put("imagePath", imagePath.replace("\n", ""));
        HttpCall.json(context, "https://img.shop.example/imgpro/matimg/imgact", jsonObject.toJSONString(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    JSONObject jsonObject = JSON.parseObject(new String(bytes));
                    Integer code = jsonObject.getInteger("code");
                    if (code == 200) {
                        // The path is nested inside "result". Any exception while reading it is
                        // caught below and reported as onFailed.
                        String result = jsonObject.getJSONObject("result").getString("returnPath");
                        obtainResult.onSuccessResult(result);
                    } else {
                        obtainResult.onFailed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    obtainResult.onFailed();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                obtainResult.onFailed();
            }
        });
    }

    /**
     * The same flow as getImageCutout, with model sent under the key "sty" next to the
     * newline-free imagePath.
     */
    public static void getImageRender(Context context, String imagePath, String model, final ObtainResult<String> obtainResult) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("imagePath", imagePath.replace("\n", ""));
        jsonObject.put("sty", model);
        HttpCall.json(context, "https://img.shop.example/imgpro/natur/imgsty", jsonObject.toJSONString(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    JSONObject jsonObject = JSON.parseObject(new String(bytes));
                    Integer code = jsonObject.getInteger("code");
                    if (code == 200) {
                        String result = jsonObject.getJSONObject("result").getString("returnPath");
                        obtainResult.onSuccessResult(result);
                    } else {
                        obtainResult.onFailed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    obtainResult.onFailed();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                obtainResult.onFailed();
            }
        });
    }

    /**
     * Fetches the style list with no parameters and NO_CACHE. The returnPath array inside "result"
     * is turned back into a JSON string, so the caller parses the entries itself.
     */
    public static void getAIRenderList(Context context, final ObtainResult<String> obtainResult) {
        RequestParams requestParams = new RequestParams();
        HttpCall.getRequest(context, "https://img.shop.example/stylle/getStyle", requestParams, new HttpCall.HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody, JSONObject jsonObject) {
                Integer code = jsonObject.getInteger("code");
                if (code == 200) {
                    JSONArray array = jsonObject.getJSONObject("result").getJSONArray("returnPath");
                    obtainResult.onSuccessResult(array.toJSONString());
                } else {
                    obtainResult.onFailed();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                obtainResult.onFailed();
            }
        }, NetWorkCacheService.CacheType.NO_CACHE);
    }

    /**
     * Reports a failed request's error code and URL through a POST whose reply is ignored. Its
     * handlers are empty and the final false is passed to HttpCall unchanged.
     */
    public static void netWorkError(Context context, String errorCode, String url) {
        // Errors of the report call itself are not reported again
        if (!url.startsWith("https://api.shop.example/restwsapis/report/lgstrn")) {
            RequestParams requestParams = new RequestParams();
            requestParams.add("code", errorCode);
            // The URL is passed as the format argument of the netWorkError resource, so that
            // string needs a placeholder for it. It can hold the failed request's parameters, a
            // password among them, so the report goes in a POST body.
            requestParams.add("message", context.getResources().getString(R.string.netWorkError, url));
            HttpCall.postRequest(context, "https://api.shop.example/restwsapis/report/lgstrn",
                    requestParams, new HttpCall.HttpCallBack() {
                        @Override
                        public void onSuccess(int i, Header[] headers, byte[] bytes, JSONObject jsonObject) {
                        }

                        @Override
                        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        }
                    }, false);
        }
    }

    /**
     * Adds onCancel to ObtainResult for requests made through HttpCall.HttpCallBackCancel. In this
     * class, fetchFonts and fetchCreativeWritingList forward cancellation to it.
     */
    public interface ObtainResultCancel<T> extends ObtainResult<T> {
        public void onCancel();
    }

    /**
     * A two-argument result callback. O carries the object that ObtainPriceReductionListener held
     * weakly, so the receiver gets back the owner it registered with, or no call at all if that
     * owner was collected.
     */
    public interface ObtainDataListener<T, O> {
        void onSuccessResult(T t, O object);

        void onFailed();
    }

    /**
     * The basic callback used by most methods. T may be null: some calls, such as
     * sendRemoveCartItem, only signal success, and the product list calls use null to mean an
     * empty list.
     */
    public interface ObtainResult<T> {
        void onSuccessResult(T t);

        void onFailed();
    }
}
