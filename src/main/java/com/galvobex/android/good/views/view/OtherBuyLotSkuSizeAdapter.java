/*
 * Shows one row per price entry of a lot purchase, with its name, a tier price and a quantity. The
 * user changes the quantity with the minus and plus buttons or by tapping the count, which opens a
 * number dialog. Quantities are stored in the price entries themselves and are reset to each
 * entry's minimum whenever a list is given. After every change, changeAllNum sums all quantities
 * and reports the total to the listener only when it differs from the last reported total. The
 * sheet view reads the edited entries back through getPriceList.
 */
package com.galvobex.android.good.views.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvobex.android.good.R;
import com.galvobex.android.tudelib.network.entity.SkuResult;

import java.util.List;

public class OtherBuyLotSkuSizeAdapter extends RecyclerView.Adapter<OtherBuyLotSkuSizeAdapter.MyViewHolder> {
    private List<SkuResult.PriceListEntityX> priceList;
    private final LayoutInflater inflater;
    private Context mContext;
    /**
     * Holds the last total sent to the listener. It starts at -1, so any real total, including 0,
     * counts as a change.
     */
    private int allGoodsCount = -1;
    public GoodsCountChangeListener goodsCountChangeListener;

    private BuyNumSettingDialog buyNumSettingDialog;

    public OtherBuyLotSkuSizeAdapter(Context context, List<SkuResult.PriceListEntityX> priceLists) {
        this.priceList = priceLists;
        mContext = context;
        inflater = LayoutInflater.from(context);
        if (priceList != null) {
            for (int i = 0; i < priceLists.size(); i++) {
                priceLists.get(i).setNum(priceLists.get(i).getMinNum());
            }
        }
        // No listener can be set yet at this point, so this call reports nothing and allGoodsCount
        // stays -1.
        changeAllNum();
        buyNumSettingDialog = new BuyNumSettingDialog(context);
        // One dialog serves every row. The position given to it through setPosition comes back in
        // okClick, which selects the entry to update.
        buyNumSettingDialog.setCallBack(new BuyNumSettingDialog.CallBack() {
            @Override
            public void okClick(int num, int position) {
                priceList.get(position).setNum(num);
                notifyItemChanged(position);
                changeAllNum();
            }
        });
    }

    /**
     * Swaps in a new list, resets every quantity to its minimum and redraws all rows. The
     * recomputed total is reported when it differs from the previous one.
     */
    public void setPriceList(List<SkuResult.PriceListEntityX> priceLists) {
        this.priceList = priceLists;
        if (priceList != null) {
            for (int i = 0; i < priceLists.size(); i++) {
                priceLists.get(i).setNum(priceLists.get(i).getMinNum());
            }
        }
        changeAllNum();
        notifyDataSetChanged();
    }

    public List<SkuResult.PriceListEntityX> getPriceList() {
        return priceList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.goods_item_sku_size_other_buy_lot, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final SkuResult.PriceListEntityX priceEntity = priceList.get(position);
        holder.tvSkuName.setText(priceEntity.getSkuName());
        String price = "";
        // Takes the first tier in list order whose threshold is at or below the chosen quantity.
        // For example, with thresholds 100, 50, 10 and a quantity of 60, the 50 tier is used.
        for (int i = 0; i < priceEntity.getPriceList().size(); i++) {
            if (priceEntity.getNum() >= priceEntity.getPriceList().get(i).getNum()) {
                price = priceEntity.getPriceList().get(i).getCurrencySymbol() + getNumWithOutZero("" + priceEntity.getPriceList().get(i).getPrice());
                break;
            }
        }
        // If the quantity is below every threshold, the price of the last tier in the list is
        // shown instead.
        if (TextUtils.isEmpty(price)) {
            price = priceEntity.getPriceList().get(priceEntity.getPriceList().size() - 1).getCurrencySymbol() + getNumWithOutZero("" + priceEntity.getPriceList().get(priceEntity.getPriceList().size() - 1).getPrice());
        }
        holder.tvSkuPrice.setText(price);

        holder.btnSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is read from the text shown, not from the entry. A decrement applies
                // only if the result stays at or above the minimum: with a minimum of 5 and 5
                // shown, 4 fails the check and nothing changes.
                int c = Integer.parseInt(holder.etCount.getText().toString());
                c--;
                if (c >= priceList.get(position).getMinNum()) {
                    if (c < priceList.get(position).getMinNum()) {
                        c = 0;
                    }
                    priceList.get(position).setNum(c);
                    priceEntity.setNum(c);
                    setPrice(holder,c);
                    changeAllNum();
                    // The minus button turns gray once the quantity is at or below the minimum.
                    boolean flag = priceList.get(position).getNum() <= priceList.get(position).getMinNum();
                    holder.btnSub.setTextColor(mContext.getResources().getColor(flag ? R.color.tude_mian_text_gray_color : R.color.tude_mian_text_33_color));
                }
            }
        });
        holder.btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The increment is capped at 999. If the raised value is still below the minimum,
                // it jumps straight to the minimum.
                int num = Integer.parseInt(holder.etCount.getText().toString());
                num++;
                if (num <= 999) {
                    if (num < priceList.get(position).getMinNum()) {
                        num = priceList.get(position).getMinNum();
                    }

                    // Only priceEntity is written here, which is the entry that was fetched for
                    // this row when it was bound.
                    priceEntity.setNum(num);
                    setPrice(holder,num);
                    changeAllNum();
                    boolean flag = priceList.get(position).getNum() <= priceList.get(position).getMinNum();
                    holder.btnSub.setTextColor(mContext.getResources().getColor(flag ? R.color.tude_mian_text_gray_color : R.color.tude_mian_text_33_color));
                }
            }
        });
        // The holder sets its count listener only once, so the current position is stored as a tag
        // for that listener to read.
        holder.etCount.setTag(position);
        holder.etCount.setText(String.valueOf(priceList.get(position).getNum()));
        boolean flag = priceList.get(position).getNum() <= priceList.get(position).getMinNum();
        holder.btnSub.setTextColor(mContext.getResources().getColor(flag ? R.color.tude_mian_text_gray_color : R.color.tude_mian_text_33_color));
    }

    /**
     * Adds up every entry's quantity, treating a null list as 0.
     */
    private void changeAllNum() {
        int num = 0;
        if (priceList != null) {
            for (SkuResult.PriceListEntityX priceEntity : priceList) {
                num = num + priceEntity.getNum();
            }
        }
        if (num != allGoodsCount && goodsCountChangeListener != null) {
            allGoodsCount = num;
            goodsCountChangeListener.goodsCountChange(num);
        }
    }

    /**
     * The count written here is the value the next minus or plus click reads back.
     */
    private void setPrice(MyViewHolder holder,int count) {
        holder.etCount.setText(String.valueOf(count));
        holder.etCount.setSelected(true);
    }

    @Override
    public int getItemCount() {
        return priceList == null ? 0 : priceList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_sku_name)
        TextView tvSkuName;
        @BindView(R.id.tv_sku_price)
        TextView tvSkuPrice;
        @BindView(R.id.btn_sub)
        TextView btnSub;
        @BindView(R.id.et_count)
        TextView etCount;
        @BindView(R.id.tv_plus)
        TextView btnPlus;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            etCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position that onBindViewHolder stored as the tag.
                    int position = (Integer) v.getTag();
                    buyNumSettingDialog.setNum(priceList.get(position).getNum());
                    buyNumSettingDialog.setMinNum(priceList.get(position).getMinNum());
                    buyNumSettingDialog.setPosition(position);
                    buyNumSettingDialog.show();
                }
            });
        }

    }

    /**
     * Drops the fraction from whole numbers, so "12.0" becomes "12" while "12.5" stays as it is.
     * Text that cannot be parsed is returned unchanged.
     */
    public String getNumWithOutZero(String num) {
        try {
            double d_num = Double.parseDouble(num);
            int i_num = (int) d_num;
            if (i_num == d_num) {
                num = String.valueOf(i_num);
            }
        } catch (Exception e) {
        }
        return num;
    }

    public void setGoodsCountChangeListener(GoodsCountChangeListener listener) {
        goodsCountChangeListener = listener;
    }

    public interface GoodsCountChangeListener {
        void goodsCountChange(int num);
    }
}
