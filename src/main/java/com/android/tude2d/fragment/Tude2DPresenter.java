/*
 * Loads a 2D product design model and feeds its layers, in order, into the owning Tude2DFragment.
 * If the image-server settings are not yet initialised, they are fetched first. The model JSON
 * comes from a caller-supplied string, a fragment cache, or the modelShow request, and is parsed
 * into modelJson2DEntity. Loading then chains asynchronously: background image, then mask image,
 * then user and edit images one at a time, then text items and overlap layers. Each image goes
 * through downLoadImage, which reuses local or cached files and otherwise downloads to a ".temp"
 * file that is renamed on success, with one retry against the default server.
 */
package com.android.tude2d.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.tude2d.R;
import com.android.tude2d.entity.ModelJson2DEntity;
import com.android.tude2d.entity.ModelJson2DItemEntity;
import com.android.tude2d.entity.ModelJson2DItemTextEntity;
import com.android.tude2d.entity.SkuBean;
import com.android.tude2d.helper.FileUtil;
import com.android.tude2d.helper.ModelJsonHelper;
import com.android.tude2d.helper.TaiduHelper;
import com.android.tude2d.network.ApiUtils;
import com.android.tude2d.network.DownloadService;
import com.android.tude2d.network.ProgressListener;
import com.android.tude2d.network.TaiduInitService;
import com.android.tude2d.network.TaiduService;
import com.android.tude2d.network.entity.BaseResponse;
import com.android.tude2d.network.entity.ModelShowDetailEntity;
import com.android.tude2d.network.entity.ProductInfoImgBean;
import com.android.tude2d.network.entity.ServerResult;
import com.android.tude2d.tude2dinterface.TudeCallBack;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.galvobex.android.baselib.config.TaiduConfig;
import com.galvobex.android.baselib.config.UrlEntity;
import com.galvobex.android.baselib.entity.EditMatrixBean;
import com.galvobex.android.baselib.utils.AsyncTaskExcutorUtil;
import com.galvobex.android.baselib.utils.CommonUtil;
import com.galvobex.android.baselib.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.apache.commons.io.FileUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Tude2DPresenter {
    /**
     * Every download task started by downLoadImage is appended here and never removed, so
     * onDestroy can cancel them.
     */
    private List<AsyncTask> asyncTaskList = new ArrayList<>();
    private Tude2DFragment tude2DFragment;
    private String skuniCode;
    private String productDesignType;
    private String goodsId;
    private String modelClassId;
    /**
     * Caller-supplied model JSON; when empty, getModelShow requests the model from the server
     * instead.
     */
    private String modelJson;
    private String goodsType;
    /**
     * Template image URL and path used by setTemplateData when the mask finishes loading;
     * resetModel sets both to "" so a reset model gets no template image.
     */
    private String tempImageUrl;
    private String tempImagePath;
    /**
     * Parsed model; set by initModelJson and changed in place by setTemplateData, which inserts
     * the template image at the front of its image list.
     */
    private ModelJson2DEntity modelJson2DEntity;
    /**
     * Set only when a modelShow request succeeds, so the getters below return their defaults when
     * the model came from supplied JSON.
     */
    private ModelShowDetailEntity modelShowDetailEntity;
    /**
     * When false, initEditImageData skips image items whose page is greater than 1.
     */
    private boolean enableMoreSvgPages = false;

    /**
     * Set to true when the image chain in initEditImageData reaches its end; nothing in this class
     * sets it back to false.
     */
    public boolean isLoadFinish = false;

    public Tude2DPresenter(Tude2DFragment tude2DFragment) {
        this.tude2DFragment = tude2DFragment;
    }

    /**
     * Only stores the values; setTemplateData reads them later, after the mask download, so
     * calling this before initData makes sure the template is applied.
     */
    void initTemplateData(String tempImageUrl, String tempImagePath) {
        this.tempImageUrl = tempImageUrl;
        this.tempImagePath = tempImagePath;
    }

    void initData(String goodsId, String modelClassId, String productDesignType, String skuniCode) {
        initData(goodsId, modelClassId, productDesignType, skuniCode, null);
    }

    public void setEnableMoreSvgPages(boolean enableMoreSvgPages) {
        this.enableMoreSvgPages = enableMoreSvgPages;
    }

    void initData(String goodsId, String modelClassId, String productDesignType, String skuniCode, String modelJson) {
        // Defaults goodsType to "2", which getModelShow sends on as "1" because only "3" maps to
        // "2".
        initData(goodsId, modelClassId, productDesignType, skuniCode, "2", modelJson);
    }

    void initData(String goodsId, String modelClassId, String productDesignType, String skuniCode, String goodsType, String modelJson) {
        this.goodsId = goodsId;
        this.modelClassId = modelClassId;
        this.skuniCode = skuniCode;
        this.productDesignType = productDesignType;
        this.modelJson = modelJson;
        this.goodsType = goodsType;
        // No callback is passed, so failures on this path end in dismissLoading and success ends
        // in OnLoadComplate on the fragment listener.
        initImageServer(modelJson, null);
    }

    /**
     * Reloads with new model JSON: the callback is told about the start, the fragment's current
     * data is cleared, and the template values are emptied before loading begins again.
     */
    void resetModel(String modelJson, TudeCallBack tudeCallBack) {
        this.modelJson = modelJson;
        if (tudeCallBack != null) {
            tudeCallBack.onLoadStart();
        }
        tude2DFragment.clearData();
        tempImageUrl = tempImagePath = "";
        initImageServer(modelJson, tudeCallBack);
    }

    /**
     * Before loading the model, makes sure the shared UrlEntity image-server settings exist. When
     * they are not initialised, getInitParams is called first, and loading goes on in every
     * outcome: success stores the host and image width, while a non-success response or a network
     * failure marks UrlEntity as initialised without changing the host.
     */
    private void initImageServer(final String modelJson, final TudeCallBack tudeCallBack) {
        if (UrlEntity.getInstance().isInit()) {
            if (!TextUtils.isEmpty(modelJson)) {
                initModelJson(modelJson, tudeCallBack);
            } else {
                // getModelShow checks the modelJson field, not this parameter; both hold the same
                // value when called from initData or resetModel.
                getModelShow(tudeCallBack);
            }
        } else {
            TaiduInitService taiduInitService = ApiUtils.getTaiduInitService();
            Call<ServerResult> call = taiduInitService.getInitParams(TaiduConfig.getClientId());
            call.enqueue(new Callback<ServerResult>() {
                @Override
                public void onResponse(Call<ServerResult> call, Response<ServerResult> response) {
                    if (response.isSuccessful()) {
                        ServerResult serverResult = response.body();
                        UrlEntity.getInstance().setImageServerHost(serverResult.getResult().getMchImgPath());
                        UrlEntity.getInstance().setMchImgWidth(serverResult.getResult().getMchImgWidth());
                    } else {
                        UrlEntity.getInstance().setInit(true);
                    }
                    if (!TextUtils.isEmpty(modelJson)) {
                        initModelJson(modelJson, tudeCallBack);
                    } else {
                        getModelShow(tudeCallBack);
                    }
                }

                @Override
                public void onFailure(Call<ServerResult> call, Throwable t) {
                    UrlEntity.getInstance().setInit(true);
                    if (!TextUtils.isEmpty(modelJson)) {
                        initModelJson(modelJson, tudeCallBack);
                    } else {
                        getModelShow(tudeCallBack);
                    }
                }
            });
        }
    }

    /**
     * Requests the model show detail when no model JSON is held. On a 200 code it keeps the detail
     * entity for the getters, prefers the fragment's cached model JSON over the server's, and
     * fills the fragment's svgAffiliateInfo only when that feature is enabled and no value is set
     * yet. Any other outcome reports failure through the callback, or dismisses loading when there
     * is none.
     */
    private void getModelShow(final TudeCallBack tudeCallBack) {
        if (!TextUtils.isEmpty(modelJson)) {
            initModelJson(modelJson, tudeCallBack);
        } else {
            TaiduService taiduService = ApiUtils.getTaiduService();
            Call<BaseResponse<ModelShowDetailEntity>> call = taiduService.modelShow(String.valueOf(goodsId), String.valueOf(modelClassId),
                    productDesignType, skuniCode, goodsType.equals("3") ? "2" : "1");
            call.enqueue(new Callback<BaseResponse<ModelShowDetailEntity>>() {
                @Override
                public void onResponse(Call<BaseResponse<ModelShowDetailEntity>> call, Response<BaseResponse<ModelShowDetailEntity>> response) {
                    BaseResponse<ModelShowDetailEntity> base = response.body();
                    if (response.isSuccessful() && base.getCode().equals("200")) {
                        modelShowDetailEntity = response.body().getResult();
                        // A cached model JSON from the fragment takes precedence, so earlier edits
                        // are restored instead of the server's default model.
                        String modelJson = tude2DFragment.readCacheModelJsonData();
                        if (TextUtils.isEmpty(modelJson)) {
                            modelJson = modelShowDetailEntity.getModelJson();
                        }
                        if (tude2DFragment.enableSvgAffiliateInfo && TextUtils.isEmpty(tude2DFragment.svgAffiliateInfo))
                            tude2DFragment.svgAffiliateInfo = modelShowDetailEntity.getSvgAffiliateInfo();
                        initModelJson(modelJson, tudeCallBack);
                    } else if (tudeCallBack != null) {
                        tudeCallBack.onFailed();
                    } else {
                        dismissLoading();
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse<ModelShowDetailEntity>> call, Throwable t) {
                    if (tudeCallBack != null) {
                        tudeCallBack.onFailed();
                    } else {
                        dismissLoading();
                    }
                }
            });
        }
    }

    private void initModelJson(String modelJosnData) {
        initModelJson(modelJosnData, null);
    }

    /**
     * Parses the JSON with Gson and moves on to initViewData; empty input or any exception during
     * parsing or later synchronous setup goes to the same failure path as the other steps.
     */
    private void initModelJson(String modelJosnData, TudeCallBack tudeCallBack) {
        try {
            Gson gson = new Gson();
            if (!TextUtils.isEmpty(modelJosnData)) {
                modelJson2DEntity = gson.fromJson(modelJosnData, ModelJson2DEntity.class);
                initViewData(tudeCallBack);
            } else if (tudeCallBack != null) {
                tudeCallBack.onFailed();
            } else {
                dismissLoading();
            }
        } catch (Exception e) {
            if (tudeCallBack != null) {
                tudeCallBack.onFailed();
            } else {
                dismissLoading();
            }
        }
    }

    public ModelJson2DEntity getModelJsonData() {
        return modelJson2DEntity;
    }

    /**
     * Serialises the detail image list back to a JsonArray through Gson's tree model; returns null
     * when no show detail was loaded or it has no detail images.
     */
    public JsonArray getGoodsDetailInfo() {
        if (modelShowDetailEntity != null && modelShowDetailEntity.getDetailImagesInfoVos() != null) {
            Gson gson = new Gson();
            return gson.toJsonTree(modelShowDetailEntity.getDetailImagesInfoVos(), new TypeToken<List<ProductInfoImgBean>>() {
            }.getType()).getAsJsonArray();
        }
        return null;
    }

    public boolean isZoomFlag() {
        return modelShowDetailEntity != null && modelShowDetailEntity.isZoomFlag();
    }

    /**
     * Falls back to 1 for both page bounds when the model did not come from a modelShow request.
     */
    public int getModelMaxPage() {
        return modelShowDetailEntity == null ? 1 : modelShowDetailEntity.getMaxPage();
    }

    public int getModelMinPage() {
        return modelShowDetailEntity == null ? 1 : modelShowDetailEntity.getMinPage();
    }

    public String getDefaultEditor() {
        return modelShowDetailEntity != null ? modelShowDetailEntity.getDefaultEditor() : "";
    }

    /**
     * Same conversion as getGoodsDetailInfo, applied to the SKU group list; null when there is
     * none.
     */
    public JsonArray getGoodsDefaultSku() {
        if (modelShowDetailEntity != null && modelShowDetailEntity.getSkuGroup() != null) {
            Gson gson = new Gson();
            return gson.toJsonTree(modelShowDetailEntity.getSkuGroup(), new TypeToken<List<SkuBean>>() {
            }.getType()).getAsJsonArray();
        }
        return null;
    }


    /**
     * Looks for background items in the model's layer list: each item whose id appears inside the
     * literal is used to size the view and starts its own background load, since the loop does not
     * stop at the first match. Fails when the layer list is null or nothing matches.
     */
    private void initViewData(final TudeCallBack tudeCallBack) {
        if (modelJson2DEntity.getSvgModelImgVo() == null) {
            if (tudeCallBack != null) {
                tudeCallBack.onFailed();
            } else {
                dismissLoading();
            }
        } else {
            boolean flag = false;
            for (final ModelJson2DItemEntity itemEntity : modelJson2DEntity.getSvgModelImgVo()) {
                // background layer of the model
                if ("bg_xA0_".contains(itemEntity.getId())) {
                    tude2DFragment.initViewSize(itemEntity.getWidth(), itemEntity.getHeight());
                    initSVGBgData(itemEntity, tudeCallBack);
                    flag = true;
                }
            }
            if (!flag) {
                if (tudeCallBack != null) {
                    tudeCallBack.onFailed();
                } else {
                    dismissLoading();
                }
            }
        }
    }

    /**
     * Loads the background image, preferring a cached SKU image path from the fragment over the
     * item's URL. After the file is shown, the first mask item found starts the mask load; a
     * missing file or no mask item fails the load.
     */
    private void initSVGBgData(ModelJson2DItemEntity itemBgEntity, final TudeCallBack tudeCallBack) {
        String bgUrl = itemBgEntity.getUrl();
        String skuPath;
        if (!TextUtils.isEmpty((skuPath = tude2DFragment.readCacheSkuData()))) {
            bgUrl = skuPath;
        }
        downLoadImage(bgUrl, new LoadCallBack() {
            @Override
            public void onSuccess(String filePath) {
                File file = new File(filePath);
                if (file.exists()) {
                    tude2DFragment.initSVGBG(filePath);
                    boolean flag = false;
                    for (final ModelJson2DItemEntity itemEntity : modelJson2DEntity.getSvgModelImgVo()) {
                        // mask layer of the model
                        if ("p-1_xA0_".contains(itemEntity.getId())) {
                            initSVGBgMask(itemEntity, tudeCallBack);
                            flag = true;
                            break;
                        }
                    }
                    if (!flag) {
                        if (tudeCallBack != null) {
                            tudeCallBack.onFailed();
                        } else {
                            dismissLoading();
                        }
                    }
                } else {
                    if (tudeCallBack != null) {
                        tudeCallBack.onFailed();
                    } else {
                        dismissLoading();
                    }
                }
            }

            @Override
            public void onFailed() {
                if (tudeCallBack != null) {
                    tudeCallBack.onFailed();
                } else {
                    dismissLoading();
                }
            }
        });
    }

    /**
     * Failure and completion fallback when no TudeCallBack was given; does nothing if the fragment
     * has no listener.
     */
    private void dismissLoading() {
        if (tude2DFragment.getTude2DFragmentListener() != null) {
            tude2DFragment.getTude2DFragmentListener().OnDismissLoading();
        }
    }

    /**
     * Decodes the mask image and, on success, runs the rest of setup in order: mask text bounds,
     * mask size and position, mask bitmap, the empty-material flag, the template image, the image
     * chain, the text items, and the overlap layers. If decoding fails, the downloaded file is
     * deleted, because downLoadImage returns any existing file and would otherwise hand back the
     * same undecodable file on the next attempt.
     */
    private void initSVGBgMask(final ModelJson2DItemEntity itemEntity, final TudeCallBack tudeCallBack) {
        downLoadImage(itemEntity.getUrl(), new LoadCallBack() {
            @Override
            public void onSuccess(String filePath) {
                Bitmap maskBitmap = BitmapFactory.decodeFile(filePath);
                if (maskBitmap == null) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        FileUtil.deleteFile(file);
                    }
                    if (tudeCallBack != null) {
                        tudeCallBack.onFailed();
                    } else {
                        dismissLoading();
                    }
                } else {
                    initMaskTextData();
                    tude2DFragment.initSVGMaskData(itemEntity.getWidth(), itemEntity.getHeight(), itemEntity.getMaskX(), itemEntity.getMaskY());
                    tude2DFragment.initSVGMaskBitmap(maskBitmap);

                    // Computed before setTemplateData, so a template image inserted below does not
                    // count as material.
                    boolean materialItemNone = (modelJson2DEntity.getSvgImgVo() == null || modelJson2DEntity.getSvgImgVo().size() == 0) &&
                            (modelJson2DEntity.getSvgTextVo() == null || modelJson2DEntity.getSvgTextVo().size() == 0);
                    tude2DFragment.setViewWithMaterialItemNone(materialItemNone);

                    setTemplateData(itemEntity, tempImageUrl, tempImagePath);
                    // Starts the sequential image chain asynchronously; initEditTextData and the
                    // overlap loads below start right away, without waiting for the chain to
                    // finish.
                    initEditImageData(0, tudeCallBack);
                    initEditTextData();
                    for (final ModelJson2DItemEntity itemEntity : modelJson2DEntity.getSvgModelImgVo()) {
                        // overlap layer drawn above the edited content
                        if ("d-1_xA0_".contains(itemEntity.getId())) {
                            initSVGOverlap(itemEntity);
                        }
                    }
                }
            }

            @Override
            public void onFailed() {
                if (tudeCallBack != null) {
                    tudeCallBack.onFailed();
                } else {
                    dismissLoading();
                }
            }
        });
    }

    /**
     * Reads maskX, maskY, width and height from the fragment's affiliate-info JSON and passes them
     * as width, height, x, y. A missing key or invalid JSON is only logged, and the mask text data
     * is then not set.
     */
    public void initMaskTextData() {
        if (tude2DFragment.enableSvgAffiliateInfo && !TextUtils.isEmpty(tude2DFragment.svgAffiliateInfo)) {
            try {
                JsonObject jsonObject = tude2DFragment.jsonParser.parse(tude2DFragment.svgAffiliateInfo).getAsJsonObject();
                float x = jsonObject.get("maskX").getAsFloat();
                float y = jsonObject.get("maskY").getAsFloat();
                float w = jsonObject.get("width").getAsFloat();
                float h = jsonObject.get("height").getAsFloat();
                tude2DFragment.initSVGMaskTextData(w, h, x, y);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds an item from the template URL or path through ModelJsonHelper and puts it first in
     * the image list, creating the list when it is null. Nothing changes when both values are
     * empty or the helper returns null.
     */
    private void setTemplateData(final ModelJson2DItemEntity itemEntity, String tempImageUrl, String tempImagePath) {
        if (!TextUtils.isEmpty(tempImagePath) || !TextUtils.isEmpty(tempImageUrl)) {
            ModelJson2DItemEntity userImageItem = ModelJsonHelper.initTemplateData(itemEntity, tempImageUrl, tempImagePath);
            if (userImageItem != null) {
                if (modelJson2DEntity.getSvgImgVo() == null) {
                    List<ModelJson2DItemEntity> svgImgVo = new ArrayList<>();
                    modelJson2DEntity.setSvgImgVo(svgImgVo);
                }
                // drop previous user template images before inserting the new one
                for (int i = 0; i < modelJson2DEntity.getSvgImgVo().size(); i++) {
                    if (modelJson2DEntity.getSvgImgVo().get(i).getImgFlag() == ModelJson2DItemEntity.MODEL_FLAG_TYPE_IMAGE) {
                        modelJson2DEntity.getSvgImgVo().remove(i);
                        // Steps back after a removal so the item shifted into slot i is checked
                        // too; for example, flags [IMAGE, other, IMAGE] leave [other], and the
                        // insert then gives [template, other].
                        i--;
                    }
                }
                modelJson2DEntity.getSvgImgVo().add(0, userImageItem);
            }
        }
    }

    /**
     * Overlap layers are optional: a failed download is ignored and does not affect load success
     * or completion.
     */
    private void initSVGOverlap(final ModelJson2DItemEntity itemEntity) {
        downLoadImage(itemEntity.getUrl(), new LoadCallBack() {
            @Override
            public void onSuccess(String filePath) {
                tude2DFragment.initSVGOverlap(filePath, itemEntity.getWidth(), itemEntity.getHeight(), itemEntity.getMaskX(), itemEntity.getMaskY());
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * Loads image items one at a time by recursing with position + 1, so initEditImageItem is
     * called in list order even when downloads are asynchronous. Items are skipped when their page
     * is above 1 while enableMoreSvgPages is false, when their URL is empty, or when their
     * download fails. A URL that names an existing local file is used directly. Once position
     * passes the end, success is reported through the callback or the listener and isLoadFinish
     * becomes true.
     */
    private void initEditImageData(final int position, final TudeCallBack tudeCallBack) {
        if (modelJson2DEntity.getSvgImgVo() == null || modelJson2DEntity.getSvgImgVo().size() <= position) {
            if (tudeCallBack != null) {
                tudeCallBack.onSuccess();
            } else {
                if (tude2DFragment.getTude2DFragmentListener() != null) {
                    tude2DFragment.getTude2DFragmentListener().OnLoadComplate();
                }
                dismissLoading();
            }
            isLoadFinish = true;
        } else if (!enableMoreSvgPages && modelJson2DEntity.getSvgImgVo().get(position).getPage() > 1) {
            initEditImageData(position + 1, tudeCallBack);
        } else {
            String url = modelJson2DEntity.getSvgImgVo().get(position).getUrl();
            if (TextUtils.isEmpty(url)) {
                initEditImageData(position + 1, tudeCallBack);
            } else {
                File file = new File(url);
                if (file.exists()) {
                    tude2DFragment.initEditImageItem(modelJson2DEntity.getSvgImgVo().get(position), url);
                    initEditImageData(position + 1, tudeCallBack);
                } else {
                    downLoadImage(url, new LoadCallBack() {
                        @Override
                        public void onSuccess(String filePath) {
                            tude2DFragment.initEditImageItem(modelJson2DEntity.getSvgImgVo().get(position), filePath);
                            initEditImageData(position + 1, tudeCallBack);
                        }

                        @Override
                        public void onFailed() {
                            initEditImageData(position + 1, tudeCallBack);
                        }
                    });
                }
            }
        }
    }

    /**
     * Hands every text item to the fragment synchronously; a null list adds nothing.
     */
    private void initEditTextData() {
        if (modelJson2DEntity.getSvgTextVo() != null) {
            for (ModelJson2DItemTextEntity modelJson2DItemTextEntity : modelJson2DEntity.getSvgTextVo()) {
                tude2DFragment.initEditTextItem(modelJson2DItemTextEntity);
            }
        }
    }


    /**
     * Replaces only the background with a downloaded SKU image; the callback is optional and gets
     * no result when it is null.
     */
    void setSkuImage(String fileUrl, final TudeCallBack callBack) {
        if (callBack != null) {
            callBack.onLoadStart();
        }
        downLoadImage(fileUrl, new LoadCallBack() {
            @Override
            public void onSuccess(String filePath) {
                tude2DFragment.initSVGBG(filePath);
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }

            @Override
            public void onFailed() {
                if (callBack != null) {
                    callBack.onFailed();
                }
            }
        });
    }

    /**
     * Parses an SVG transform of the form "matrix(a b c d e f)" with single-space separators. e
     * and f become the translation, the scale comes from the b and d column, and the angle comes
     * from acos(a / scaleX), corrected into 0–360 using the sign of atan(-c / a). For example,
     * "matrix(0.866 -0.5 0.5 0.866 0 0)" gives scaleX 1, rad 30°, a negative sign, and so a
     * rotation of 360 − 30 = 330°. When parsing fails, the bean is returned with only the fields
     * set before the exception.
     */
    public EditMatrixBean getMatrixFromMatrixStr(String matrixStr) {
        EditMatrixBean edit3dMatrixBean = new EditMatrixBean();
        try {
            String[] mat = matrixStr.replace("matrix(", "").replace(")", "").split(" ");
            edit3dMatrixBean.setTranslateX(Float.parseFloat(mat[4]));
            edit3dMatrixBean.setTranslateY(Float.parseFloat(mat[5]));
            double a = Double.parseDouble(mat[0]);
            double b = Double.parseDouble(mat[1]);
            double c = Double.parseDouble(mat[2]);
            double d = Double.parseDouble(mat[3]);
            double scaleX = Math.sqrt(a * a + c * c);
            double scaleY = Math.sqrt(b * b + d * d);
            edit3dMatrixBean.setScale((float) scaleY);
            double degree = 180. / Math.PI;
            double sign = Math.atan(-c / a);
            double rad = Math.acos(a / scaleX);
            double rotation = rad;
            double deg = rad * degree;
            // Flips the acos angle, which lies in 0–180°, when its quadrant disagrees with the
            // sign, so angles past 180° can be expressed.
            if (deg > 90. && sign > 0 || deg < 90 && sign < 0) {
                rotation = (360 - deg) * (Math.PI / 180.);
            }
            double rotationInDegree = rotation * degree;
            edit3dMatrixBean.setRotate((float) rotationInDegree);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return edit3dMatrixBean;
    }

    private void downLoadImage(String fileUrl, LoadCallBack callBack) {
        downLoadImage(fileUrl, callBack, false);
    }

    /**
     * Resolves a URL to a local file and calls back with its absolute path. Empty input fails at
     * once. Otherwise a leading "/" and anything after the last "?" are removed, so
     * "/img/a.png?v=2" becomes "img/a.png". An existing file at that path, or in the svg_2d_image
     * cache folder, is returned synchronously; a directory in either place is deleted. If neither
     * exists, a DownLoadAsyncTask downloads the file to the cache path plus ".temp".
     */
    private void downLoadImage(String fileUrl, LoadCallBack callBack, boolean isReDownLoad) {
        if (TextUtils.isEmpty(fileUrl)) {
            callBack.onFailed();
            return;
        }
        if (fileUrl.startsWith("/")) {
            fileUrl = fileUrl.replaceFirst("/", "");
        }
        if (fileUrl.contains("?")) {
            fileUrl = fileUrl.substring(0, fileUrl.lastIndexOf("?"));
        }
        File file = new File(fileUrl);
        if (file.exists()) {
            if (!file.isDirectory()) {
                callBack.onSuccess(file.getAbsolutePath());
                return;
            } else {
                FileUtil.deleteFile(file);
            }
        }
        // The cache name comes from ImageUtils.getToFilePath on the stripped URL, so links
        // differing only in the query share one cache file.
        File file1 = new File(CommonUtil.getCacheDirectory(tude2DFragment.getActivity()) + File.separator + "svg_2d_image" + File.separator + ImageUtils.getToFilePath(fileUrl));
        if (file1.exists()) {
            if (!file1.isDirectory()) {
                callBack.onSuccess(file1.getAbsolutePath());
                return;
            } else {
                FileUtil.deleteFile(file1);
            }
        } else if (!file1.getParentFile().exists()) {
            file1.getParentFile().mkdirs();
        }
        // Writing to a separate ".temp" file means an interrupted download never leaves a partial
        // file under the final name, which the existence checks above would treat as valid.
        File temfile = new File(file1.getAbsolutePath() + ".temp");
        DownLoadAsyncTask downLoadAsyncTask = new DownLoadAsyncTask(fileUrl, temfile, callBack, isReDownLoad);
        downLoadAsyncTask.executeOnExecutor(AsyncTaskExcutorUtil.getATExecutor());
        asyncTaskList.add(downLoadAsyncTask);
    }

    @SuppressLint("StaticFieldLeak")
    private class DownLoadAsyncTask extends AsyncTask<Void, Double, Boolean> {
        private LoadCallBack callBack;
        private String fileUrl;
        private boolean isReDownLoad;
        private File temfile;

        DownLoadAsyncTask(String fileUrl, File temfile, LoadCallBack callBack, boolean isReDownLoad) {
            this.fileUrl = fileUrl;
            this.temfile = temfile;
            this.callBack = callBack;
            this.isReDownLoad = isReDownLoad;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            DownloadService downloadService = ApiUtils.getDownloadService(new ProgressListener() {
                @Override
                public void onProgress(long progress, long total, boolean done) {
                }
            });
            if (isReDownLoad) {
                // On a retry, the URL is first rewritten with CommonUtil.converDefaultUrl.
                fileUrl = CommonUtil.converDefaultUrl(fileUrl);
            }
            Call<ResponseBody> call = downloadService.downloadFile(fileUrl);
            try {
                Response<ResponseBody> response = call.execute();
                if (response.isSuccessful()) {
                    FileUtil.writeResponseBodyToDisk(response.body(), temfile);
                    onProgressUpdate(1.0);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean isResult) {
            super.onPostExecute(isResult);
            if (isResult) {
                // strip the ".temp" suffix for the final file
                String filePath = temfile.getAbsolutePath();
                File resultFile = new File(filePath.substring(0, filePath.length() - 5));
                boolean copied = false;
                try {
                    FileUtils.copyFile(temfile, resultFile);
                    FileUtil.deleteFile(temfile);
                    copied = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (copied && resultFile.exists() && !resultFile.isDirectory()) {
                    callBack.onSuccess(resultFile.getAbsolutePath());
                } else {
                    callBack.onFailed();
                }
            } else {
                // Default report text; replaced by the converted URL when a retry is started.
                String imageSmall = TaiduHelper.getImageSmall(fileUrl, 800);
                // retry once against the default image server for relative paths, unless that is
                // the server that just failed
                if (!isReDownLoad && !UrlEntity.getInstance().getImageServerHost().startsWith(TaiduConfig.IMAGE_SERVER_HOST)
                        && !fileUrl.startsWith("http")) {
                    downLoadImage(fileUrl, callBack, true);
                    imageSmall = CommonUtil.converDefaultUrl(fileUrl);
                } else {
                    callBack.onFailed();
                }
                // The report message formats the netWorkError string with the image URL; it is
                // sent in both the retry and the failure branch, and its outcome is ignored.
                String message = tude2DFragment.getActivity().getResources().getString(R.string.netWorkError, imageSmall);
                Call<BaseResponse> call = ApiUtils.getTaiduService().netWorkError(String.valueOf(100), message);
                call.enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                    }
                });
            }

        }

    }

    /**
     * onSuccess always receives the absolute path of an existing non-directory file. It may run
     * synchronously on a cache hit, or later on the main thread from onPostExecute.
     */
    private interface LoadCallBack {
        void onSuccess(String filePath);

        void onFailed();
    }

    /**
     * Cancels unfinished downloads with interruption. The loop stops at the first null or
     * already-cancelled entry, so entries after it are not visited.
     */
    void onDestroy() {
        for (int i = 0; i < asyncTaskList.size(); i++) {
            AsyncTask asyncTask = asyncTaskList.get(i);
            if (asyncTask == null || asyncTask.isCancelled()) {
                break;
            } else {
                if (asyncTask.getStatus() != AsyncTask.Status.FINISHED) {
                    asyncTaskList.get(i).cancel(true);
                }
            }

        }
    }
}
