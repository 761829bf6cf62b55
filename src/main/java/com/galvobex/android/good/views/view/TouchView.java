/*
 * Splits its width into maxSize equal slots and reports to a TouchViewLitener which slot a finger
 * presses, slides across and leaves. onTouch turns each event's x position into a slot index and
 * keeps the last reported slot in currentPosition, so move events report only changes of slot.
 */
package com.galvobex.android.good.views.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TouchView extends View implements View.OnTouchListener {
    private int currentPosition = -1;
    int maxSize = 1;

    public TouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setFocusable(true);
        this.setClickable(true);
        setOnTouchListener(this);
    }

    public TouchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Values of zero or below become 1, so the slot count used as a divisor in onTouch is never
     * zero.
     */
    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        if (maxSize <= 0) {
            this.maxSize = 1;
        }

    }

    /**
     * Lets code set the slot directly and notifies the listener as if the finger had moved there.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;

        if (touchViewLitener != null) {
            touchViewLitener.touchItemChanged(currentPosition);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int maxLength = this.getMeasuredWidth();
        // Example: width 1000 and maxSize 4 give slots 250 wide; x 620 maps to slot 2, and x 1010
        // maps to 4, which is clamped to 3.
        int itemWidth = maxLength / maxSize;
        int progress = 0;

        /**
         * 点下
         */
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            progress = (int) event.getX() / itemWidth;
            if (progress >= maxSize) {
                progress = maxSize - 1;
            }
            if (touchViewLitener != null) {
                // currentPosition changes only while a listener is set.
                currentPosition = progress;
                touchViewLitener.touchDown(progress);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            progress = (int) event.getX() / itemWidth;
            if (progress < 0) {
                progress = 0;
            }
            if (progress >= maxSize) {
                progress = maxSize - 1;
            }
            // Fires only when the finger crosses into a different slot, not on every move event.
            if (touchViewLitener != null && progress != currentPosition) {
                currentPosition = progress;
                touchViewLitener.touchItemChanged(progress);
            }

        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {


            if (touchViewLitener != null) {
                touchViewLitener.touchup();
            }
        }


        // Consumes every event so that the later move and up events of the same gesture keep
        // arriving here.
        return true;
    }

    TouchViewLitener touchViewLitener;

    public void setTouchViewLitener(TouchViewLitener touchViewLitener) {
        this.touchViewLitener = touchViewLitener;
    }

    public interface TouchViewLitener {
        /**
         * 按下
         *
         * @param position
         */
        public void touchDown(int position);

        /**
         * 手松开
         */
        public void touchup();

        /**
         * 触碰 条目切换
         *
         * @param position
         */
        public void touchItemChanged(int position);
    }
}
