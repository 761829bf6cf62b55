package com.galvobex.android.good.views.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager that pages vertically: the model page on top, the detail page below it. The page
 * margin is the vertical gap between pages (negative: the next page starts higher). Touches that
 * start on the first page above maxNoTouchSize stay with the model (drag to rotate or move), and
 * paging can be switched off while the model is edited.
 */
public class YViewPager extends ViewPager {

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public interface TouchListener {
        void onTouchDown();
    }

    private boolean enableViewScroll = true;
    private int maxNoTouchSize = 0;
    private TouchListener touchListener;

    public YViewPager(Context context) {
        this(context, null);
    }

    public YViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Laid out side by side; moved back over the pager and down by the page offset.
                int offset = page.getLeft() - getScrollX();
                page.setTranslationX(-offset);
                int step = getWidth() + getPageMargin();
                page.setTranslationY(step == 0 ? 0 : offset * (float) (getHeight() + getPageMargin()) / step);
            }
        });
    }

    public void setEnableViewScroll(boolean enableViewScroll) {
        this.enableViewScroll = enableViewScroll;
    }

    public void setMaxNoTouchSize(int maxNoTouchSize) {
        this.maxNoTouchSize = maxNoTouchSize;
    }

    public void setMyTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && touchListener != null) {
            touchListener.onTouchDown();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableViewScroll) {
            return false;
        }
        if (getCurrentItem() == 0 && ev.getY() < maxNoTouchSize) {
            return false;
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return enableViewScroll && super.onTouchEvent(swapXY(ev));
    }

    /** Vertical moves are handed to the horizontal pager as horizontal ones. */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width == 0 || height == 0) {
            return ev;
        }
        ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        return ev;
    }
}
