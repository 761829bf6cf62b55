/*
 * Runs a product customization screen as a vertical pager: the top page is a Goods2DFragment where
 * the user places images and text, and a second page of detail images is added only when detail
 * data exists. Intent extras fill a ProductItemBean that goes to both the presenter and the
 * fragment, and the fragment reports back through a listener that enables buying, turns default
 * SKU and detail JSON into beans, and passes cropped product images to the presenter. Gallery,
 * text and multi-page editor results come back through onActivityResult and go to the fragment or
 * the presenter. The public methods fillData, initSkuSelectDialog and loadFinish are never called
 * inside this class and serve outside callers, while fillData chooses one of four bottom purchase
 * sheets whose listener sends cart entries to the presenter.
 */
package com.galvobex.android.good.views.acitivities.cmall2d;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.imageps.PsImageHelper;
import com.android.imageps.helper.HistoryHelper;
import com.android.imageps.model.AIStyleItemEntity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.galvobex.android.baselib.config.TaiduConfig;
import com.galvobex.android.baselib.utils.CommonUtil;
import com.galvobex.android.baselib.utils.ToastUtils;
import com.galvobex.android.good.R;
import com.galvobex.android.good.R2;
import com.galvobex.android.good.views.adapter.GoodsViewPageAdapter;
import com.galvobex.android.good.views.fragments.Goods2DFragment;
import com.galvobex.android.good.views.fragments.GoodsDetailFragment;
import com.galvobex.android.good.views.model.GoodsBuyInfoEntity;
import com.galvobex.android.good.views.task.SaveBitmapAsyncTask;
import com.galvobex.android.good.views.view.BaseBottomSheetView;
import com.galvobex.android.good.views.view.ClothesBuyLotsSheetView;
import com.galvobex.android.good.views.view.ClothesBuyOneSheetView;
import com.galvobex.android.good.views.view.OtherBuyLotsSheetView;
import com.galvobex.android.good.views.view.OtherBuyOneSheetView;
import com.galvobex.android.good.views.view.Sku2DSelectDialog;
import com.galvobex.android.good.views.view.YViewPager;
import com.galvobex.android.tudelib.app.BaseActivity;
import com.galvobex.android.tudelib.config.Constant;
import com.galvobex.android.tudelib.config.StaticCache;
import com.galvobex.android.tudelib.dialog.LoadingDialog;
import com.galvobex.android.tudelib.network.entity.Diy3DSkuBean;
import com.galvobex.android.tudelib.network.entity.MaterialItem;
import com.galvobex.android.tudelib.network.entity.ProductInfoImgBean;
import com.galvobex.android.tudelib.network.entity.ProductItemBean;
import com.galvobex.android.tudelib.network.entity.SkuHierarchyModel;
import com.galvobex.android.tudelib.network.entity.SkuResult;
import com.galvobex.android.tudelib.utils.Diy3DUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 个性化定制首页
 */
@Route(path = "/goods/detail/2d")
public class Goods2DActivity extends BaseActivity {

    /**
     * Vertical pager holding the customization fragment at position 0 and the optional detail
     * fragment at position 1; its scrolling is switched off while the fragment's operate view
     * animates or stays scaled.
     */
    @BindView(R2.id.verticalviewpager)
    YViewPager verticalviewpager;

    /**
     * Bottom edit button bar; the page listener shows it only while page 0 is selected.
     */
    @BindView(R2.id.linear_bottom)
    LinearLayout linearBottom;

    /**
     * Title-bar buy button; it stays unclickable until setBtnEnable(true) runs and is hidden for
     * multi-page goods until the multi-page editor returns a result.
     */
    @BindView(R2.id.btn_right)
    Button btnRight;

    @BindView(R2.id.rela_main)
    RelativeLayout relaMain;
    /**
     * Shown only for multi-page goods by initView; its text changes once a multi-page edit has
     * been returned.
     */
    @BindView(R2.id.tv_diy_now)
    TextView tvDiyNow;

    /**
     * Hidden by initView in both modes, though onViewClicked still routes its click to the
     * gallery.
     */
    @BindView(R2.id.tv_add_pic)
    TextView tvAddPic;
    @BindView(R2.id.tv_edit_pic)
    TextView tvEditPic;
    @BindView(R2.id.tv_edit_text)
    TextView tvEditText;


    /**
     * Both fragments are created once in initViewPager and shared with the pager adapter.
     */
    private GoodsDetailFragment goodsDetailFragment;
    private Goods2DFragment goods2DFragment;
    private GoodsViewPageAdapter viewPageAdapter;

    /**
     * Created on the first initSkuSelectDialog call that gets more than one colour; while it stays
     * null, onSkuViewClick does nothing.
     */
    private Sku2DSelectDialog skuSelectDialog;

    /**
     * Built from intent extras in onCreate before any fragment or presenter call uses it.
     */
    private ProductItemBean productItemBean;

    /**
     * Both come straight from the intent and go to Goods2DFragment.newInstance; a non-empty
     * tempImagePath also makes clickDiyNow send it as the single uri to the multi-page editor.
     */
    private String tempImageUrl, tempImagePath;//根据图片参数调用破图
    /**
     * Currently chosen colour SKU, set either by the default match in initSkuSelectDialog or by a
     * pick in the dialog; fillData applies its skuCode to the sheet again each time the sheet is
     * shown.
     */
    private Diy3DSkuBean colorItem;

    /**
     * Filled either by the SaveBitmapAsyncTask callback or by the multi-page editor result, and
     * passed to the presenter both when requesting buy SKU data and when adding to the cart.
     */
    public String goodsImagePath;//裁剪或多值编辑后的商品图路径
    /**
     * One dialog created lazily by showProgressDialog and shared by every loading call on this
     * screen.
     */
    private LoadingDialog loadingDialog;
    private Goods2DActivityPresenter presenter;
    //底部购买弹窗类型 根据商品是否带尺码和用户类型决定
    public static final int BOTTOM_SHEET_TYPE_CLOTHES_LOT = 0x01; //衣服 批量购买
    public static final int BOTTOM_SHEET_TYPE_CLOTHES_ONE = 0x02;//衣服 单件购买
    public static final int BOTTOM_SHEET_TYPE_OTHER_LOT = 0x03; //其他 批量购买
    public static final int BOTTOM_SHEET_TYPE_OTHER_ONE = 0x04;//其他 单件购买
    public BaseBottomSheetView baseBottomSheetView;
    /**
     * Starts at -1, which matches none of the four sheet types, so the first
     * initBaseBottomSheetView call always builds a sheet.
     */
    private int bottomSheetType = -1;

    /**
     * Set when the gallery returns a user image uri; onResume reads it and clears it once its
     * delayed runnable has run.
     */
    private boolean isNeedShowSettingView = false;

    /**
     * FLAG_GET_GALLERY is the single-image pick and FLAG_GET_GALLERYS the multi-image pick;
     * onActivityResult branches on these request codes.
     */
    public static final int FLAG_GET_GALLERY = 1000;
    public static final int FLAG_GET_GALLERYS = 10003;
    public static final int REQUEST_CODE_TEXT = 1001;
    public static final int REQUEST_CODE_SVG_LOT = 1002;

    /**
     * Image edit overlay created on the first showImageSettingView call and added full size to
     * relaMain.
     */
    private PsImageHelper mPsImageHelper;

    /**
     * true until the fragment's initViewSize callback sets it to whether the model has more than
     * one page.
     */
    public boolean isSvgLot = true;//是否是多值商品
    /**
     * Empty until the multi-page editor returns; once it is non-empty, clickDiyNow opens that
     * editor in re-edit mode with this JSON.
     */
    public String modelJson = "";
    /**
     * Page number returned by the multi-page editor (defaults to 1); it is sent with SKU and cart
     * requests and appended to the sheet title for multi-page goods.
     */
    public int goodsPageCount = 1;//多值编辑的页数 用于提交购物车

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_activity_2d);
        ButterKnife.bind(this);

        // The presenter is created first because initData and the later fragment callbacks depend
        // on it.
        presenter = new Goods2DActivityPresenter(this);
        setBackEnable();
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText(getString(R.string.buy_now));
        // Buying stays disabled until the fragment reports loading finished (onLoadComplate) or
        // loadFinish runs.
        setBtnEnable(false);

        Intent intent = getIntent();

        Diy3DUtil.getInstance().cleanUpPostFile();//清理上传的 图片文件
        // Nothing in onCreate dismisses this dialog; a later dismissProgressDialog call, for
        // example from the fragment callback or fillData, closes it.
        this.showProgressDialog();
        //初始化数据
        productItemBean = new ProductItemBean();
        productItemBean.setProductId(intent.getStringExtra("productId"));
        productItemBean.setGoodsId(intent.getStringExtra("goodsId"));
        productItemBean.setClientId(intent.getStringExtra("clientId"));
        productItemBean.setClientSecret(intent.getStringExtra("clientSecret"));
        productItemBean.setMchTradeCode(intent.getStringExtra("mchTradeCode"));
        productItemBean.setModelClassId(intent.getStringExtra("modelClassId"));
        productItemBean.setGoodsName(intent.getStringExtra("goodsName"));
        productItemBean.setGoodsType(intent.getStringExtra("goodsType"));
        // Either spelling of the extra is accepted and the lowercase one wins when both are set;
        // with neither present the bean's skuniCode is left unset.
        if(!TextUtils.isEmpty(intent.getStringExtra("skunicode"))){
            productItemBean.setSkuniCode(intent.getStringExtra("skunicode"));
        }else if(!TextUtils.isEmpty(intent.getStringExtra("skuniCode"))){
            productItemBean.setSkuniCode(intent.getStringExtra("skuniCode"));
        }


        setTittleName(productItemBean.getGoodsName() + getString(R.string.goods_str_diy));
        productItemBean.setProductDesignType(intent.getStringExtra("productDesignType"));

        // With no clientId extra, fixed client info is installed, and the clientSecret extra is
        // then ignored.
        if (TextUtils.isEmpty(productItemBean.getClientId())) {
            TaiduConfig.setClientInfo("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET");
        } else {
            TaiduConfig.setClientInfo(productItemBean.getClientId(), productItemBean.getClientSecret());
        }

        tempImageUrl = getIntent().getStringExtra("imageUrl");
        tempImagePath = getIntent().getStringExtra("imagePath");

        // initData gets the bean before initViewPager creates the fragment from the same bean.
        presenter.initData(productItemBean);

        initViewPager();//初始化页面

    }

    /**
     * 初始化页面
     */
    private void initViewPager() {
        // The fragment gets the product bean and any image passed in, and talks back only through
        // the listener set just below.
        goods2DFragment = Goods2DFragment.newInstance(productItemBean, tempImageUrl, tempImagePath);
        goodsDetailFragment = GoodsDetailFragment.newInstance();
        goods2DFragment.setFragmentListener(new Goods2DFragment.FragmentListener() {
            // Does nothing until initSkuSelectDialog has built the dialog.
            @Override
            public void onSkuViewClick() {
                if (skuSelectDialog != null) {
                    skuSelectDialog.show();
                }
            }
            @Override
            public void onShowLoadingDialog() {
                showProgressDialog();
            }
            @Override
            public void onDismissLoadingDialog() {
                dismissProgressDialog();
            }

            // While any animation runs, both the outer pager and the detail fragment stop
            // scrolling, and the buy button is hidden only when scaling up.
            @Override
            public void onOperateViewAnimStart(boolean isScale) {
                btnRight.setVisibility(isScale ? View.GONE : View.VISIBLE);
                verticalviewpager.setEnableViewScroll(false);
                if (goodsDetailFragment != null) {
                    goodsDetailFragment.setEnableViewScroll(false);
                }
            }

            // Scrolling stays locked if the view ended scaled up and is unlocked when it returns
            // to normal size.
            @Override
            public void onOperateViewAnimEnd(boolean isScale) {
                btnRight.setVisibility(isScale ? View.GONE : View.VISIBLE);
                if (isScale) {
                    verticalviewpager.setEnableViewScroll(false);
                    if (goodsDetailFragment != null) {
                        goodsDetailFragment.setEnableViewScroll(false);
                    }
                } else {
                    verticalviewpager.setEnableViewScroll(true);
                    if (goodsDetailFragment != null) {
                        goodsDetailFragment.setEnableViewScroll(true);
                    }
                }
            }

            // For single-page goods the page count is forced to 1, and for multi-page goods the
            // last editor value is kept; the fragment's JSON arrays are then decoded with Gson to
            // pick the SKU default and to decide whether the detail page exists.
            @Override
            public void onLoadComplate() {
                setBtnEnable(true);
                goodsPageCount = isSvgLot?goodsPageCount:1;//是多值商品时 获取加载第几页SVG
                if (goods2DFragment != null && productItemBean != null) {
                    setTittleName(productItemBean.getGoodsName() + getString(R.string.goods_str_diy));//解决页面布局位置变化问题 切换图片后页面布局加载顺序有变化  造成页面标题栏数据变化
                }
                setBtnEnable(true);
                Gson gson = new Gson();
                JsonArray skuJson = goods2DFragment.getGoodsDefaultSku();
                JsonArray goodsDetailInfo = goods2DFragment.getGoodsDetailInfo();
                // The anonymous TypeToken subclass keeps the List element type, so Gson builds
                // Diy3DSkuBean objects instead of generic maps.
                List<Diy3DSkuBean> skuBeans = gson.fromJson(skuJson, new TypeToken<List<Diy3DSkuBean>>() {
                }.getType());
                List<ProductInfoImgBean> productInfoImgBeans = gson.fromJson(goodsDetailInfo, new TypeToken<List<ProductInfoImgBean>>() {
                }.getType());
                presenter.getProductSheJiData(skuBeans);
                initGoodsDetails(productInfoImgBeans);
            }

            // isSvgLot has to be set before initView, because initView reads it to choose which
            // buttons and fragment abilities are active.
            @Override
            public void initViewSize(int width, int height) {
                isSvgLot = goods2DFragment.getModelMaxPage()>1;
                Goods2DActivity.this.initViewSize(width, height);
                initView();
            }

            // The buy button asks the fragment for this bitmap through getCropGoodsImage; it is
            // written to a file off the main thread, and only the callback stores the path and
            // requests buy SKU data.
            @Override
            public void OnSendCropGoodsImage(Bitmap bitmap) {
                showProgressDialog();
                // 保存图片到本地
                new SaveBitmapAsyncTask(Goods2DActivity.this, new SaveBitmapAsyncTask.SaveBitmapCallBack() {
                    @Override
                    public void callBack(String filePath) {
                        dismissProgressDialog();
                        goodsImagePath = filePath;
                        if (goods2DFragment != null &&  productItemBean != null) {
                            presenter.getBuySkuData(goodsImagePath,goodsPageCount);
                        }
                    }
                }).execute(bitmap);
            }
        });

        // The adapter receives both fragments, but initGoodsDetails later sets how many pages it
        // exposes.
        viewPageAdapter = new GoodsViewPageAdapter(getSupportFragmentManager(), goods2DFragment, goodsDetailFragment);

        if (verticalviewpager != null) {
            //滚动的viewpager 用于实现触屏编辑时  禁止滚动到其他页面
            verticalviewpager.setAdapter(viewPageAdapter);
            verticalviewpager.setPageMarginDrawable(new ColorDrawable(getResources().getColor(android.R.color.holo_green_dark)));

            verticalviewpager.setOnPageChangeListener(new YViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                // Page 0 shows the edit bar and re-enables the fragment's scroll tips; page 1
                // makes the bar INVISIBLE, so it keeps its layout space, and turns the tips off.
                @Override
                public void onPageSelected(int position) {
                    //切换时  把操作区域设置状态
                    linearBottom.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
                    goods2DFragment.enableScrollTipsViewData(position == 0);//全局置位 切换主页面就会主动显示提示
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // Any touch-down on the pager closes the fragment's tips view.
            verticalviewpager.setMyTouchListener(new YViewPager.TouchListener() {
                @Override
                public void onTouchDown() {
                    goods2DFragment.disMissTipsView();
                }
            });
        }

    }

    //初始化view UI布局
    private void initView() {
        // Multi-page goods show only the customize-now button, and single-page goods show buy,
        // edit image and edit text; fragment scaling and editing are enabled only for single-page
        // goods.
        linearBottom.setVisibility(View.VISIBLE);
        btnRight.setVisibility(isSvgLot?View.GONE:View.VISIBLE);
        tvAddPic.setVisibility(View.GONE);
        tvEditPic.setVisibility(isSvgLot?View.GONE:View.VISIBLE);
        tvEditText.setVisibility(isSvgLot?View.GONE:View.VISIBLE);
        tvDiyNow.setVisibility(isSvgLot?View.VISIBLE:View.GONE);

        //商品图缩放动画和商品图操作 根据SVG正反面 决定是否可以操作 正反面决定isSvgLot的值
        goods2DFragment.setEnableScale(!isSvgLot);
        goods2DFragment.setEnableEdit(isSvgLot?false:true);
    }


    /**
     * Sizes the pager so a swipe from page 0 lands past the customization area, whose height is
     * the screen width scaled by the image aspect ratio; imageWidth must be non-zero or the
     * integer division throws.
     */
    public void initViewSize(int imageWidth, int imageHigh) {
        //需要把纵向滑动的宽度 调整到Goods2DFragment 布局的最大高度

        int goods2DFragmentHigh = CommonUtil.getScreenWidthStatic(Goods2DActivity.this) * imageHigh / imageWidth;//设置Goods2DFragment高度
        // Example: screen width 1080 and an 800x1000 image give a height of 1080*1000/800 = 1350;
        // at density 3, 40dp adds 120, so a pager measured at 1800 gets a margin of 1350+120-1800
        // = -330, which means the margin can be negative.
        int margin = goods2DFragmentHigh + (int) CommonUtil.dip2px(this, 40) - verticalviewpager.getMeasuredHeight();

        // The same computed height also sets how far down touches count as fragment gestures
        // rather than pager gestures.
        verticalviewpager.setPageMargin(margin);//设置移动距离 到下一个fragment

        //设置Goods2DFragment的手势的有效范围 到goodsDetailFragment 取消背景时 响应同时取消
        verticalviewpager.setMaxNoTouchSize(goods2DFragmentHigh);


    }

    /***
     * 初始化商品详情页面
     */
    public void initGoodsDetails(List<ProductInfoImgBean> productInfoImgList) {
        // A null or empty list leaves the pager with one page and turns scroll tips off; otherwise
        // the second page is exposed and filled.
        if (productInfoImgList != null && productInfoImgList.size() > 0) {
            viewPageAdapter.setSize(2);
            goodsDetailFragment.initGoodsDetailData(productInfoImgList);//初始化商品详情页面数据
            goods2DFragment.enableScrollTipsView(true);

        } else {
            viewPageAdapter.setSize(1);
            goods2DFragment.enableScrollTipsView(false);
        }
    }


    /**
     * Shared handler for the five buttons; the fragment's edit flag gates every branch, including
     * customize-now.
     */
    @OnClick({R2.id.tv_add_pic,R2.id.tv_edit_pic,R2.id.tv_edit_text,R2.id.btn_right,R2.id.tv_diy_now})
    public void onViewClicked(View view) {
        if(!goods2DFragment.isEnableEdit()){//多值时   无法编辑  个人购买按钮不可显示
            return;
        }

        goods2DFragment.disMissTipsView();
        // Buying requires login; a logged-out user is sent to the login route and has to tap again
        // afterwards, because no crop is started.
        if (view.getId() == R.id.btn_right) {
            //保存裁剪的商品图后获取购买SKU数据
            if (!StaticCache.checkLogin()) {
                ARouter.getInstance()
                    .build("/login/main")
                    .navigation(this);
            } else {
                showProgressDialog();
                // The dialog opened here is closed in OnSendCropGoodsImage after the bitmap has
                // been saved.
                goods2DFragment.getCropGoodsImage();//传递需要裁剪的bitmap
            }

        } else if (view.getId() == R.id.tv_add_pic) {
            //添加图片  拍摄照片 选择背景
            ARouter.getInstance()
                    .build("/gallery/activity")
                    .withString("size", "800")
                    .navigation(this, FLAG_GET_GALLERY);

        } else if (view.getId() == R.id.tv_edit_pic) { //调用图片编辑组件
            // With no user image yet, the gallery is opened first; otherwise the edit overlay
            // appears at once with an empty style list, and getAIList(true) is requested for the
            // real one.
            if(TextUtils.isEmpty(goods2DFragment.getUserImagePath())){
                ARouter.getInstance()
                        .build("/gallery/activity")
                        .withString("size", "800")
                        .navigation(this, FLAG_GET_GALLERY);
            }else{
                showImageSettingView(null);
                presenter.getAIList(true);
            }
        } else if (view.getId() == R.id.tv_edit_text) {
            //如果定制区域存在文本  则打开的是上次的文本编辑  若不存在  则打开的是全新的文本编辑
            goods2DFragment.enterTextEditPage(null);

        }else if(view.getId() == R.id.tv_diy_now){
            // This is reached only when the fragment's edit flag is on.
            clickDiyNow();
        }
    }

    /**
     * 点击立即定制
     * 多值商品有两种方式 1 展厅 需要上传图片   2常规 需要定制图片
     * 普通单商品不会走到这里
     */
    private void clickDiyNow() {
        // 常规模式才可以再次编辑
        // 如果为修改模式  那么modelJson不为空 tempImagePath  为空
        // 如果为定制模式 那么modelJson  为空 tempImagePath 不为空 或者存在父类传递的图片
        // 如果为展厅模式  需要上传图片
        if (TextUtils.isEmpty(modelJson)) {//新图片或者父类传递的图片
            // An image passed in by the caller skips the gallery and goes to the multi-page editor
            // as the only uri.
            if (!TextUtils.isEmpty(tempImagePath)) {//父类传递图片

                // The fragment's cached data must parse to a JSON object, or getAsJsonObject
                // throws; removing svgImgVo and svgTextVo sends the editor the model without its
                // current image and text content.
                JsonObject jsonObject = new JsonParser().parse(goods2DFragment.getNeedCacheData()).getAsJsonObject();
                //svgImgVo   纯文字时 删除这个数据 存在则代表全部替换掉 不需要完成多值编辑
                jsonObject.remove("svgImgVo");
                jsonObject.remove("svgTextVo");
                List<String> uris = new ArrayList<>();
                uris.add(tempImagePath);
                // The editor's result comes back under REQUEST_CODE_SVG_LOT and sets modelJson,
                // which switches later clicks to the re-edit branch.
                ARouter.getInstance().build("/svgpages/detail/2d")
                        .withString("modelJson", new Gson().toJson(jsonObject))
                        .withSerializable("uris", (Serializable) uris)
                        .withSerializable("goodsId", productItemBean.getGoodsId())
                        .withSerializable("maxPageSize",goods2DFragment.getModelMaxPage())
                        .withSerializable("minPageSize",goods2DFragment.getModelMinPage())
                        .withString("svgAffiliateInfo",goods2DFragment.getSvgAffiliateInfo())
                        .navigation(Goods2DActivity.this, REQUEST_CODE_SVG_LOT);

            } else {//新图片 需要上传图片  即展厅模式
                // The gallery can pick up to the model's maximum page count; its result arrives
                // under FLAG_GET_GALLERYS and then opens the same editor route.
                ARouter.getInstance().build("/gallery/activity")
                        .withBoolean("showHead", false)
                        .withInt("multiSize", goods2DFragment.getModelMaxPage())
                        .navigation(Goods2DActivity.this, FLAG_GET_GALLERYS);
            }
        } else {//需要修改模式 不需要图片
            // Re-edit sends the stored modelJson and the reEdit flag but no uris.
            ARouter.getInstance().build("/svgpages/detail/2d")
                    .withString("modelJson", modelJson)
                    .withBoolean("reEdit", true)
                    .withSerializable("goodsId", productItemBean.getGoodsId())
                    .withSerializable("maxPageSize",goods2DFragment.getModelMaxPage())
                    .withSerializable("minPageSize",goods2DFragment.getModelMinPage())
                    .withString("svgAffiliateInfo",goods2DFragment.getSvgAffiliateInfo())
                    .navigation(Goods2DActivity.this, REQUEST_CODE_SVG_LOT);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so cancelled or failed results from any request change
        // nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == FLAG_GET_GALLERY && data != null) {
                // A uri means a user photo; the flag makes onResume load the style list once this
                // screen is back in front.
                String url = data.getStringExtra("uri");//返回的是缓存文件本地路径
                if (!TextUtils.isEmpty(url)) {
                    goods2DFragment.addUserImageItem(url);
                    isNeedShowSettingView = true;

                } else {
                    // Without a uri, the result must carry an imageEntity extra, because getPath,
                    // getWidth and getHigh are called on it directly.
                    String bitmap = data.getStringExtra("bitmap");//返回的是缓存文件本地路径
                    MaterialItem imageEntity = data.getParcelableExtra("imageEntity");


                    goods2DFragment.addMaterialItem(bitmap, imageEntity.getPath(), imageEntity.getWidth(), imageEntity.getHigh());//材质图 添加逻辑不一样 其他已处理


                }
            } else if (requestCode == REQUEST_CODE_TEXT) {//SVG文本编辑页面返回的数据 不需要合并raw数据 不传递jsonraw 传递文本内容即可
                // An OK result with no data intent resets the fragment's clicked text item instead
                // of adding text.
                if (data != null) {
                    String textContent = data.getStringExtra("text");
                    String textFont = data.getStringExtra("font");
                    // The colour defaults to black when the extra is missing.
                    int textColor = data.getIntExtra("color", Color.BLACK);

                    goods2DFragment.addTextItem(textContent, textFont, textColor);
                } else {//点击空白位置
                    goods2DFragment.resetTextCilckItem();
                }
            } else if (requestCode == FLAG_GET_GALLERYS && data != null) {
                // The picked uris are forwarded as they are, together with the cached model
                // stripped of svgImgVo and svgTextVo, the same way as the caller-image path in
                // clickDiyNow.
                Serializable uris = data.getSerializableExtra("uris");
                JsonObject jsonObject = new JsonParser().parse(goods2DFragment.getNeedCacheData()).getAsJsonObject();
                //svgImgVo   纯文字时删除这个数据 存在则代表全部替换掉 不需要完成多值编辑
                jsonObject.remove("svgImgVo");
                jsonObject.remove("svgTextVo");
                ARouter.getInstance().build("/svgpages/detail/2d")
                        .withString("modelJson", new Gson().toJson(jsonObject))
                        .withSerializable("uris", uris)
                        .withSerializable("goodsId", productItemBean.getGoodsId())
                        .withSerializable("maxPageSize",goods2DFragment.getModelMaxPage())
                        .withSerializable("minPageSize",goods2DFragment.getModelMinPage())
                        .withString("svgAffiliateInfo",goods2DFragment.getSvgAffiliateInfo())
                        .navigation(Goods2DActivity.this, REQUEST_CODE_SVG_LOT);
            } else if(requestCode == REQUEST_CODE_SVG_LOT && data != null){
                // modelJson is kept for a later re-edit, while modelJsonFirst is what the fragment
                // shows; editPage defaults to 1.
                modelJson = data.getStringExtra("modelJson");//多值编辑后的数据 再次编辑时使用
                String modelJsonFirst = data.getStringExtra("modelJsonFirst");//设置到SVGView
                goodsImagePath = data.getStringExtra("goodsImage");//多值编辑后的商品图
                goodsPageCount = data.getIntExtra("editPage",1);//获取加载的页码 用于提交购物车
                goods2DFragment.setModelJson(modelJsonFirst);//多值编辑修改后调用
                tvDiyNow.setText(getResources().getString(R.string.goods_diy_keep));
                btnRight.setVisibility(View.VISIBLE);//显示购买按钮
                // When logged in, buy SKU data is requested immediately with the editor's product
                // image, without waiting for a buy tap.
                if (StaticCache.checkLogin()) {
                    presenter.getBuySkuData(goodsImagePath,goodsPageCount);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isNeedShowSettingView) {
            // The request runs 500 ms later on a Handler created on the main thread, and only then
            // is the flag cleared.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    presenter.getAIList(true);//选中抠图和人物风格化 才判断是否显示引导页面

                    isNeedShowSettingView = false;

                }
            }, 500);

        }
    }


    /**
     * Builds or refreshes the colour picker when more than one colour exists; with zero or one
     * colour the fragment's SKU display is turned off instead.
     */
    public void initSkuSelectDialog(List<Diy3DSkuBean> result, List<Diy3DSkuBean> skuGroup) {

        if (result != null && result.size() > 1) {//只有一个色调的话是不需要显示的

            int defaultSkuIndex = -1;//记录默认的SUK


            // skuGroup's first entry marks the default: every result with the same skuCode becomes
            // colorItem and the default index, so the last match wins. For codes [A,B,C] with
            // default B the index is 1; with no match it stays -1.
            if (skuGroup != null && skuGroup.size() > 0) {

                for (int i = 0; i < result.size(); i++) {

                    if (result.get(i).getSkuCode().equals(skuGroup.get(0).getSkuCode())) {

                        defaultSkuIndex = i;
                        colorItem = result.get(i);

                        if (baseBottomSheetView != null) {
                            baseBottomSheetView.setDefaultSkuCode(colorItem.getSkuCode());
                        }

                        //将sku的选择值替换为色值  只有色值才能准确显示

                        setColorShowImageData(colorItem.getBasicValue());
                    }

                }
            }

            // The first call creates the dialog and its pick callback; later calls only swap in
            // the new list.
            if (skuSelectDialog == null) {
                goods2DFragment.enableSkuData(true);
                skuSelectDialog = new Sku2DSelectDialog(this, result, new Sku2DSelectDialog.CallBackListener() {
                    // A pick updates colorItem and the sheet's default SKU, sets the product image
                    // from skuValue, and then sets the colour image from basicValue.
                    @Override
                    public void callBack(List<Diy3DSkuBean> colorList, int position) {

                        //先设置默认的SKU  再设置产品颜色
                        colorItem = colorList.get(position);
                        if (baseBottomSheetView != null) {
                            baseBottomSheetView.setDefaultSkuCode(colorItem.getSkuCode());
                        }
                        setProductColor(colorList.get(position));

                        //将sku的选择值替换为色值  只有色值才能准确显示
                        setColorShowImageData(colorList.get(position).getBasicValue());

                    }
                });
            } else {
                skuSelectDialog.setSkuHierarchyModel(result);
            }

            // A -1 index, meaning no default match, is also passed to the dialog.
            skuSelectDialog.setDefaultColorPosition(defaultSkuIndex);
        } else {
            goods2DFragment.enableSkuData(false);
        }

    }


    public void setColorShowImageData(String url) {
        goods2DFragment.setColorShowImageData(url);
    }

    /**
     * Uses skuValue, while setColorShowImageData is given basicValue.
     */
    public void setProductColor(Diy3DSkuBean itemEntity) {
        goods2DFragment.setSkuImageData(itemEntity.getSkuValue());
    }

    /**
     * Closes the loading dialog, picks a sheet type only when the result has a price list, and
     * then shows and fills whatever sheet exists, which may be one built by an earlier call.
     */
    public void fillData(SkuResult skuResult, String goodName, String nativePath) {
        dismissProgressDialog();
        SkuHierarchyModel skuHierarchyModel = BaseBottomSheetView.optimizeData(skuResult);

        // The default positions choose the first and second levels; the first price item of that
        // default entry decides, by having any sizes, whether the clothes sheets are used.
        if (skuResult != null && skuResult.getPriceList() != null) {
            skuHierarchyModel = BaseBottomSheetView.optimizeData(skuResult);

            //第一层
            SkuHierarchyModel.FirstLevel firstLevel = skuHierarchyModel.getLevelList().get(skuHierarchyModel.getDefaultPosition());
            //第二层
            SkuHierarchyModel.SecondLevel secondLevel = firstLevel.getColorList().get(firstLevel.getDefaultPosition());

            // This flag is true when the default entry's first price item has sizes, and that
            // selects the clothes sheets below.
            boolean isClothes = secondLevel != null && secondLevel.getPriceList() != null
                    && secondLevel.getPriceList().size() > 0
                    && secondLevel.getPriceList().get(0).getSizeList() != null && secondLevel.getPriceList().get(0).getSizeList().size() > 0;

            // Normal users get single-item sheets and other users bulk sheets; for example, a
            // normal user with a sized item gets CLOTHES_ONE.
            if (!isClothes) {
                initBaseBottomSheetView(Constant.isNormalUser ? BOTTOM_SHEET_TYPE_OTHER_ONE : BOTTOM_SHEET_TYPE_OTHER_LOT);
            } else {
                initBaseBottomSheetView(Constant.isNormalUser ? BOTTOM_SHEET_TYPE_CLOTHES_ONE : BOTTOM_SHEET_TYPE_CLOTHES_LOT);
            }


        }


        // The sheet is shown first, then given the default SKU, then filled.
        if (baseBottomSheetView != null) {
            baseBottomSheetView.show();
            //设置默认SKU
            if(colorItem!=null){
                baseBottomSheetView.setDefaultSkuCode(colorItem.getSkuCode());
            }

            // Multi-page goods have the page count appended to the title; for example, name "Mug"
            // with page 2 gives "Mug [2]".
            baseBottomSheetView.fillData(skuHierarchyModel, goodName+(isSvgLot?" ["+String.valueOf(goodsPageCount)+"]":""), nativePath);

        }
    }


    /**
     * 根据商品的类型 初始化不同类型的底部弹窗
     */
    private void initBaseBottomSheetView(int type) {
        // A sheet is rebuilt only when the type changes, so repeated calls with the same type keep
        // the existing view and its listener; an unknown type sets the sheet to null.
        if (bottomSheetType != type) {
            bottomSheetType = type;

            switch (bottomSheetType) {
                case BOTTOM_SHEET_TYPE_CLOTHES_LOT:
                    baseBottomSheetView = new ClothesBuyLotsSheetView(this);
                    break;
                case BOTTOM_SHEET_TYPE_CLOTHES_ONE:
                    baseBottomSheetView = new ClothesBuyOneSheetView(this);
                    break;
                case BOTTOM_SHEET_TYPE_OTHER_LOT:
                    baseBottomSheetView = new OtherBuyLotsSheetView(this);
                    break;
                case BOTTOM_SHEET_TYPE_OTHER_ONE:
                    baseBottomSheetView = new OtherBuyOneSheetView(this);
                    break;
                default:
                    baseBottomSheetView = null;
                    break;
            }
            // A newly built sheet has no listener until this runs.
            initBottomSheet();
        }

    }

    private void initBottomSheet() {

        if (baseBottomSheetView != null) {
            // One listener serves every sheet type; the lot and single callbacks both end in
            // presenter.addGoodsToCard with the current image path and page count.
            baseBottomSheetView.setBottomSheetViewListener(new BaseBottomSheetView.BottomSheetViewListener() {
                @Override
                public void closeBottomSheet() {
                    baseBottomSheetView.dismiss();
                }

                // Adds one cart entry for each row with a positive quantity and skips the rest.
                @Override
                public void sendLotGoodsToCard(List<SkuResult.PriceListEntityX> priceList) {

                    //集合方式加入到购物车
                    List<GoodsBuyInfoEntity> buyGoodsInfoVos = new ArrayList<>();
                    boolean allNum = false;
                    if (priceList != null) {

                        for (int i = 0; i < priceList.size(); i++) {
                            if (priceList.get(i).getNum() > 0) {
                                allNum = true;
                                GoodsBuyInfoEntity goodsBuyInfoEntity = new GoodsBuyInfoEntity();
                                for (int j = 0; j < priceList.get(i).getPriceList().size(); j++) {
                                    // The price is taken from the first tier whose threshold is at
                                    // most the quantity, so tiers are expected in descending
                                    // order: with [100→p1, 10→p2, 1→p3] and quantity 25, p2 is
                                    // chosen; if no tier matches, salePrice is left unset.
                                    if (priceList.get(i).getNum() >= priceList.get(i).getPriceList().get(j).getNum()) {
                                        goodsBuyInfoEntity.setSalePrice(priceList.get(i).getPriceList().get(j).getPrice());
                                        break;
                                    }
                                }

                                goodsBuyInfoEntity.setNumber(priceList.get(i).getNum());
                                // Long.parseLong throws NumberFormatException when the product
                                // detail code is not numeric.
                                goodsBuyInfoEntity.setProductDetailCode(Long.parseLong(priceList.get(i).getProductDetailCode()));

                                //其中每一个产品号下面的skuGroup的值为#连接的  #号前是产品颜色的代码，后面是尺码代码，以，号分离

                                StringBuffer stringBuffer = new StringBuffer();

                                // Empty parts are skipped: group G, type T and code C give
                                // "G#T,C", while a code alone gives "C".
                                if (!TextUtils.isEmpty(priceList.get(i).getSkuGroup())) {
                                    stringBuffer.append(priceList.get(i).getSkuGroup() + "#");
                                }

                                if (!TextUtils.isEmpty(priceList.get(i).getSkuType())) {
                                    stringBuffer.append(priceList.get(i).getSkuType() + ",");
                                }

                                if (!TextUtils.isEmpty(priceList.get(i).getSkuCode())) {
                                    stringBuffer.append(priceList.get(i).getSkuCode());
                                }

                                goodsBuyInfoEntity.setSkuGroup(stringBuffer.toString());
                                buyGoodsInfoVos.add(goodsBuyInfoEntity);
                            }
                        }
                    }

                    // When no row has a positive quantity, a toast is shown and nothing is sent to
                    // the presenter.
                    if(!allNum){
                        ToastUtils.showCenterToast(getString(R.string.add_buy_num), activity);
                    }else{
                        presenter.addGoodsToCard(goodsImagePath, buyGoodsInfoVos,goodsPageCount);
                    }

                }

                // Sends one entry whose quantity is the typed number; with a null priceItem only
                // the quantity is set.
                @Override
                public void sendOneGoodsToCard(SkuResult.PriceListEntityX priceItem, String inputNumber, int goodsType) {

                    //单件加入到购物车
                    List<GoodsBuyInfoEntity> buyGoodsInfoVos = new ArrayList<>();
                    // Integer.parseInt throws on empty or non-numeric input, so the sheet has to
                    // pass digits.
                    int num = Integer.parseInt(inputNumber);
                    GoodsBuyInfoEntity goodsBuyInfoEntity = new GoodsBuyInfoEntity();
                    // Uses the same tier rule as the lot path: the first tier with threshold at
                    // most num sets the price.
                    if (priceItem != null) {

                        for (int j = 0; j < priceItem.getPriceList().size(); j++) {
                            if (num >= priceItem.getPriceList().get(j).getNum()) {
                                goodsBuyInfoEntity.setSalePrice(priceItem.getPriceList().get(j).getPrice());
                                break;
                            }
                        }
                        goodsBuyInfoEntity.setProductDetailCode(Long.parseLong(priceItem.getProductDetailCode()));

                        //其中每一个产品号下面的skuGroup的值为#连接的  #号前是产品颜色的代码，后面是尺码代码，以，号分离
                        StringBuffer stringBuffer = new StringBuffer();

                        if (!TextUtils.isEmpty(priceItem.getSkuGroup())) {
                            stringBuffer.append(priceItem.getSkuGroup() + "#");
                        }

                        if (!TextUtils.isEmpty(priceItem.getSkuType())) {
                            stringBuffer.append(priceItem.getSkuType() + ",");
                        }

                        if (!TextUtils.isEmpty(priceItem.getSkuCode())) {
                            stringBuffer.append(priceItem.getSkuCode());
                        }
                        goodsBuyInfoEntity.setSkuGroup(stringBuffer.toString());
                    }
                    goodsBuyInfoEntity.setNumber(Integer.parseInt(inputNumber));
                    buyGoodsInfoVos.add(goodsBuyInfoEntity);

                    presenter.addGoodsToCard(goodsImagePath, buyGoodsInfoVos,goodsPageCount);

                }
            });

        }
    }

    /**
     * Returns null when the fragment is absent and otherwise leaves order data to the fragment.
     */
    public HashMap<String, String> initOrderData(String skunicode) {
        return goods2DFragment == null ? null : goods2DFragment.initOrderData(skunicode);
    }

    /**
     * Moves the pager back to page 0 so the overlay lines up with the customization area, then
     * syncs the style list and image path.
     */
    public void showImageSettingView(List<AIStyleItemEntity> aiStyleItemEntities) {

        verticalviewpager.setCurrentItem(0);

        // The overlay is created once, and its dismiss and click listeners are attached only at
        // that point.
        if (mPsImageHelper == null) {
            mPsImageHelper = new PsImageHelper(this);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            relaMain.addView(mPsImageHelper.getView(), lp);

            // Closing the overlay brings back the fragment views that showing it hid.
            mPsImageHelper.setDismissListener(new PsImageHelper.DismissListener() {
                @Override
                public void onDismiss() {
                    goods2DFragment.setRelaUserImageShow(false);
                    goods2DFragment.enableShowRightBottomView(true);
                }
            });

            // A submit hands the edited image path back to the fragment, and the loading callbacks
            // reuse this activity's shared dialog.
            mPsImageHelper.setClickListener(new PsImageHelper.ClickListener() {

                @Override
                public void submit(String imagePath) {
                    goods2DFragment.setOperateUserImageData(imagePath);
                }

                @Override
                public void cancel() {

                }

                @Override
                public void onShowLoadingDialog() {
                    showProgressDialog();
                }

                @Override
                public void onShowLoadingDialog(String msg) {
                    showProgressDialog(msg);
                }

                @Override
                public void onDismissLoadingDialog() {
                    dismissProgressDialog();
                }
            });
        }

        // Showing the overlay hides the fragment's user image and right-bottom view; onDismiss
        // restores them.
        if (!mPsImageHelper.isShow()) {
            mPsImageHelper.showView();
            goods2DFragment.setRelaUserImageShow(true);
            goods2DFragment.enableShowRightBottomView(false);
        }

        //设置列表的数据
        mPsImageHelper.setAiStyleItemEntities(aiStyleItemEntities);
        // The image is loaded again only when the fragment's path differs from the one the overlay
        // already has.
        if(!goods2DFragment.getUserImagePath().equals(mPsImageHelper.getUserImagePath())){
            mPsImageHelper.setImagePath(goods2DFragment.getUserImagePath());
        }
    }


    /**
     * Uses an empty message.
     */
    public void showProgressDialog() {
        showProgressDialog("");
    }

    /**
     * Reuses the single dialog: each call sets the message, and show is called only when it is not
     * already showing, so repeated calls do not stack dialogs.
     */
    public void showProgressDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (mPsImageHelper != null && mPsImageHelper.isShow()) {
                        mPsImageHelper.onLoadingDismiss();
                    }
                }
            });

        }
        // The message is updated even while the dialog is already visible.
        loadingDialog.setMessage(msg);
        // The dismiss listener set above passes every dismissal to a visible overlay.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

    }

    /**
     * Does nothing before the dialog has been created.
     */
    public void dismissProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Shows the fragment's tips and makes the buy button clickable.
     */
    public void loadFinish() {
        goods2DFragment.showTips();
        //控制购买按钮的状态
        setBtnEnable(true);
    }

    /**
     * Presenter teardown and clearing of the edit history both happen only when the presenter
     * exists.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
            HistoryHelper.getInstance().clear();//清理图片编辑历史记录
        }
        if (mPsImageHelper != null) {
            mPsImageHelper.onDestory();
        }
    }

    /**
     * Back first cancels a visible overlay, then scales a zoomed fragment back down, and only
     * otherwise leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (mPsImageHelper != null && mPsImageHelper.getView() != null && mPsImageHelper.getView().getVisibility() == View.VISIBLE) {
            mPsImageHelper.cancel();
        } else {
            if (goods2DFragment.isScaleBig) {
                goods2DFragment.setUserImageAnim(false);
            } else {
                super.onBackPressed();
            }
        }
    }

    //设置按钮状态
    private void setBtnEnable(boolean b)
    {
        // Changes only clickability and background; visibility is handled separately by initView
        // and the fragment callbacks.
        btnRight.setClickable(b);
        if(b)
            btnRight.setBackgroundResource(R.drawable.btn_background_fuck_main_color);
        else
            btnRight.setBackgroundResource(R.drawable.btn_background_fuck_green);
    }

}
