/*
 * Lays out a row of colour swatches that share the screen width evenly. setColors stores the
 * colours and computes the swatch width before the list is redrawn. onCreateViewHolder and the
 * holder read that width when building each cell: a 30dp-tall RelativeLayout holding a centred
 * 10dp colour strip, whose colour onBindViewHolder sets.
 */
package com.galvobex.android.good.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galvobex.android.baselib.utils.CommonUtil;

import java.util.List;

public class Diy3DTextColorAdapter extends RecyclerView.Adapter<Diy3DTextColorAdapter.ItemViewHolder> {


    private Context mContext;
    private List<Integer> colors;
    private int selectPosition = -1;

    private float thumbWidth = 0; //颜色图块的宽



    public Diy3DTextColorAdapter(Context context) {
        super();
        mContext = context;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
        float screenWidth = CommonUtil.getScreenWidthStatic(mContext);
        screenWidth = screenWidth - CommonUtil.dip2px(mContext, 20);
        // The screen width minus 20dp is split by the colour count. For example, 1080px less 60px
        // over 6 colours gives 170px per swatch. Views created before a later setColors keep their
        // old width.
        thumbWidth= (screenWidth)/ colors.size();
        notifyDataSetChanged();
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RelativeLayout colorItem = new RelativeLayout(mContext);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) thumbWidth, (int) CommonUtil.dip2px(mContext, 30));
        colorItem.setLayoutParams(layoutParams);
        return new ItemViewHolder(colorItem);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {

        holder.colorView.setBackgroundColor(colors.get(position));


    }

    @Override
    public int getItemCount() {
        return null != colors ? colors.size() : 0;
    }

    protected class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * This is initialised before the constructor body runs, so it already exists when addView
         * attaches it.
         */
        View colorView = new View(mContext);


        ItemViewHolder(RelativeLayout colorItem) {
            super(colorItem);

            RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams((int) thumbWidth, (int) CommonUtil.dip2px(mContext, 10));
            viewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            colorItem.addView(colorView, viewParams);
        }
    }
}
