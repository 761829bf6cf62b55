/*
 * Shows a list of text fonts whose files may still need downloading, and manages which font is
 * selected. Each row is bound to one of three states: not downloaded, downloading, or downloaded
 * and possibly selected. The bound TextFontResult keeps a reference to its holder, so download
 * progress can reach the visible row through the holder's setFontDown methods. A tap on a
 * downloaded font selects it at once, while a tap on a missing font asks onDownItem to fetch it.
 * The selection then moves only when setDownComplateItem reports that the last tapped font has
 * finished.
 */
package com.galvobex.android.good.views.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galvobex.android.baselib.utils.CommonUtil;
import com.galvobex.android.good.R;
import com.galvobex.android.good.views.model.TextFontResult;
import com.galvobex.android.good.views.view.CirCleProgressView;

import java.util.ArrayList;
import java.util.List;

public class TextFontAdapter extends RecyclerView.Adapter<TextFontAdapter.ItemViewHolder> {
    private LayoutInflater inflater;

    private List<TextFontResult> items = new ArrayList<>();
    private Activity mActivity;
    private int selectPosition = -1;//这里是表示 已经选择的（包括默认选择或者点击选择）所以这里必须等待下载完成之后才可以进行修改
    private int wantSelectPosition = -1;//这是应该选择的position、在适配器中数据并没有选择UI上的改变（在上面那个变量修改完成之后 UI上的选择会变化 也就是onBinderHolder 方法中）

    public TextFontAdapter(Activity activity) {
        mActivity = activity;
        inflater = LayoutInflater.from(mActivity);
    }

    public void setItems(List<TextFontResult> items) {
        this.items = items;
        //第一项是已下载字体时 默认选中第一项
        if (isFirstItemFontExit()) {
            // For any other list, selectPosition keeps the value it had before.
            selectPosition = 0;
        }
        notifyDataSetChanged();
    }

    /**
     * Only the most recently tapped row can take the selection when its download finishes. If B
     * and then C are tapped, B finishing only refreshes B, while C finishing moves the check mark
     * to C and calls onItemClick. The listener must be set before this is called.
     */
    public void setDownComplateItem(int position) {
        if( wantSelectPosition == position){//防止快速点击 防止自己想要选的下载完成了 ui上却选择了别人的
            // The old row is refreshed before selectPosition changes and the new row after, so
            // both redraw in the right state.
            adatperNotifyItemChanged(selectPosition);
            selectPosition = position;
            onItemClick.onItemClick(position);
            adatperNotifyItemChanged(selectPosition);
        }else{
            adatperNotifyItemChanged(position);
        }
    }

    /**
     * Unlike a tap, this selects without checking for a font path, and it also requires the
     * listener to be set.
     */
    public void setSelectPosition(int selectPosition) {
        this.adatperNotifyItemChanged(this.selectPosition);
        this.selectPosition = selectPosition;
        onItemClick.onItemClick(selectPosition);
        this.adatperNotifyItemChanged(this.selectPosition);
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public TextFontResult getSelectItem() {
        // Returns null when nothing is selected or the index is past the end of the current list.
        return selectPosition != -1 && selectPosition < items.size() ? items.get(selectPosition) : null;
    }

    /**
     * Returns the first row whose font name matches and that also has a font path, skipping rows
     * that match but have no path. With no such row, it falls back to 0 if row 0 has a path, and
     * to -1 otherwise.
     */
    public int getItemPosition(String fontName) {
        if (!TextUtils.isEmpty(fontName)) {
            for (int i = 0; i < items.size(); i++) {
                TextFontResult entity = items.get(i);
                if (!TextUtils.isEmpty(entity.getFontName()) && fontName.equals(entity.getFontName())) {
                    //字体名相同并且已下载 取列表中排序更前的
                    if (!TextUtils.isEmpty(entity.getFontPath())) {
                        return i;
                    }
                }
            }
        }
        //未找到时 第一项已下载则返回0 否则返回-1
        return isFirstItemFontExit() ? 0 : -1;
    }

    /**
     * Same search as getItemPosition, but takes the first name match whether or not that font is
     * downloaded.
     */
    public int getDataPosition(String fontName) {
        if (!TextUtils.isEmpty(fontName)) {
            for (int i = 0; i < items.size(); i++) {
                TextFontResult entity = items.get(i);
                if (!TextUtils.isEmpty(entity.getFontName()) && fontName.equals(entity.getFontName())) {
                    return i;
                }
            }
        }
        //未找到时 第一项已下载则返回0 否则返回-1
        return isFirstItemFontExit() ? 0 : -1;
    }

    /**
     * A non-empty font path is what the adapter treats as downloaded.
     */
    private boolean isFirstItemFontExit() {
        if (items != null && items.size() > 0) {
            TextFontResult entity = items.get(0);
            return !TextUtils.isEmpty(entity.getFontPath());
        }
        return false;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.goods_font_item, parent, false);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClick) {
                    // The tag is the position written at the end of onBindViewHolder.
                    int currentSelectPosition = (int) v.getTag();
                    if (selectPosition != currentSelectPosition) {
                        wantSelectPosition = currentSelectPosition;//这个记录自己想要选择的字体
                        // A font with a path is selected immediately. Without one, the tap only
                        // records wantSelectPosition and asks for a download.
                        if (!TextUtils.isEmpty(items.get(currentSelectPosition).getFontPath())) {
                            adatperNotifyItemChanged(selectPosition);
                            selectPosition = currentSelectPosition;
                            onItemClick.onItemClick(currentSelectPosition);
                            adatperNotifyItemChanged(selectPosition);
                        } else {
                            // A font already marked downloading is not requested again, so
                            // repeated taps send no second request.
                            if (!items.get(currentSelectPosition).isDownloading()) {
                                onItemClick.onDownItem(currentSelectPosition);
                            }
                        }
                    }
                }
            }
        };

        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        itemViewHolder.itemView.setOnClickListener(clickListener);
        return itemViewHolder;
    }

    /**
     * Skips -1, so refreshing the old selection does nothing when nothing was selected.
     */
    public void adatperNotifyItemChanged(int position) {
        //未选中(-1)时不刷新
        if (position != -1) {
            notifyItemChanged(position);
        }
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        TextFontResult item = items.get(position);
        // Links the model to this holder so download callbacks can update the row while it is
        // shown.
        item.setViewHolder(holder);

        if (TextUtils.isEmpty(item.getFontPath())) {//选择路径不存在 需要下载
            noExitFontState(holder, position);
            Glide.with(mActivity)
                    .load(CommonUtil.convertUrl(item.getImgUrl_offe()))
                    .into(holder.ivFontIcon);
            holder.ivFontIcon.requestLayout();
        } else {
            //选择路径存在 （包括默认选择的字体）
            if (!item.isDownloading()) {//这里item holder 发生改变 必须判断这个字体是否是正在下载的
                exitFontState(holder, position, item);
                fontSelectState(holder, position, item);
            } else {
                // A font that has a path but is still marked downloading shows its progress
                // instead of the check mark.
                downloadingState(holder, item);
            }
        }

        //将该holder之前绑定的数据项的holder置空 不然viewholder就是残留对象 之后进度条错乱了
        Object oldTag = holder.itemView.getTag();
        // This must run before the new tag is written below. The size bound skips positions that
        // are no longer in a shorter list.
        if (null != oldTag && (int) oldTag != position && (int) oldTag < items.size()) {
            items.get((int) oldTag).setViewHolder(null);
        }
        holder.progressBar.setTag(position);
        holder.itemView.setTag(position);
    }

    /**
     * 下载中
     */
    private void downloadingState(ItemViewHolder holder, TextFontResult item) {
        holder.ivDownload.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.ivChecked.setVisibility(View.GONE);
        holder.progressBar.setProgress(item.getProgress());
        Glide.with(mActivity)
                .load(CommonUtil.convertUrl(item.getImgUrl_offe()))
                .into(holder.ivFontIcon);
    }

    /**
     * 已下载-选中/未选中
     * 必须是 选择路径存在
     */
    private void fontSelectState(ItemViewHolder holder, int position, TextFontResult item) {
        // The selected row loads the on image, and every other downloaded row loads the off image.
        if (position == selectPosition) {
            Glide.with(mActivity)
                    .load(CommonUtil.convertUrl(item.getImgUrl_on()))
                    .into(holder.ivFontIcon);
        } else {
            Glide.with(mActivity)
                    .load(CommonUtil.convertUrl(item.getImgUrl_off()))
                    .into(holder.ivFontIcon);
        }
    }

    /**
     * 已下载-是否已经被选中
     * 必须是 选择路径存在
     */
    private void exitFontState(ItemViewHolder holder, int position, TextFontResult item) {
        holder.ivDownload.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
        holder.ivChecked.setVisibility(position == selectPosition ? View.VISIBLE : View.GONE);
    }

    /**
     * 未下载
     * 必须是 选择路径 不存在
     */
    private void noExitFontState(ItemViewHolder holder, int position) {
        holder.ivDownload.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.GONE);
        holder.ivChecked.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return null != items ? items.size() : 0;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView ivFontIcon;

        public ImageView ivDownload;
        ImageView ivChecked;
        public CirCleProgressView progressBar;

        ItemViewHolder(View view) {
            super(view);
            ivFontIcon = (ImageView) view.findViewById(R.id.iv_font_item);
            ivDownload = (ImageView) view.findViewById(R.id.iv_font_download);
            ivChecked = (ImageView) view.findViewById(R.id.iv_font_checked);
            progressBar = (CirCleProgressView) view.findViewById(R.id.pg_download);
        }

        /**
         * All view work is skipped once the activity is finishing, so late download callbacks do
         * not touch a closing screen.
         */
        public void setFontDownStart(Activity activity, TextFontResult entity) {
            if (!activity.isFinishing()) {
                setFontDownProgress(activity, entity);
                Glide.with(activity)
                        .load(CommonUtil.convertUrl(entity.getImgUrl_offe()))
                        .into(ivFontIcon);
            }
        }

        public void setFontDownProgress(Activity activity, TextFontResult entity) {
            if (!activity.isFinishing()) {
                progressBar.setVisibility(View.VISIBLE);
                ivDownload.setVisibility(View.GONE);
                progressBar.setProgress(entity.getProgress());
            }
        }

        /**
         * The model is reset even when the activity is finishing, so a later bind shows the
         * download icon again and a new tap can retry.
         */
        public void setFontDownFailed(Activity activity, TextFontResult entity) {
            entity.setDownloading(false);
            entity.setProgress(0);
            if (!activity.isFinishing()) {
                progressBar.setProgress(0);
                ivDownload.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                Glide.with(activity)
                        .load(CommonUtil.convertUrl(entity.getImgUrl_off()))
                        .into(ivFontIcon);
            }
        }

        /**
         * Leaves the row's image unchanged. The image and check mark change only when the row is
         * rebound, as setDownComplateItem does.
         */
        public void setFontDownSuccess(Activity activity, TextFontResult entity) {
            entity.setProgress(100);
            entity.setDownloading(false);
            if (!activity.isFinishing()) {
                ivDownload.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * onDownItem asks for the font at a row to be fetched, and onItemClick reports a newly
     * selected row.
     */
    public interface OnItemClick {
        void onDownItem(int position);

        void onItemClick(int position);
    }
}
