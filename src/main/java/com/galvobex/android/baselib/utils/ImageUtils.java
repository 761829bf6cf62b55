package com.galvobex.android.baselib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

/**
 * Image paths and scaling.
 */
public class ImageUtils {

    /**
     * The last path segment without any query, e.g. "https://h/dir/a.png?x=1" gives "a.png".
     */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        if (path.contains("?")) {
            path = path.substring(0, path.indexOf("?"));
        }
        return path.substring(path.lastIndexOf("/") + 1);
    }

    /**
     * A relative file path for caching what the url points at: the query, the scheme and any
     * leading "/" are dropped, e.g. "https://h/dir/a.png?x=1" gives "h/dir/a.png".
     */
    public static String getToFilePath(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.contains("?")) {
            url = url.substring(0, url.indexOf("?"));
        }
        int schemeEnd = url.indexOf("://");
        if (schemeEnd >= 0) {
            url = url.substring(schemeEnd + 3);
        }
        while (url.startsWith("/")) {
            url = url.substring(1);
        }
        return url;
    }

    /**
     * Size of the image file, read without decoding its pixels.
     */
    public static BitmapFactory.Options getPicOpts(String path) {
        return BitmapUtils.getImageFileOptions(path);
    }

    /**
     * The bitmap scaled to exactly newWidth x newHeight.
     */
    public static Bitmap zoomImg(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(((float) newWidth) / width, ((float) newHeight) / height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Decodes the image file, sampled down as far as it stays at least width x height, then
     * scales it to exactly width x height (kept as decoded when a side is 0). Null when the file
     * cannot be decoded.
     */
    public static Bitmap getImgFromPath(Context context, String path, int width, int height) {
        BitmapFactory.Options options = BitmapUtils.getImageFileOptions(path);
        int sampleSize = 1;
        if (width > 0 && height > 0) {
            while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
                sampleSize *= 2;
            }
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return zoomImg(bitmap, width, height);
    }
}
