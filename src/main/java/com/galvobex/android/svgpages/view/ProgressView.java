/*
 * Draws a circular progress ring. A full background circle is stroked first, then an arc that
 * starts at the top and runs clockwise by the current progress. The constructors create both
 * paints through initData, and the setters keep the stored values and the paints in step.
 * setProgress turns a 0–100 value into degrees and asks for a redraw. onDraw recomputes the
 * centred square and the arc bounds from the measured size on every pass.
 */
package com.galvobex.android.svgpages.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.galvobex.android.baselib.utils.CommonUtil;

public class ProgressView extends View {
    //设置进度条宽度
    private int lineWidth = 0;
    //设置进度条背景颜色
    private int lineBgColr = Color.WHITE;
    //设置进度条颜色
    private int lineProgressColor = Color.RED;

    //画笔
    private Paint paintBg;
    private Paint paintProgress;
    //设置进度的最大值
    public static final int masProgress = 100;

    /**
     * Bounds of the largest square centred in the view, recomputed in each onDraw.
     */
    int left = 0;
    int top = 0;
    int right = 0;
    int bottom = 0;

    /**
     * Arc bounds, created on the first draw and then updated in place so later draws allocate
     * nothing.
     */
    private RectF oval;
    /**
     * Holds the sweep in degrees (0–360) as computed by setProgress, not the raw percentage.
     */
    float progress = 0;

    public ProgressView(@NonNull Context context) {
        super(context);
        initData();
    }

    public ProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    private void initData() {
        //初始化画笔
        paintBg = new Paint();
        paintProgress = new Paint();

        // Field initializers run before this body, so lineWidth is always 0 here and the 5dp
        // default always applies at construction; setLineWidth can change it afterwards.
        if (lineWidth == 0) {
            // 设置进度条默认宽度
            lineWidth = (int) CommonUtil.dip2px(getContext(), 5);
        }

        paintBg.setAntiAlias(true);//抗锯齿
        paintBg.setStrokeWidth(lineWidth);
        paintBg.setColor(lineBgColr);
        paintBg.setStyle(Paint.Style.STROKE);//线的样式

        //设置进度
        paintProgress.setAntiAlias(true);
        paintProgress.setStrokeWidth(lineWidth);
        paintProgress.setColor(lineProgressColor);
        paintProgress.setStyle(Paint.Style.STROKE);
    }

    /**
     * 设置进度条背景颜色
     *
     * @param color
     */
    public void setLineBgColor(int color) {
        // Only the paint changes; the view is not invalidated, so the new colour shows on the next
        // draw.
        lineBgColr = color;
        if (paintBg != null)
            paintBg.setColor(lineBgColr);
    }

    /**
     * 设置进度条进度颜色
     *
     * @param color
     */
    public void setLineProgressColor(int color) {
        lineProgressColor = color;
        if (paintBg != null)
            paintProgress.setColor(lineProgressColor);
    }

    /**
     * 设置进度条宽度
     */
    public void setLineWidth(int lineWidth) {
        // The new width is used for the oval inset and the circle radius on the next onDraw, which
        // this setter does not trigger.
        this.lineWidth = lineWidth;
        if (paintBg != null)
            paintBg.setStrokeWidth(lineWidth);
        if (paintProgress != null)
            paintProgress.setStrokeWidth(lineWidth);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Example: a 300x200 view gives left=50, top=0, right=250, bottom=200, a 200px square
        // centred horizontally.
        if (width > height) {
            left = (width - height) / 2;
            top = 0;
            right = left + height;
            bottom = height;
        } else {
            left = 0;
            top = (height - width) / 2;
            right = width;
            bottom = top + width;
        }
        if (oval == null) {
            // Insetting by lineWidth keeps the stroke inside the square; with a 200px square and
            // lineWidth 10 the oval is 180px wide, radius 90.
            oval = new RectF(left + lineWidth, top + lineWidth, right - lineWidth, bottom - lineWidth);
        } else {
            oval.left = left + lineWidth;
            oval.top = top + lineWidth;
            oval.right = right - lineWidth;
            oval.bottom = bottom - lineWidth;
        }
        //画背景
        int radius = width > height ? height / 2 : width / 2;
        // Radius minus lineWidth equals the oval's radius (100-10=90 in the example), so the arc
        // lies over the circle. The arc then starts at -90 (twelve o'clock) and sweeps clockwise
        // by progress degrees, and is skipped when progress is 0.
        canvas.drawCircle(width / 2, height / 2, radius - lineWidth, paintBg);

        //画进度 drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint)
        //第一个参数 oval 为 RectF 类型，即圆弧显示区域
        //startAngle 和 sweepAngle均为 float 类型，分别表示圆弧起始角度和圆弧度数(3点钟方向为0度，顺时针)
        //第四个参数 useCenter 如果为True时，在绘制圆弧时将圆心包括在内，通常用来绘制扇形。
        if (progress != 0)
            canvas.drawArc(oval, -90, progress, false, paintProgress);
    }

    /**
     * 设置进度
     *
     * @param progress
     */
    public void setProgress(int progress) {
        // Values above 100 are clamped to 100; for example 25 gives 25*1.0/100*360 = 90 degrees, a
        // quarter ring.
        this.progress = (progress > masProgress ? masProgress : progress) * 1.0f / masProgress * 360;
        // Schedules onDraw so the new sweep is drawn.
        invalidate();
    }


}
