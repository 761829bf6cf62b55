/*
 * Shows FileEntity items in a RecyclerView grid, sizing each cell to a third of the screen width
 * after a margin. Binding stores each item's sdPath as a view tag, which the click listener set up
 * when each holder is created reads back and hands to onItem. A WifiTransRepository picks the
 * thumbnail: non-image files get a file-type icon bitmap from the assets, while JPEG, PNG and GIF
 * files are loaded from disk by Glide.
 */
package com.galvobex.android.gallery.views.wifi

import android.content.Context
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.galvobex.android.baselib.utils.CommonUtil
import com.galvobex.android.gallery.R

import java.io.File
import java.util.ArrayList

class WifiImageAdapter(private var context: Context,var data:ArrayList<FileEntity>): RecyclerView.Adapter<WifiImageAdapter.ViewHolder>() {
    /**
     * Receives the sdPath of a clicked item; while it is null, clicks do nothing.
     */
    var onItem:OnItemClick ?= null
    private val inflater: LayoutInflater
    val repository= WifiTransRepository()
    private val itemDimension: Int
    init {
        inflater = LayoutInflater.from(context)
        // For example, with a screen width of 1080 and a margin of 120, each item is (1080 - 120)
        // / 3 = 320 wide.
        val itemMargin = CommonUtil.dip2px(context, 40f)
        // three items per row
        itemDimension = ((CommonUtil.getScreenWidthStatic(context) - itemMargin) / 3).toInt()
    }
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val inflate= inflater.inflate(R.layout.item_wifi_image,viewGroup,false)
        val viewHolder=ViewHolder(inflate)
        // The listener reads the path from the tag at click time, so it stays correct after the
        // holder is rebound to another position.
        viewHolder.itemView.setOnClickListener(object :View.OnClickListener
        {
            override fun onClick(v: View) {
                val uri=v.getTag(R.id.data) as String
                onItem?.item(uri)
            }
        })
        return viewHolder
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.itemView.findViewById<ImageView>(R.id.iv_data).layoutParams.width=itemDimension
        viewHolder.itemView.findViewById<ImageView>(R.id.iv_data).layoutParams.height=itemDimension
        viewHolder.itemView.layoutParams.width=itemDimension
        // The item is 38dp taller than the square image area.
        viewHolder.itemView.layoutParams.height=itemDimension+CommonUtil.dip2px(context, 38f).toInt()
        val path=data[position].sdPath
        // This tag is read back by the click listener attached in onCreateViewHolder.
        viewHolder.itemView.setTag(R.id.data,path)
        viewHolder.tv_data.setText(data[position].fileName)
        var bitmap=repository.getBitmap(context,path)
        // getBitmap returns null for JPEG and PNG paths and the default icon for .gif, so both of
        // those cases fall through to Glide loading the file itself.
        if(bitmap!=null&& !path.endsWith(".gif"))
        {
            viewHolder.ivData.setImageBitmap(bitmap)
        }
        else{
            Glide.with(context).load(Uri.fromFile(File(path))).into(viewHolder.ivData)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }
    interface OnItemClick
    {
        fun item(uri:String)
    }
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivData:ImageView
        var tv_data:TextView
        init {
            ivData=itemView.findViewById<ImageView>(R.id.iv_data)
            tv_data=itemView.findViewById<TextView>(R.id.tv_data)
        }
    }
}
