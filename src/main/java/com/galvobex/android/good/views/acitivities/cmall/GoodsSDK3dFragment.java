/*
 * Hosts the 3D SDK's view inside a goods-detail screen. Arguments from newInstance are read in
 * onCreate, and once the activity exists the SDK is initialised and its TDFragment is placed into
 * rela3DView. Callbacks from that child fragment report progress and loaded goods data to
 * fragmentListener, and open the editor through ARouter; the editor's result comes back through
 * onActivityResult, which records upload targets and tells the SDK which node changed. Saving a
 * design in didGetImage takes a bitmap from the SDK, writes it to a file, then posts the design
 * with the node names gathered in nodeEditSet, and the id the server returns becomes goodsId.
 */
package com.galvobex.android.good.views.acitivities.cmall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.tudewidget.DiyTipsView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galvobex.andorid.a3dsdk.TaiduSDK;
import com.galvobex.andorid.a3dsdk.entities.NodeInfoEntity;
import com.galvobex.andorid.a3dsdk.entities.TemplateSourceEntity;
import com.galvobex.andorid.a3dsdk.view.fragment.TD3dFragmentAbs;
import com.galvobex.andorid.a3dsdk.view.fragment.TDFragment;
import com.galvobex.android.baselib.utils.CommonUtil;
import com.galvobex.android.good.R;
import com.galvobex.android.good.views.task.SaveBitmapAsyncTask;
import com.galvobex.android.tudelib.network.SendRequseter;
import com.galvobex.android.tudelib.network.entity.Edit3DInputBean;
import com.galvobex.android.tudelib.network.entity.Edit3dImageBean;
import com.galvobex.android.tudelib.network.entity.ProductItemBean;
import com.galvobex.android.tudelib.network.entity.SkuResult;
import com.galvobex.android.tudelib.service.LoginService;
import com.galvobex.android.tudelib.utils.Diy3DUtil;
import com.galvobex.android.upload.AliUploader;

import java.io.File;
import java.util.HashSet;

/**
 * SDK 替换 商品3D 界面
 */
public class GoodsSDK3dFragment extends Goods3DFragment {

    @BindView(R.id.rela_webview_parent) RelativeLayout rela3DView;
    @BindView(R.id.tv_goods_info_slide) TextView tvGoodsInfoSlied;
    @BindView(R.id.rela_layout_sku) RelativeLayout relaSku;
    @BindView(R.id.img_sku) ImageView imgSku;

    /**
     * Stays 0 until saveGoodsUserDiy succeeds, then holds the id parsed from the server reply;
     * openEdit passes it to the editor as cmallGoodsId.
     */
    public long goodsId = 0;

    private ProductItemBean productItemBean;

    /**
     * Last colour chosen through setColorShowImageData; while it is null the saved design carries
     * an empty skuGroup array.
     */
    private SkuResult.ColorListEntity colorEntity = null;
    /**
     * 3D 模型截图 路径
     */
    private String cropImage3DModel = "";

    /**
     * Read from the arguments; templateSourceEntity is read back only when this is true, and
     * initTDFragment copies the flag into that entity.
     */
    boolean isTemplate = false;
    private TemplateSourceEntity templateSourceEntity;

    /**
     * Names of nodes edited in the editor whose thumbnail file exists; a set, so repeated edits of
     * one node count once when getEditFace joins them.
     */
    private HashSet<String> nodeEditSet = new HashSet<>();

    private TDFragment tdFragment;

    /**
     * Set on the first showTips call and never cleared, so the tip overlay is added at most once
     * per fragment instance.
     */
    private boolean isTipsShow = false;

    private DiyTipsView tipView;

    /**
     * Packs the arguments into a Bundle so they survive fragment recreation; templateSourceEntity
     * is stored only when isTemplate is true and the entity is non-null, so onCreate can read null
     * for it.
     */
    public static GoodsSDK3dFragment newInstance(boolean isTemplate, ProductItemBean productItemBean, TemplateSourceEntity templateSourceEntity) {

        GoodsSDK3dFragment fragment = new GoodsSDK3dFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("productItemBean", productItemBean);
        bundle.putBoolean("isTemplate", isTemplate);
        if (isTemplate && templateSourceEntity != null) {
            bundle.putParcelable("templateSourceEntity", templateSourceEntity);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments set by newInstance, so the fragment has to be created through
        // that method.
        isTemplate = getArguments().getBoolean("isTemplate");
        productItemBean = getArguments().getParcelable("productItemBean");
        if (isTemplate) {
            templateSourceEntity = getArguments().getParcelable("templateSourceEntity");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.goods_fragment_good_detail_sdk_3d,
                container, false);
        ButterKnife.bind(this, mainView);
        return mainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has bound the views, so rela3DView exists both for the height
        // callback and as the child fragment's container.
        initView();
        initTDFragment();
    }

    private void initTDFragment() {
        if (templateSourceEntity != null) {
            templateSourceEntity.setTemplate(isTemplate);
        }
        String source;
        // Goods type "3" maps to source "2" for the SDK; every other type, including null, maps to
        // "1".
        if ("3".equals(productItemBean.getGoodsType())) {
            source = "2";
        } else {
            source = "1";
        }
        // A null or empty client id falls back to the fixed credentials; otherwise the product's
        // own id and secret initialise the SDK.
        if (TextUtils.isEmpty(productItemBean.getClientId())) {
            // 无商品凭据时使用默认凭据初始化 sdk
            TaiduSDK.getInstance().init("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET");

        } else {
            TaiduSDK.getInstance().init(productItemBean.getClientId(), productItemBean.getClientSecret());

        }
        // Long.parseLong throws NumberFormatException if the product's goods id is null or not a
        // number.
        tdFragment = TDFragment.newInstance(productItemBean.getSkuniCode(), Long.parseLong(productItemBean.getGoodsId()), templateSourceEntity, source);
        tdFragment.initFragment(new TD3dFragmentAbs.Initializer() {
            @Override
            public void openEdit(NodeInfoEntity nodeInfoEntity) {

                // The node's app JSON is serialised and handed to the editor route with
                // EDIT_REQUEST_CODE, the code onActivityResult checks for.
                String data = JSON.toJSONString(nodeInfoEntity.getAppJson());
                ARouter.getInstance()
                        .build("/edit/main")
                        .withString("data", data)
                        .withString("cmallGoodsId", String.valueOf(getGoodsId()))
                        .navigation(getActivity(), Goods3DViewPagerActivity.EDIT_REQUEST_CODE);
            }

            @Override
            public void onLoadSuccess() {
                // After a load, the product bean is refreshed from the SDK's goods info so later
                // saves use the loaded product and goods ids; the listener receives the bean only
                // when that info exists.
                tdFragment.setAnimaEnable(false);
                showTips();
                if (productItemBean == null) {
                    productItemBean = new ProductItemBean();
                }
                if (tdFragment.getGoodsInfo() != null) {
                    productItemBean.setGoodsType(tdFragment.getGoodsInfo().getGoodsType());
                    productItemBean.setProductId(tdFragment.getGoodsInfo().getProductId());
                    productItemBean.setGoodsId(tdFragment.getGoodsInfo().getGoodsId());
                    productItemBean.setModelClassId(tdFragment.getGoodsInfo().getModelClassId());
                    productItemBean.setGoodsName(tdFragment.getGoodsInfo().getDesignName());
                    productItemBean.setGoodsImagePath(tdFragment.getGoodsInfo().getGoodsImagePath());
                }
                if (fragmentListener != null) {
                    fragmentListener.onDismissProgressDialog();
                    if (tdFragment.getGoodsInfo() != null) {
                        fragmentListener.on3DModelSuccess(productItemBean);
                    }
                }
            }

            @Override
            public void onLoadFailed(int errorCode, String msg) {
                if (fragmentListener != null) {
                    fragmentListener.onDismissProgressDialog();
                }
            }

            @Override
            public void onStartLoad() {
                if (fragmentListener != null) {
                    fragmentListener.onShowProgressDialog();
                }
            }
        });
        // Puts the SDK fragment into rela3DView through the child fragment manager, so it follows
        // this fragment's lifecycle.
        getChildFragmentManager().beginTransaction().replace(R.id.rela_webview_parent, tdFragment).commit();
    }

    private void initView() {
        // Posting defers the read until after layout, when getHeight returns the measured height
        // instead of 0.
        rela3DView.post(new Runnable() {
            @Override
            public void run() {
                if (fragmentListener != null) {
                    fragmentListener.callBack(rela3DView.getHeight());
                }
            }
        });
    }

    @OnClick(R.id.img_sku)
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_sku && fragmentListener != null) {
            fragmentListener.onSkuViewClick();
        }

    }

    /**
     *  返回模型图路径
     */
    @Override
    public String getCropImage3DModel() {
        // Falls back to the SDK's goods image path while no local screenshot has been saved; after
        // didGetImage the saved file path takes precedence.
        if (TextUtils.isEmpty(cropImage3DModel)) {
            if (tdFragment.getGoodsInfo() != null) {
                cropImage3DModel = tdFragment.getGoodsInfo().getGoodsImagePath();
            }
        }
        return cropImage3DModel;
    }

    @Override
    public void didGetImage(final boolean isBuy) {
        // Nothing happens until goods info is loaded; the chain then runs SDK bitmap,
        // SaveBitmapAsyncTask file, upload target path, design save.
        if (tdFragment.getGoodsInfo() != null) {
            tdFragment.tdWillUploadImages(new TDFragment.FetchBitmap() {
                @Override
                public void obtainResult(Bitmap bitmap) {
                    new SaveBitmapAsyncTask(getActivity(), new SaveBitmapAsyncTask.SaveBitmapCallBack() {
                        @Override
                        public void callBack(String filePath) {
                            // The local file path replaces any earlier value, so
                            // getCropImage3DModel returns this file from now on; the file is
                            // registered under key "crop" with its target URL, which may be null.
                            cropImage3DModel = filePath;
                            String fileUrl = postImagFile(filePath);
                            Diy3DUtil.getInstance().addUploadFileData("crop", cropImage3DModel, fileUrl);
                            addToUserDesign(fileUrl);
                        }
                    }).execute(bitmap);
                }
            });
        }
    }

    /**
     * 获取商品 id
     * @return long 商品id
     */
    @Override
    public long getGoodsId() {
        return goodsId;
    }

    /**
     * 获取裁剪图在阿里云 OSS 的目标地址
     * @param filePath 文件绝度路径
     */
    private String postImagFile(String filePath){
        // Returns the target path AliUploader assigns; an empty result is turned into null so
        // callers only need a null check.
        String cropUrlServerPath = AliUploader.getInstance().getTargetPath(filePath);
        if (TextUtils.isEmpty(cropUrlServerPath)) {
            cropUrlServerPath = null;
        }
        return cropUrlServerPath;
    }

    /**
     * 保存设计
     * @param fileUrl 3D 模型截图地址
     */
    private void addToUserDesign(String fileUrl) {
        // The SDK's order params are a JSON string; saveGoodsUserDiy takes its svgInfo object as
        // the model JSON.
        String params = tdFragment.tdGetOrderParams();
        saveGoodsUserDiy(fileUrl, params, colorEntity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Goods3DViewPagerActivity.EDIT_REQUEST_CODE && data != null) {

            String jsonStr = data.getStringExtra("data");
            Edit3DInputBean edit3DInputBean = JSON.parseObject(jsonStr, Edit3DInputBean.class);
            if (edit3DInputBean != null) {
                Edit3dImageBean baseBean = edit3DInputBean.getUserImage();
                String remoteOriginalImageUrl = "";
                if(baseBean != null) {
                    remoteOriginalImageUrl = baseBean.getRemoteOriginalImageUrl();
                }
                //保存用户图片
                if (baseBean != null && !TextUtils.isEmpty(remoteOriginalImageUrl) && TextUtils.isEmpty(baseBean.getRemoteImageUrl())) {
                    String imgUrlServerPath = AliUploader.getInstance().getTargetPath(remoteOriginalImageUrl);
                    if(!TextUtils.isEmpty(imgUrlServerPath)){
                        baseBean.setRemoteImageUrl(imgUrlServerPath);
                        Diy3DUtil.getInstance().addUploadFileData(edit3DInputBean.getNodeName() + "user_img", remoteOriginalImageUrl, imgUrlServerPath);
                    }
                }

                File file = null;
                //裁剪部分
                String thumbilFilePath = edit3DInputBean.getThumbilFilePath();
                // When a thumbnail path exists but no upload target can be obtained, the method
                // returns before marking the node, so the SDK is not told about this edit.
                if (!TextUtils.isEmpty(thumbilFilePath)) {
                    file = new File(thumbilFilePath);
                    //获取上传地址
                    String cropUrlServerPath = AliUploader.getInstance().getTargetPath(thumbilFilePath);
                    if (!TextUtils.isEmpty(cropUrlServerPath)) {
                        edit3DInputBean.setThumbilUrl(cropUrlServerPath);
                        Diy3DUtil.getInstance().addUploadFileData(edit3DInputBean.getNodeName() + "crop", thumbilFilePath, cropUrlServerPath);
                    }else{
                        return;
                    }
                }
                // Only a thumbnail file that exists on disk marks the node as edited and passes
                // the whole result, re-serialised with the new URLs, to the SDK.
                if (file != null && file.exists()) {
                    nodeEditSet.add(edit3DInputBean.getNodeName());
                    tdFragment.tdEditFinishedWithName(JSON.toJSONString(edit3DInputBean));
                }
            }
        }
    }

    @Override
    public void setColorShowImageData(String url, SkuResult.ColorListEntity colorEntity) {
        // Remembers the colour for the next save and switches the bean's sku code; colorEntity
        // must be non-null here. Glide loads the swatch circle-cropped into imgSku.
        this.colorEntity = colorEntity;
        productItemBean.setSkuniCode(colorEntity.getSkunicode());
        Glide.with(this).load(CommonUtil.convertUrl(url)).apply(RequestOptions.circleCropTransform()).into(imgSku);
    }

    /**
     * 设置商品颜色
     * @param colorListEntity 颜色实体
     */
    @Override
    public void setProductColor(SkuResult.ColorListEntity colorListEntity) {
        if (fragmentListener != null) {
            fragmentListener.onShowProgressDialog();
        }
        // Shows progress, then asks the SDK to switch to the colour's sku code.
        tdFragment.tdChangeSku(colorListEntity.getSkunicode());
    }

    @Override
    public void showNoGoodsInfo(boolean flag) {
        // INVISIBLE keeps the hint's layout space, whereas enableShowColorShowImageData uses GONE
        // to drop the sku area entirely.
        tvGoodsInfoSlied.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void enableShowColorShowImageData(boolean show) {
        relaSku.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void enableScrollTipsViewData(boolean isUp) {
        tvGoodsInfoSlied.setText(isUp ? getText(R.string.goods_2d_scroll_up):getText(R.string.goods_2d_scroll_down));
    }

    /**
     * 获取修改过的 位置
     */
    private String getEditFace() {
        // Example: edits on "front" and "back" give "front,back" or "back,front", since HashSet
        // order is unspecified; the trailing comma is cut off, and the early return keeps
        // substring from getting -1 on an empty set.
        if (nodeEditSet.size() == 0) {
            return "";
        }
        StringBuffer editFace = new StringBuffer();
        for(String nodeName : nodeEditSet){
            editFace.append(nodeName).append(",");
        }
        String str = editFace.toString();
        return str.substring(0,str.length() - 1);
    }

    /**
     * 保存设计
     * @param imagePath 模型图
     * @param modelJson 模型json
     */
    public void saveGoodsUserDiy(String imagePath, String modelJson, SkuResult.ColorListEntity colorListEntity) {
        // modelDetailId and goodsType come from the SDK's goods info, which must already be
        // loaded, while productId and goodsId come from the bean refreshed in onLoadSuccess.
        LoginService loginService = (LoginService) ARouter.getInstance().build("/service/login").navigation(getActivity());
        JSONObject paramsObj = new JSONObject();
        paramsObj.put("clientType", "android");
        paramsObj.put("abbr", CommonUtil.getLanguage());
        paramsObj.put("userId", loginService.getUserId());
        paramsObj.put("modelDetailId", tdFragment.getGoodsInfo().getModelDetailId());
        paramsObj.put("isBeyond", 0);
        paramsObj.put("imagePath", imagePath);
        paramsObj.put("goodsType", tdFragment.getGoodsInfo().getGoodsType());
        paramsObj.put("productId", productItemBean.getProductId());
        paramsObj.put("goodsId", productItemBean.getGoodsId());
        paramsObj.put("editFace", getEditFace());

        // Holds at most one entry, the selected colour; the same array is written both at top
        // level and inside the model JSON.
        JSONArray jsonArray = new JSONArray();

        if (colorListEntity != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("skuType",colorListEntity.getSkuType());
            jsonObject.put("skuCode",colorListEntity.getSkuCode());
            jsonArray.add(jsonObject);
        }

        paramsObj.put("skuGroup", jsonArray);

        // getJSONObject returns null when the params lack an svgInfo object, so the following put
        // would then throw.
        JSONObject modelJsonObj = JSON.parseObject(modelJson).getJSONObject("svgInfo");
        modelJsonObj.put("skuGroup", jsonArray);
        paramsObj.put("modelJson", modelJsonObj.toJSONString());

        SendRequseter.saveGoodsUserDiy(getActivity(), paramsObj.toJSONString(), new SendRequseter.ObtainResult<String>() {
            @Override
            public void onSuccessResult(String result) {
                // The reply body is taken as the new design id, and parseLong throws on anything
                // else; that id then tags the pending design data and uploads in Diy3DUtil before
                // they are saved, posted and, last, cleared.
                goodsId = Long.parseLong(result);

                Diy3DUtil.getInstance().updateupdateDesignAllData(getActivity(), String.valueOf(goodsId));
                Diy3DUtil.getInstance().updataPostFileInfo(String.valueOf(goodsId));
                Diy3DUtil.getInstance().updataPostVideoFileInfo(String.valueOf(goodsId));
                Diy3DUtil.getInstance().saveAllFile(getActivity());
                Diy3DUtil.getInstance().postAllFile(getActivity());
                Diy3DUtil.getInstance().cleanUpPostFile();

                if(fragmentListener != null) {
                    fragmentListener.onLoadSkuData();
                }

            }

            @Override
            public void onFailed() {
                if (fragmentListener != null) {
                    fragmentListener.onDismissProgressDialog();
                }

            }
        });
    }

    public void showTips() {
        // Expects an attached activity; the delayed task checks again because the fragment may
        // detach during the 500 ms wait.
        if (isTipsShow || getActivity().isFinishing()) {
            return;
        }
        isTipsShow = true;
        rela3DView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Centres a square 200 dp wide: a 1080 by 1200 px view with 200 dp at 600 px gives
                // left 540 - 300 = 240 and top 600 - 300 = 300.
                int x = rela3DView.getWidth() / 2;
                int y = rela3DView.getHeight() / 2;
                int popWindownWidth = (int) CommonUtil.dip2px(getActivity(), 200);
                int left = x - popWindownWidth / 2;
                int top = y - popWindownWidth / 2;
                tipView = new DiyTipsView(getActivity());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(popWindownWidth, popWindownWidth);
                params.leftMargin = left;
                params.topMargin = top;
                rela3DView.addView(tipView, params);
            }
        }, 500);
    }

    @Override
    public void disMissTipsView() {
        // Removes the overlay if present; isTipsShow stays true, so showTips will not add it
        // again.
        if (tipView != null) {
            rela3DView.removeView(tipView);
            tipView = null;
        }
    }

}
