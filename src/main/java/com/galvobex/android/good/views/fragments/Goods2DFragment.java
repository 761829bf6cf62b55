/*
 * Hosts a 2D product-customisation editor as a child fragment and feeds it the product fields and
 * template image from the arguments. It relays the editor's events to a FragmentListener that the
 * host sets. The editor's callbacks run in a fixed order: initViewSize records the background size
 * and resizes the edit container to screen width, then initMaskData records the mask rectangle and
 * computes the zoom factor and pivot that bring the mask to the view centre. Taps on the canvas
 * open the gallery or text-edit screens for result, and the host passes the results back through
 * addTextItem, addUserImageItem and similar methods, which forward them to the child. Most other
 * public methods are thin forwards to the child, and several of them return a default when the
 * child was never created.
 */
package com.galvobex.android.good.views.fragments;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.tude2d.entity.UploadImageBean;
import com.android.tude2d.fragment.Tude2DFragment;
import com.android.tude2d.tude2dinterface.Tude2DFragmentListener;
import com.android.tude2d.tude2dinterface.TudeCallBack;
import com.android.tudewidget.DiyTipsView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonArray;
import com.galvobex.android.baselib.utils.CommonUtil;
import com.galvobex.android.good.R;
import com.galvobex.android.operateview.ImageObject;
import com.galvobex.android.operateview.OperateView;
import com.galvobex.android.operateview.TextObject;
import com.galvobex.android.tudelib.app.BaseFragment;
import com.galvobex.android.tudelib.network.entity.ProductItemBean;
import com.galvobex.android.tudelib.service.FontService;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * @描述：定制组件
 */

public class Goods2DFragment extends BaseFragment {
    //region 组件
    @BindView(R.id.relalayout_2d_edit)
    RelativeLayout rela2DEditView;
    @BindView(R.id.rela_layout_sku)
    RelativeLayout relaSku;
    @BindView(R.id.img_sku)
    ImageView imgSku;

    @BindView(R.id.linear_right)
    LinearLayout linearRightView;
    @BindView(R.id.tv_scroll_up)
    TextView textView;

    @BindView(R.id.btn_2d_scale)
    Button btn2DSacle;
    //endregion

    //region 变量
    /**
     * 组件
     */
    private boolean enableSku = false;
    /**
     * Child editor created in onActivityCreated only when the arguments carry a product bean; it
     * stays null otherwise.
     */
    private Tude2DFragment tude2DFragment;
    /**
     * Current zoom state, flipped by each setUserImageAnim call and reported to the listener from
     * the animation callbacks.
     */
    public boolean isScaleBig = false;
    private ProductItemBean goodsInfoBean;//商品信息
    FragmentListener fragmentListener;
    /**
     * Background size in the child's own units, set by initViewSize; initViewScaleData divides by
     * these, so initViewSize must have stored them first.
     */
    private int bgWidth;//原始尺寸
    private int bgHeight;//原始尺寸
    /**
     * Ratio of the child view's pixel width to bgWidth, used by showTips to map mask coordinates
     * onto the screen.
     */
    private float screanScaleSize = 1f;
    private DiyTipsView tipView;
    private String tempImageUrl = "";
    private String tempImagePath = "";
    /**
     * Text object being edited, kept from enterTextEditPage until the later addTextItem or
     * resetTextCilckItem call.
     */
    private TextObject clickObj;//当前点击对象
    //添加服务
    // 在线字库
    FontService fontService;
    //endregion

    private int maskWidth,maskHeight;
    /**
     * With maskWidth and maskHeight, the mask rectangle reported by the child in background units;
     * read by initViewScaleData and showTips.
     */
    private float maskX,maskY;
    //region Fragment初始化

    public static Goods2DFragment newInstance(ProductItemBean info) {
        // Uses empty strings for the template image URL and path.
        return newInstance(info, "", "");
    }

    /**
     * While false, the scale button stays hidden even in the unzoomed layout; changed through
     * setEnableScale.
     */
    boolean enableScale = false;

    public static Goods2DFragment newInstance(ProductItemBean info, String tempImageUrl, String tempImagePath) {
        Goods2DFragment fragment = new Goods2DFragment();
        Bundle bundle = new Bundle();
        // These keys must match the ones read back in onActivityCreated.
        bundle.putParcelable("productItemBean", info);
        bundle.putString("tempImageUrl", tempImageUrl);
        bundle.putString("tempImagePath", tempImagePath);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.goods_fragment_svg, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Nothing is set up when the arguments or the activity are missing, which leaves
        // tude2DFragment null.
        if (getArguments() != null && getActivity() != null) {
            goodsInfoBean = getArguments().getParcelable("productItemBean");
            tempImageUrl = getArguments().getString("tempImageUrl");
            tempImagePath = getArguments().getString("tempImagePath");
            if (goodsInfoBean != null) {
                tude2DFragment = Tude2DFragment.newInstance(goodsInfoBean.getGoodsId(),
                        goodsInfoBean.getModelClassId(),//model id
                        goodsInfoBean.getProductDesignType(),
                        goodsInfoBean.getSkuniCode(),//goodsDetail skuNiCode
                        goodsInfoBean.getGoodsType(),//goodsDetail goodsType
                        "");
                // Template data is handed to the child before the child is added to the container.
                tude2DFragment.initTemplateData(tempImageUrl, tempImagePath);
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.add(R.id.relalayout_2d_edit, tude2DFragment);
                // commitAllowingStateLoss lets the add go through even after state was saved, at
                // the cost of it not being restored.
                transaction.commitAllowingStateLoss();
                tude2DFragment.setTude2DFragmentListener(new Tude2DFragmentListener() {
                    /**
                     * 发送2d编辑区域裁切图片
                     * @param bitmap
                     */
                    @Override
                    public void OnSendCropGoodsImage(Bitmap bitmap) {
                        if (fragmentListener != null)
                            fragmentListener.OnSendCropGoodsImage(bitmap);
                    }

                    @Override
                    public String readCacheModelJson() {
                        // No cached model JSON is offered to the child; the SKU data below is
                        // handled the same way.
                        return null;
                    }

                    @Override
                    public String readCacheSkuData() {
                        return null;
                    }

                    /**
                     * 初始化 view大小
                     * @param w
                     * @param h
                     */
                    @Override
                    public void initViewSize(int w, int h) {
                        Goods2DFragment.this.initViewSize(w, h);
                    }

                    // The scale calculation that follows divides by bgWidth and bgHeight, so it
                    // relies on initViewSize having stored them.
                    @Override
                    public void initMaskData(float x, float y, int w, int h) {
                        //更新 x坐标&&y坐标&&宽&&高
                        maskX = x;
                        maskY = y;
                        maskWidth = w;
                        maskHeight = h;
                        Goods2DFragment.this.initViewScaleData();
                        //设置放大dot可见
                        linearRightView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void OnLoadComplate() {
                        if (fragmentListener != null)
                            fragmentListener.onLoadComplate();
                        // showTips acts once per fragment instance, so later load completions add
                        // no more tip views.
                        showTips();
                    }

                    @Override
                    public void OnShowLoading() {
                        if (fragmentListener != null)
                            fragmentListener.onShowLoadingDialog();
                    }

                    @Override
                    public void OnDismissLoading() {
                        if (fragmentListener != null)
                            fragmentListener.onDismissLoadingDialog();
                    }

                    @Override
                    public File getFontPathFormName(String fontName) {
                        // A font name is resolved to a URL and then to a local file through the
                        // font service.
                        return Goods2DFragment.this.getFontPathFormName(getActivity(), fontName);
                    }

                });

                tude2DFragment.setOperateViewTouchListener(new OperateView.OperateViewTouchListener() {
                    @Override
                    public void onTouch(int action, ImageObject imageObject, List<ImageObject> imageObjects) {
                        // For action code 3 with no object under the touch, the child's default
                        // editor decides: "1" opens the gallery, "2" opens an empty text editor,
                        // and any other value does nothing.
                        if (action == 3) {
                            ImageObject clickObject = tude2DFragment.getOperateView().getJustOneItem();
                            if (clickObject == null) {//无对象

                                if (tude2DFragment.getDefaultEditor().equals("1")) {
                                    // Gallery is launched from the host activity with request code
                                    // 1000 and size "800", so the picked image arrives through the
                                    // activity's result handling.
                                    ARouter.getInstance().build("/gallery/activity").withString("size", "800").navigation(getActivity(), 1000);
                                } else if (tude2DFragment.getDefaultEditor().equals("2")) {
                                    enterTextEditPage(null);
                                }

                            } else {//点在具体对象上
                                // On a user image the gallery reopens, on a text object that
                                // object is edited, and any other object does nothing.
                                if (clickObject.isUserIamge()) {
                                    ARouter.getInstance().build("/gallery/activity").withString("size", "800").navigation(getActivity(), 1000);
                                } else if (clickObject.isTextObject()) {//点在文本对象上
                                    // The text object is taken off the canvas before editing;
                                    // addTextItem later passes the stored clickObj back with the
                                    // new text.
                                    tude2DFragment.getOperateView().removeIo(clickObject);
                                    tude2DFragment.getOperateView().invalidate();
                                    enterTextEditPage((TextObject) clickObject);
                                }
                            }
                        } else if (action == 1) {//双击事件
                            // Double taps are ignored until the operate view exists.
                            if (tude2DFragment.getOperateView() != null) {
                                if (imageObject != null && imageObject.isTextObject()) {
                                    tude2DFragment.getOperateView().removeIo(imageObject);
                                    tude2DFragment.getOperateView().invalidate();
                                    enterTextEditPage((TextObject) imageObject);
                                } else if (imageObject != null && imageObject.isUserIamge()) {
                                    ARouter.getInstance().build("/gallery/activity").withString("size", "800").navigation(getActivity(), 1000);
                                }
                            }
                        }
                    }

                    @Override
                    public void onRemoveItem(ImageObject imageObject, List<ImageObject> imageObjects) {

                    }
                });
            }
        }
    }

    /**
     * 计算缩放比例与缩放中心点
     */
    private void initViewScaleData() {
        // Returns silently when the child has no view yet or the fragment is detached; no scale
        // point is set then.
        if (tude2DFragment.getView() == null) return;
        if (getActivity() == null) return;
        // Fits the mask inside the view minus a 20dp margin. With a 1000px view, a 500x500
        // background, a 250x250 mask and 20dp as 40px: dwith is 960, the mask shows 500px wide, so
        // swith is 1.92.
        float dwith = tude2DFragment.getView().getWidth() - CommonUtil.dip2px(getActivity(), 20);
        float fwith = (maskWidth * tude2DFragment.getView().getWidth() * 1.0f) / bgWidth;
        float swith = (1.0f * dwith) / fwith;
        // Height the view takes at its current width when it keeps the background's aspect ratio.
        float height = (tude2DFragment.getView().getWidth() * bgHeight * 1.0f) / bgWidth;
        float dHeight = height - CommonUtil.dip2px(getActivity(), 20);
        float fHeight = (maskHeight * height * 1.0f) / bgHeight;
        float sHeight = (dHeight * 1.0f) / fHeight;
        // Taking the smaller fit keeps the whole mask inside both margins.
        float scaleX = swith > sHeight ? sHeight : swith;
        PointF scalePoint = new PointF();
        // right and bottom hold the mask centre in view pixels; both divide by bgWidth because the
        // view-to-background factor is width/bgWidth on both axes. maskWidth / 2 is integer
        // division.
        float right = tude2DFragment.getView().getWidth() * 1.0f * (maskWidth / 2 + maskX) / bgWidth;
        float bottom = tude2DFragment.getView().getWidth() * 1.0f * (maskHeight / 2 + maskY) / bgWidth;
        float centerX = (tude2DFragment.getView().getWidth()) / 2;
        float centerY = height / 2;
        // Pivot is chosen so that scaling by scaleX about it lands the mask centre on the view
        // centre. With the mask at 0,0 in the example, right is 250 and pivotX is
        // (250-500)/0.92+250 ≈ -21.7, and -21.7 + 1.92*271.7 ≈ 500.
        float pivotX = (right - centerX) / (scaleX - 1f) + right;
        float pivotY = (bottom - centerY) / (scaleX - 1f) + bottom;
        scalePoint.set(pivotX, pivotY);
        tude2DFragment.setScalePoint(scalePoint);
        tude2DFragment.setEnableScaleBg(tude2DFragment.isZoomFlag());
        // Without the child's zoom flag, the canvas uses the computed fit scale, click selection
        // and user-image deletion are off, and user images may pass the edge. With the flag, a
        // fixed scale of 3 is used, those switches are reversed and the scale button is hidden.
        if (!tude2DFragment.isZoomFlag()) {
            tude2DFragment.getOperateView().setEnableClickWithSelectItem(false);
            tude2DFragment.getOperateView().setEnableDelUserImage(false);
            tude2DFragment.getOperateView().setEnableUserImageOutSize(true);
            tude2DFragment.setOperateViewScaleSize(scaleX);
            btn2DSacle.setVisibility(enableScale ? View.VISIBLE : View.GONE);
        } else {
            tude2DFragment.getOperateView().setEnableClickWithSelectItem(true);
            tude2DFragment.setOperateViewScaleSize(3);
            tude2DFragment.getOperateView().setEnableDelUserImage(true);
            tude2DFragment.getOperateView().setEnableUserImageOutSize(false);
            btn2DSacle.setVisibility(View.GONE);
        }
    }

    /**
     * 设置modeljson .
     *
     * @param json the json
     */
    public void setModelJson(String json) {
        // A call made before onActivityCreated built the child is dropped.
        if (tude2DFragment != null) {
            tude2DFragment.setModelJson(json, null);
        }
    }

    /**
     * 设置按钮可见 ---使能
     *
     * @param b
     */
    public void setEnableScale(boolean b) {
        this.enableScale = b;
        // Takes effect at once and is also honoured the next time initViewScaleData runs.
        btn2DSacle.setVisibility(enableScale ? View.VISIBLE : View.GONE);
    }

    public void setEnableEdit(boolean enable) {
        tude2DFragment.setEditable(enable);
    }

    /**
     * 获得 需要缓存数据
     *
     * @return
     */
    public String getNeedCacheData() {
        // Without a child editor these getters fall back to an empty string, page 1 or null.
        return tude2DFragment != null ? tude2DFragment.getNeedCacheData() : "";
    }

    /**
     * 获得 modelMaxPage
     */
    public int getModelMaxPage() {
        return tude2DFragment != null ? tude2DFragment.getModelMaxPage() : 1;
    }

    /**
     * 获得 modelMinPage  mean index 1
     */
    public int getModelMinPage() {
        return tude2DFragment != null ? tude2DFragment.getModelMinPage() : 1;
    }

    /**
     *  获得 svgAffiliateInfo
     */
    public String getSvgAffiliateInfo() {
        return tude2DFragment == null ? null : tude2DFragment.getSvgAffiliateInfo();
    }


    /**
     * 图片放大和缩小
     *
     * @param b
     */
    public void setUserImageAnim(boolean b) {
        // isScaleBig flips on every call whatever b is; onClick passes !isScaleBig, so there b
        // equals the new state.
        isScaleBig = !isScaleBig;
        // While zoomed in (b true) the button shows the zoom-out label and the SKU image is
        // hidden.
        btn2DSacle.setText(b ? getString(R.string.goods_2d_scale_small) : getString(R.string.goods_2d_scale_big));
        enableShowColorShowImageData(!b);
        // The listener is attached before the 300 ms animation starts, so its start and end
        // callbacks report the already flipped isScaleBig.
        tude2DFragment.setScaleListener(animatorListener);
        tude2DFragment.startSacle(isScaleBig, 300);
    }

    public void setFragmentListener(FragmentListener fragmentListener) {
        this.fragmentListener = fragmentListener;
    }

    public void initViewSize(int w, int h) {
        if (tude2DFragment != null && tude2DFragment.getView() != null) {
            // A 1080px-wide child view over a 540-wide background gives 2.0.
            screanScaleSize = (tude2DFragment.getView().getWidth() * 1.0f) / w;
            bgWidth = w;
            bgHeight = h;
            // Container is resized to screen width keeping the background's aspect: a 1080px
            // screen and a 500x600 background give 1080*600/500 = 1296. The product is formed in
            // int before dividing.
            int newH = (CommonUtil.getScreenWidthStatic(getActivity()) * h) / w;
            int newW = CommonUtil.getScreenWidthStatic(getActivity());
            RelativeLayout.LayoutParams relaParams = (RelativeLayout.LayoutParams) rela2DEditView.getLayoutParams();
            relaParams.width = newW;
            relaParams.height = newH;
            rela2DEditView.setLayoutParams(relaParams);
            if (fragmentListener != null)
                fragmentListener.initViewSize(w, h);
        }

    }

    public String getUserImagePath() {
        return tude2DFragment.getUserImagePath();
    }

    /**
     * 获取商品 sku默认info
     *
     * @return
     */
    public JsonArray getGoodsDefaultSku() {
        return tude2DFragment == null ? null : tude2DFragment.getGoodsDefaultSku();
    }

    /**
     * 获取商品 model info
     *
     * @return
     */
    public JsonArray getGoodsDetailInfo() {
        return tude2DFragment == null ? null : tude2DFragment.getGoodsDetailInfo();
    }

    @OnClick({R.id.btn_2d_scale, R.id.img_sku})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_2d_scale:
                setUserImageAnim(!isScaleBig);
                // isScaleBig has already flipped here, so the scroll tip shows only when returning
                // to the unzoomed state.
                showScrollTipsView(!isScaleBig);
                break;
            case R.id.img_sku:
                if (fragmentListener != null)
                    fragmentListener.onSkuViewClick();
                break;
        }
    }

    public void enterTextEditPage(TextObject clickObject) {
        // Null opens an empty text editor; whatever is stored here is what addTextItem and
        // resetTextCilckItem later hand to the child.
        this.clickObj = clickObject;
        Postcard postcard = ARouter.getInstance().build("/goods/text.edit");
        if (clickObject != null) {
            postcard.withString("font", clickObject.getFontTypeName())
                    .withString("text", clickObject.getText())
                    .withInt("color", clickObject.getColor());
        }
        // Text editor opens from the host activity with request code 1001 and the alpha
        // transitions.
        postcard.withTransition(R.anim.goods_activity_open_alpha_enter,
                R.anim.goods_activity_open_alpha_exit)
                .navigation(getActivity(), 1001);
    }


    public void addTextItem(String resultContent, String font, int currentTextColor) {
        // Ignored while detached or while the activity is finishing; the same guard applies below.
        if(getActivity() ==null ||getActivity() !=null && getActivity().isFinishing())return;
        tude2DFragment.addTextItem(this.clickObj, resultContent, font, currentTextColor);
    }

    public void resetTextCilckItem() {
        if(getActivity() ==null ||getActivity() !=null && getActivity().isFinishing())return;
        // Hands the stored text object back to the child together with no new text.
        tude2DFragment.resetTextCilckItem(clickObj);
    }

    /**
     * 添加 用户图片
     *
     * @param imgPath
     */
    public void addUserImageItem(String imgPath) {
        tude2DFragment.addUserImageItem(imgPath);
    }

    public void setOperateUserImageData(String path) {
        tude2DFragment.setOperateUserImageData(path);
    }

    /**
     * 返回 当前是否可以编辑
     *
     * @return
     */
    public boolean isEnableEdit() {
        // Editability is judged by whether the child's operate view exists, not by anything
        // setEnableEdit set.
        return tude2DFragment.getOperateView() != null;
    }

    /**
     * 初始化订单数据
     * @param codeSku
     */
    public HashMap<String, String> initOrderData(String codeSku) {
        // Product ids come from the bean read in onActivityCreated.
        return tude2DFragment == null ? null : tude2DFragment.initOrderData(goodsInfoBean.getGoodsId(),
                goodsInfoBean.getProductId(),
                goodsInfoBean.getProductDesignType(),
                codeSku);
    }

    /**
     * 获取图片数据list
     *
     * @param hashMap
     * @return
     */
    public List<UploadImageBean> getUploadImageList(HashMap<String, String> hashMap) {
        return tude2DFragment.getUploadImageList(hashMap);
    }

    /**
     * 添加素材池图片
     *
     * @param filePath
     * @param fileUrl
     * @param width
     * @param height
     */
    public void addMaterialItem(String filePath, String fileUrl, int width, int height) {
        this.tude2DFragment.addMaterialItem(filePath, fileUrl, width, height);
    }

    /**
     * 获取 商品图片 裁切
     */
    public void getCropGoodsImage() {
        this.tude2DFragment.getCropGoodsImage();
    }

    /**
     * 2d编辑区域是否可获取焦点
     */
    public void setRelaUserImageShow(boolean isCheck) {
        // Focusability is the inverse of isCheck.
        this.tude2DFragment.set2DViewFousable(!isCheck);
    }


    /**
     * 设置商品图片
     *
     * @param url
     */
    public void setColorShowImageData(String url) {
        // The URL goes through CommonUtil.convertUrl and the image is shown cropped to a circle.
        Glide.with(this).load(CommonUtil.convertUrl(url)).apply(RequestOptions.circleCropTransform()).into(imgSku);
    }

    /**
     * 是否显示商品图片
     *
     * @param isShow
     */
    public void enableSkuData(boolean isShow) {
        this.enableSku = isShow;
        // enableSku also gates enableShowColorShowImageData, so a panel disabled here stays
        // hidden.
        relaSku.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    public File getFontPathFormUrl(Context context, String fileUrl) {
        // Font service is looked up on first use and cached in fontService for both font lookups.
        if (fontService == null)
            fontService = (FontService) ARouter.getInstance().build("/goods/service/font").navigation(context);
        return fontService.getFontPath(context, fileUrl);
    }

    public File getFontPathFormName(Activity context, String fileName) {

        return getFontPathFormUrl(context, getFontUrlFormName(context, fileName));
    }

    public String getFontUrlFormName(Activity context, String fileName) {
        if (fontService == null)
            fontService = (FontService) ARouter.getInstance().build("/goods/service/font").navigation(context);

        return fontService.getFontUrl(context, fileName);
    }

    /**
     * 显示设置按钮
     *
     * @param isShow
     */
    public void enableShowRightBottomView(boolean isShow) {
        linearRightView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // Scroll tip follows the right-hand panel, subject to the GONE rule in showScrollTipsView.
        showScrollTipsView(isShow);
    }

    /**
     * 显示滚动提示
     * @param isShow
     */
    public void showScrollTipsView(boolean isShow) {
        // Only switches between VISIBLE and INVISIBLE; once enableScrollTipsView(false) has set
        // GONE, the tip stays hidden until enableScrollTipsView(true).
        if (textView.getVisibility() != View.GONE)
            textView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);

    }

    /**
     * 是否显示提示dot
     * @param isShow
     */
    public void enableScrollTipsView(boolean isShow) {
        textView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置滚动提示文字
     * @param isUp
     */
    public void enableScrollTipsViewData(boolean isUp) {
        textView.setText(isUp ? getText(R.string.goods_2d_scroll_up) : getText(R.string.goods_2d_scroll_down));
    }

    /**
     * 显示 商品图片
     *
     * @param isShow
     */
    public void enableShowColorShowImageData(boolean isShow) {
        // Has no effect unless enableSkuData(true) was called.
        if (enableSku)
            relaSku.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setSkuImageData(String url) {
        // Loading dialog is shown on start and dismissed on both success and failure.
        tude2DFragment.setSkuImageData(url, new TudeCallBack() {
            @Override
            public void onLoadStart() {
                if (fragmentListener != null)
                    fragmentListener.onShowLoadingDialog();
            }

            @Override
            public void onSuccess() {
                if (fragmentListener != null)
                    fragmentListener.onDismissLoadingDialog();
            }

            @Override
            public void onFailed() {
                if (fragmentListener != null)
                    fragmentListener.onDismissLoadingDialog();
            }
        });
    }

    //endregion
    Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        // Reports the zoom state that was flipped before the animation started; cancel and repeat
        // are ignored.
        @Override
        public void onAnimationStart(Animator animation) {
            if (fragmentListener != null)
                fragmentListener.onOperateViewAnimStart(isScaleBig);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (fragmentListener != null)
                fragmentListener.onOperateViewAnimEnd(isScaleBig);

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * 秀出 提醒
     */
    private boolean isTipsShow = false;

    /**
     * 显示 tips
     */
    public void showTips() {

        // isTipsShow is set before the delayed post, so at most one tip is scheduled per instance,
        // even after disMissTipsView removes it.
        if (!isTipsShow && getActivity() != null && !getActivity().isFinishing() && tude2DFragment!=null && tude2DFragment.getView() != null) {
            isTipsShow = true;
            rela2DEditView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Conditions are rechecked after the 500 ms delay, because the activity or the
                    // child view may be gone by then.
                    if (getActivity() != null && !getActivity().isFinishing() && tude2DFragment!=null && tude2DFragment.getView() != null) {
                        // Maps the mask centre to pixels as the child view's offset plus the
                        // centre times screanScaleSize. A mask at 100,100 of size 200, a factor of
                        // 2 and a view at 0,0 give 400,400.
                        int centerX = (int) (tude2DFragment.getView().getLeft() + (maskX + maskWidth/2)*screanScaleSize);
                        int centerY = (int) (tude2DFragment.getView().getTop() + (maskY + maskHeight / 2)*screanScaleSize);
                        int width = (int) CommonUtil.dip2px(getActivity(), 200);
                        // The 200dp square tip is centred on that point through its margins.
                        int left = centerX - width/2;
                        int top = centerY-width/2;
                        tipView = new DiyTipsView(getActivity());
                        RelativeLayout.LayoutParams relaParams = new RelativeLayout.LayoutParams(width, width);
                        relaParams.leftMargin = left;
                        relaParams.topMargin = top;
                        rela2DEditView.addView(tipView, relaParams);
                    }
                }
            }, 500);

        }
    }

    /**
     * 隐藏 tips
     */
    public void disMissTipsView() {
        if (tipView != null) {
            rela2DEditView.removeView(tipView);
            // Clearing the reference makes a second call do nothing.
            tipView = null;
        }
    }

    /**
     * Callbacks the host implements; every call site checks for a null listener, so leaving it
     * unset just drops the events.
     */
    public interface FragmentListener {
        void initViewSize(int w, int h);

        void OnSendCropGoodsImage(Bitmap bitmap);


        void onOperateViewAnimStart(boolean isScaleBig);

        void onOperateViewAnimEnd(boolean isScaleBig);

        void onLoadComplate();

        void onShowLoadingDialog();

        void onDismissLoadingDialog();

        void onSkuViewClick();
    }
}
