/*
 * Loads a bitmap from a resource id or a file path and fits it to a target box. It samples down on
 * decode and then scales to exact pixel sizes. For files, the EXIF angle from getRotate swaps
 * width and height for sizing and is applied to the pixels by loadBitmap. getDimensions either
 * stretches to the box or fits the aspect ratio without enlarging.
 */
package com.android.imageps.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class BitmapHelper {

    /**
     * 获取指定尺寸的图片
     *
     * @param isScale   true: lock 图片的宽高, false: 根据原图预留最大空间进行采样压缩
     */
    public static Bitmap generateSizeBitmap(Context context, Object id, float dstWidth, float dstHeight, boolean isScale) {
        // The first decode fills only outWidth and outHeight and returns no pixels, so the real
        // decode must follow.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // Integer ids are resource ids; any other type is cast to String as a file path, so other
        // types throw ClassCastException.
        if (id instanceof Integer) {
            BitmapFactory.decodeResource(context.getResources(), (Integer) id, opts);
        } else {
            BitmapFactory.decodeFile((String) id, opts);
        }
        float pre;
        int srcWidth = opts.outWidth;
        int srcHeight = opts.outHeight;
        if (id instanceof String) {
            // An unrotated file that already fits the target box and needs no stretch is decoded
            // at full size and returned as is.
            if (!isScale && srcWidth <= dstWidth && srcHeight <= dstHeight && getRotate((String) id) == 0) {
                return BitmapFactory.decodeFile((String) id);
            }
            int rotate = getRotate((String) id);
            // A quarter turn means the displayed image has swapped sides, so the fit is computed
            // on the swapped sizes.
            if (rotate == 90 || rotate == 270) {
                srcWidth = opts.outHeight;
                srcHeight = opts.outWidth;
            }
        }
        float[] dimensions = getDimensions(srcWidth, srcHeight, dstWidth, dstHeight, isScale);

        // This is outHeight divided by dstHeight, rounded to nearest, using the unrotated height.
        // For example, 3000 into 1000 gives 3.5, truncated to 3, and BitmapFactory rounds a non
        // power of two down to 2.
        pre = (opts.outHeight + dstHeight / 2.0f) / dstHeight;
        if (pre < 1.0f) {
            pre = 1.0f;
        }
        opts.inSampleSize = (int) pre;
        opts.inJustDecodeBounds = false;

        Bitmap bitmap;
        if (id instanceof Integer) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), (Integer) id, opts);
        } else {
            bitmap = BitmapFactory.decodeFile((String) id, opts);
            // Rotation happens after the sampled decode, so the final scale works on an upright
            // bitmap.
            bitmap = loadBitmap(bitmap, (String) id);
        }
        return Bitmap.createScaledBitmap(bitmap, (int) dimensions[0], (int) dimensions[1], true);
    }

    /**
     * Rotates around the origin with filtering; at angle 0 the same bitmap object is returned.
     */
    public static Bitmap loadBitmap(Bitmap bitmap, String imgpath) {
        int digree = getRotate(imgpath);
        if (digree != 0) {
            Matrix m = new Matrix();
            m.postRotate(digree);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }
        return bitmap;
    }

    /**
     * Mirrored orientations, a missing tag or an unreadable file all give 0; an IOException is
     * only printed.
     */
    public static int getRotate(String imgpath) {
        int digree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(imgpath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exif != null) {
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    digree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    digree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    digree = 270;
                    break;
                default:
                    digree = 0;
                    break;
            }
        }
        return digree;
    }

    /**
     * 取出bitmap合适的尺寸
     *
     * @param srcWidth  原图宽
     * @param srcHeight 原图高
     * @param dstWidth  目标宽
     * @param dstHeight 目标高
     * @param isScale   true: lock 图片的宽高, false: 根据原图预留最大空间
     */
    private static float[] getDimensions(float srcWidth, float srcHeight, float dstWidth, float dstHeight, boolean isScale) {
        // Without isScale, the limiting side is capped at the smaller of source and target, and
        // the other side follows the source ratio. For example, 4000 by 3000 into 1000 by 1000 has
        // ratio 1.33 above 1.0, giving 1000 by 750, while 500 by 300 stays 500 by 300.
        float[] dimensions = new float[2];
        if (isScale) {
            dimensions[0] = dstWidth;
            dimensions[1] = dstHeight;
        } else {
            float oriProportion = srcWidth / srcHeight;
            float targetProportion = dstWidth / dstHeight;
            if (oriProportion > targetProportion) {
                if (srcWidth > dstWidth) {
                    dimensions[0] = dstWidth;
                } else {
                    dimensions[0] = srcWidth;
                }
                dimensions[1] = dimensions[0] / oriProportion;
            } else {
                if (srcHeight > dstHeight) {
                    dimensions[1] = dstHeight;
                } else {
                    dimensions[1] = srcHeight;
                }
                dimensions[0] = dimensions[1] * oriProportion;
            }
        }
        return dimensions;
    }
}
