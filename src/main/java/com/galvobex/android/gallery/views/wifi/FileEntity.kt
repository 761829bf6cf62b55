package com.galvobex.android.gallery.views.wifi

data class FileEntity(
        var size: String = "",
        var fileName: String = "",
        var uploadData: String = "",
        var iconUrl: String = "",
        var unit: String = "",
        var filePath: String = "",
        var sdPath: String = "",
        var canSee: Boolean = true,
        var isSelected: Boolean = false,
        var selectTime: Long = 0,
        var selectOrder: Int = 3) : Comparable<FileEntity> {
    /**
     * Sorts ascending by selectTime, so the earliest selection comes first; equal times give 0.
     */
    override fun compareTo(other: FileEntity): Int {
        return this.selectTime.compareTo(other.selectTime)
    }
}
