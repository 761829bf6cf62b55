/*
 * Maps file paths to file-type icons by extension. getIconUrl returns image paths unchanged and
 * otherwise builds an /icons/ path from resMap, falling back to the default entry. getBitmap uses
 * the same lookup to decode that icon from the app assets, returning null for JPEG and PNG paths
 * so callers load the file itself.
 */
package com.galvobex.android.gallery.views.wifi

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import java.io.IOException
import java.io.InputStream
import java.util.HashMap

class WifiTransRepository {
    /**
     * Keys include the leading dot and matching is case-sensitive, so "a.JPG" fails the image
     * check and resolves to the default icon.
     */
    var resMap=HashMap<String,String>()
    init {
        resMap.put(".ai","icon_ai@2x.png")
        resMap.put(".ppt","icon_PPT@2x.jpg")
        resMap.put(".psd","icon_psd@2x.png")
        resMap.put(".txt","icon_txt@2x.png")
        resMap.put(".doc","icon_world@2x.png")
        resMap.put(".xls","icon_xls@2x.png")
        resMap.put(".zip","icon_zip@2x.png")
        resMap.put(".rar","icon_zip@2x.png")
        resMap.put("default","icon_default@2x.png")
    }
    private fun queryIcon(key: String): String {
        var res=resMap[key]
        if (res == null || res == "") {
            res = resMap["default"]
        }
        return "/icons/${res}"
    }

    fun getIconUrl(path:String): String {
        return if (path.endsWith(".jpg")
                || path.endsWith(".png")
                || path.endsWith(".jpeg")
                || path.endsWith(".gif"))
            path
        else
        {
            // Takes everything from the last dot (the whole path when there is none); unknown
            // extensions such as ".docx" fall back to the default icon.
            val queryKey=path.substring(path.lastIndexOf(".").coerceAtLeast(0))
            queryIcon(queryKey)
        }
    }

    // Non-image files are shown with a file type icon from the assets
    fun getBitmap(context: Context,path:String):Bitmap ?{
        var bitmap: Bitmap?=null
        // ".gif" is not tested here, so a GIF path goes on to the lookup and gets the default icon
        // bitmap.
        if (path.endsWith(".jpg")
                || path.endsWith(".png")
                || path.endsWith(".jpeg"))
        {
             bitmap= null
        }
        else
        {
            val queryKey=path.substring(path.lastIndexOf(".").coerceAtLeast(0))
            val queryIcon=queryIcon(queryKey)
            bitmap= getBitmapFromAsset(context,queryIcon)
        }
        return bitmap
    }
    private fun getBitmapFromAsset(context: Context, strName: String): Bitmap {
        val assetManager = context.assets
        var istr: InputStream? = null
        try {
            istr = assetManager.open("src$strName")
        } catch (e: IOException) {
            e.printStackTrace()
        }
        val bitmap = BitmapFactory.decodeStream(istr)
        // Closed after decoding, and skipped when opening failed.
        istr?.close()

        return bitmap
    }
}
