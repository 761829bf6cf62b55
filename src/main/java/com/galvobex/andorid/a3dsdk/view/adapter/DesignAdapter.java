/*
 * Shows a list of goods cover images and reports which one the user taps. The click listener is
 * attached once per holder in onCreateViewHolder and reads the item and position from view tags
 * that onBindViewHolder sets on every bind, so it acts on the row currently bound. A tap on a new
 * row calls ItemSelect, marks only that entity selected, redraws the whole list and records the
 * row in clickPosition.
 */
package com.galvobex.andorid.a3dsdk.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galvobex.andorid.a3dsdk.R;
import com.galvobex.andorid.a3dsdk.network.entity.DesignResp;
import com.galvobex.andorid.a3dsdk.utils.TaiduHelper;

import java.util.List;

public class DesignAdapter extends RecyclerView.Adapter<DesignAdapter.ViewHolder> {

    /**
     * Held by reference, so changes by the caller or by selectPosition are shared; it must not be
     * null because getItemCount reads its size.
     */
    private List<DesignResp.ResultEntity.GoodsInfoVosEntity> goodsInfoVos;
    private final LayoutInflater inflater;
    private Context context;

    private ItemSelect itemSelect;

    /**
     * Last row passed to the listener; -1 means none yet, and tapping the same row again is
     * ignored.
     */
    private int clickPosition = -1;

    public interface ItemSelect{
        void onSelect(DesignResp.ResultEntity.GoodsInfoVosEntity content);
    }

    public DesignAdapter(Context context, List<DesignResp.ResultEntity.GoodsInfoVosEntity> goodsInfoVos) {
        this.goodsInfoVos = goodsInfoVos;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.taidu_item_design, parent, false);
        ViewHolder viewHolder = new ViewHolder(inflate);

        viewHolder.ivDesign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener registered a tap does nothing and clickPosition stays
                // unchanged.
                if(itemSelect !=null){
                    int position = (int) view.getTag(R.id.taidu_position);
                    if (clickPosition != position){
                        DesignResp.ResultEntity.GoodsInfoVosEntity data = (DesignResp.ResultEntity.GoodsInfoVosEntity) view.getTag(R.id.taidu_tag_design);
                        itemSelect.onSelect(data);
                        selectPosition(position);
                        DesignAdapter.this.notifyDataSetChanged();
                        clickPosition = position;
                    }

                }
            }
        });

        return viewHolder;
    }

    /**
     * Clears the flag on every entity before setting it on one, so at most one is selected;
     * position must be a valid index.
     */
    private void selectPosition(int position) {
        for (DesignResp.ResultEntity.GoodsInfoVosEntity infoVosEntity: goodsInfoVos) {
            infoVosEntity.setSelected(false);
        }
        goodsInfoVos.get(position).setSelected(true);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        DesignResp.ResultEntity.GoodsInfoVosEntity data = goodsInfoVos.get(position);
        // Tags are refreshed on each bind because a recycled holder keeps the listener created for
        // it.
        holder.ivDesign.setTag(R.id.taidu_tag_design,data);
        holder.ivDesign.setTag(R.id.taidu_position,position);

        /**载入封面图片*/
        Glide.with(context)
                .load(TaiduHelper.convertUrl(data.getGoodsImagePath()))
                .into(holder.ivDesign);

        if(data.isVisible()){
            holder.view_select.setVisibility(View.VISIBLE);
        }else{
            holder.view_select.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return goodsInfoVos.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivDesign;
        View view_select;

        ViewHolder(View itemView) {
            super(itemView);
            ivDesign = (ImageView) itemView.findViewById(R.id.iv_design);
            view_select = itemView.findViewById(R.id.view_select);
        }
    }
    public void setOnItemSelect(ItemSelect itemSelect){
        this.itemSelect = itemSelect;
    }
}
