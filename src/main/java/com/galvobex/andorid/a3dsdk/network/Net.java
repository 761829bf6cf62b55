/*
 * Calls the SDK's REST endpoints through HttpCall, turns each text response into a typed object
 * with fastjson, and hands it to an ObtainResult callback. In every request method, a parse error
 * or an exception thrown by onSuccessResult is caught and routed to the handler's own onFailure
 * with status 0, so a caller can see onFailed after onSuccessResult. Failures in designList,
 * getGoodsInfo and productList also report the status and request map to the log endpoint through
 * netWorkError.
 */
package com.galvobex.andorid.a3dsdk.network;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.TextHttpResponseHandler;
import com.galvobex.andorid.a3dengine.entities.ModelJson;
import com.galvobex.andorid.a3dsdk.R;
import com.galvobex.andorid.a3dsdk.entities.ServerResult;
import com.galvobex.andorid.a3dsdk.network.entity.DesignResp;
import com.galvobex.andorid.a3dsdk.network.entity.GoodsInfoRes;
import com.galvobex.andorid.a3dsdk.network.entity.ProListfoRes;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * 功 能：网络处理
 */

public class Net {

    public static void designList(final Context context, int picHeight, int picWidth, String skuniCode, final
    ObtainResult<DesignResp>
        obtainResult){
        final Map<String, Object> keyValues = new HashMap<>();
        keyValues.put("picHeight", picHeight);
        keyValues.put("picWidth", picWidth);
        keyValues.put("skuniCode", skuniCode);

        // HttpCall.get adds the common parameters and sign into keyValues, so the map printed by
        // onFailure includes them as well.
        HttpCall.get(context, Url.DESIGN_LIST, keyValues, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try{
                    DesignResp designResp = JSON.parseObject(responseString, DesignResp.class);
                    obtainResult.onSuccessResult(designResp);

                }catch (Exception e){
                    e.printStackTrace();
                    // Reuses the failure path with status 0, null headers and an empty body, so a
                    // parse error is reported the same way as a network error.
                    onFailure(0, null, "", e);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                obtainResult.onFailed(throwable);
                // The code is the status as text, so status 404 becomes "404"; the message is the
                // endpoint followed by ? and the map's toString.
                netWorkError(context, statusCode+"", Url.DESIGN_LIST+"?"+keyValues.toString());
            }
        });
    }


    public static void initImageServer(Context context, String mchId, final ObtainResult<ServerResult> obtainResult)
    {
        final Map<String, Object> keyValues = new HashMap<>();

        // The %s in the endpoint template is filled with mchId; keyValues starts empty and ends up
        // carrying only the common parameters and signature.
        HttpCall.get(context, String.format(Url.IMAGE_SERVICE_INIT, mchId), keyValues, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try
                {
                    ServerResult designResp = JSON.parseObject(responseString, ServerResult.class);
                    obtainResult.onSuccessResult(designResp);

                }catch (Exception e){
                    e.printStackTrace();
                    onFailure(0, null, "", e);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Unlike the other requests, a failure here is not reported through netWorkError.
                obtainResult.onFailed(throwable);
            }
        });
    }

    /**
     * Sends a report with both callbacks empty, so its outcome is ignored. It uses the synchronous
     * client, so it runs on the calling thread and returns only after the request ends. context
     * must be non-null, because the message is built from a string resource with the given text
     * inserted.
     */
    public static void netWorkError(Context context, String code, String message){

        final Map<String, Object> keyValues = new HashMap<>();
        keyValues.put("code", code);
        keyValues.put("message", context.getResources().getString(R.string.netWorkError, message));

        HttpCall.getSync(context, Url.GET_LGDTRN, keyValues, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    public static void getGoodsInfo(Context context, String goodsId, String skuniCode, String source, final
        ObtainResult<GoodsInfoRes>
            obtainResult){

        final Map<String, Object> keyValues = new HashMap<>();
        keyValues.put("goodsId", goodsId);
        keyValues.put("source", source);
        keyValues.put("skuniCode", skuniCode);

        HttpCall.get(context, Url.GOODS_INFO, keyValues, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try{
                    GoodsInfoRes goodsInfoRes = JSON.parseObject(responseString, GoodsInfoRes.class);

                    // A null code throws here and is caught below, so it reaches onFailed instead
                    // of onSuccessResult.
                    if(goodsInfoRes.getCode().equals("200")){
                        GoodsInfoRes.GoodsVo vo = goodsInfoRes.getResult();
                        // The model JSON arrives as a nested string, so it is parsed a second time
                        // into ModelJson and attached to the result. A null modelPath throws and
                        // takes the failure path, while an empty one leaves the model unset.
                        if(vo != null && !vo.getModelPath().equals("")){
                            String json = vo.getModelJson();
                            ModelJson goodsJson = JSON.parseObject(json, ModelJson.class);
                            vo.setJsonModel(goodsJson);
                        }
                    }
                    obtainResult.onSuccessResult(goodsInfoRes);

                }catch (Exception e){
                    e.printStackTrace();
                    onFailure(0, null, "", e);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                obtainResult.onFailed(throwable);
                netWorkError(context, statusCode+"", Url.GOODS_INFO+"?"+keyValues.toString());
            }
        });
    }

    public static void productList(Context context, final
        ObtainResult<ProListfoRes>
            obtainResult){

        final Map<String, Object> keyValues = new HashMap<>();

        // Sends only the common parameters and signature.
        HttpCall.get(context, Url.PRODUCT_LIST, keyValues, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try{
                    ProListfoRes productList = JSON.parseObject(responseString, ProListfoRes.class);

                    obtainResult.onSuccessResult(productList);

                }catch (Exception e){
                    e.printStackTrace();
                    onFailure(0, null, "", e);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                obtainResult.onFailed(throwable);
                netWorkError(context, statusCode+"", Url.PRODUCT_LIST+"?"+keyValues.toString());
            }
        });
    }


    /**
     * Callback contract used by every request here: onSuccessResult receives the parsed object,
     * and onFailed receives the network or parse throwable.
     */
    public interface ObtainResult<T>{

        void onFailed(Throwable throwable);

        void onSuccessResult(T t);

    }
}
