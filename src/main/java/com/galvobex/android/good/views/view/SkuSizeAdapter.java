/*
 * Drives a RecyclerView of sku price rows, each showing a name, up to four size labels, a tiered
 * unit price and a quantity with minus and plus controls. Quantities live on the list entries
 * themselves (setNum), and they are reset to each entry's minimum whenever a list is supplied.
 * Changes from the buttons or the dialog go through changeAllNum, which sums every entry and
 * notifies the listener only when that sum differs from the last one reported. Tapping the count
 * opens one shared BuyNumSettingDialog; the row position travels in the count view's tag and comes
 * back through the dialog's okClick.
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

import java.util.ArrayList;
import java.util.List;

public class SkuSizeAdapter extends RecyclerView.Adapter<SkuSizeAdapter.MyViewHolder> {

    public GoodsCountChangeListener goodsCountChangeListener;
    /**
     * Last total sent to the listener; -1 means nothing has been reported yet.
     */
    private int allGoodsCount = -1;

    public interface GoodsCountChangeListener{
        public void goodsCountChange(int allCount);
    }

    private final LayoutInflater inflater;
    private Context mContext;
    private List<SkuResult.PriceListEntityX> priceList;
    /**
     * One dialog is shared by all rows; the position stored in it tells okClick which entry to
     * update.
     */
    private BuyNumSettingDialog buyNumSettingDialog;
    public SkuSizeAdapter(Context context, final List<SkuResult.PriceListEntityX> priceList) {
        this.priceList = priceList;
        mContext = context;
        inflater = LayoutInflater.from(context);
        // Overwrites any quantity already on the entries with their minimum, so the caller's list
        // objects are changed in place.
        if (priceList != null) {
            for (int i = 0; i < priceList.size(); i++) {
                priceList.get(i).setNum(priceList.get(i).getMinNum());
            }
        }
        // The listener cannot be set yet, so nothing is reported here and the cached total stays
        // -1; the next recompute after a listener is set reports the total even if it did not
        // change.
        changeAllNum();
        buyNumSettingDialog = new BuyNumSettingDialog(context);
        buyNumSettingDialog.setCallBack(new BuyNumSettingDialog.CallBack() {
            @Override
            public void okClick(int num, int position) {
                // The position is an index into whatever priceList holds when OK is pressed.
                SkuSizeAdapter.this.priceList.get(position).setNum(num);
                notifyItemChanged(position);
                changeAllNum();
            }
        });
    }

    /**
     * Applies the same reset to minimum quantities as the constructor, then rebinds every row.
     */
    public void setPriceList(List<SkuResult.PriceListEntityX> priceList) {
        this.priceList = priceList;
        if (priceList != null) {
            for (int i = 0; i < priceList.size(); i++) {
                priceList.get(i).setNum(priceList.get(i).getMinNum());
            }
        }
        changeAllNum();
        notifyDataSetChanged();
    }

    public List<SkuResult.PriceListEntityX> getPriceList(){
        return priceList;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.goods_item_sku_size, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int i) {
        final int position = i;
        final SkuResult.PriceListEntityX priceEntity = priceList.get(i);
        holder.tvSkuName.setText(priceEntity.getSkuName());
        String price = "";
        // Takes the first tier whose threshold is at most the current quantity, so tiers must run
        // from highest threshold down for the best tier to win; e.g. thresholds 100, 10, 1 with
        // quantity 25 skip 100 and use the tier for 10.
        for (int j = 0; j < priceEntity.getPriceList().size(); j++) {
            if (priceEntity.getNum() < priceEntity.getPriceList().get(j).getNum()) {
                continue;
            }
            price = priceEntity.getPriceList().get(j).getCurrencySymbol() + getNumWithOutZero(""+priceEntity.getPriceList().get(j).getPrice());
            break;
        }
        // When the quantity is below every threshold, the last tier's price is used; the tier list
        // must therefore hold at least one entry.
        if (TextUtils.isEmpty(price)) {
            price = priceEntity.getPriceList().get(priceEntity.getPriceList().size() - 1).getCurrencySymbol() +
                    getNumWithOutZero("" + priceEntity.getPriceList().get(priceEntity.getPriceList().size() - 1).getPrice());
        }


        // The layout has exactly four size labels: sizes beyond the fourth are not shown, and
        // labels without a size are set to GONE.
        for (int j = 0; j < holder.tvSizeList.size(); j++) {
            if (priceEntity.getSizeList() != null && priceEntity.getSizeList().size() > j) {
                holder.tvSizeList.get(j).setVisibility(View.VISIBLE);
                holder.tvSizeList.get(j).setText(getNumWithOutZero(priceEntity.getSizeList().get(j).getValue()));
            } else {
                holder.tvSizeList.get(j).setVisibility(View.GONE);
            }
        }
        // The count view's click listener is installed once per holder and reads this tag at click
        // time, so it follows the row the holder currently shows.
        holder.etCount.setTag(position);
        holder.tvSkuPrice.setText(price);


        // The listeners are replaced on every bind so they capture this row's position and entry;
        // the count comes from the displayed text, which must parse as an integer.
        holder.btnSub.setOnClickListener(view -> {
            int count = Integer.parseInt(holder.etCount.getText().toString());
            count--;
            // A decrement below the minimum is refused, e.g. minimum 5 with 5 shown gives 4, and
            // the tap does nothing.
            if (count < priceList.get(position).getMinNum()) {
                return;
            }
            if (count < priceList.get(position).getMinNum()) {
                count = 0;
            }
            priceList.get(position).setNum(count);
            priceEntity.setNum(count);
            setPrice(holder, count);
            changeAllNum();
            // The minus button is greyed while the quantity is at or below the minimum.
            holder.btnSub.setTextColor(mContext.getResources().getColor(priceList.get(position).getNum() <= priceList.get(position).getMinNum() ? R.color.tude_mian_text_gray_color : R.color.tude_mian_text_33_color));
        });
        holder.btnPlus.setOnClickListener(view -> {
            int count = Integer.parseInt(holder.etCount.getText().toString());
            count++;
            // Quantities above 999 are refused, so 999 is the highest the plus button reaches.
            if (count > 999) {
                return;
            }
            // A count still below the minimum jumps straight to it, e.g. 0 shown with minimum 5
            // becomes 5.
            if (count < priceList.get(position).getMinNum()) {
                count = priceList.get(position).getMinNum();
            }
            priceEntity.setNum(count);
            setPrice(holder, count);
            changeAllNum();
            holder.btnSub.setTextColor(mContext.getResources().getColor(priceList.get(position).getNum() <= priceList.get(position).getMinNum() ? R.color.tude_mian_text_gray_color : R.color.tude_mian_text_33_color));
        });


        holder.etCount.setText(String.valueOf(priceList.get(position).getNum()));
        holder.btnSub.setTextColor(mContext.getResources().getColor(priceList.get(position).getNum() <= priceList.get(position).getMinNum() ? R.color.tude_mian_text_gray_color : R.color.tude_mian_text_33_color));
    }

    /**
     * Drops a zero fraction from numeric text, e.g. "12.0" becomes "12", while "12.5" and
     * non-numeric text come back unchanged.
     */
    public String getNumWithOutZero(String numString){
        String resultString = numString;
        try{
            double num = Double.parseDouble(numString);
            int intNum = (int) num;
            if(intNum == num){
                resultString = String.valueOf(intNum);
            }
        }catch (Exception e){
        }
        return resultString;
    }


    /**
     * Sums the stored quantities of all entries; a null list sums to 0.
     */
    private void changeAllNum() {
        int allCount = 0;
        if (priceList != null) {
            for (SkuResult.PriceListEntityX priceListEntityX : priceList) {

                allCount += priceListEntityX.getNum();
            }
        }
        // The cache is updated only inside the call, so without a listener the next recompute
        // compares against the old value.
        if (allCount != allGoodsCount && goodsCountChangeListener != null)
            goodsCountChangeListener.goodsCountChange(allGoodsCount = allCount);
    }

    /**
     * Writes only the count text and selected state; the price label is not recomputed until the
     * row is bound again.
     */
    private void setPrice(MyViewHolder holder, int count) {
        holder.etCount.setText(String.valueOf(count));
        holder.etCount.setSelected(true);
    }

    @Override
    public int getItemCount() {
        return priceList == null ? 0 : priceList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        List<TextView> tvSizeList;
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
            // The size labels are added in order 1 to 4 so that index j matches the j-th entry of
            // the size list.
            tvSizeList = new ArrayList<>();
            TextView tvSize1 = (TextView) view.findViewById(R.id.tv_size_1);
            TextView tvSize2 = (TextView) view.findViewById(R.id.tv_size_2);
            TextView tvSize3 = (TextView) view.findViewById(R.id.tv_size_3);
            TextView tvSize4 = (TextView) view.findViewById(R.id.tv_size_4);
            tvSizeList.add(tvSize1);
            tvSizeList.add(tvSize2);
            tvSizeList.add(tvSize3);
            tvSizeList.add(tvSize4);
            etCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    buyNumSettingDialog.setNum(priceList.get(position).getNum());
                    buyNumSettingDialog.setMinNum(priceList.get(position).getMinNum());
                    buyNumSettingDialog.setPosition(position);
                    buyNumSettingDialog.show();
                }
            });


        }

    }

    /**
     * Setting the listener does not report the current total; that happens on the next quantity
     * change or list update.
     */
    public void setGoodsCountChangeListener(GoodsCountChangeListener goodsCountChangeListener) {
        this.goodsCountChangeListener = goodsCountChangeListener;
    }
}
