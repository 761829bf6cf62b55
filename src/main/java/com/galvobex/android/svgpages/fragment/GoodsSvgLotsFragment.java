/*
 * Shows one SVG page by hosting a Tude2DFragment inside rl_content and forwarding most edit
 * operations to it. The adapter supplies arguments through newInstance and calls initBgSize,
 * setSvgAffiliateInfo and the listener setters before the view exists; onActivityCreated then runs
 * findView and init, which build and configure the child and attach its callbacks. Child callbacks
 * report view and mask geometry, which feeds the zoom pivot in initViewScaleData and the tip
 * overlay position in showTips, while touch callbacks open the text editor or the gallery for
 * results delivered to the host activity. Most delegating methods use tude2DFragment without a
 * null check, so they need init to have run.
 */
package com.galvobex.android.svgpages.fragment;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.tude2d.entity.UploadImageBean;
import com.android.tude2d.fragment.Tude2DFragment;
import com.android.tude2d.tude2dinterface.Tude2DFragmentListener;
import com.android.tudewidget.DiyTipsView;
import com.google.gson.JsonObject;
import com.galvobex.android.baselib.utils.CommonUtil;
import com.galvobex.android.logevent.LogEventUtil;
import com.galvobex.android.operateview.ImageObject;
import com.galvobex.android.operateview.OperateView;
import com.galvobex.android.svgpages.activity.GoodsSvgLotActivity;
import com.galvobex.android.operateview.TextObject;
import com.galvobex.android.svgpages.R;
import com.galvobex.android.tudelib.app.BaseFragment;
import com.galvobex.android.tudelib.service.FontService;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class GoodsSvgLotsFragment extends BaseFragment {
    /**
     * Child editor created in init; null until then.
     */
    private Tude2DFragment tude2DFragment;
    private RelativeLayout rlContent;
    private FragmentListener fragmentListener;
    /**
     * Mask rectangle in background units, filled by the child's initMaskData callback and used for
     * zooming and tip placement.
     */
    private float maskX;
    private float maskY;
    private int maskWidth;
    private int maskHeight;
    /**
     * Text object taken off the view when its editor opened; addTextItem replaces it and
     * resetTextCilckItem restores it, each then clearing it.
     */
    private TextObject clickObj;
    /**
     * Fetched lazily through ARouter by the font lookup methods and reused after that.
     */
    FontService fontService;

    /**
     * Background size, set by initBgSize and later replaced by the size the child reports in
     * initViewSize.
     */
    private int bgWidth = 0;
    private int bgHeight = 0;

    /**
     * Page index read from the arguments and passed back in onLoadComplate.
     */
    private int postion = 0;
    private String svgAffiliateInfo = "";
    private OperateView.OperateViewItemStateListener mOperateViewItemStateListene;
    /**
     * Values go into arguments so they survive recreation by the fragment manager; init reads them
     * back.
     */
    public static GoodsSvgLotsFragment newInstance(String modelJson, int postion) {
        GoodsSvgLotsFragment fragment = new GoodsSvgLotsFragment();
        Bundle arguments = new Bundle();
        arguments.putString("modelJson", modelJson);
        arguments.putInt("postion", postion);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Needs to run before onActivityCreated, because init divides by bgWidth to size the
     * container.
     */
    public void initBgSize(int width, int height) {
        bgWidth = width;
        bgHeight = height;
    }

    /**
     * Stores the listener for init and also applies it to an existing child, so it works before or
     * after init.
     */
    public void setOperateViewItemStateListene(OperateView.OperateViewItemStateListener operateViewItemStateListene) {
        mOperateViewItemStateListene = operateViewItemStateListene;
        if (tude2DFragment != null) {
            tude2DFragment.setOvItemStateListener(mOperateViewItemStateListene);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.goods_fragment_svg_lot, container, false);
    }


    private void findView() {
        if (getView() != null) {
            rlContent = getView().findViewById(R.id.rl_content);
        }
    }

    /**
     * findView has to run before init, which resizes rlContent.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findView();
        init();
    }

    //是否需要加载提示框
    private boolean enableTips = false;


    public void setEnableTips(boolean enableTips) {
        this.enableTips = enableTips;
    }

    /**
     * Does nothing until init has created the child; the adapter uses it to reload a reused page
     * with another entry's model.
     */
    public void setModelJson(String modelJson) {
        if (tude2DFragment != null) {
            tude2DFragment.setModelJson(modelJson, null);
        }
    }

    public void init() {
        // Without arguments or an attached activity the child is never created.
        if (getArguments() == null ||getActivity()==null) {
            return;
        }
        postion = getArguments().getInt("postion");
        String modelPath = getArguments().getString("modelJson");
        tude2DFragment = Tude2DFragment.newInstance("", "", "", "", modelPath);
        tude2DFragment.setDeleteIconResId(R.drawable.taidu_icon_close);
        tude2DFragment.setRotateIconResId(R.drawable.taidu_icon_rotate);
        tude2DFragment.setLinePaintColor(getActivity().getResources().getColor(R.color.svg_mask_line_color));
        tude2DFragment.setItemRectLineColor(getActivity().getResources().getColor(R.color.svg_item_line_color));
        tude2DFragment.setSvgAffiliateInfo(svgAffiliateInfo);
        ViewGroup.LayoutParams layoutParams = rlContent.getLayoutParams();
        // Container width is the screen width minus 50dp and its height keeps the background's
        // aspect ratio. Example: a 1080 px screen at density 3 gives 930 px, and a 1000 by 1500
        // background gives 1395 px height.
        layoutParams.width = (int) (CommonUtil.getScreenWidthStatic(getActivity()) - CommonUtil.dip2px(getActivity(), 50));
        layoutParams.height = (int) (bgHeight * 1.0F * layoutParams.width / bgWidth);
        rlContent.setGravity(Gravity.CENTER);
        tude2DFragment.setEnableMoreSvgPages(true);
        tude2DFragment.setMaterialSizeWithMask(1.0f);
        // The commit runs asynchronously, so the listeners attached after it are in place before
        // the child's view is created.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.rl_content, tude2DFragment);
        fragmentTransaction.commit();
        tude2DFragment.setOvItemStateListener(mOperateViewItemStateListene);

        tude2DFragment.setTude2DFragmentListener(new Tude2DFragmentListener() {
            @Override
            public void OnSendCropGoodsImage(Bitmap bitmap) {
                if (fragmentListener != null) {
                    fragmentListener.OnSendCropGoodsImage(bitmap);
                }
            }

            // Returning null offers the child no cached model or SKU data.
            @Override
            public String readCacheModelJson() {
                return null;
            }

            @Override
            public String readCacheSkuData() {
                return null;
            }

            @Override
            public void initViewSize(int width, int height) {
                GoodsSvgLotsFragment.this.initViewSize(width, height);
            }

            // Mask geometry is stored and immediately drives the zoom pivot computation.
            @Override
            public void initMaskData(float maskX, float maskY, int maskW, int maskH) {
                GoodsSvgLotsFragment.this.maskX = maskX;
                GoodsSvgLotsFragment.this.maskY = maskY;
                maskWidth = maskW;
                maskHeight = maskH;
                initViewScaleData();
            }

            // Once the model has loaded the operate view exists, so its behaviour flags are
            // applied from boolean resources and the tip overlay may be shown.
            @Override
            public void OnLoadComplate() {
                if (fragmentListener != null) {
                    fragmentListener.onLoadComplate(postion);
                }
                tude2DFragment.setEnableScaleBg(tude2DFragment.isZoomFlag());
                tude2DFragment.getOperateView().setEnableClickWithSelectItem(getActivity().getResources().getBoolean(R.bool.svg_click_selectItem));
                tude2DFragment.getOperateView().setEnableDelUserImage(getActivity().getResources().getBoolean(R.bool.svg_del_userimage));
                tude2DFragment.getOperateView().setEnableUserImageOutSize(getActivity().getResources().getBoolean(R.bool.svg_touch_userimage_outside));
                showTips();
            }

            @Override
            public void OnShowLoading() {

            }

            @Override
            public void OnDismissLoading() {

            }

            @Override
            public File getFontPathFormName(String fontName) {
                return GoodsSvgLotsFragment.this.getFontPathFormName(getActivity(), fontName);
            }
        });
        tude2DFragment.setOperateViewTouchListener(new OperateView.OperateViewTouchListener() {
            @Override
            public void onTouch(int eventType, ImageObject clickIo, List<ImageObject> alIo) {
                //判断点击对象，进入编辑页
                if (eventType == OperateView.OperateViewTouchListener.TOUCH_TYPE_TOUCH_ITEM) {
                    // Only taps on an item are handled; a missing operate view or item ends the
                    // handling.
                    if (tude2DFragment.getOperateView() == null || clickIo == null) {
                        return;
                    }
                    if (clickIo.isTextObject()) {
                        // The text object is taken off the view while it is edited; clickObj keeps
                        // it so the editor's result can replace or restore it.
                        tude2DFragment.getOperateView().removeIo(clickIo);
                        tude2DFragment.getOperateView().invalidate();
                        enterTextEditPage((TextObject)  clickIo, GoodsSvgLotActivity.REQUEST_CODE_TEXT);
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("operationType", "tude_sdk_2d_svgs_page_btn_edit_text");
                        hashMap.put("userId", "wuta-1");
                        LogEventUtil.cmallLogEvent(hashMap);
                    } else if (clickIo.isUserIamge()) {
                        //图片_进入图库直接拿图
                        ARouter.getInstance()
                                .build("/gallery/activity")
                                .withBoolean("showHead",false)
                                .navigation(getActivity(), GoodsSvgLotActivity.FLAG_GET_GALLERY_REPLACE);
                    }
                }
            }

            @Override
            public void onRemoveItem(ImageObject clickIo, List<ImageObject> alIo) {
                if (fragmentListener != null) {
                    fragmentListener.onRemoveItem(clickIo);
                }
            }
        });
    }

    /**
     * False before init or before the operate view exists; otherwise true when at least one user
     * image is placed.
     */
    public boolean haveUserImage() {
        return tude2DFragment != null
                && tude2DFragment.getOperateView() != null
                && tude2DFragment.getOperateView().getImgUserLists().size() != 0;
    }


    /**
     * Null until init has created the child.
     */
    public JsonObject getNeedCacheData() {
        return tude2DFragment != null ? tude2DFragment.getNeedCacheJsonObject() : null;
    }

    /**
     * Same store-then-forward pattern as the listener setter, so the value reaches the child
     * whether set before or after init.
     */
    public void setSvgAffiliateInfo(String svgAffiliateInfo) {
        this.svgAffiliateInfo = svgAffiliateInfo;
        if (tude2DFragment != null) {
            tude2DFragment.setSvgAffiliateInfo(svgAffiliateInfo);
        }
    }

    public void cancleAllSelect() {
        if (tude2DFragment != null) {
            tude2DFragment.cancleAllItemSelectState();
        }
    }

    /**
     * Finds the zoom factor and pivot that enlarge the mask to fill the child view less 20dp of
     * padding and centre it. One background unit is viewWidth / bgWidth pixels on both axes, and
     * taking the smaller of the width and height ratios keeps the whole mask visible.
     */
    private void initViewScaleData() {
        if (tude2DFragment.getView() == null || getActivity() == null) {
            return;
        }
        float width = tude2DFragment.getView().getWidth() - CommonUtil.dip2px(getActivity(), 20);
        float maskWidth = tude2DFragment.getView().getWidth() * this.maskWidth * 1.0F / bgWidth;
        float scaleX = width * 1.0F / maskWidth;
        float viewMaxHeight = tude2DFragment.getView().getWidth() * bgHeight * 1.0F / bgWidth;
        float maskItemWidth = viewMaxHeight - CommonUtil.dip2px(getActivity(), 20);
        float itemHeight = maskHeight * viewMaxHeight * 1.0F / bgHeight;
        float scaley = maskItemWidth * 1.0F / itemHeight;
        float scaleSize = scaleX > scaley ? scaley : scaleX;
        PointF pointF = new PointF();
        // this.maskWidth / 2 and maskHeight / 2 are integer divisions, so an odd size drops half a
        // unit; y also uses bgWidth because the pixel scale is the same on both axes.
        float mileX = tude2DFragment.getView().getWidth() * 1.0F * (maskX + this.maskWidth / 2) / bgWidth;
        float mileY = tude2DFragment.getView().getWidth() * 1.0F * (maskY + maskHeight / 2) / bgWidth;
        float newX = tude2DFragment.getView().getWidth() / 2;
        float newY = viewMaxHeight / 2;
        // Scaling by s about pivot P maps the mask centre M to the view centre N when P = M + (M -
        // N) / (s - 1). Example: view 1000 px, background 1000 by 1000, 20dp = 60 px, mask 400 by
        // 400 at 250,250 gives s = 940 / 400 = 2.35, M = 450, N = 500, P ≈ 412.96, and 412.96 +
        // 2.35 × 37.04 = 500.
        float x = mileX + (mileX - newX) / (scaleSize - 1);
        float y = mileY + (mileY - newY) / (scaleSize - 1);
        pointF.set(x, y);
        tude2DFragment.setScalePoint(pointF);
        tude2DFragment.setOperateViewScaleSize(scaleSize);
    }

    /**
     * Flips isScaleBig on every call whatever isMin is, then runs a 300 ms scale animation on the
     * child.
     */
    public void setUserImageAnim(boolean isMin) {
        isScaleBig = !isScaleBig;
        tude2DFragment.startSacle(isMin, 300);
        tude2DFragment.setScaleListener(animatorListener);
    }

    Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };


    public void setFragmentListener(FragmentListener fragmentListener) {
        this.fragmentListener = fragmentListener;
    }

    /**
     * Implemented by the host to learn of removed items, finished loads by page index, and cropped
     * goods images.
     */
    public interface FragmentListener {
        void onRemoveItem(ImageObject imageObject);

        void onLoadComplate(int position);

        void OnSendCropGoodsImage(Bitmap bitmap);
    }

    public void initViewSize(int width, int height) {
        if (tude2DFragment == null || tude2DFragment.getView() == null) {
            return;
        }
        // screanScaleSize converts background units into child-view pixels for showTips. Example:
        // a 900 px wide view over a 1800 unit background gives 0.5.
        screanScaleSize = tude2DFragment.getView().getWidth() * 1.0F / width;
        bgWidth = width;
        bgHeight = height;
        rlContent.setGravity(Gravity.CENTER);
    }


    public String getUserImagePath() {
        return tude2DFragment.getUserImagePath();
    }

    /**
     * The object is recorded first so the result can be matched to it; with a null object the
     * editor opens without prefilled font, text or colour, and addTextItem later hands null to the
     * child.
     */
    public void enterTextEditPage(TextObject textObject, int requestCode) {
        clickObj = textObject;
        Postcard postcard = ARouter.getInstance()
                .build("/goods/text.edit");
        if (textObject != null) {
            postcard.withString("font", textObject.getFontTypeName())
                    .withString("text", textObject.getText())
                    .withInt("color", textObject.getColor());
        }
        // The editor is started for result on the host activity with requestCode, so its reply
        // arrives in that activity.
        postcard.withTransition(R.anim.goods_activity_open_alpha_enter, R.anim.goods_activity_open_alpha_exit)
                .navigation(getActivity(), requestCode);
    }


    /**
     * Ignored while the activity is absent or finishing; otherwise clickObj, possibly null, goes
     * to the child and is cleared so the next edit starts fresh.
     */
    public void addTextItem(String textContent, String fontName, int textColor) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        tude2DFragment.addTextItem(clickObj, textContent, fontName, textColor);
        clickObj = null;
    }

    /**
     * Gives the object removed for editing back to the child, under the same activity check as
     * addTextItem, and clears the pending reference.
     */
    public void resetTextCilckItem() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        tude2DFragment.resetTextCilckItem(clickObj);
        clickObj = null;
    }

    public void addUserImageItem(String path) {
        tude2DFragment.addUserImageItem(path);
    }


    public void setOperateUserImageData(String path) {
        tude2DFragment.setOperateUserImageData(path);
    }

    public boolean isEnableEdit() {
        return tude2DFragment.getOperateView() != null;
    }


    /**
     * Starts at 1, so showTips uses background units unscaled until initViewSize reports the real
     * size.
     */
    private float screanScaleSize = 1;

    public List<UploadImageBean> getUploadImageList(HashMap<String, String> diyData) {
        return tude2DFragment.getUploadImageList(diyData);
    }


    public void addMaterialItem(String filePath, String fileUrl, int width, int height) {
        tude2DFragment.addMaterialItem(filePath, fileUrl, width, height);
    }

    public void enableSkuData(boolean enableSkuData) {
    }

    public void getCropGoodsImage() {
        tude2DFragment.getCropGoodsImage();
    }

    /**
     * Focusability of the child's 2D view is the inverse of isShow.
     */
    public void setRelaUserImageShow(boolean isShow) {
        tude2DFragment.set2DViewFousable(!isShow);
    }

    /**
     * The value passed in here is the font URL from getFontUrlFormName, which the service resolves
     * to a File.
     */
    public File getFontPathFormUrl(Context context, String fontName) {
        if (fontService == null) {
            fontService = (FontService) ARouter.getInstance().build("/goods/service/font").navigation(context);
        }
        return fontService.getFontPath(context, fontName);
    }




    /**
     * Name lookup takes two steps, name to URL and then URL to file, both through the same lazily
     * fetched service.
     */
    public File getFontPathFormName(Activity activity, String fontName) {
        return getFontPathFormUrl(activity, getFontUrlFormName(activity,fontName));
    }
    public String getFontUrlFormName(Activity context, String fontName) {
        if (fontService == null) {
            fontService = (FontService) ARouter.getInstance().build("/goods/service/font").navigation(context);
        }
        return fontService.getFontUrl(context, fontName);
    }

    public void enableShowColorShowImageData(boolean canColorShow) {

    }

    //显示引导提示框View
    private DiyTipsView tipView;
    /**
     * Toggled by each setUserImageAnim call.
     */
    public boolean isScaleBig = false;

    /**
     * Runs only while enableTips is set, which the adapter does for the first page-0 fragment;
     * clearing it here limits the overlay to one showing per enable.
     */
    public void showTips() {
        if (!enableTips
                || getActivity() == null || getActivity().isFinishing()
                || tude2DFragment == null
                || tude2DFragment.getView() == null) {
            return;
        }
        enableTips = false;
        // After 500 ms the activity and child view are checked again, since either may be gone by
        // then.
        rlContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()
                        || tude2DFragment.getView() == null) {
                    return;
                }
                //Tude2DFragment的top
                float baseTop = tude2DFragment.getView().getTop();
                float baseLeft = tude2DFragment.getView().getLeft();

                // The overlay is a 200dp square centred on the mask centre in rlContent
                // coordinates. Example: child left 0, maskX 600, maskWidth 800 and scale 0.5 give
                // centre 500; at density 3 the square is 600 px, so leftMargin is 200.
                int oldleft = (int) (baseLeft + (maskX + maskWidth / 2) * screanScaleSize);
                int oldTop = (int) (baseTop + (maskY + maskHeight / 2) * screanScaleSize);
                int recWidth = (int) CommonUtil.dip2px(getActivity(), 200);

                int left = oldleft - recWidth / 2;
                int top = oldTop - recWidth / 2;
                tipView = new DiyTipsView(getActivity());

                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                        recWidth,
                        recWidth
                );
                rlp.leftMargin = left;
                rlp.topMargin = top;
                rlContent.addView(tipView, rlp);
            }
        }, 500);

    }

    /**
     * Removes the overlay if one was added; a later call finds tipView null and does nothing.
     */
    public void disMissTipsView() {
        if (tipView != null) {
            rlContent.removeView(tipView);
            tipView = null;
        }
    }
}
