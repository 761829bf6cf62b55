/*
 * Drives the 2D goods screen. It fetches SKU attributes and prices and hands them to the activity,
 * then builds the order JSON for add-to-cart. Before posting that JSON it uploads the cover image
 * and, one by one, every image entry whose url is a local external-storage path. It saves the DIY
 * goods, opens the cart, and also loads and caches the AI style list. initData must run first
 * because every request reads the product bean it stores, and every Rx observer is kept so that
 * onDestroy can dispose of them.
 */
package com.galvobex.android.good.views.acitivities.cmall2d;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.imageps.model.AIStyleItemEntity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.RequestParams;
import com.galvobex.android.baselib.config.TaiduConfig;
import com.galvobex.android.baselib.utils.CommonUtil;
import com.galvobex.android.baselib.utils.SignatureParam;
import com.galvobex.android.good.views.model.GoodsBuyInfoEntity;
import com.galvobex.android.photoshop.PSHelper;
import com.galvobex.android.tudelib.network.SendRequseter;
import com.galvobex.android.tudelib.network.entity.Diy3DSkuBean;
import com.galvobex.android.tudelib.network.entity.ProductItemBean;
import com.galvobex.android.tudelib.network.entity.SkuResult;
import com.galvobex.android.tudelib.service.LoginService;
import com.galvobex.android.tudelib.service.UploadService;
import com.galvobex.android.tudelib.service.UploadStatue;
import com.galvobex.android.upload.AliUploader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Goods2DActivityPresenter {
    private Goods2DActivity activity;
    /**
     * Null until initData runs; every request method reads ids and codes from it.
     */
    private ProductItemBean productItemBean;
    /**
     * Holds every observer created by postFile and getAIList, and nothing is ever removed, so it
     * grows with each upload until onDestroy.
     */
    private List<Disposable> disposableList = new ArrayList<>();

    Goods2DActivityPresenter(Goods2DActivity activity) {
        this.activity = activity;
    }

    /**
     * Also prefetches the AI style list without showing it, so a later getAIList(true) can answer
     * from the cache.
     */
    void initData(ProductItemBean productItemBean){
        this.productItemBean = productItemBean;
        getAIList(false);
    }

    /**
     * 获取商品属性
     *
     * @param skuGroup
     */
    public void getProductSheJiData(List<Diy3DSkuBean> skuGroup) {
        final RequestParams requestParams = new RequestParams();
        requestParams.add("goodsId", productItemBean.getGoodsId());
        requestParams.add("modelClassId", String.valueOf(productItemBean.getModelClassId()));
        requestParams.add("productDesignType", productItemBean.getProductDesignType());
        requestParams.add("skuniCode", productItemBean.getSkuniCode());
        requestParams.add("source", "1");
        // If building the JSON throws, the request is still sent with an empty sign.
        String sign = "";
        try {
            // The signature covers only these four fields, not source, clientId or clientSecret.
            JSONObject json = new JSONObject();
            json.put("goodsId", productItemBean.getGoodsId());
            json.put("modelClassId", String.valueOf(productItemBean.getModelClassId()));
            json.put("productDesignType", productItemBean.getProductDesignType());
            json.put("skuniCode", productItemBean.getSkuniCode());
            sign = SignatureParam.getSignNoKeyMap(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.add("sign", sign);

        // 看是否传入 clientId ， 没有的话 使用默认的
        String clientId = productItemBean.getClientId();
        String clientSecret = productItemBean.getClientSecret();
        // When clientId is empty, both values are replaced together; when clientId is present, its
        // own secret is sent as is, even if empty.
        if (TextUtils.isEmpty(clientId)) {
            clientId = "YOUR_CLIENT_ID";
            clientSecret = "YOUR_CLIENT_SECRET";
        }
        requestParams.add("clientId", clientId);
        requestParams.add("clientSecret", clientSecret);

        // On success the activity builds the SKU dialog from the response plus the caller's
        // current group; on failure only the progress dialog is closed.
        SendRequseter.getGoodsSkuColorShow(activity, requestParams, new SendRequseter.ObtainResult<List<Diy3DSkuBean>>() {
            @Override
            public void onSuccessResult(List<Diy3DSkuBean> result) {
                activity.initSkuSelectDialog(result, skuGroup);
            }

            @Override
            public void onFailed() {
                activity.dismissProgressDialog();
            }
        });
    }

    public void getBuySkuData(final String goodsImagePath, int goodsPageCount) {
        // Takes its client credentials from TaiduConfig, not from the product bean, and passes
        // goodsPageCount into the price lookup.
        SendRequseter.getSkuPrice(activity, productItemBean.getGoodsId(), productItemBean.getGoodsType(), goodsPageCount, TaiduConfig.getClientId(), TaiduConfig.getClientSecret(), new SendRequseter.ObtainResult<SkuResult>() {
            @Override
            public void onSuccessResult(SkuResult result) {
                activity.fillData(result, productItemBean.getGoodsName(), goodsImagePath);
            }

            @Override
            public void onFailed() {
                activity.dismissProgressDialog();
            }
        });
    }

    /**
     * @param goodsPageCount
     * @Description: 加入购物车
     */
    public void addGoodsToCard(final String goodsImage, final List<GoodsBuyInfoEntity> buyGoodsInfoVos, final int goodsPageCount) {
        // The map gives the "words" value and the "imgUri" string that is parsed below as a JSON
        // array.
        HashMap<String, String> hashMap = activity.initOrderData(productItemBean.getSkuniCode());

        JSONObject jsonObject = new JSONObject();
        try {
            LoginService loginService = (LoginService) ARouter.getInstance().build("/service/login").navigation(activity);
            jsonObject.put("words", hashMap.get("words"));
            // The ids are sent as numbers, so the string ids from the bean and the login service
            // are parsed to long.
            jsonObject.put("userId", Long.parseLong(loginService.getUserId()));
            jsonObject.put("goodsId", Long.parseLong(productItemBean.getGoodsId()));
            jsonObject.put("goodsType", Long.parseLong(productItemBean.getGoodsType()));
            jsonObject.put("productId", Long.parseLong(productItemBean.getProductId()));
            jsonObject.put("buyGoodsInfoVos", buyGoodsInfoVos);
            jsonObject.put("goodsPageCount", goodsPageCount);
            jsonObject.put("skuniCode", productItemBean.getSkuniCode());
            if (!TextUtils.isEmpty(productItemBean.getMchTradeCode())) {
                jsonObject.put("mchCode", productItemBean.getMchTradeCode());
            }
            jsonObject.put("clientVersion", CommonUtil.getVersionName(activity));
            jsonObject.put("abbr",CommonUtil.getLanguage());

            //先保存商品图片，生成商品图片地址
            activity.showProgressDialog();
            //增加阿里云支持
            String goodsImageUrl = AliUploader.getInstance().getTargetPath(goodsImage);
            jsonObject.put("opusUri", goodsImageUrl);//封面图片
            //字符串转jsonArray
            JsonArray postImageList = null;
            try {
                // If imgUri is missing or not an array, postImageList stays null and the cart
                // request later sends "[]".
                postImageList = new JsonParser().parse(hashMap.get("imgUri")).getAsJsonArray();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Index 0 with a null item marks the cover upload: nothing in the list is rewritten,
            // and the scan for local images starts at position 0.
            PostImageDObserver disposableObserver = new PostImageDObserver(activity, 0, jsonObject, postImageList, null);
            // The progress dialog opened above stays up until the save call ends or an upload
            // fails.
            postFile(activity, goodsImage, goodsImageUrl, disposableObserver);
        } catch (JSONException e) {
            e.printStackTrace();
            activity.dismissProgressDialog();
        }
    }

    /**
     * Handles one upload in the chain. After a finished upload it writes the url into list item
     * index-1, then looks from position index for the next local-path entry. It chains a new
     * observer with index set one past that entry. When no local entry remains, it writes the list
     * into params as imgUri and submits the cart request.
     */
    class PostImageDObserver extends DisposableObserver<UploadStatue> {

        private Activity activity;
        /**
         * One past the list position of the item being uploaded; 0 means the cover.
         */
        private int index = 0;
        JSONObject params;
        private JsonArray postImageList;
        private JsonObject postImageBeanItem;

        PostImageDObserver(Activity activity, int index, JSONObject params, JsonArray postImageList, JsonObject postImageBeanItem) {
            this.activity = activity;
            this.params = params;
            this.index = index;
            this.postImageList = postImageList;
            this.postImageBeanItem = postImageBeanItem;
        }

        @Override
        public void onNext(UploadStatue uploadState) {
            // Only the UPLOADED state moves the chain forward; every other state is ignored.
            switch (uploadState.getState()) {
                case UPLOADED:
                    // Example, with three entries and local paths at positions 0 and 2. The cover
                    // observer (index 0) finds position 0 and uploads it with index 1. That
                    // observer fills item 0, scans from 1, and finds position 2 with index 3. The
                    // last one fills item 2, finds nothing from 3, and submits.
                    if (postImageList != null && index <= postImageList.size()) {
                        // Null only for the cover upload, which has no list entry to fill in.
                        if (postImageBeanItem != null) {
                            postImageBeanItem.addProperty("url", uploadState.getUrl());
                            postImageBeanItem.addProperty("href", uploadState.getUrl());
                            // Both url and href take the uploaded URL, replacing the local path.
                            postImageList.set(index - 1, postImageBeanItem);
                        }


                        int curr = -1;
                        String currentFilePath = "";
                        JsonObject currPostImageBeanItem = null;
                        for (int i = index; i < postImageList.size(); i++) {
                            currPostImageBeanItem = postImageList.get(i).getAsJsonObject();
                            currentFilePath = currPostImageBeanItem.get("url").getAsString();
                            // Only urls under the external storage root count as local files to
                            // upload; anything else is treated as already remote and skipped.
                            if (!TextUtils.isEmpty(currentFilePath) && currentFilePath.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                                curr = i;
                                break;
                            }
                        }

                        if (curr > -1) {
                            //需要重新上传
                            PostImageDObserver disposableObserver = new PostImageDObserver(activity, curr + 1, params, postImageList, currPostImageBeanItem);
                            // Uses the overload without a target path, so the upload service
                            // chooses where the file goes.
                            postFile(activity, currentFilePath, disposableObserver);
                        } else {
                            //执行加入购物车
                            Gson gson = new Gson();
                            if (postImageList != null) {
                                params.put("imgUri", gson.toJson(postImageList));
                            } else {
                                params.put("imgUri", "[]");
                            }
                            saveDiyGoodsAndAddShopCart(params);
                        }
                    } else {
                        //执行加入购物车
                        Gson gson = new Gson();
                        // Reached when no image list was parsed, so imgUri goes out as an empty
                        // array.
                        if (postImageList != null) {
                            params.put("imgUri", gson.toJson(postImageList));
                        } else {
                            params.put("imgUri", "[]");
                        }
                        saveDiyGoodsAndAddShopCart(params);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(Throwable e) {
            // Any upload error ends the chain: the dialog is closed and no cart request is made.
            Goods2DActivityPresenter.this.activity.dismissProgressDialog();
        }

        @Override
        public void onComplete() {

        }
    }

    /**
     * 上传文件
     *
     * @param activity
     * @param goodsImagePath
     * @param disposableObserver 结果处理类
     */
    private void postFile(final Activity activity, String goodsImagePath, DisposableObserver<UploadStatue> disposableObserver) {
        postFile(activity, goodsImagePath, null, disposableObserver);
    }

    /**
     * 上传文件
     *
     * @param activity
     * @param goodsImagePath
     * @param imageUrl
     * @param disposableObserver 结果处理类
     */
    private void postFile(final Activity activity, String goodsImagePath, String imageUrl, DisposableObserver<UploadStatue> disposableObserver) {
        // The upload service is looked up through ARouter on every call.
        UploadService uploadService = (UploadService) ARouter.getInstance().build("/upload/service/upload").navigation(activity);
        // With no target path the service picks one; with a target, the uploaded file lands at the
        // path already written into opusUri.
        if (TextUtils.isEmpty(imageUrl)) {
            // Results are delivered on the main thread because the observer touches the activity's
            // dialogs.
            uploadService.upload(goodsImagePath).observeOn(AndroidSchedulers.mainThread()).subscribe(disposableObserver);
        } else {
            uploadService.upload(imageUrl, goodsImagePath).observeOn(AndroidSchedulers.mainThread()).subscribe(disposableObserver);
        }
        // Kept so onDestroy can dispose of the upload if the screen goes away mid-chain.
        disposableList.add(disposableObserver);
    }

    private void saveDiyGoodsAndAddShopCart(JSONObject jsonObject){
        // Sends the JSON as text. On success it closes the progress dialog and bottom sheet and
        // opens the cart with the raw response string.
        SendRequseter.saveDiyGoodsAndAddShopCart(activity, jsonObject.toJSONString(), new SendRequseter.ObtainResult<String>() {
            @Override
            public void onSuccessResult(String result) {
                activity.dismissProgressDialog();
                activity.baseBottomSheetView.dismiss();


                ARouter.getInstance().build("/cart/main").withString("result", result).navigation(activity);
            }

            @Override
            public void onFailed() {
                activity.dismissProgressDialog();
            }
        });
    }

    /**
     * Cache of styles; stays null until a non-empty response arrives, so an empty result lets a
     * later call fetch again.
     */
    private List<AIStyleItemEntity> aiStyleItemEntityList = null;
    /**
     * Whether the view should open when data arrives; the most recent call overwrites it, so a
     * pending fetch honours the last caller.
     */
    private boolean isNeedShowAIView = false;
    /**
     * True while a fetch is running, so repeated calls don't start a second one.
     */
    private boolean isLoadAIData = false;

    /**
     * Shows the cached style list at once if asked, or starts a fetch when nothing is cached and
     * none is running.
     */
    void getAIList(boolean isSettingView) {
        this.isNeedShowAIView = isSettingView;
        if (aiStyleItemEntityList != null) {
            isLoadAIData = false;
            if(isNeedShowAIView){
                activity.showImageSettingView(aiStyleItemEntityList);
            }
        } else if (!isLoadAIData) {

            isLoadAIData = true;

            DisposableObserver<String> disposableObserver = new DisposableObserver<String>() {
                @Override
                public void onNext(String result) {
                    // 解析json 数据
                    if (!TextUtils.isEmpty(result)) {
                        // An entry with type 0 and an empty name is prepended, so the server's
                        // styles start at position 1.
                        aiStyleItemEntityList = JSONArray.parseArray(result, AIStyleItemEntity.class);
                        AIStyleItemEntity aiStyleItemEntity = new AIStyleItemEntity();
                        aiStyleItemEntity.setType(0);
                        aiStyleItemEntity.setName("");
                        aiStyleItemEntityList.add(0, aiStyleItemEntity);
                        if (isNeedShowAIView) {
                            activity.showImageSettingView(aiStyleItemEntityList);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    isLoadAIData = false;
                }

                @Override
                public void onComplete() {
                    isLoadAIData = false;
                }
            };
            // The fetch runs on an io thread and the result is handled on the main thread.
            PSHelper.getAIRenderLisr(activity).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(disposableObserver);
            disposableList.add(disposableObserver);
        }
    }

    /**
     * Disposes of every observer that is still live; the list itself is not cleared.
     */
    void onDestroy() {
        for (int i = 0; i < disposableList.size(); i++) {
            if (disposableList.get(i) != null && !disposableList.get(i).isDisposed()) {
                disposableList.get(i).dispose();
            }
        }
    }
}
