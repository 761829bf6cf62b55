/*
 * Hosts a product's 3D customisation screen as a vertical pager whose first page is a 3D fragment
 * and whose optional second page shows detail images. onCreate copies intent extras into a
 * ProductItemBean that both the fragment and a presenter work from. For template launches it also
 * builds a TemplateSourceEntity. The buy button stays unclickable until the fragment reports its
 * model loaded, which starts the presenter loads. The public fillData, setProductDetailData and
 * initSkuSelectDialog take loaded results to build the purchase sheet, set the page count and
 * build the colour picker, and a colour picked in that picker is kept in colorEntity so a later
 * sheet opens on that SKU.
 */
package com.galvobex.android.good.views.acitivities.cmall;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galvobex.andorid.a3dsdk.entities.TemplateSourceEntity;
import com.galvobex.android.baselib.config.TaiduConfig;
import com.galvobex.android.baselib.utils.CommonUtil;
import com.galvobex.android.good.R;
import com.galvobex.android.good.views.adapter.GoodsViewPageAdapter;
import com.galvobex.android.good.views.fragments.GoodsDetailFragment;
import com.galvobex.android.good.views.view.BaseBottomSheetView;
import com.galvobex.android.good.views.view.ClothesBuyLotsSheetView;
import com.galvobex.android.good.views.view.ClothesBuyOneSheetView;
import com.galvobex.android.good.views.view.OtherBuyLotsSheetView;
import com.galvobex.android.good.views.view.OtherBuyOneSheetView;
import com.galvobex.android.good.views.view.SkuSelectDialog;
import com.galvobex.android.good.views.view.YViewPager;
import com.galvobex.android.tudelib.app.BaseActivity;
import com.galvobex.android.tudelib.config.Constant;
import com.galvobex.android.tudelib.config.StaticCache;
import com.galvobex.android.tudelib.dialog.LoadingDialog;
import com.galvobex.android.tudelib.network.entity.ProductInfoImgBean;
import com.galvobex.android.tudelib.network.entity.ProductItemBean;
import com.galvobex.android.tudelib.network.entity.SkuHierarchyModel;
import com.galvobex.android.tudelib.network.entity.SkuResult;
import com.galvobex.android.tudelib.utils.Diy3DUtil;
import com.galvobex.android.tudelib.utils.WebViewCacheUtil;

import java.util.List;

@Route(path = "/goods/detail/3d")
public class Goods3DViewPagerActivity extends BaseActivity{
    /**
     * Request code for an edit screen; onActivityResult acts only on results carrying this code.
     */
    public static final int EDIT_REQUEST_CODE=1000;
    @BindView(R.id.verticalviewpager)
    YViewPager verticalViewPager;
    @BindView(R.id.btn_save)
    Button btnRight;

    private GoodsViewPageAdapter viewPageAdapter;
    private Goods3DFragment goodsWeb3dFragment;
    private GoodsDetailFragment goodsDetailFragment;
    /**
     * Colour last chosen in the SKU dialog; while it is null, fillData sets no default SKU code on
     * the sheet.
     */
    private SkuResult.ColorListEntity colorEntity;

    public BaseBottomSheetView baseBottomSheetView;
    private LoadingDialog loadingDialog;
    private ProductItemBean productItemBean;
    private SkuSelectDialog skuSelectDialog;

    /**
     * Sheet variants: clothes versus other goods (size list present or not), each in a one-item
     * form when Constant.isNormalUser is true and a multi-item form otherwise.
     */
    public static final int BOTTOM_SHEET_TYPE_CLOTHES_LOT = 1;
    public static final int BOTTOM_SHEET_TYPE_CLOTHES_ONE = 2;
    public static final int BOTTOM_SHEET_TYPE_OTHER_LOT = 3;
    public static final int BOTTOM_SHEET_TYPE_OTHER_ONE = 4;
    /**
     * -1 matches none of the types, so the first initBaseBottomSheetView call always builds a
     * sheet.
     */
    private int bottomSheetType = -1;
    private Goods3DActivityPresenter presenter = null;
    private TemplateSourceEntity templateSourceEntity = null;

    /**
     * Read from the intent; when true the 3D fragment receives a TemplateSourceEntity built from
     * the image extras, otherwise it receives null.
     */
    boolean isTemplate =false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_activity_3d_viewpager);
        ButterKnife.bind(this);
        setBackEnable();
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText(getString(R.string.buy_now));
        // Buying stays unclickable until on3DModelSuccess re-enables it.
        setBtnEnable(false);
        presenter=new Goods3DActivityPresenter(this);

        isTemplate = getIntent().getBooleanExtra("isTemplate",false);

        productItemBean = new ProductItemBean();
        productItemBean.setProductId(getIntent().getStringExtra("productId"));
        productItemBean.setGoodsId(getIntent().getStringExtra("goodsId"));
        productItemBean.setModelClassId(getIntent().getStringExtra("modelClassId"));
        productItemBean.setGoodsName(getIntent().getStringExtra("goodsName"));

        productItemBean.setClientId(getIntent().getStringExtra("clientId"));
        productItemBean.setClientSecret(getIntent().getStringExtra("clientSecret"));
        productItemBean.setMchTradeCode(getIntent().getStringExtra("mchTradeCode"));
        // Without a client id from the intent, fixed credentials are registered instead and the
        // secret extra is ignored.
        if (TextUtils.isEmpty(productItemBean.getClientId())) {
            TaiduConfig.setClientInfo("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET");
        } else {
            TaiduConfig.setClientInfo(productItemBean.getClientId(), productItemBean.getClientSecret());
        }
        setTittleName(productItemBean.getGoodsName() + getString(R.string.goods_str_diy));

        productItemBean.setGoodsType(getIntent().getStringExtra("goodsType"));
        // Both key spellings are accepted; the all-lowercase key wins when both are present, and
        // with neither the SKU code stays unset.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("skunicode")))
            productItemBean.setSkuniCode(getIntent().getStringExtra("skunicode"));
        else if(!TextUtils.isEmpty(getIntent().getStringExtra("skuniCode")))
            productItemBean.setSkuniCode(getIntent().getStringExtra("skuniCode"));

        if(isTemplate){
            templateSourceEntity = new TemplateSourceEntity();
            templateSourceEntity.setImageUrl(getIntent().getStringExtra("imageUrl"));
            templateSourceEntity.setImagePath(getIntent().getStringExtra("imagePath"));
            templateSourceEntity.setSkuCode(productItemBean.getSkuniCode());
            templateSourceEntity.setTemplate(true);
            // Missing size extras default to 0.
            templateSourceEntity.setImageWidth(getIntent().getIntExtra("imageWidth",0));
            templateSourceEntity.setImageHeight(getIntent().getIntExtra("imageHeight",0));
        }

        // Must run after productItemBean and templateSourceEntity are filled, because the 3D
        // fragment is created from them.
        initViewData();
        Diy3DUtil.getInstance().cleanUpPostFile();
    }

    private void initViewData() {
        initViewPager();
    }

    /**
     * Builds and shows the purchase sheet from a SKU price result; the spinner is dismissed first,
     * so a null result or one without a price list just hides it and shows nothing.
     */
    public void fillData(SkuResult result) {
        dismissProgressDialog();
        SkuHierarchyModel data=null;
        if (result!=null&&result.getPriceList()!=null) {
            // Takes the default first-level entry, then that entry's default colour; the goods
            // count as clothes only when that colour's first price row has a non-empty size list.
            data = BaseBottomSheetView.optimizeData(result);
            SkuHierarchyModel.FirstLevel firstLevel = data.getLevelList().get(data.getDefaultPosition());
            SkuHierarchyModel.SecondLevel secondLeve = firstLevel.getColorList().get(firstLevel.getDefaultPosition());
            boolean clothes =false;
            // 有尺码列表时按服装类处理
            if (secondLeve != null && secondLeve.getPriceList() != null && secondLeve.getPriceList().size() > 0
                    && secondLeve.getPriceList().get(0).getSizeList() != null && secondLeve.getPriceList().get(0).getSizeList().size() > 0) {
                clothes=true;
            }
            // Example: a non-clothing item with isNormalUser true gets BOTTOM_SHEET_TYPE_OTHER_ONE
            // (4); clothing with isNormalUser false gets BOTTOM_SHEET_TYPE_CLOTHES_LOT (1).
            if (!clothes) {
                initBaseBottomSheetView(Constant.isNormalUser ? BOTTOM_SHEET_TYPE_OTHER_ONE : BOTTOM_SHEET_TYPE_OTHER_LOT);
            } else {
                initBaseBottomSheetView(Constant.isNormalUser ? BOTTOM_SHEET_TYPE_CLOTHES_ONE : BOTTOM_SHEET_TYPE_CLOTHES_LOT);
            }
        }

        if (baseBottomSheetView != null && data!=null) {
            baseBottomSheetView.show();
            // A colour already picked in the SKU dialog preselects its SKU code in the sheet.
            if (colorEntity != null) {
                baseBottomSheetView.setDefaultSkuCode(colorEntity.getSkuCode());
            }
            // The sheet image is the 3D fragment's cropped model image when it has one, otherwise
            // the goods image path stored by on3DModelSuccess.
            if (TextUtils.isEmpty(goodsWeb3dFragment.getCropImage3DModel())) {
                baseBottomSheetView.fillData(data, productItemBean.getGoodsName(), productItemBean.getGoodsImagePath());
            } else {
                baseBottomSheetView.fillData(data, productItemBean.getGoodsName(), goodsWeb3dFragment.getCropImage3DModel());
            }
        }

    }

    /**
     * Rebuilds the sheet only when the type changes, so repeated fillData calls with the same type
     * reuse the existing sheet and its listener; any other value leaves baseBottomSheetView null.
     */
    private void initBaseBottomSheetView(int type) {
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
            initBottomSheet();
        }
    }

    /**
     * Routes sheet actions to the presenter: the multi-item path sends the whole price table with
     * a null second argument, and the single-item path sends one price row and its count without
     * forwarding goodsType.
     */
    private void initBottomSheet() {
        if (baseBottomSheetView != null) {
            baseBottomSheetView.setBottomSheetViewListener(new BaseBottomSheetView.BottomSheetViewListener() {
                @Override
                public void closeBottomSheet() {
                    baseBottomSheetView.dismiss();
                }

                @Override
                public void sendLotGoodsToCard(List<SkuResult.PriceListEntityX> priceTable) {
                    presenter.sendGoodsToCard(priceTable,null);
                }

                @Override
                public void sendOneGoodsToCard(SkuResult.PriceListEntityX priceEntity, String addCount,int goodsType) {
                    presenter.sendGoodsToCardOne(priceEntity,addCount);
                }
            });
        }
    }

    /**
     * Creates both fragments and wires the 3D fragment's callbacks to the pager, the presenter and
     * the progress dialog. It then attaches the adapter with the 3D page first.
     */
    private void initViewPager() {
        goodsDetailFragment = GoodsDetailFragment.newInstance();
        goodsWeb3dFragment = GoodsSDK3dFragment.newInstance(isTemplate,productItemBean,templateSourceEntity);
        goodsWeb3dFragment.setFragmentListener(new com.galvobex.android.good.views.acitivities.cmall.Goods3DFragment.FragmentListener() {

            @Override
            public void callBack(int height) {
                verticalViewPager.setMaxNoTouchSize(height);
                // Margin = 40dp in px + reported height - pager height; e.g. 120 + 1800 - 1920 =
                // 0, so a 3D area exactly 40dp shorter than the pager leaves no margin.
                int tagheight = (int) CommonUtil.dip2px(Goods3DViewPagerActivity.this, 40);
                verticalViewPager.setPageMargin(tagheight + height - verticalViewPager.getMeasuredHeight());
            }

            @Override
            public void onSkuViewClick() {
                // Does nothing until initSkuSelectDialog has built the dialog, which needs more
                // than one colour.
                if (skuSelectDialog != null) {
                    skuSelectDialog.show();
                }
            }

            @Override
            public void on3DModelSuccess(ProductItemBean productItemBean) {
                presenter.initGoodsData(productItemBean);
                setBtnEnable(true);
                Goods3DViewPagerActivity.this.productItemBean.setGoodsImagePath(productItemBean.getGoodsImagePath());
                if (!TextUtils.isEmpty(productItemBean.getGoodsType())){
                    presenter.getProductSheJiData();
                }
                presenter.getProductData();
            }

            @Override
            public void onLoadSkuData() {
                // A zero goods id from the fragment falls back to the intent's goods id and type;
                // otherwise the fragment's id is used with the fixed type "3".
                if (getGoodsId()==0){
                    presenter.getSkuPrice(String.valueOf(productItemBean.getGoodsId()), productItemBean.getGoodsType());
                }else {
                    presenter.getSkuPrice(String.valueOf(getGoodsId()),"3");
                }
            }

            @Override
            public void onShowProgressDialog() {
                showProgressDialog();
            }

            @Override
            public void onDismissProgressDialog() {
                dismissProgressDialog();
            }
        });

        verticalViewPager.setOnPageChangeListener(new YViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Scroll tips are enabled only while page 0, the 3D page, is current.
                goodsWeb3dFragment.enableScrollTipsViewData(position==0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Page order follows the constructor arguments: 3D fragment, then detail fragment.
        viewPageAdapter = new GoodsViewPageAdapter(getSupportFragmentManager(), goodsWeb3dFragment, goodsDetailFragment);

        if (null != verticalViewPager) {
            verticalViewPager.setAdapter(viewPageAdapter);
            verticalViewPager.setPageMarginDrawable(new ColorDrawable(this.getResources().getColor(android.R.color.holo_green_dark)));
        }

        verticalViewPager.setMyTouchListener(new YViewPager.TouchListener() {
            @Override
            public void onTouchDown() {
                // Any touch on the pager hides the 3D tips.
                if(goodsWeb3dFragment != null)
                    goodsWeb3dFragment.disMissTipsView();
            }
        });
    }


    /**
     * Reacts to two error codes only: one is logged and the other clears the WebView cache; any
     * other code is ignored.
     */
    private void loadError(int code) {
        if (code == 10503) {
            Log.e("loadError","code = " + code);
        } else if (code == 100001) {
            WebViewCacheUtil.clearWebViewCache(this);
        }
    }

    @OnClick({R.id.btn_save})
    public void onViewClicked(View view) {
        goodsWeb3dFragment.disMissTipsView();
        if (view.getId() == R.id.btn_save) {
            if(!StaticCache.checkLogin()){
                ARouter.getInstance().build("/login/main").navigation(this);
            } else {
                showProgressDialog();
                goodsWeb3dFragment.didGetImage(true);
            }
        }
    }

    public long getGoodsId(){
        // Delegates to the 3D fragment; onLoadSkuData treats 0 as no id.
        return goodsWeb3dFragment.getGoodsId();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful edit results with data are handled; a true "finish" extra closes this
        // screen, anything else is passed to the 3D fragment.
        if(resultCode==RESULT_OK&&requestCode==EDIT_REQUEST_CODE&&data!=null){
            if(data.getBooleanExtra("finish",false))
                finish();
            else
            goodsWeb3dFragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onResavedInstanceState(Bundle savedInstanceState) {
        // Closes instead of restoring from the saved bundle.
        finish();
    }

    /**
     * With detail images the pager has two pages; with a null or empty list it shrinks to one page
     * and the margin is cleared.
     */
    public void setProductDetailData(List<ProductInfoImgBean> result) {
        if(result!=null&&result.size()>0) {
            viewPageAdapter.setSize(2);
            goodsDetailFragment.initGoodsDetailData(result);
            goodsWeb3dFragment.showNoGoodsInfo(true);
        }else {
            viewPageAdapter.setSize(1);
            goodsDetailFragment.initGoodsDetailData(null);
            goodsWeb3dFragment.showNoGoodsInfo(false);
            verticalViewPager.setPageMargin(0);
        }
    }

    /**
     * Builds the colour picker once. It needs more than one colour in the SKU result and more than
     * one colour in the default first level; otherwise colour image display is turned off in the
     * 3D fragment.
     */
    public void initSkuSelectDialog(SkuResult info) {
        if (info!=null && info.getColorList()!=null && info.getColorList().size()>1) {
            goodsWeb3dFragment.enableShowColorShowImageData(true);
            SkuHierarchyModel skuTables = BaseBottomSheetView.optimizeData(info);
            if (skuSelectDialog == null) {
                int firstLevelPostion=0;
                if(skuTables.getLevelList()!=null){
                    firstLevelPostion= skuTables.getDefaultPosition();
                }
                int secondLevelPostion=skuTables.getLevelList().get(firstLevelPostion).getDefaultPosition();
                List<SkuHierarchyModel.SecondLevel> colorTable = skuTables.getLevelList().get(firstLevelPostion).getColorList();
                if(colorTable!=null && colorTable.size()>1) {
                    // The default colour is pushed to the 3D fragment only when its position is
                    // inside the list; e.g. with 3 colours and default position 1, the colour at
                    // index 1 is shown.
                    if(colorTable.size()>secondLevelPostion) {
                        SkuHierarchyModel.SecondLevel secondLev = colorTable.get(secondLevelPostion);
                        setColorShowImageData(secondLev.getColorEntity().getSkuValue(),secondLev.getColorEntity());
                    }
                    // On selection the chosen colour is kept for later sheets and applied to any
                    // existing sheet. It is also sent to the 3D fragment both as image data and as
                    // the product colour.
                    skuSelectDialog = new SkuSelectDialog(this, skuTables,productItemBean.getSkuniCode(), (colorEntities, position) -> {
                        colorEntity = colorEntities.get(position).getColorEntity();

                        if (baseBottomSheetView != null) {
                            baseBottomSheetView.setDefaultSkuCode(colorEntity.getSkuCode());
                        }
                        setColorShowImageData(colorEntity.getSkuValue(),colorEntity);
                        setProductColor(colorEntities.get(position).getColorEntity());
                    });
                } else {
                    goodsWeb3dFragment.enableShowColorShowImageData(false);
                }
            }
        } else {
            goodsWeb3dFragment.enableShowColorShowImageData(false);
        }
    }

    public void setColorShowImageData(String skuValue,SkuResult.ColorListEntity colorEntity) {
        goodsWeb3dFragment.setColorShowImageData(skuValue,colorEntity);
    }

    public void setProductColor(SkuResult.ColorListEntity colorList ) {
        goodsWeb3dFragment.setProductColor(colorList);
    }


    public void showProgressDialog(){
        // Creates the dialog lazily and reuses it on later calls.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void dismissProgressDialog(){
        // Does nothing when the dialog was never created.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showNoData() {
        // Hides the whole pager, leaving only the toast message.
        verticalViewPager.setVisibility(View.GONE);
        Toast.makeText(Goods3DViewPagerActivity.this,getString(R.string.no_data),Toast.LENGTH_SHORT).show();
    }

    private void setBtnEnable(boolean flag){
        // Toggles clickability and background only; the enabled state is left as it is.
        btnRight.setClickable(flag);
        if(flag){
            btnRight.setBackgroundResource(R.drawable.btn_background_fuck_main_color);
        }else {
            btnRight.setBackgroundResource(R.drawable.btn_background_fuck_green);
        }
    }
}
