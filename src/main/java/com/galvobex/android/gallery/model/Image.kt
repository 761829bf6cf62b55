package com.galvobex.android.gallery.model

/**
 * One picture of the device gallery. Selection state is kept here so the adapter can number and
 * grey the cells; compareTo orders by the time the picture was selected.
 */
class Image(var path: String, var lastDayMill: Long, var name: String) : Comparable<Image> {
    var canSee: Boolean = true
    var isSelected: Boolean = false
    var selectTime: Long = 0
    var selectOrder: Int = 0

    override fun compareTo(other: Image): Int {
        return this.selectTime.compareTo(other.selectTime)
    }
}
