/*
 * Builds a bottom sheet for buying several sizes of one outfit item at once: it inflates its
 * layout, sets up a horizontal colour list, a size list backed by SkuSizeAdapter and up to four
 * size header labels. drawSize creates the adapter on its first call and only swaps in a new price
 * list after that. The adapter reports count changes that rewrite the add-to-cart label, and
 * tapping that label hands the adapter's price list to bottomSheetViewListener.
 */
package com.galvobex.android.good.views.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvobex.android.baselib.utils.CommonUtil;
import com.galvobex.android.good.R;
import com.galvobex.android.tudelib.network.entity.SkuHierarchyModel;
import com.galvobex.android.tudelib.network.entity.SkuResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

/**
 *
 * 换装购买popWindow
 */

public class ClothesBuyLotsSheetView extends BaseBottomSheetView implements View.OnClickListener {
    private TextView tvAddCard;
    private ImageView imgGoods;
    private SkuSizeAdapter adapter;
    private LinearLayout linearLine1;
    /**
     * The four size header labels, in layout order; drawSize fills them by index.
     */
    private List<TextView> tvSizeList;


    public ClothesBuyLotsSheetView(Context context) {
        super(context);

    }

    public int initContentView() {
        return R.layout.goods_pop_3d_buy_setting;
    }

    public void initLayout() {

        // rcvSkuSize, rcvLevel, rcvColor and tvGoodsName are not declared here; they come from
        // BaseBottomSheetView.
        tvAddCard = findViewById(R.id.tv_add_card);
        rcvSkuSize = findViewById(R.id.rcv_sku_size);
        rcvLevel = findViewById(R.id.rcv_level);
        rcvColor = findViewById(R.id.rcv_color);
        tvGoodsName = findViewById(R.id.tv_goods_name);
        imgGoods = findViewById(R.id.sdv_product_img);
        linearLine1 = findViewById(R.id.linear_line_1);
        tvAddCard.setOnClickListener(this);

        // The label starts at a count of 0, and the adapter's count listener updates it later.
        tvAddCard.setText(mContext.getString(R.string.add_to_cart_lot, String.valueOf(0))); // 添加购物车
        LinearLayoutManager llm1 = new LinearLayoutManager(mContext);
        llm1.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvColor.setLayoutManager(llm1);
        tvSizeList = new ArrayList<>();
        TextView tvSize1 = findViewById(R.id.tv_size_1);
        TextView tvSize2 = findViewById(R.id.tv_size_2);
        TextView tvSize3 = findViewById(R.id.tv_size_3);
        TextView tvSize4 = findViewById(R.id.tv_size_4);
        tvSizeList.add(tvSize1);
        tvSizeList.add(tvSize2);
        tvSizeList.add(tvSize3);
        tvSizeList.add(tvSize4);
        findViewById(R.id.view_dissmiss).setOnClickListener(this);
    }

    @Override
    public void fillData(SkuHierarchyModel skuResult, String goodName, String nativeUrl) {
        super.fillData(skuResult, goodName, nativeUrl);
        // Checked after super.fillData, so the separator line follows whatever visibility that
        // call left on the colour list.
        if (rcvColor.getVisibility() == VISIBLE) {
            linearLine1.setVisibility(VISIBLE);
        } else {
            linearLine1.setVisibility(GONE);
        }
    }

    @Override
    public void fillData2(SkuHierarchyModel skuResult, String goodName, String nativeUrl) {
        // nativeUrl is loaded as a local path when a file exists there; otherwise it is treated as
        // a remote URL and a 100dp thumbnail is requested through getImageSmall.
        File file = new File(nativeUrl);
        if (file.exists()) {
            Glide.with(getContext()).load(nativeUrl).into(imgGoods);
        } else {
            Glide.with(getContext()).load(CommonUtil.getImageSmall(nativeUrl, (int) CommonUtil.dip2px(getContext(), 100))).into(imgGoods);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_add_card) {
            if (bottomSheetViewListener != null) {
                // Sends the adapter's current price list, which holds the quantities chosen per
                // size.
                bottomSheetViewListener.sendLotGoodsToCard(adapter.getPriceList());
            }
        } else if (view.getId() == R.id.view_dissmiss) {
            dismiss();
        }
    }

    @Override
    public void drawSize(List<SkuHierarchyModel.SecondLevel> colorList, int index) {
        // Keeps one adapter and one count listener for the life of the sheet; a colour change only
        // replaces its data.
        if (adapter == null) {
            adapter = new SkuSizeAdapter(mContext, colorList.get(index).getPriceList());
            adapter.setGoodsCountChangeListener(count -> {
                // Guards against a count event arriving when the label or context is not set.
                if (tvAddCard != null && mContext != null) {
                    tvAddCard.setText(mContext.getString(R.string.add_to_cart_lot, String.valueOf(count)));
                }
            });
            rcvSkuSize.setAdapter(adapter);
        } else {
            adapter.setPriceList(colorList.get(index).getPriceList());
        }

        List<SkuResult.PriceListEntityX> priceListEntityXes = colorList.get(index).getPriceList();


        // The headers come from the first price entry's size list; if that list is null or empty,
        // the labels keep their previous text and visibility.
        if (priceListEntityXes.get(0).getSizeList() != null && priceListEntityXes.get(0).getSizeList().size() > 0) {
            // With 2 sizes, labels 1–2 show the size names and labels 3–4 are hidden; sizes past
            // the fourth get no label.
            for (int i = 0; i < tvSizeList.size(); i++) {
                if (priceListEntityXes.get(0).getSizeList() != null && priceListEntityXes.get(0).getSizeList().size() > i) {
                    tvSizeList.get(i).setVisibility(VISIBLE);
                    tvSizeList.get(i).setText(priceListEntityXes.get(0).getSizeList().get(i).getName());
                } else {
                    tvSizeList.get(i).setVisibility(GONE);
                }
            }
        }
    }
}
