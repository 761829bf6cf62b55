/*
 * Draws a pie-style progress indicator: a filled wedge that starts at 12 o'clock and sweeps
 * clockwise, inside a thin outlined circle. Both shapes are centred in the largest square that
 * fits the view, inset by a 2dp margin. setProgress turns a 0–100 value into degrees and
 * invalidates the view, and onDraw works out the square again on every pass.
 */
package com.galvobex.android.good.views.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.galvobex.android.baselib.utils.CommonUtil;
import com.galvobex.android.good.R;

public class CirCleProgressView extends View {
    int marginSize = 0;
    int left = 0;
    int top = 0;
    int right = 0;
    int bottom = 0;
    Paint paint1;
    Paint paint2;
    public static final int masProgress = 100;
    /**
     * Holds sweep degrees (0–360), not the percent given to setProgress.
     */
    float progress = 0;
    private RectF oval;

    public CirCleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        marginSize = (int) CommonUtil.dip2px(context, 2);
        paint1 = new Paint();
        paint1.setColor(context.getResources().getColor(R.color.tude_mian_color));
        paint1.setStyle(Paint.Style.FILL);

        paint2 = new Paint();
        paint2.setColor(context.getResources().getColor(R.color.tude_mian_color_alpha));
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeWidth(CommonUtil.dip2px(context, 1));
        paint2.setAntiAlias(true);
        paint1.setAntiAlias(true);
    }

    public CirCleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // For a 300×200 view this gives left 50, right 250, top 0, bottom 200: a 200px square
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
        // Reuses one RectF so that drawing does not allocate on every frame.
        if (oval == null) {
            oval = new RectF(left + marginSize, top + marginSize, right - marginSize, bottom - marginSize);
        } else {
            oval.left = left + marginSize;
            oval.top = top + marginSize;
            oval.right = right - marginSize;
            oval.bottom = bottom - marginSize;
        }
        if (progress != 0) {
            // -90 starts the arc at the top, and useCenter true closes it into a wedge through the
            // centre.
            canvas.drawArc(oval, -90, progress, true, paint1);
        }

        // The outline radius is half the smaller side minus the margin, so it matches the wedge's
        // square.
        int rad = width > height ? height / 2 : width / 2;
        canvas.drawCircle(width / 2, height / 2, rad - marginSize, paint2);
    }

    public void setProgress(int progress) {
        // 25 becomes 25/100 × 360 = 90°; values over 100 are capped at 360°, while the lower end
        // is not clamped.
        this.progress = (progress > masProgress ? masProgress : progress) * 1.0f / masProgress * 360f;
        invalidate();
    }
}
