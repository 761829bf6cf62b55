package com.galvobex.android.comment

/**
 * The remark and its attached files, as CommentActivity receives and returns them (JSON text in
 * the extra "data").
 */
class CommentEntity {
    var remarks: String? = null
    var fileList: MutableList<FileListEntity> = arrayListOf()

    class FileListEntity {
        var name: String = ""
        var url: String = ""
    }
}
