/*
 * A RecyclerView adapter for a single-choice SKU picker: one show type applies to every row, where
 * color mode loads a circular image and shows a marker on the selected row and text mode recolors
 * the name. The selection lives in selectItemPosition; tapping an unselected row updates it,
 * rebinds all rows and notifies the listener. setSelectItemPosition does the same in code and
 * calls the listener without a null check, so the listener must be set first.
 */
package com.galvobex.android.good.views.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galvobex.android.baselib.utils.CommonUtil;
import com.galvobex.android.good.R;
import com.galvobex.android.tudelib.network.entity.Diy3DSkuBean;

import java.util.ArrayList;
import java.util.List;

public class Sku2DColorAdapter extends BaseRecyclerAdapter<Diy3DSkuBean> {

    public static final int SHOWTYPE_TEXT = 1;
    public static final int SHOWTYPE_COLOR = 2;

    private List<Diy3DSkuBean> mData = new ArrayList<>();
    private LayoutInflater inflater;

    /**
     * -1 means no row is selected, so no row shows the marker.
     */
    private int selectItemPosition = -1;
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    private int showType=SHOWTYPE_COLOR;

    public Sku2DColorAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Redraws and notifies the listener even when the position is unchanged.
     */
    public void setSelectItemPosition(int selectItemPosition) {
        this.selectItemPosition = selectItemPosition;
        notifyDataSetChanged();
        onItemClickListener.onItemClick(selectItemPosition);
    }

    public void setmData(List<Diy3DSkuBean> list,int showType) {
        // A null list becomes an empty one, and showType switches the layout for all rows at once.
        this.mData = list == null ? new ArrayList<>() : list;
        this.showType=showType;
        notifyDataSetChanged();
    }
    @Override
    public int getItemViewType(int position) {
        // Any value other than SHOWTYPE_TEXT is treated as color mode.
        return showType==SHOWTYPE_TEXT?SHOWTYPE_TEXT:SHOWTYPE_COLOR;
    }



    public List<Diy3DSkuBean> getmData() {
        return mData;
    }

    /**
     * Rows are read through getmData; this override returns null.
     */
    @Override
    public ArrayList<Diy3DSkuBean> getData() {
        return null;
    }

    @Override
    public int getItemCount() {

        return mData == null ? 0 : mData.size();
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ProductViewHolder viewHolder;
        if(viewType==SHOWTYPE_COLOR){
            View view = inflater.inflate(R.layout.goods_2d_item_sku_select, parent, false);
            viewHolder = new ProductViewHolder(view);
        }else {
            View view = inflater.inflate(R.layout.goods_item_sku_text_select, parent, false);
            viewHolder = new ProductViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ProductViewHolder productViewHolder = (ProductViewHolder) holder;
        final Diy3DSkuBean itemData = mData.get(position);
        if(getItemViewType(position)==SHOWTYPE_COLOR) {
            // The marker is visible only on the selected row; INVISIBLE keeps its space so rows do
            // not shift.
            productViewHolder.imgClick.setVisibility(selectItemPosition == position ? View.VISIBLE : View.INVISIBLE);
            Glide.with(mContext).load(CommonUtil.convertUrl(itemData.getBasicValue())).apply(RequestOptions.circleCropTransform()).into(productViewHolder.simpleDraweeView);
        }else{
            // A fixed opaque gray-blue ARGB text color in text mode.
            productViewHolder.tvName.setTextColor(0xFF6D7989);
        }
        // The name is set but hidden in both modes.
        productViewHolder.tvName.setVisibility(View.GONE);
        productViewHolder.tvName.setText(itemData.getSkuName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the already selected row are ignored, and without a listener the
                // selection does not move either; notifyDataSetChanged rebinds every row so the
                // marker moves.
                if (selectItemPosition != position) {
                    if(onItemClickListener!=null){
                        selectItemPosition = position;
                        notifyDataSetChanged();
                        onItemClickListener.onItemClick(position);
                    }
                }
            }
        });
    }

    private class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView simpleDraweeView;
        ImageView imgClick;

        ProductViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_item_name);
            //扩展布局
            simpleDraweeView = itemView.findViewById(R.id.sdv_sku_image);
            //蒙版
            imgClick = itemView.findViewById(R.id.img_clicked);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
