package com.galvobex.andorid.a3dengine.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 自定View图片处理类
 * Bitmap处理
 */
public class D3ViewBitmapUtil {
    /**
     * 将原图绘制到指定大小、灰度背景的新图片上
     *
     * @param bitmap        原图
     * @param composeWidth  生成的宽度
     * @param composeHeight 生成的高度
     * @param lineColor     背景灰度值，同时用作R、G、B分量
     * @return Bitmap 组合的图片
     */
    public static Bitmap composeBitmap(Bitmap bitmap, int composeWidth, int composeHeight, int lineColor) {
        // The result always has the requested size, whatever the source size. The source is drawn
        // unscaled at (0,0), so a 200x200 source on a 100x100 result is cropped, and a 50x50
        // source leaves the grey fill showing to its right and below.
        Bitmap cacheBitmap = Bitmap.createBitmap(composeWidth, composeHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cacheBitmap);
        Paint paint = new Paint();
        //用指定的灰度值填充背景
        canvas.drawARGB(255, lineColor, lineColor, lineColor);
        //放入原图
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return cacheBitmap;
    }
}
