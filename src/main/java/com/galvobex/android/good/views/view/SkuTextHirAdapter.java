/*
 * Shows first-level sku names as a single-choice list, where mData holds the rows and
 * selectItemPosition marks the one drawn highlighted. Tapping a different row, when a listener is
 * set, moves the selection, redraws every row and reports the position with showToast true.
 * setSelectItemPosition does the same from code with a caller-chosen flag. Rows come from mData
 * rather than the base class's typed data.
 */
package com.galvobex.android.good.views.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvobex.android.good.R;
import com.galvobex.android.tudelib.network.entity.Diy3DSkuBean;
import com.galvobex.android.tudelib.network.entity.SkuHierarchyModel;

import java.util.ArrayList;
import java.util.List;

public class SkuTextHirAdapter extends BaseRecyclerAdapter<Diy3DSkuBean> {

    private List<SkuHierarchyModel.FirstLevel> mData;
    private OnItemClickListener onItemClickListener;
    /**
     * -1 means no row is highlighted.
     */
    private int selectItemPosition = -1;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Calls the listener without a null check, so the listener must be set before this is used.
     */
    public void setSelectItemPosition(int selectItemPosition, boolean showToast) {
        this.selectItemPosition = selectItemPosition;
        notifyDataSetChanged();
        onItemClickListener.onItemClick(selectItemPosition, showToast);
    }


    public void setmData(List<SkuHierarchyModel.FirstLevel> list) {
        // A null list becomes empty so count and binding never see null; the selected index is
        // kept as it was.
        mData = list != null ? list : new ArrayList<>();
        notifyDataSetChanged();
    }

    public List<SkuHierarchyModel.FirstLevel> getmData() {
        return mData;
    }

    @Override
    public ArrayList<Diy3DSkuBean> getData() {
        return null;
    }

    private LayoutInflater inflater;

    public SkuTextHirAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        mData = new ArrayList<>();
    }


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.goods_item_level_selector, parent, false);
        ProductViewHolder holder = new ProductViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ProductViewHolder vh = (ProductViewHolder) holder;
        // The selected row gets a filled background with white text, and the others an outlined
        // background with grey-blue text.
        if (position == selectItemPosition) {
            vh.tvName.setBackgroundResource(R.drawable.goods_btn_background_939ea9);
            vh.tvName.setTextColor(Color.WHITE);
        } else {
            vh.tvName.setBackgroundResource(R.drawable.goods_btn_background_939ea9_1);
            vh.tvName.setTextColor(Color.parseColor("#939ea9"));
        }
        vh.tvName.setText(mData.get(position).getLevelentity().getSkuName());
        // Taps on the already selected row are ignored, and without a listener a tap leaves the
        // selection unchanged.
        holder.itemView.setOnClickListener(view -> {
            if (selectItemPosition != position) {
                if (onItemClickListener!=null){
                    selectItemPosition = position;
                    notifyDataSetChanged();
                    onItemClickListener.onItemClick(position, true);
                }
            }
        });
    }

    private class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        ProductViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_sku_name);
        }

    }


    public interface OnItemClickListener {
        public void onItemClick(int position, boolean showToast);
    }
}
