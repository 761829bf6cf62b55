/*
 * RecyclerView adapter that draws one row per size entry. Each row has the entry's name and up to
 * four size values, shown with trailing ".0" removed. selectPosition marks one row: its text uses
 * the main color and its marker is visible. Tapping a different row moves the selection, redraws
 * every row and reports the new position to onItemClickListener. setSelectPosition reports the
 * position as well, but does not redraw on its own.
 */
package com.galvobex.android.good.views.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvobex.android.good.R;
import com.galvobex.android.tudelib.network.entity.SkuResult;

import java.util.ArrayList;
import java.util.List;

public class ClothesBuyOneSkuSizeAdapter extends RecyclerView.Adapter<ClothesBuyOneSkuSizeAdapter.MyViewHolder> {

    private List<SkuResult.PriceListEntityX> priceList;
    private final LayoutInflater inflater;
    private OnItemClickListener onItemClickListener;
    private Context mContext;
    /**
     * Index of the highlighted row. setPriceList keeps it unchanged, so the caller resets it when
     * needed.
     */
    private int selectPosition = 0;

    public ClothesBuyOneSkuSizeAdapter(Context context, List<SkuResult.PriceListEntityX> priceList) {
        this.priceList = priceList;
        this.mContext = context;
        inflater = LayoutInflater.from(context);

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the entries and redraws all rows.
     */
    public void setPriceList(List<SkuResult.PriceListEntityX> priceList) {
        this.priceList = priceList;
        notifyDataSetChanged();
    }

    public List<SkuResult.PriceListEntityX> getPriceList() {
        return priceList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.goods_item_sku_size_bottomsheet_type_one, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        SkuResult.PriceListEntityX priceEntity = priceList.get(position);
        holder.tvSkuName.setText(priceEntity.getSkuName());
        holder.tvSkuName.setTextColor(selectPosition == position ? mContext.getResources().getColor(R.color.tude_mian_color) :
                mContext.getResources().getColor(R.color.tude_mian_text_33_color));
        // Size values fill the four labels in order. Labels past the end of the size list, or all
        // four when the list is null, are hidden.
        for (int i = 0; i < holder.tvSizeList.size(); i++) {
            if (priceEntity.getSizeList() != null && priceEntity.getSizeList().size() > i) {
                holder.tvSizeList.get(i).setVisibility(View.VISIBLE);
                holder.tvSizeList.get(i).setText(getNumWithOutZero(priceEntity.getSizeList().get(i).getValue()));
            } else {
                holder.tvSizeList.get(i).setVisibility(View.GONE);
            }
            holder.tvSizeList.get(i).setTextColor(selectPosition == position ? mContext.getResources().getColor(R.color.tude_mian_color) :
                    mContext.getResources().getColor(R.color.tude_mian_text_33_color));
        }
        holder.llItemSelected.setVisibility(selectPosition ==position ?View.VISIBLE:View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already selected does nothing. Any other tap redraws
                // every row so that only one row keeps the highlight.
                if (selectPosition != position) {
                    selectPosition = position;
                    notifyDataSetChanged();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return priceList == null ? 0 : priceList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_sku_name)
        TextView tvSkuName;
        @BindView(R.id.ll_selectedItem)
        LinearLayout llItemSelected;

        /**
         * The four size labels of a row, in column order, found by id because they are not bound
         * by ButterKnife.
         */
        List<TextView> tvSizeList;

        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            tvSizeList = new ArrayList<>();
            TextView tvSize1 = (TextView) itemView.findViewById(R.id.tv_size_1);
            TextView tvSize2 = (TextView) itemView.findViewById(R.id.tv_size_2);
            TextView tvSize3 = (TextView) itemView.findViewById(R.id.tv_size_3);
            TextView tvSize4 = (TextView) itemView.findViewById(R.id.tv_size_4);
            tvSizeList.add(tvSize1);
            tvSizeList.add(tvSize2);
            tvSizeList.add(tvSize3);
            tvSizeList.add(tvSize4);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Drops a zero fraction, so "2.0" becomes "2". A value like "2.5" is returned unchanged, and
     * text that does not parse, including null, is also returned unchanged.
     */
    public String getNumWithOutZero(String num) {
        try {

            double value = Double.parseDouble(num);
            int intValue = (int) value;
            if (intValue == value) {
                // The double has the value of an integer.
                return String.valueOf(intValue);
            }
        } catch (Exception e) {
        }
        return num;

    }


    /**
     * Fires onItemClick with the new position even when it equals the old one. It does not call
     * notifyDataSetChanged.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(selectPosition);
        }
    }

    public int getSelectPosition() {
        return selectPosition;
    }
}
