/*
 * Shows images in a three-column RecyclerView grid and keeps the multi-selection state on the
 * Image objects themselves. A click flips isSelected within the multiSize cap, stamps selectTime,
 * renumbers selectOrder, greys the unselected items once the cap is reached, redraws every row and
 * reports the new count through onSelect. In single-pick mode the click only passes the path to
 * onItem. onBindViewHolder just renders these flags, and getFiles reads the selection back.
 */
package com.galvobex.android.gallery.views.adapter

import android.content.Context
import android.net.Uri
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.galvobex.android.baselib.utils.CommonUtil
import com.galvobex.android.gallery.R
import com.galvobex.android.gallery.model.Image
import java.io.File
import java.util.ArrayList
import java.util.Collections

class ImageAdapter(private var context: Context, var data: ArrayList<Image>, private var multiSize: Int) : RecyclerView.Adapter<ImageAdapter.ViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context);
    /**
     * Integer division gives square cells of a third of the screen width, e.g. 1080 px gives 360
     * px.
     */
    private val itemDimension = CommonUtil.getScreenWidthStatic(context) / 3;
    var onSelect: OnSelectChange? = null

    interface OnSelectChange {
        fun count(count: Int);
    }

    var onItem: OnItemClick? = null

    interface OnItemClick {
        fun item(uri: String);
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val inflate = inflater.inflate(R.layout.item_image, viewGroup, false)
        val viewHolder = ViewHolder(inflate)
        viewHolder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val item = v.getTag(R.id.data) as Image;
                // multiSize == -1 means single pick: a click reports the path instead of toggling selection
                if (multiSize != -1) {
                    // Below the cap a click toggles. At the cap it can only deselect, so a further
                    // pick is ignored.
                    if (getSelectedList().size < multiSize) {
                        item.isSelected = (!item.isSelected);

                    } else {
                        if (item.isSelected) {
                            item.isSelected = false
                        }
                    }
                    if (item.isSelected) {
                        // Deselected items are reset to 0.
                        item.selectTime = SystemClock.elapsedRealtime();
                    } else {
                        item.selectTime = 0;
                    }
                    // Renumbering must happen before the redraw so the badges show the new order.
                    getOrder()
                    // With a cap of 3, the third pick greys the rest; any deselect after that
                    // lights them all again.
                    if (getSelectedList().size == multiSize) {
                        greyAll()
                    } else {
                        lightAll()
                    }
                    // A full refresh is needed because one click can change the order badges and
                    // grey overlays of other rows.
                    notifyDataSetChanged()
                    onSelect?.count(getSelectedList().size)
                } else {
                    onItem?.item(item.path)
                }
            }
        })
        return viewHolder;
    }

    private fun lightAll() {
        data.forEach {
            it.canSee = true;
        }
    }

    private fun greyAll() {
        data.forEach {
            it.canSee = false;
        }
        getSelectedList().forEach {
            it.canSee = true;
        }
    }

    /**
     * Numbers the selection 1..n in Image's natural order, e.g. three picks get 1, 2, 3 and after
     * one is removed the remaining two get 1 and 2. Deselected items keep their old number, but
     * bind hides it.
     */
    private fun getOrder() {
        val selectedList = getSortedList();
        for (i in selectedList.indices) {
            selectedList[i].selectOrder = i + 1
        }
    }

    private fun getSortedList(): MutableList<Image> {
        val selectedList = getSelectedList().toMutableList();
        Collections.sort(selectedList);
        return selectedList
    }

    private fun getSelectedList(): List<Image> {
        return data.filter {
            it.isSelected
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

        viewHolder.itemView.layoutParams.width = itemDimension
        viewHolder.itemView.layoutParams.height = itemDimension;

        val item = data[position]
        viewHolder.itemView.setTag(R.id.data, item)
        // This tag holds the path last loaded into this ImageView, so rebinding the same image
        // skips a new Glide load.
        var ivShowPath = viewHolder.ivData.getTag(R.id.data1);
        if (ivShowPath == null || (ivShowPath as String) != item.path) {
            Glide.with(context).load(Uri.fromFile(File(item.path))).into(viewHolder.ivData)
            viewHolder.ivData.setTag(R.id.data1, item.path);
        }
        if (item.isSelected) {
            viewHolder.tvSelectCount.text = item.selectOrder.toString()
            viewHolder.tvSelectCount.visibility = View.VISIBLE
        } else {
            viewHolder.tvSelectCount.visibility = View.GONE
            viewHolder.tvSelectCount.text = ""
        }
        if (item.canSee) {
            viewHolder.iv_gery.visibility = View.GONE
        } else {
            viewHolder.iv_gery.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return data.size;
    }

    /**
     * Paths come out in list order, not selection order.
     */
    fun getFiles(): ArrayList<String> {
        return getSelectedList().filter {
            it.isSelected
        }.map {
            it.path
        } as ArrayList<String>;
    }

    /**
     * Looks up the cell's views once so each bind can reuse them.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivData: ImageView = itemView.findViewById(R.id.iv_data)
        var tvSelectCount: TextView = itemView.findViewById(R.id.tv_select_count)
        var iv_gery: ImageView = itemView.findViewById(R.id.iv_gery)
    }
}
