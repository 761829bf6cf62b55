/*
 * Stores one attached file's display name and its uploaded url.
 */
package com.galvobex.android.comment

data class CommentFileEntity(
    var name: String,
    var url: String
)
