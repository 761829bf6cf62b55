/*
 * Lists product detail images at full screen width, with each row sized to its image's aspect
 * ratio. The constructor captures the screen width once. onCreateViewHolder gives each new row a
 * 3:2 placeholder height. onBindViewHolder then resizes the row and its ImageView to the bound
 * image's own proportions before Glide loads the image.
 */
package com.galvobex.android.good.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.galvobex.android.baselib.utils.CommonUtil;
import com.galvobex.android.good.R;
import com.galvobex.android.tudelib.network.entity.ProductInfoImgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品信息 列表
 */
public class GoodsDetailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context mContext;
    private LayoutInflater inflater;
    private List<ProductInfoImgBean> mData;


    float itemWidth = 0;


    public GoodsDetailListAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        itemWidth = CommonUtil.getScreenWidthStatic(context);
    }

    public void setmData(List<ProductInfoImgBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    /**
     * Returns a fresh empty list when no data was set, so anything added to that result is not
     * kept by the adapter.
     */
    public List<ProductInfoImgBean> getmData() {
        if (mData == null) {
            return new ArrayList<>();
        }
        return mData;
    }

    /**
     * Creates the list on first use and redraws the whole list after each single addition.
     */
    public void addItem(ProductInfoImgBean bean) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.add(bean);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.goods_cmall_item_diy_3d_info_list, parent, false);
        // The initial height is two thirds of the width, e.g. 720px on a 1080px screen, and bind
        // replaces it.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) itemWidth, (((int) itemWidth) * 2) / 3);

        v.setLayoutParams(layoutParams);
        ItemViewHolder itemViewHolder = new ItemViewHolder(v);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;

        ViewGroup.LayoutParams hl = viewHolder.itemView.getLayoutParams();

        hl.width = (int) itemWidth;
        // The height follows the image's height-to-width ratio: a 750x500 image on a 1080px screen
        // gets 1080 * 500 / 750 = 720px. This edits the row's existing params object in place.
        hl.height = (int) (itemWidth * mData.get(position).getImageHigh() / mData.get(position).getImageWidth());

        // The cast requires the image's parent in the inflated layout to be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.imageView.getLayoutParams();
        lp.width = (int) itemWidth;
        lp.height = (int) itemWidth * mData.get(position).getImageHigh() / mData.get(position).getImageWidth();
        // CommonUtil.getImageSmall builds the load URL from the image path and half the screen
        // width.
        Glide.with(mContext).load(CommonUtil.getImageSmall(mData.get(position).getImagePath(), CommonUtil.getScreenWidthStatic(mContext) / 2)).into(viewHolder.imageView);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ItemViewHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.iv_detail_list_image);
        }
    }

}
