package com.galvobex.andorid.a3dsdk.utils;

import android.graphics.Paint;
import android.graphics.PointF;

/**
 * Corners of a text box of a given size, turned by a rotation (degrees) about its centre, as the
 * editor's text items place them. The centre is the origin.
 */
public class TextPointUtil {
    private static TextPointUtil instance;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float rotate;
    private float radius;
    private float centerRotation;

    public static TextPointUtil getInstance() {
        if (instance == null) {
            instance = new TextPointUtil();
        }
        return instance;
    }

    public void initItem(String text, float rotate, float textSize) {
        paint.setTextSize(textSize);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float halfWidth = paint.measureText(text == null ? "" : text) / 2;
        float halfHeight = (metrics.descent - metrics.ascent) / 2;
        this.rotate = rotate;
        radius = (float) Math.sqrt(halfWidth * halfWidth + halfHeight * halfHeight);
        centerRotation = halfWidth == 0 ? 90 : (float) Math.toDegrees(Math.atan(halfHeight / halfWidth));
    }

    public PointF getPointLeftTop() {
        return pointAt(centerRotation - 180);
    }

    public PointF getPointLeftBottom() {
        return pointAt(180 - centerRotation);
    }

    private PointF pointAt(float angle) {
        double rad = Math.toRadians(rotate + angle);
        return new PointF((float) (radius * Math.cos(rad)), (float) (radius * Math.sin(rad)));
    }
}
