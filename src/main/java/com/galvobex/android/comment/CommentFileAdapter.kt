/*
 * Shows attached comment files as a list of names, each row with a close button. Tapping a close
 * button passes that row's bound position to the optional OnItemClick listener, so the owner can
 * remove the entry. The adapter reads the caller's data list directly, so changes to that list
 * only appear after the adapter is notified.
 */
package com.galvobex.android.comment

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

class CommentFileAdapter(private var context: Context,  var data: ArrayList<CommentFileEntity>
) : RecyclerView.Adapter<CommentFileAdapter.ViewHolder>() {
    var onItem: OnItemClick? = null
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val inflate = inflater.inflate(R.layout.item_comment_file, viewGroup, false)
        val viewHolder = ViewHolder(inflate)
        // The listener is attached once, when the holder is created. It reads the position at
        // click time, so a recycled holder reports its current row.
        viewHolder.ivClose.setOnClickListener {
            // The bound position is stored in the close button's tag
            val position = it.getTag(R.id.data) as Int
            // If no listener has been set, the click does nothing.
            onItem?.item(position)
        }
       return viewHolder
    }
    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
       val entity = data[i]
        viewHolder.tvData.text = entity.name
        // The tag is refreshed on every bind. For example, a holder rebound to row 3 reports 3
        // when clicked.
        viewHolder.ivClose.setTag(R.id.data,i)
    }
    override fun getItemCount(): Int {
        return data.size
    }
    interface OnItemClick {
        fun item(position: Int)
    }
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvData: TextView = itemView.findViewById(R.id.tv_data)
        var ivClose: ImageView = itemView.findViewById(R.id.iv_close)

    }
}
