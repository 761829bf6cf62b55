/*
 * A bottom sheet for buying a lot across several sizes. It binds its own and inherited views,
 * loads the product image and fills the size list through OtherBuyLotSkuSizeAdapter. drawSize
 * creates the adapter on its first call and afterwards only replaces the adapter's list. Each
 * changed total from the adapter rewrites the add-to-cart label. The add-to-cart button passes the
 * adapter's edited price list to bottomSheetViewListener.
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

import java.io.File;
import java.util.List;

public class OtherBuyLotsSheetView extends BaseBottomSheetView implements View.OnClickListener {
    private TextView tvAddCard;
    private OtherBuyLotSkuSizeAdapter adapter;
    private ImageView imgGoods;
    private LinearLayout linearLine1;

    public OtherBuyLotsSheetView(Context context) {
        super(context);
    }

    @Override
    public int initContentView() {
        return R.layout.goods_bottomsheet_other_buy_lots;

    }

    @Override
    public void initLayout() {
        tvAddCard = (TextView) findViewById(R.id.tv_add_card);
        // rcvSkuSize, rcvLevel, rcvColor and tvGoodsName are inherited fields, filled here from
        // this layout.
        rcvSkuSize = (RecyclerView) findViewById(R.id.rcv_sku_size);
        rcvLevel = (RecyclerView) findViewById(R.id.rcv_level);
        rcvColor = (RecyclerView) findViewById(R.id.rcv_color);

        tvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        imgGoods = (ImageView) findViewById(R.id.sdv_product_img);
        linearLine1 = (LinearLayout) findViewById(R.id.linear_line_1);


        tvAddCard.setOnClickListener(this);
        // The label shows a count of 0 until the adapter reports a total.
        tvAddCard.setText(mContext.getString(R.string.add_to_cart_lot, String.valueOf(0)));

        LinearLayoutManager llm_color = new LinearLayoutManager(mContext);
        llm_color.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvColor.setLayoutManager(llm_color);

        showListener();
        findViewById(R.id.view_dissmiss).setOnClickListener(this);
    }

    private void showListener() {

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_add_card) {
            if (bottomSheetViewListener != null) {
                // The list sent here carries the quantity chosen for each entry.
                bottomSheetViewListener.sendLotGoodsToCard(adapter.getPriceList());
            }
        } else if (v.getId() == R.id.view_dissmiss) {
            dismiss();
        }
    }


    @Override
    public void fillData(SkuHierarchyModel mSkuResult, String mGoodName, String mImgPath) {
        super.fillData(mSkuResult, mGoodName, mImgPath);
        // The separator line is shown only while the base class has left the color row visible.
        if (rcvColor.getVisibility() == View.VISIBLE) {
            linearLine1.setVisibility(View.VISIBLE);
        } else {
            linearLine1.setVisibility(View.GONE);
        }
    }

    @Override
    public void fillData2(SkuHierarchyModel mSkuResult, String mGoodName, String mImgPath) {
        // A path to an existing local file is loaded directly. Any other path gets a small image
        // sized to 100 dp through CommonUtil.getImageSmall.
        File file = new File(mImgPath);
        if (file.exists()) {
            Glide.with(getContext()).load(mImgPath).into(imgGoods);
        } else {
            Glide.with(getContext()).load(CommonUtil.getImageSmall(mImgPath, (int) CommonUtil.dip2px(getContext(), 100))).into(imgGoods);
        }
    }

    @Override
    public void drawSize(List<SkuHierarchyModel.SecondLevel> sencondLevel, int position) {
        // The listener is attached after the adapter's constructor has summed the quantities. The
        // label therefore keeps its text until the first quantity change or the next setPriceList
        // call.
        if (adapter == null) {
            adapter = new OtherBuyLotSkuSizeAdapter(mContext, sencondLevel.get(position).getPriceList());
            adapter.setGoodsCountChangeListener(new OtherBuyLotSkuSizeAdapter.GoodsCountChangeListener() {
                @Override
                public void goodsCountChange(int num) {
                    if (tvAddCard != null && mContext != null) {
                        tvAddCard.setText(mContext.getString(R.string.add_to_cart_lot, String.valueOf(num)));
                    }
                }
            });
            rcvSkuSize.setAdapter(adapter);
        } else {
            // Later calls reuse the adapter. setPriceList resets the new entries to their minimums
            // and reports the new total.
            adapter.setPriceList(sencondLevel.get(position).getPriceList());
        }
    }

}
