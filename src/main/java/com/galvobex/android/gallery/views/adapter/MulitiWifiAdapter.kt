/*
 * Shows image files in a grid and tracks a capped multi-selection over them. All selection state
 * lives on the FileEntity objects in data, which clicks change and binding reads. A click toggles
 * an item, stamps or clears its selectTime, renumbers the selected items, greys the rest once the
 * cap is hit, then rebinds every cell. The selected paths come back through getFiles, and the
 * listeners receive either the selected count or one path.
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
import com.galvobex.android.gallery.views.wifi.FileEntity
import java.io.File
import java.util.Collections

class MulitiWifiAdapter(private val context: Context, var data: ArrayList<FileEntity>, private var multiSize: Int) : RecyclerView.Adapter<MulitiWifiAdapter.ViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Each cell is a square one third of the screen width; a 1080 px screen gives 360 px cells,
     * applied in onBindViewHolder.
     */
    private val itemDimension: Int = CommonUtil.getScreenWidthStatic(context) / 3
    var onItem: OnItemClick? = null
    var onSelect: OnSelectChange? = null


    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val inflate = inflater.inflate(R.layout.item_image, viewGroup, false)
        val viewHolder = ViewHolder(inflate)

        viewHolder.itemView.setOnClickListener { v ->
            val item = v.getTag(R.id.data) as FileEntity;
            // multiSize == -1 means single pick: the click reports the file instead of toggling selection
            if (multiSize != -1) {
                // Below the cap a click toggles the item, but at the cap it can only deselect;
                // with multiSize 3 and three picked, tapping a fourth item changes nothing.
                if (getSelectedList().size < multiSize) {
                    item.isSelected = !item.isSelected
                } else if (item.isSelected) {
                    item.isSelected = false
                }
                if (item.isSelected) {
                    item.selectTime = SystemClock.elapsedRealtime()
                } else {
                    item.selectTime = 0
                }
                // Renumbering must follow the flag change so selectOrder matches the current
                // selected set.
                getOrder()
                // Exactly multiSize selected greys every unselected cell, and dropping below the
                // cap re-enables them all.
                if (getSelectedList().size == multiSize) {
                    greyAll()
                } else {
                    lightAll()
                }
                // A full refresh is needed because one click can change the order numbers and grey
                // state of other cells.
                notifyDataSetChanged()
                onSelect?.count(getSelectedList().size)
            } else {
                // Single pick reports the file's absolute path, as getFiles does.
                onItem?.item(item.sdPath)
            }
        }
        return viewHolder
    }

    private fun lightAll() {
        (0 until data.size).map { data[it].canSee = true }
    }

    /**
     * Hides everything first, then restores the selected items, so only unselected items end up
     * greyed.
     */
    private fun greyAll() {
        (0 until data.size).map {
            data[it].canSee = false
        }
        val selectedList = getSelectedList()
        selectedList.map { item -> item.canSee = true }
    }


    private fun getOrder() {
        val selectData = getSortedList()
        for (i in selectData.indices) {
            val image = selectData[i]
            // Numbering starts at 1, so the first item in sorted order shows "1".
            image.selectOrder = i + 1
        }
    }

    private fun getSortedList(): List<FileEntity> {
        val selectData = getSelectedList()
        // The order comes from FileEntity's own comparison, and it sorts the new list built by
        // getSelectedList, leaving data's order untouched.
        Collections.sort(selectData)
        return selectData
    }

    private fun getSelectedList(): List<FileEntity> {
        return (0 until data.size).filter { data[it].isSelected }.map { data[it] }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        viewHolder.itemView.layoutParams.width = itemDimension
        viewHolder.itemView.layoutParams.height = itemDimension
        val item = data[i]
        viewHolder.itemView.setTag(R.id.data, item)
        // The last loaded path is kept on the image view, so a recycled view reloads through Glide
        // only when it now shows a different file.
        val ivShowPath = viewHolder.ivData.getTag(R.id.data1)
        if (ivShowPath == null || ((ivShowPath) as String) != item.sdPath) {
            Glide.with(context).load(Uri.fromFile(File(item.sdPath))).into(viewHolder.ivData)
            viewHolder.ivData.setTag(R.id.data1, item.sdPath)
        }
        if (item.isSelected) {
            viewHolder.tvSelectCount.text = item.selectOrder.toString()
            viewHolder.tvSelectCount.visibility = View.VISIBLE
        } else {
            viewHolder.tvSelectCount.visibility = View.GONE
            viewHolder.tvSelectCount.text = ""
        }
        // When canSee is false, the iv_gery overlay covers the cell.
        if (item.canSee) {
            viewHolder.iv_gery.visibility = View.GONE
        } else {
            viewHolder.iv_gery.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun getFiles(): ArrayList<String> {
        val selectedList = getSelectedList()
        // Paths come back in data order, and the list is empty when nothing is selected.
        return ArrayList(selectedList.filter { item -> item.isSelected }.map { item ->
            item.sdPath
        })
    }

    interface OnItemClick {
        fun item(uri: String)
    }

    interface OnSelectChange {
        fun count(count: Int)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivData: ImageView
        var tvSelectCount: TextView
        var iv_gery: ImageView

        init {
            ivData = itemView.findViewById(R.id.iv_data)
            tvSelectCount = itemView.findViewById(R.id.tv_select_count)
            iv_gery = itemView.findViewById(R.id.iv_gery)
        }
    }
}
