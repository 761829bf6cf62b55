/*
 * Shows cart items in a ListView. The items come as a parcelable list in the "goodsList" intent
 * extra. For each row the adapter reads the item at that position and fills in its name, SKU
 * summary, quantity, price and image, reusing recycled row views through a tagged holder.
 */
package com.galvobex.android.cart.views.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.galvobex.android.baselib.utils.CommonUtil;
import com.galvobex.android.cart.R;
import com.galvobex.android.tudelib.app.BaseActivity;
import com.galvobex.android.tudelib.network.entity.CartItemCm;
import com.galvobex.android.tudelib.network.entity.GoodSku;

import java.util.ArrayList;
import java.util.List;

public class CartItemDetailList extends BaseActivity {

    private Context mContext;
    /**
     * The list starts empty, so the adapter counts zero rows when no intent is present.
     */
    private List<CartItemCm> goodsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_item_detail);


        mContext = this;

        Intent intent = getIntent();

        if (intent != null) {
            // Replaces the empty default with the list the caller passed.
            goodsList = intent.getParcelableArrayListExtra("goodsList");
        }

        setBackEnable();
        setTittleName(getString(R.string.product_list));

        ListView lv_product_list_for_cart = (ListView) findViewById(R.id.lv_product_list_for_cart);

        MyAdapter myAdapter = new MyAdapter();
        lv_product_list_for_cart.setAdapter(myAdapter);

    }


    @NonNull
    private StringBuilder getSizeInfo(CartItemCm data) {
        StringBuilder sb = new StringBuilder();
        String goodsSkuJson = data.getGoodsSkuJson();
        List<GoodSku> goodSkus = JSON.parseArray(goodsSkuJson, GoodSku.class);
        // When parsing gives null, an empty list is used instead, so the result is an empty
        // builder.
        if(goodSkus==null) {
            goodSkus=new ArrayList<>();
        }
        for (GoodSku goodSku : goodSkus) {
            // The builder's content decides whether a comma is needed, so the first pair gets
            // none.
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append(",");
            }
            sb.append(goodSku.getSkuTypeName()).append(":").append(goodSku.getSkuName());
        }
        return sb;
    }

    /**
     * Reads goodsList straight from the activity, so the rows follow that field.
     */
    public class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return goodsList.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are looked up by position in getView, so getItem returns null and getItemId
            // returns 0.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // A new row view is inflated only when there is no recycled one; its looked-up views
            // are stored in the tag for reuse.
            if (convertView ==null){
                viewHolder=new ViewHolder();

                // With a null root, the item layout's root layout params are not applied.
                convertView =View.inflate(mContext, R.layout.item_listview_cart_product,null);
                viewHolder.tv_cart_item_name = (TextView) convertView.findViewById(R.id.tv_cart_item_name);
                viewHolder.tv_cart_item_nature = (TextView) convertView.findViewById(R.id.tv_cart_item_nature);
                viewHolder.tv_cart_item_qty = (TextView) convertView.findViewById(R.id.tv_cart_item_qty);
                viewHolder.tv_cart_item_price = (TextView) convertView.findViewById(R.id.tv_cart_item_price);
                viewHolder.sdv_cart_item = (ImageView) convertView.findViewById(R.id.sdv_cart_item);
                convertView.setTag(viewHolder);

            }else{
                viewHolder= (ViewHolder) convertView.getTag();
            }

            CartItemCm cartItemNew = goodsList.get(position);

            viewHolder.tv_cart_item_name.setText(cartItemNew.getGoodsName());


            viewHolder.tv_cart_item_nature.setText(getSizeInfo(cartItemNew));

            // A count of 2 shows " X 2".
            viewHolder.tv_cart_item_qty.setText(String.format(" X %s",cartItemNew.getGoodsCount()));
            // Shows the currency symbol, a space, then the price formatted by proPrice.
            viewHolder.tv_cart_item_price.setText(String.format("%s %s",cartItemNew.getGoodsSympay(), CommonUtil.proPrice(cartItemNew.getGoodsPrice())));
            // Glide is tied to this activity's lifecycle and loads the image from the address
            // CommonUtil.convertUrl returns.
            Glide.with(CartItemDetailList.this).load(CommonUtil.convertUrl(cartItemNew.getGoodsImage())).into(viewHolder.sdv_cart_item);
            return convertView;
        }
    }

    /**
     * Holds one row's views, so recycled rows skip findViewById.
     */
    public class ViewHolder{
        TextView tv_cart_item_name;
        TextView tv_cart_item_nature;
        TextView tv_cart_item_qty;
        TextView tv_cart_item_price;
        ImageView sdv_cart_item;
    }
}
