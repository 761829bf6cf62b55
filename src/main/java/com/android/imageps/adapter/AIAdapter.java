/*
 * Shows a list of style entries in a RecyclerView, each as an image and a name, with a check icon
 * on one selected row. A single selectPosition field is shared by binding and clicking. Binding
 * stores each row's position in its tag under R.id.data. The click listener reads that tag back
 * and, when a listener is set and the row differs, updates the selection, passes the entry to
 * ItemClick and rebinds all rows. Entries with type 0 show a bundled default image and label;
 * other entries load their path through Glide.
 */
package com.android.imageps.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.imageps.R;
import com.android.imageps.model.AIStyleItemEntity;
import com.bumptech.glide.Glide;

import java.util.List;

public class AIAdapter extends RecyclerView.Adapter<AIAdapter.ViewHolder> {

    private List<AIStyleItemEntity> aiStyleItemEntities;
    private final LayoutInflater inflater;
    private ItemClick itemClick = null;

    /**
     * Index in aiStyleItemEntities of the checked row. It starts at 0 even for an empty list and
     * is never range-checked when set.
     */
    private int selectPosition = 0;

    private Context context;

    public AIAdapter(Context mContext, List<AIStyleItemEntity> aiStyleItemEntities) {
        this.aiStyleItemEntities = aiStyleItemEntities;
        this.context = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    /**
     * Selects the first entry whose type is 0; for example, types [2, 0, 0] select index 1. A null
     * list, or one with no type-0 entry, leaves the selection unchanged.
     */
    public void setSelectDefault() {
        if (aiStyleItemEntities != null) {
            for (int i = 0; i < aiStyleItemEntities.size(); i++) {
                if (aiStyleItemEntities.get(i).getType() == 0) {
                    setSelectPosition(i);
                    return;
                }
            }
        }
    }

    public List<AIStyleItemEntity> getAiStyleItemEntities() {
        return aiStyleItemEntities;
    }

    public void setAiStyleItemEntities(List<AIStyleItemEntity> aiStyleItemEntities) {
        this.aiStyleItemEntities = aiStyleItemEntities;
        notifyDataSetChanged();
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.psimage_item_ai, parent, false);
        final ViewHolder viewHolder = new ViewHolder(inflate);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the position stored in the tag by onBindViewHolder, so it is the index
                // as of the last bind.
                int position = (int) v.getTag(R.id.data);
                // With no listener set, taps do nothing, and the check mark does not move either.
                if (itemClick != null) {
                    if (selectPosition != position) {
                        selectPosition = position;
                        itemClick.item(aiStyleItemEntities.get(selectPosition));
                        // Every row is rebound because both the old and the new checked rows
                        // change how they look.
                        notifyDataSetChanged();
                    }
                }
            }
        });

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.setTag(R.id.data, position);
        // Reset first, because a recycled holder may still show iv_ai2 from an earlier type-0 row.
        holder.iv_ai2.setVisibility(View.GONE);
        if (aiStyleItemEntities.get(position).getType() == 0) {
            holder.iv_ai.setImageResource(R.drawable.psimage_ai_default);
            holder.tv_ai_name.setText(R.string.psimage_ai_default);
            holder.iv_ai2.setVisibility(View.VISIBLE);

        } else {
            Glide.with(context).load(aiStyleItemEntities.get(position).getPath()).into(holder.iv_ai);
            holder.tv_ai_name.setText(aiStyleItemEntities.get(position).getName());
        }
        // INVISIBLE keeps the check icon's layout space on unselected rows, unlike GONE.
        holder.iv_checked.setVisibility(position == selectPosition ? View.VISIBLE : View.INVISIBLE);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return aiStyleItemEntities != null ? aiStyleItemEntities.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_ai;
        ImageView iv_ai2;
        ImageView iv_checked;
        TextView tv_ai_name;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_ai = (ImageView) itemView.findViewById(R.id.iv_ai);
            iv_ai2 = (ImageView) itemView.findViewById(R.id.iv_ai2);
            iv_checked = (ImageView) itemView.findViewById(R.id.iv_checked);
            tv_ai_name = (TextView) itemView.findViewById(R.id.tv_ai_name);
        }


    }


    public interface ItemClick {
        public void item(AIStyleItemEntity styleItemEntity);
    }
}
