/*
 * Runs the 3D goods screen's network calls through SendRequseter and hands each result back to
 * Goods3DViewPagerActivity: SKU options go to the selection dialog, and SKU prices and product
 * detail images go back to the screen. Adding to cart builds one JSON item per chosen SKU and
 * wraps the items with goods-level fields. After posting, it closes the bottom sheet, opens the
 * cart route with the server response and records the add through Diy3DUtil. initGoodsData must
 * run before getProductSheJiData, getProductData or either cart method, since they read the stored
 * ProductItemBean.
 */
package com.galvobex.android.good.views.acitivities.cmall;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galvobex.android.baselib.config.TaiduConfig;
import com.galvobex.android.baselib.utils.CommonUtil;
import com.galvobex.android.baselib.utils.ToastUtils;
import com.galvobex.android.good.R;
import com.galvobex.android.tudelib.network.SendRequseter;
import com.galvobex.android.tudelib.network.entity.ProductInfoImgBean;
import com.galvobex.android.tudelib.network.entity.ProductItemBean;
import com.galvobex.android.tudelib.network.entity.SkuResult;
import com.galvobex.android.tudelib.utils.Diy3DUtil;

import java.util.List;

public class Goods3DActivityPresenter {

    private Goods3DViewPagerActivity activity;

    private ProductItemBean productItemBean;


    public Goods3DActivityPresenter(Goods3DViewPagerActivity activity) {
        this.activity = activity;
    }

    /**
     * Stores the product that later requests and the cart payload read; calling those methods
     * first throws on the null bean.
     */
    void initGoodsData(ProductItemBean productItemBean) {
        this.productItemBean = productItemBean;
    }

    /**
     * 获取设计数据
     */
    public void getProductSheJiData() {
        // The SKU list goes to the activity's selection dialog; a failure does nothing.
        SendRequseter.getProductLeavelList(activity, String.valueOf(productItemBean.getGoodsId()), String.valueOf(productItemBean.getGoodsType()), new SendRequseter.ObtainResult<SkuResult>() {
            @Override
            public void onSuccessResult(SkuResult data) {
                activity.initSkuSelectDialog(data);
            }

            @Override
            public void onFailed() {

            }
        });
    }


    public void getSkuPrice(String goodsId, String goodsType) {
        // Requests prices with a fixed 1 as the fourth argument and the configured client id and
        // secret; only the failure path dismisses the progress dialog here.
        SendRequseter.getSkuPrice(activity, goodsId, goodsType, 1, TaiduConfig.getClientId(), TaiduConfig.getClientSecret(), new SendRequseter.ObtainResult<SkuResult>() {
            @Override
            public void onSuccessResult(SkuResult data) {
                activity.fillData(data);
            }

            @Override
            public void onFailed() {
                activity.dismissProgressDialog();
            }
        });
    }

    public void getProductData() {
        SendRequseter.getProductInfoData(activity, String.valueOf(productItemBean.getGoodsId()), new SendRequseter.ObtainResult<List<ProductInfoImgBean>>() {
            @Override
            public void onSuccessResult(List<ProductInfoImgBean> data) {
                activity.setProductDetailData(data);
            }

            @Override
            public void onFailed() {
                // On failure the activity receives null instead of a list of detail images.
                activity.setProductDetailData(null);
            }
        });
    }


    /**
     * 添加到购物车
     */
    public void sendGoodsToCardOne(SkuResult.PriceListEntityX item, String number) {
        // Builds a single cart item from one SKU and a quantity string, then reuses
        // sendGoodsToCard with a ready-made array so its priceList argument is never read.
        JSONArray buyGoodsInfoVos = new JSONArray();
        JSONObject data = new JSONObject();

        // When the detail code is "0", skuGroup is left out. Otherwise it is joined as
        // group#type,code, so group A, type red and code 01 give "A#red,01", and each empty part
        // is dropped along with its separator.
        if (item != null && !"0".equals(item.getProductDetailCode())) {
            StringBuffer sb = new StringBuffer();
            if (!TextUtils.isEmpty(item.getSkuGroup())) {
                sb.append(item.getSkuGroup() + "#");
            }
            if (!TextUtils.isEmpty(item.getSkuType())) {
                sb.append(item.getSkuType() + ",");
            }
            if (!TextUtils.isEmpty(item.getSkuCode())) {
                sb.append(item.getSkuCode());
            }
            data.put("skuGroup", sb.toString());
        }
        if (item != null) {
            data.put("productDetailCode", item.getProductDetailCode());
            // number must parse as an int, or parseInt throws NumberFormatException.
            int tempNum = Integer.parseInt(number);
            // The first tier whose minimum quantity the order meets sets the price, so list order
            // matters. With tiers [10 → 8, 1 → 9], 12 items price at 8 and 5 items at 9. If no
            // tier matches, salePrice is not set.
            for (int j = 0; j < item.getPriceList().size(); j++) {
                if (tempNum >= item.getPriceList().get(j).getNum()) {
                    data.put("salePrice", item.getPriceList().get(j).getPrice());
                    break;
                }
            }
        }
        // Here number is sent as the original string, while the list path sends an int.
        data.put("number", number);
        buyGoodsInfoVos.add(data);

        sendGoodsToCard(null, buyGoodsInfoVos);
    }


    public void sendGoodsToCard(List<SkuResult.PriceListEntityX> priceList, JSONArray buyGoodsInfoVos) {
        // The progress dialog is shown first. The empty-quantity return and both request callbacks
        // each dismiss it.
        activity.showProgressDialog();
        int allNum = 0;
        // A null array means items are built from priceList, which must then be non-null; SKUs
        // with a quantity of zero or less are skipped.
        if (buyGoodsInfoVos == null) {
            buyGoodsInfoVos = new JSONArray();
            for (int i = 0; i < priceList.size(); i++) {
                if (priceList.get(i).getNum() > 0) {
                    JSONObject data = new JSONObject();
                    // On this path an empty or "0" detail code sends an empty skuGroup rather than
                    // omitting the key, unlike the single-item path.
                    if (TextUtils.isEmpty(priceList.get(i).getProductDetailCode()) || priceList.get(i).getProductDetailCode().equals("0")) {
                        data.put("skuGroup", "");
                    } else {
                        StringBuffer sb = new StringBuffer();
                        if (!TextUtils.isEmpty(priceList.get(i).getSkuGroup())) {
                            sb.append(priceList.get(i).getSkuGroup() + "#");
                        }
                        if (!TextUtils.isEmpty(priceList.get(i).getSkuType())) {
                            sb.append(priceList.get(i).getSkuType() + ",");
                        }
                        if (!TextUtils.isEmpty(priceList.get(i).getSkuCode())) {
                            sb.append(priceList.get(i).getSkuCode());
                        }
                        data.put("skuGroup", sb.toString());
                    }
                    allNum = allNum + priceList.get(i).getNum();
                    data.put("number", priceList.get(i).getNum());
                    data.put("productDetailCode", priceList.get(i).getProductDetailCode());
                    for (int j = 0; j < priceList.get(i).getPriceList().size(); j++) {
                        if (priceList.get(i).getNum() >= priceList.get(i).getPriceList().get(j).getNum()) {
                            data.put("salePrice", priceList.get(i).getPriceList().get(j).getPrice());
                            break;
                        }
                    }
                    buyGoodsInfoVos.add(data);
                }
            }
            // If every quantity was zero, nothing is posted and a toast asks for a quantity.
            if (allNum == 0) {
                activity.dismissProgressDialog();
                ToastUtils.showCenterToast(activity.getString(R.string.add_buy_num), activity);
                return;
            }
        }

        JSONObject allObg = new JSONObject();
        // When the activity reports a goods id of 0, the product's own type and id are sent;
        // otherwise type "3" is sent with the activity's id.
        if (activity.getGoodsId() == 0) {
            allObg.put("goodsType", productItemBean.getGoodsType());
            allObg.put("goodsId", productItemBean.getGoodsId());
        } else {
            allObg.put("goodsType", "3");
            allObg.put("goodsId", activity.getGoodsId());
        }
        allObg.put("productCode", productItemBean.getProductId());
        allObg.put("clientType", "android");
        allObg.put("abbr", CommonUtil.getLanguage());
        allObg.put("buyGoodsInfoVos", buyGoodsInfoVos);
        // mchCode is added only when the product's trade code is non-empty.
        if (!TextUtils.isEmpty(productItemBean.getMchTradeCode())) {
            allObg.put("mchCode", productItemBean.getMchTradeCode());
        }

        SendRequseter.sendGoodsToCard(activity, allObg.toJSONString(), new SendRequseter.ObtainResult<String>() {
            @Override
            public void onSuccessResult(String data) {
                activity.dismissProgressDialog();
                ToastUtils.showCenterToast(R.string.add_to_cart_success, activity);
                activity.baseBottomSheetView.dismiss();
                ARouter.getInstance().build("/cart/main").withString("result", data).navigation(activity);
                if (activity.getGoodsId() == 0) {
                    Diy3DUtil.getInstance().updateAllAddToCard(activity, productItemBean.getGoodsId());
                } else {
                    Diy3DUtil.getInstance().updateAllAddToCard(activity,String.valueOf(activity.getGoodsId()));
                }
            }

            @Override
            public void onFailed() {
                activity.dismissProgressDialog();
            }
        });
    }






}
