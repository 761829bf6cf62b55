/*
 * Builds a template preview from layer images in three steps. firstStep cuts the user picture to
 * the mask's opaque shape, compositeImagesSecondStep places that cut-out on the background at the
 * mask position, and compositeImagesThirdStep lays an overlay on top; each step's output fits the
 * bitmap input of the next. Every step loads its layer through Glide synchronously, resizes it by
 * the shared static scale and draws with SRC_ATOP, so an upper layer shows only where the layer
 * beneath is opaque. The Glide calls block until loading ends, so these methods belong on a
 * background thread.
 */
package com.galvobex.android.template.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.galvobex.android.baselib.utils.ImageUtils;
import com.galvobex.android.template.model.SvgModel;

import java.util.concurrent.ExecutionException;

public class SvgHelper {
    /**
     * Factor applied to every layer size; because it is static, a new value affects all later
     * calls.
     */
    public static float scale = 1f;

    /**
     * The cast truncates toward zero: with scale 0.5, a width of 375 becomes 187.
     */
    private static int scaleValue(int data) {
        return (int) (data * scale);
    }

    /**
     * 1、将用户图片根据蒙版大小尺寸裁剪，只显示蒙版大小区域
     * 2、需要将上面的用户图片根据蒙版图片的透明区域作为裁剪区域。
     *
     * @param context
     * @param userImagePath
     * @param maskData
     */
    public static Bitmap firstStep(Context context, String userImagePath, SvgModel maskData) {
        Bitmap dstBitmap = ImageUtils.getImgFromPath(context, userImagePath, scaleValue(maskData.getWidth()), scaleValue(maskData.getHeight()));
        Bitmap srcBitmap = null;
        try {
            // Glide decodes the mask at its unscaled size, and the zoom below then resizes it,
            // skipped when either scaled side is 0. A failed load is only printed, which leaves
            // srcBitmap null, so the method returns null.
            srcBitmap = Glide.with(context).asBitmap().load(maskData.getUrl()).submit(maskData.getWidth
                    (), maskData.getHeight()).get();
            if (scaleValue(maskData.getWidth()) != 0 && scaleValue(maskData.getHeight()) != 0) {
                srcBitmap = ImageUtils.zoomImg(srcBitmap, scaleValue(maskData.getWidth()), scaleValue(maskData.getHeight()));
            }
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        if (srcBitmap == null) {
            return null;
        }
        return dealBitmapByRule(srcBitmap, dstBitmap, scaleValue(maskData.getWidth()), scaleValue(maskData.getHeight()));
    }

    /**
     * Draws the mask into a new bitmap of the target size, then draws the zoomed user image with
     * SRC_ATOP, so user pixels survive only where the mask is opaque and take on its alpha. When
     * the zoomed width differs from dataWidth the image is centered horizontally, otherwise
     * vertically: with dataWidth 300 and a zoomed width of 400, x = (300 - 400) / 2 = -50,
     * trimming 50 pixels on each side.
     */
    @NonNull
    private static Bitmap dealBitmapByRule(Bitmap srcBitmap, Bitmap dstBitmap, int dataWidth,
                                           int dataHeight) {//根据蒙版图片宽高 来裁剪图片的区域，宽比高大则宽取蒙版图片大小，如果高比宽大 则 高取蒙版图片大小，另一边则根据蒙版大小去取中间部分
        Bitmap bitmap = ImageUtils.zoomImg(dstBitmap, dataWidth, dataHeight);
        Bitmap bmp = Bitmap.createBitmap(dataWidth, dataHeight, srcBitmap.getConfig());
        Paint paint = new Paint();
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(srcBitmap, 0, 0, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        if (dataWidth != bitmap.getWidth()) {
            canvas.drawBitmap(bitmap, (dataWidth - bitmap.getWidth()) / 2, 0, paint);
        } else {
            canvas.drawBitmap(bitmap, 0, (dataHeight - bitmap.getHeight()) / 2, paint);
        }
        return bmp;
    }

    /**
     * 1、将用户图片和模版图片合成从而除去蒙版区域
     *
     * @param context
     * @param bitmap
     * @param data
     * @param mask
     */

    public static Bitmap compositeImagesSecondStep(Context context, Bitmap bitmap, SvgModel data,
                                                   SvgModel mask) {
        Bitmap srcBitmap = null;
        if (data != null) {
            try {
                srcBitmap = Glide.with(context).asBitmap().load(data.getUrl()).submit(data.getWidth()
                        , data.getHeight()).get();
                if (scaleValue(data.getWidth()) != 0 && scaleValue(data.getHeight()) != 0) {
                    srcBitmap = ImageUtils.zoomImg(srcBitmap, scaleValue(data.getWidth()), scaleValue(data.getHeight()));
                }
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
            }
        }
        int srcWidth = srcBitmap.getWidth();
        int srcHeight = srcBitmap.getHeight();
        // Maps the mask position from template coordinates to scaled background pixels using
        // integer arithmetic before the float assignment: mask x 101, srcWidth 540 and a
        // background width of 1080 give 54540 / 1080 = 50, not 50.5.
        float x = (mask.getX() * srcWidth / data.getWidth());
        float y = (mask.getY() * srcHeight / data.getHeight());
        Bitmap bmp = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), srcBitmap
                .getConfig());
        Paint paint = new Paint();
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(srcBitmap, 0, 0, paint);
        // SRC_ATOP keeps the background's alpha, so the cut-out appears only over its opaque
        // pixels; with a null bitmap, the result is a plain copy of the background.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, x, y, paint); //x 是matrix的X坐标，根据背景图的尺寸以及svg中标签的尺寸计算
        }
        return bmp;
    }

    /**
     * Draws the item layer over srcBitmap at the item's position, rescaled from the data layer's
     * coordinates to srcBitmap's pixels; if the item fails to load, a plain copy of srcBitmap is
     * returned.
     */
    public static Bitmap compositeImagesThirdStep(Context context, SvgModel item, SvgModel data,
                                                  Bitmap srcBitmap) {
        Bitmap dstBitmap = null;
        try {
            dstBitmap = Glide.with(context).asBitmap().load(item.getUrl()).submit(item.getWidth()
                    , item.getHeight()).get();
            if (scaleValue(item.getWidth()) != 0 && scaleValue(item.getHeight()) != 0) {
                dstBitmap = ImageUtils.zoomImg(dstBitmap, scaleValue(item.getWidth()), scaleValue(item.getHeight()));
            }
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        Bitmap bmp = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), srcBitmap
                .getConfig());
        Paint paint = new Paint();
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(srcBitmap, 0, 0, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        if (dstBitmap != null) {
            canvas.drawBitmap(dstBitmap,
                    getX(srcBitmap, data, item)
                    , getY(srcBitmap, data, item), paint); //坐标根据背景图的尺寸以及svg中标签的尺寸计算
        }
        return bmp;
    }

    /**
     * Integer math returned as a float: srcBitmap width 540, item x 200 and data width 1080 give
     * 540 * 200 / 1080 = 100; a data width of 0 throws ArithmeticException.
     */
    private static float getX(Bitmap srcBitmap, SvgModel data, SvgModel item) {
        int x = item.getX();
        int dataWidth = data.getWidth();
        return srcBitmap.getWidth() * x / dataWidth;
    }

    /**
     * Same mapping on the vertical axis, with the data layer's height as the divisor.
     */
    private static float getY(Bitmap srcBitmap, SvgModel data, SvgModel item) {
        int y = item.getY();
        int dataHeight = data.getHeight();
        return srcBitmap.getHeight() * y / dataHeight;
    }

}
