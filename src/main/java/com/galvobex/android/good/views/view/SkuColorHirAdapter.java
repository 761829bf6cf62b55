/*
 * Feeds a RecyclerView with second-level SKU entries. Each row is drawn from its color entity,
 * either as a circular image swatch with a selection mark or as a hidden-name text row, depending
 * on the show type passed in with the list. A tap on an unselected row goes through
 * setSelectItemPosition, which rebinds every row and reports the new index to the registered
 * listener. The only selection state is that index, which starts at -1, so no row is marked until
 * one is set.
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
import com.galvobex.android.tudelib.network.entity.SkuHierarchyModel;
import com.galvobex.android.tudelib.network.entity.SkuResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品机型的适配器
 */
public class SkuColorHirAdapter  extends BaseRecyclerAdapter<Diy3DSkuBean> {
    /**
     * Replaced wholesale by setmData, which swaps a null list for an empty one so the item count
     * drops to zero.
     */
    private List<SkuHierarchyModel.SecondLevel> mData = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * -1 means no row is selected, because no bound position ever equals it.
     */
    private int selectItemPosition = -1;
    /**
     * Only the string "1" selects text rows in getItemViewType; any other value, including this
     * default, gives swatch rows.
     */
    private String showType="2";
    private OnItemClickListener onItemClickListener;
    public static final int SHOWTYPE_TEXT=1;
    public static final int SHOWTYPE_COLOR=2;
    private boolean needShowName=true;

    public void setNeedShowName(boolean needShowName) {
        this.needShowName = needShowName;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Rebinds every row so that both the old and the new highlight redraw, then calls the listener
     * without a check, so a listener must be set before this is called.
     */
    public void setSelectItemPosition(int selectItemPosition) {
        this.selectItemPosition = selectItemPosition;
        notifyDataSetChanged();
        onItemClickListener.onItemClick(selectItemPosition);
    }

    public void setmData(List<SkuHierarchyModel.SecondLevel> mData,String showType) {
        this.mData = mData==null?new ArrayList<>():mData;
        this.showType=showType;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The whole list shares one type, so every row uses the same layout for the current show
        // type.
        return showType.equals("1")?SHOWTYPE_TEXT:SHOWTYPE_COLOR;
    }

    public SkuColorHirAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        mContext = context;
    }

    public List<SkuHierarchyModel.SecondLevel> getmData() {
        return mData;
    }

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
        ProductViewHolder holder = null;
        View root;
        if(viewType==SHOWTYPE_COLOR){
            root=inflater.inflate(R.layout.goods_2d_item_sku_select, parent, false);
            holder = new ProductViewHolder(root);
        }else {
            root=inflater.inflate(R.layout.goods_item_sku_text_select, parent, false);
            holder = new ProductViewHolder(root);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ProductViewHolder viewHolder = (ProductViewHolder) holder;
        SkuResult.ColorListEntity itemData = mData.get(position).getColorEntity();
        if(getItemViewType(position)==SHOWTYPE_COLOR){
            // INVISIBLE keeps the mark's space, so swatches don't shift when the selection moves.
            viewHolder.imgClick.setVisibility(selectItemPosition == position ? View.VISIBLE : View.INVISIBLE);
            // The swatch image comes from the SKU value after CommonUtil.convertUrl and is cropped
            // to a circle.
            Glide.with(mContext).load(CommonUtil.convertUrl(itemData.getSkuValue())).apply(RequestOptions.circleCropTransform()).into(viewHolder.simpleDraweeView);
        }else {
            viewHolder.tvName.setTextColor(selectItemPosition == position ? 0xff6d7989 : 0xff6d7989);
        }
        viewHolder.tvName.setText(itemData.getSkuName());
        // The name is filled in but then hidden in both modes.
        viewHolder.tvName.setVisibility(View.GONE);
        // A tap moves the selection only when the row differs from the selected one and a listener
        // is set. For example, with row 1 selected, tapping row 3 sets the index to 3, rebinds and
        // reports 3, and a second tap on row 3 does nothing.
        holder.itemView.setOnClickListener((v) -> {
            if(selectItemPosition != position && onItemClickListener != null) {
                setSelectItemPosition(position);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView simpleDraweeView;
        ImageView imgClick;
        public ProductViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_item_name);
            simpleDraweeView = (ImageView) itemView.findViewById(R.id.sdv_sku_image);
            imgClick=(ImageView) itemView.findViewById(R.id.img_clicked);
        }
    }

}
