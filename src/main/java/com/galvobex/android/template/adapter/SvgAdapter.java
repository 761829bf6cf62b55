/*
 * Shows a grid of category title rows and template previews, built from a flat list of children
 * and an array of title row positions. Positions are mapped by scanning categoryIndexes: titleAt
 * finds a title row, and childIndex subtracts the title rows at or before a position. For each
 * child row, onBindViewHolder starts an RxJava job on the io scheduler; the job picks the BG, MASK
 * and DECORATE layers and chains the three SvgHelper steps, then sets the bitmap on the main
 * thread. The holder keeps the Disposable, so rebinding the holder cancels the earlier job.
 */
package com.galvobex.android.template.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvobex.android.template.R;
import com.galvobex.android.template.helper.SvgHelper;
import com.galvobex.android.template.model.AutoTemplateResult;
import com.galvobex.android.template.model.SvgModel;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Grid of template previews: a full-width title row at each categoryIndexes[i], followed by that
 * category's children. Each child shows the user's image put into the template's mask, over its
 * background and under its decoration, composed off the main thread by SvgHelper.
 */
public class SvgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns one of these. onCreateViewHolder picks the layout from it, and the
     * span lookup gives TYPE_TITLE a whole grid line.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_ITEM = 1;

    private final Context context;
    private final String userImagePath;
    private final List<AutoTemplateResult.ResultEntity.ChildrenEntity> data;
    /**
     * Both arrays start empty, so the adapter shows only children until setScrollData runs.
     * titles[i] labels the row at categoryIndexes[i].
     */
    private String[] titles = new String[0];
    /**
     * Holds adapter positions of the title rows, not indexes into data; each entry adds one row to
     * getItemCount.
     */
    private int[] categoryIndexes = new int[0];
    private OnClickItem onClickItem;

    public SvgAdapter(Context context, String userImagePath, List<AutoTemplateResult.ResultEntity.ChildrenEntity> data) {
        this.context = context;
        this.userImagePath = userImagePath;
        this.data = data;
    }

    /**
     * Null arrays are replaced with empty ones so the loops in titleAt and childIndex need no null
     * checks. The whole list is rebound because any position may change.
     */
    public void setScrollData(String[] titles, int[] categoryIndexes) {
        this.titles = titles == null ? new String[0] : titles;
        this.categoryIndexes = categoryIndexes == null ? new int[0] : categoryIndexes;
        notifyDataSetChanged();
    }

    public void setOnClickItem(OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }

    /** Index of the category whose title row is at this position, or -1 for a child row. */
    private int titleAt(int position) {
        // A linear scan; if a position appears twice, the first index wins, yet getItemCount still
        // counts both entries.
        for (int i = 0; i < categoryIndexes.length; i++) {
            if (categoryIndexes[i] == position) return i;
        }
        return -1;
    }

    /** Index into data of the child at this position: title rows before it are skipped. */
    int childIndex(int position) {
        // Counts title rows at or before the position; their order does not matter. Example with
        // categoryIndexes {0, 3}: position 1 has one title before it, so it maps to data[0];
        // position 4 has two, so it maps to data[2].
        int titlesBefore = 0;
        for (int start : categoryIndexes) {
            if (start <= position) titlesBefore++;
        }
        return position - titlesBefore;
    }

    @Override
    public int getItemCount() {
        // One row per child plus one per categoryIndexes entry, so four children and two titles
        // make six rows.
        return data.size() + categoryIndexes.length;
    }

    @Override
    public int getItemViewType(int position) {
        return titleAt(position) >= 0 ? TYPE_TITLE : TYPE_ITEM;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The span lookup is set only for a GridLayoutManager; with any other layout manager, no
        // span sizes are set here.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager glm = (GridLayoutManager) recyclerView.getLayoutManager();
            glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Title rows take every span, so each one starts its own full-width line;
                    // children take one cell each.
                    return getItemViewType(position) == TYPE_TITLE ? glm.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_TITLE) {
            return new TitleHolder(inflater.inflate(R.layout.item_template_title, parent, false));
        }
        return new ItemHolder(inflater.inflate(R.layout.item_template_image, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleHolder) {
            // This is not -1 here, because the holder type came from getItemViewType. If
            // categoryIndexes is longer than titles, the extra rows show an empty title.
            int title = titleAt(position);
            ((TitleHolder) holder).tvTitle.setText(title < titles.length ? titles[title] : "");
            return;
        }
        final ItemHolder itemHolder = (ItemHolder) holder;
        final int index = childIndex(position);
        final AutoTemplateResult.ResultEntity.ChildrenEntity child = data.get(index);
        itemHolder.tvName.setText(child.getModelClassName());
        // Clears the old bitmap first, so a recycled holder does not show the previous template
        // while the new one is composed.
        itemHolder.ivPreview.setImageBitmap(null);
        // getAdapterPosition is read at click time, so later list shifts are reflected; child is
        // the one captured at this bind.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickItem != null) {
                    onClickItem.clickItem(itemHolder.getAdapterPosition(), child);
                }
            }
        });
        // Cancels this holder's earlier compose job, so a late result cannot overwrite the preview
        // of the child now bound.
        if (itemHolder.composing != null) {
            itemHolder.composing.dispose();
        }
        // compose runs on the io scheduler because the SvgHelper steps block on image loads.
        // Errors, including a missing layer, are only printed, and the preview then stays cleared.
        itemHolder.composing = Observable.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                return compose(child.getSvgModels());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) {
                        itemHolder.ivPreview.setImageBitmap(bitmap);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    /** Mask step, then background, then decoration; blocks on image loads. */
    private Bitmap compose(List<SvgModel> layers) {
        // All three lookups run before any SvgHelper call, so a template missing any of these
        // types fails without loading an image.
        SvgModel bg = layer(layers, SvgModel.LayerType.BG);
        SvgModel mask = layer(layers, SvgModel.LayerType.MASK);
        SvgModel decorate = layer(layers, SvgModel.LayerType.DECORATE);
        // Each step feeds the next: firstStep's bitmap goes into the second step, and that result
        // goes into the third together with decorate and bg.
        Bitmap user = SvgHelper.firstStep(context, userImagePath, mask);
        Bitmap composed = SvgHelper.compositeImagesSecondStep(context, user, bg, mask);
        return SvgHelper.compositeImagesThirdStep(context, decorate, bg, composed);
    }

    private static SvgModel layer(List<SvgModel> layers, SvgModel.LayerType type) {
        // A null list is treated as empty and so ends in the same exception. When several layers
        // share a type, the first one is used.
        for (SvgModel m : layers == null ? Arrays.<SvgModel>asList() : layers) {
            if (m.getLayerType() == type) return m;
        }
        throw new IllegalStateException("template has no " + type + " layer");
    }

    public interface OnClickItem {
        void clickItem(int position, AutoTemplateResult.ResultEntity.ChildrenEntity data);
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;

        TitleHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_template_title);
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView ivPreview;
        final TextView tvName;
        /**
         * The subscription of the compose job for the child now bound; it is replaced on every
         * bind.
         */
        Disposable composing;

        ItemHolder(View itemView) {
            super(itemView);
            ivPreview = itemView.findViewById(R.id.iv_template);
            tvName = itemView.findViewById(R.id.tv_template_name);
        }
    }
}
