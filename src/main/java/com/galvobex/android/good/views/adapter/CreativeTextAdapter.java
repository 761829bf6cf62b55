/*
 * Shows creative-writing entries as a grid of fixed-size image tiles and tracks one selected tile.
 * The constructor computes the tile size once from the screen width, and each view gets that size
 * when it is created. onBindViewHolder stores each row's position in its view tag, which the
 * shared click listener reads to find the clicked entry. A click reports the entry to OnItemClick
 * and then redraws only the previously and newly selected rows. setSelectPosition redraws the same
 * two rows but does not call the listener.
 */
package com.galvobex.android.good.views.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.galvobex.android.baselib.utils.CommonUtil;
import com.galvobex.android.good.R;
import com.galvobex.android.tudelib.network.entity.CreativeWritingVo;

import java.util.ArrayList;
import java.util.List;

public class CreativeTextAdapter extends RecyclerView.Adapter<CreativeTextAdapter.ItemViewHolder> {
    private LayoutInflater inflater;
    private List<CreativeWritingVo> items = new ArrayList<>();
    private Activity mActivity;
    /**
     * -1 means no tile is selected, and both selection paths skip the refresh for -1.
     */
    private int selectPosition = -1;
    private int itemWidth = 0;
    private int itemHeight = 0;

    public CreativeTextAdapter(Activity activity) {
        mActivity = activity;
        inflater = LayoutInflater.from(mActivity);
        // Two tiles share the screen width minus 30dp. For example, a 1080px screen where 30dp is
        // 90px gives (1080 - 90) / 2 = 495px.
        itemWidth = ((int) (CommonUtil.getScreenWidthStatic(mActivity) - CommonUtil.dip2px(mActivity, 30))) / 2;
        // Keeps a 173:60 width-to-height ratio: 495 * 60 / 173 = 171.68, truncated to 171px.
        itemHeight = (int) (1.0f * itemWidth * 60 / 173);
    }

    public void setItems(List<CreativeWritingVo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelectPosition(int selectPosition) {
        int lastPosition=this.selectPosition;
        this.selectPosition = selectPosition;
        // Only the old and new rows are redrawn instead of the whole list, so the check mark moves
        // without rebinding every image.
        if(lastPosition!=-1){
            notifyItemChanged(lastPosition);
        }
        if(this.selectPosition!=-1){
            notifyItemChanged(this.selectPosition);
        }
    }

    public void addItems(List<CreativeWritingVo> items) {
        int count = this.items.size();
        this.items.addAll(items);
        // Appends in place and announces only the new range starting at the old size. For example,
        // 4 existing entries plus 3 new ones inserts positions 4 to 6.
        notifyItemRangeInserted(count, items.size());
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.goods_creative_text_item, parent, false);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the adapter position written in onBindViewHolder, so it follows the
                // row through recycling.
                int currentSelectPosition = (int) v.getTag();
                // With no listener attached, clicks change nothing, not even the highlight.
                if (null != onItemClick) {
                    if (currentSelectPosition != selectPosition) {
                        // A click on the tile that is already selected is ignored. Otherwise the
                        // listener receives the entry before the selection state moves.
                        onItemClick.onItemClick(items.get(currentSelectPosition));
                        int lastPosition = selectPosition;
                        selectPosition = currentSelectPosition;
                        if(lastPosition!=-1){
                            notifyItemChanged(lastPosition);
                        }
                        notifyItemChanged(selectPosition);
                    }
                }
            }
        };

        // RelativeLayout params give every tile the computed size, replacing the inflated root's
        // own layout params.
        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        view.setLayoutParams(params);

        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        itemViewHolder.itemView.setOnClickListener(clickListener);


        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        CreativeWritingVo item = items.get(position);

        holder.itemView.setTag(position);
        // The check mark is set from selectPosition on every bind, so a recycled view never keeps
        // a stale one.
        holder.ivChecked.setVisibility(selectPosition == position ? View.VISIBLE : View.INVISIBLE);
        holder.ivChecked.setBackgroundResource(selectPosition == position ? R.drawable.goods_creative_item_checked :
                R.drawable.goods_creative_item_uncheck);
        Glide.with(mActivity)
                .load(CommonUtil.convertUrl(item.getImgUrl()))
                .into(holder.ivFontIcon);
    }

    @Override
    public int getItemCount() {
        // Returns zero when setItems was given null.
        return null != items ? items.size() : 0;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView ivFontIcon;
        ImageView ivChecked;

        ItemViewHolder(View view) {
            super(view);
            ivFontIcon = (ImageView) view.findViewById(R.id.iv_creative_text_item);
            ivChecked = (ImageView) view.findViewById(R.id.iv_creative_text_checked);
        }
    }

    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void onItemClick(CreativeWritingVo item);
    }

}
