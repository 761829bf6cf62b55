/*
 * Holds goods details parsed from a JSON string, with each property left null when its key is
 * absent.
 */
package com.galvobex.android.business.member.webview

import com.google.gson.Gson

class Goods2DMethod {
    var goodsId: String? = null
    var goodsName: String? = null
    var goodsType: String? = null
    var source: String? = null
    var skuniCode: String? = null
    var productId: String? = null
    var modelClassId: String? = null
    var productDesignType: String? = null

    companion object {
        /**
         * Gson matches JSON keys to these property names exactly, so a key must be spelled
         * "skuniCode" to fill that field.
         */
        fun objectFromData(str: String): Goods2DMethod {
            return Gson().fromJson(str, Goods2DMethod::class.java)
        }

    }
}
