package com.galvobex.android.svgpages.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that reports each touch that starts on it (before its pages see it), so the screen
 * can dismiss its tips.
 */
public class SvgViewPager extends ViewPager {

    private TouchListener touchListener;

    public SvgViewPager(Context context) {
        super(context);
    }

    public SvgViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && touchListener != null) {
            touchListener.touch();
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface TouchListener {
        void touch();
    }
}
