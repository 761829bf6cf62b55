/*
 * Draws a single filled, anti-aliased circle in a colour set through setColor, which repaints the
 * view; the paint keeps its default colour until then.
 */
package com.galvobex.android.good.views.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.galvobex.android.baselib.utils.CommonUtil;

public class CirCleView extends View {
    int marginSize = 0;
    Paint paint;

    public CirCleView(Context context) {
        this(context, null);
    }

    public CirCleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirCleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        marginSize = (int) CommonUtil.dip2px(context, 2);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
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
        // The radius comes from the width alone, so in a 40×40 view the circle is centred at
        // (20,20) with radius 20 and fills the view edge to edge.
        int r = width / 2;
        canvas.drawCircle(width / 2, height / 2, r, paint);
    }
}
