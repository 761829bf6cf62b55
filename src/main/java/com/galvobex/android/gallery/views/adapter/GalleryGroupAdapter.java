/*
 * Shows each image folder as a RecyclerView row with its first image loaded by Glide, its name and
 * its image count. onBindViewHolder stores the Folder as the row view's tag under R.id.data. The
 * click listener set up in onCreateViewHolder reads that tag back and passes the folder to the
 * GroupInterface given through setItemClick.
 */
package com.galvobex.android.gallery.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvobex.android.gallery.R;
import com.galvobex.android.gallery.model.Folder;
import com.galvobex.android.gallery.model.Image;

import java.util.ArrayList;

public class GalleryGroupAdapter extends RecyclerView.Adapter<GalleryGroupAdapter.VH> {

    ArrayList<Folder> data;
    Context context;
    LayoutInflater inflater;

    public interface GroupInterface {
        void itemClick(Folder folder);
    }

    GroupInterface itemClick;


    public GalleryGroupAdapter(Context context, ArrayList<Folder> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_gallery_group, parent, false);
        VH vh = new VH(view);
        // The listener is attached once per holder, so it takes the folder from the view tag at
        // click time instead of capturing a position.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until setItemClick is called, clicks are ignored.
                if (itemClick != null) {
                    itemClick.itemClick((Folder) v.getTag(R.id.data));
                }
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        Folder folder = data.get(position);
        ArrayList<Image> images = folder.getImages();
        // A folder with no images gets no thumbnail, tag or text in this bind.
        if (images.size() > 0) {
            Image image = images.get(0);
            Glide.with(context).load(image.getPath()).into(holder.iv);
            holder.itemView.setTag(R.id.data, folder);
            holder.tvName.setText(folder.getName());
            // Count text such as "12张" for a folder holding 12 images.
            holder.tvSize.setText(String.format("%d张", images.size()));
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setItemClick(GroupInterface itemClick) {
        this.itemClick = itemClick;
    }

    public static class VH extends RecyclerView.ViewHolder {

        ImageView iv;
        TextView tvName;
        TextView tvSize;

        public VH(View itemView) {
            super(itemView);

            iv = itemView.findViewById(R.id.iv);
            tvName = itemView.findViewById(R.id.tvName);
            tvSize = itemView.findViewById(R.id.tvSize);
        }
    }
}
