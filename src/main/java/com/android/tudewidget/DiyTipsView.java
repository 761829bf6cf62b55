/*
 * Draws a looping tap guide from six bitmaps whose bounds are recomputed from one animation
 * fraction and placed relative to the view's measured centre. A ValueAnimator runs 0 to 1 over
 * each 3 s cycle and restarts forever; on every update the listener calls initBitmapDrawableRectF,
 * which resizes each Rect and sets ring alpha, then invalidate() makes onDraw paint them. Within a
 * cycle the bitmap below centre shrinks first, the one above centre grows in the second half, and
 * two copies of the ring expand and fade late in the cycle. The Rects stay null until the first
 * update, so nothing is drawn before the animator ticks.
 */
package com.android.tudewidget;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 引导Timer 文本框 *》手指 *》手指消失 【）空心圆 *》空心圆缩放 (）-》）-》）
 */
public class DiyTipsView extends View {
    /**
     * Fraction of the cycle at which the top bitmap starts growing; it is also the shifted
     * fraction after which each expanding ring copy starts to grow and fade.
     */
    private final static float CENTER_SIZE_DURATION = 0.5f;
    /**
     * Fraction of the cycle during which the finger bitmap keeps its full size before it starts to
     * shrink.
     */
    private final static float NO_CHANGE_SIZE_DURATION = 0.05f;
    /**
     * Length of one animation cycle in milliseconds (3 s), repeated without end.
     */
    private final static long SET_BACK_DURATION = 3000;
    /**
     * Share of the finger's current width placed left of the view's horizontal centre.
     */
    private final static float FINGER_LEFT_SIZE = 0.3f;
    /**
     * Smallest finger scale: by half-cycle the finger has shrunk to 80% of its base size.
     */
    private final static float FINGER_MIN_SIZE = 0.8f;
    /**
     * Base scale applied to every bitmap's pixel size; for example, a 40 px wide bitmap is drawn
     * 60 px wide.
     */
    private final static float BITMAP_SIZE = 1.5f;

    /**
     * One set of bounds per bitmap, recomputed on each animator update; each stays null until the
     * first update, and onDraw checks for that before drawing.
     */
    private Rect mRFTipsMsg;
    private Rect mRFTipsFinger;
    private Rect mRFTipsCC;
    private Rect mRFTipsCL;
    private Rect mRFTipsCL1 = null;
    private Rect mRFTipsCL2 = null;
    private BitmapDrawable mTipsMsgBdrawable;
    private BitmapDrawable mTipsFingerBdrawable;
    private BitmapDrawable mTipsCCBdrawable;
    private BitmapDrawable mTipsCLBdrawable;
    private BitmapDrawable mTipsCLBdrawable1;
    private BitmapDrawable mTipsCLBdrawable2;
    private ValueAnimator mAnimator;

    public DiyTipsView(Context context) {
        super(context);
        initialize(context);
    }

    public DiyTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public DiyTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    @TargetApi(21)
    public DiyTipsView(Context context, AttributeSet attrs, int defStyleAttr,
                       int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }

    private void initialize(Context context) {
        // Each of these resources must be a bitmap drawable, since the casts throw
        // ClassCastException otherwise.
        mTipsMsgBdrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_text_msg);
        mTipsFingerBdrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_finger);
        mTipsCCBdrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_circle_center);
        mTipsCLBdrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_circle_line);
        // Three instances of the ring image, one per ring, each given its own bounds and alpha
        // (mutate() keeps their alpha apart; they would share it otherwise).
        mTipsCLBdrawable1 = (BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_circle_line).mutate();
        mTipsCLBdrawable2 = (BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_circle_line).mutate();

        // Animates from 0 to 1 every 3000 ms, restarting from 0 each time and repeating forever;
        // each value drives initBitmapDrawableRectF through the update listener.
        mAnimator = new ValueAnimator();
        mAnimator.setDuration(SET_BACK_DURATION);
        mAnimator.setFloatValues(0, 1);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        mAnimator.addUpdateListener(mSettleAnimatorUpdateListener);
        // The start is posted rather than made directly, so the animator starts after
        // construction, on the main thread.
        post(new Runnable() {
            @Override
            public void run() {
                mAnimator.start();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This guard avoids restarting an animator that the posted Runnable has already started;
        // after onDetachedFromWindow cancels it, isStarted is false again, so reattaching restarts
        // the cycle from 0.
        if (!mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the update callbacks, so the infinite animator no longer runs and calls
        // invalidate() while the view is detached.
        mAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Bitmaps are drawn outermost ring first so that later ones paint on top: the two
        // expanding rings, the fixed ring, the centred image, the message, then the finger last
        // and topmost.
        if (mRFTipsCL2 != null) {
            mTipsCLBdrawable2.setBounds(mRFTipsCL2);
            mTipsCLBdrawable2.draw(canvas);
        }

        if (mRFTipsCL1 != null) {
            mTipsCLBdrawable1.setBounds(mRFTipsCL1);
            mTipsCLBdrawable1.draw(canvas);
        }

        if (mRFTipsCL != null) {
            mTipsCLBdrawable.setBounds(mRFTipsCL);
            mTipsCLBdrawable.draw(canvas);
        }
        if (mRFTipsCC != null) {
            mTipsCCBdrawable.setBounds(mRFTipsCC);
            mTipsCCBdrawable.draw(canvas);
        }
        if (mRFTipsMsg != null) {
            mTipsMsgBdrawable.setBounds(mRFTipsMsg);
            mTipsMsgBdrawable.draw(canvas);
        }
        if (mRFTipsFinger != null) {
            mTipsFingerBdrawable.setBounds(mRFTipsFinger);
            mTipsFingerBdrawable.draw(canvas);
        }

        super.onDraw(canvas);
    }

    /**
     * Recomputes all six Rects for one animation value; the order does not matter, because each
     * method writes only its own Rect and its own drawable's alpha.
     */
    private void initBitmapDrawableRectF(float animateValue) {
        reSizeRFTipsMsg(animateValue);
        reSizeRFTipsFinger(animateValue);
        reSizeRFTipsCC();
        reSizeRFTipsCL();
        reSizeRFTipsCL1(animateValue);
        reSizeRFTipsCL2(animateValue);

    }

    private void reSizeRFTipsMsg(float animateValue) {
        if (mRFTipsMsg == null) {
            mRFTipsMsg = new Rect();
        }
        // Before half-cycle the Rect is a zero-size point 50 px above centre, so nothing visible
        // is drawn.
        if (animateValue < CENTER_SIZE_DURATION) {
            mRFTipsMsg.left = getMeasuredWidth() / 2;
            mRFTipsMsg.top = getMeasuredHeight() / 2 - 50;
            mRFTipsMsg.right = getMeasuredWidth() / 2;
            mRFTipsMsg.bottom = getMeasuredHeight() / 2 - 50;
        } else if (animateValue <= 0.95f) {
            // Maps 0.5..0.95 to 0..1; for example, 0.725 gives 0.5, so the bitmap is drawn at 0.75
            // of its pixel size, with its bottom fixed 50 px above centre and growing upward.
            // Values above 0.95 match no branch, so the Rect keeps the size from the last update
            // at or below 0.95 until the cycle restarts.
            float changeSizeLevel = (animateValue - CENTER_SIZE_DURATION) * 1 / (0.95f - CENTER_SIZE_DURATION);
            float currentWidth = mTipsMsgBdrawable.getBitmap().getWidth()
                    * BITMAP_SIZE * changeSizeLevel;
            float currentHeight = mTipsMsgBdrawable.getBitmap().getHeight()
                    * BITMAP_SIZE * changeSizeLevel;
            mRFTipsMsg.left = (int) (getMeasuredWidth() / 2 - currentWidth / 2);
            mRFTipsMsg.bottom = getMeasuredHeight() / 2 - 50;
            mRFTipsMsg.top = (int) (mRFTipsMsg.bottom - currentHeight);
            mRFTipsMsg.right = (int) (mRFTipsMsg.left + currentWidth);
        }
    }

    private void reSizeRFTipsFinger(float animateValue) {
        if (mRFTipsFinger == null) {
            mRFTipsFinger = new Rect();
        }
        // For the first 5% of the cycle the finger is drawn at full 1.5x size, with its top 10 px
        // below centre.
        if (animateValue < NO_CHANGE_SIZE_DURATION) {
            mRFTipsFinger.left = (int) (getMeasuredWidth() / 2
                    - mTipsFingerBdrawable.getBitmap().getWidth()
                    * BITMAP_SIZE * FINGER_LEFT_SIZE);
            mRFTipsFinger.top = getMeasuredHeight() / 2 + 10;
            mRFTipsFinger.right = (int) (mRFTipsFinger.left + mTipsFingerBdrawable
                    .getBitmap().getWidth() * BITMAP_SIZE);
            mRFTipsFinger.bottom = (int) (mRFTipsFinger.top + mTipsFingerBdrawable
                    .getBitmap().getHeight() * BITMAP_SIZE);
        } else {
            // Clamping to 0.5 holds the finger at its smallest size for the rest of the cycle.
            if (animateValue > 0.5f) {
                animateValue = 0.5f;
            }
            // Maps 0.05..0.5 to 0..1 and then scales by 0.2, so the size factor falls from 1 to
            // 0.8; for example, 0.275 gives 0.5, then 0.1, so the finger is drawn at 0.9 of its
            // 1.5x size.
            float changeSizeLevel = (animateValue - NO_CHANGE_SIZE_DURATION)
                    * 1f / (0.5f - NO_CHANGE_SIZE_DURATION);
            changeSizeLevel = (1 - FINGER_MIN_SIZE) * changeSizeLevel;
            float currentWidth = mTipsFingerBdrawable.getBitmap().getWidth()
                    * BITMAP_SIZE * (1 - changeSizeLevel);
            float currentHeight = mTipsFingerBdrawable.getBitmap().getHeight()
                    * BITMAP_SIZE * (1 - changeSizeLevel);

            // The left edge follows the current width, so 30% of the shrinking finger always stays
            // left of centre.
            mRFTipsFinger.left = (int) (getMeasuredWidth() / 2 - currentWidth
                    * FINGER_LEFT_SIZE);
            mRFTipsFinger.top = getMeasuredHeight() / 2 + 10;
            mRFTipsFinger.right = (int) (mRFTipsFinger.left + currentWidth);
            mRFTipsFinger.bottom = (int) (mRFTipsFinger.top + currentHeight);
        }
    }

    /**
     * Centres the bitmap at 1.5x size; the animation value does not change it.
     */
    private void reSizeRFTipsCC() {
        if (mRFTipsCC == null) {
            mRFTipsCC = new Rect();
        }
        mRFTipsCC.left = (int) ((getMeasuredWidth() - mTipsCCBdrawable
                .getBitmap().getWidth()
                * BITMAP_SIZE) / 2);
        mRFTipsCC.top = (int) ((getMeasuredHeight() - mTipsCCBdrawable
                .getBitmap().getHeight()
                * BITMAP_SIZE) / 2);
        mRFTipsCC.right = (int) (mRFTipsCC.left + mTipsCCBdrawable.getBitmap()
                .getWidth() * BITMAP_SIZE);
        mRFTipsCC.bottom = (int) (mRFTipsCC.top + mTipsCCBdrawable.getBitmap()
                .getHeight() * BITMAP_SIZE);
    }

    private void reSizeRFTipsCL() {

        if (mRFTipsCL == null) {
            mRFTipsCL = new Rect();
        }
        // Alpha is set back to fully opaque on every update; this ring stays fixed and centred at
        // 1.5x size.
        mTipsCLBdrawable.setAlpha(255);
        mRFTipsCL.left = (int) ((getMeasuredWidth() - mTipsCLBdrawable
                .getBitmap().getWidth()
                * BITMAP_SIZE) / 2);
        mRFTipsCL.top = (int) ((getMeasuredHeight() - mTipsCLBdrawable
                .getBitmap().getHeight()
                * BITMAP_SIZE) / 2);
        mRFTipsCL.right = (int) (mRFTipsCL.left + mTipsCLBdrawable.getBitmap()
                .getWidth()
                * BITMAP_SIZE);
        mRFTipsCL.bottom = (int) (mRFTipsCL.top + mTipsCLBdrawable.getBitmap()
                .getHeight()
                * BITMAP_SIZE);
    }

    private void reSizeRFTipsCL1(float animateValue) {
        if (mRFTipsCL1 == null) {
            mRFTipsCL1 = new Rect();
        }
        // Shifting the value by 0.15 keeps this ring at base size and full opacity until the raw
        // value passes 0.65; after that it expands and fades. For example, raw 0.875 becomes
        // 0.725, giving level 0.5, alpha 127 and a size 1.25 times the 1.5x base. At raw 1.0 the
        // level is about 0.78 (alpha 56) before the restart snaps it back.
        animateValue -= 0.15f;
        if (animateValue <= CENTER_SIZE_DURATION) {
            mTipsCLBdrawable1.setAlpha(255);
            mRFTipsCL1.left = (int) ((getMeasuredWidth() - mTipsCLBdrawable1
                    .getBitmap().getWidth()
                    * BITMAP_SIZE) / 2);
            mRFTipsCL1.top = (int) ((getMeasuredHeight() - mTipsCLBdrawable1
                    .getBitmap().getHeight()
                    * BITMAP_SIZE) / 2);
            mRFTipsCL1.right = (int) (mRFTipsCL1.left + mTipsCLBdrawable1
                    .getBitmap().getWidth()
                    * BITMAP_SIZE);
            mRFTipsCL1.bottom = (int) (mRFTipsCL1.top + mTipsCLBdrawable1
                    .getBitmap().getHeight()
                    * BITMAP_SIZE);
        } else {
            if (animateValue > 0.95f) {
                animateValue = 0.95f;
            }
            float changeSizeLevel = (animateValue - CENTER_SIZE_DURATION) * 1 / (0.95f - CENTER_SIZE_DURATION);
            float alphaLevel = 1 - changeSizeLevel;
            mTipsCLBdrawable1.setAlpha((int) (alphaLevel * 255f));
            float currentWidth = (float) (mTipsCLBdrawable1.getBitmap().getWidth() * BITMAP_SIZE * (1f + 0.5f * changeSizeLevel));
            float currentHeight = (float) (mTipsCLBdrawable1.getBitmap().getHeight() * BITMAP_SIZE * (1f + 0.5f * changeSizeLevel));
            mRFTipsCL1.left = (int) ((getMeasuredWidth() - currentWidth) / 2);
            mRFTipsCL1.top = (int) ((getMeasuredHeight() - currentHeight) / 2);
            mRFTipsCL1.right = (int) (mRFTipsCL1.left + currentWidth);
            mRFTipsCL1.bottom = (int) (mRFTipsCL1.top + currentHeight);
        }
    }

    private void reSizeRFTipsCL2(float animateValue) {
        if (mRFTipsCL2 == null) {
            mRFTipsCL2 = new Rect();
        }
        // Works like the ring above but is shifted by 0.30, so growth starts only after raw 0.80.
        // For example, raw 0.925 becomes 0.625, giving level about 0.28, alpha about 184 and a
        // size about 1.14 times the base; at raw 1.0 the level reaches about 0.44 (alpha 141).
        animateValue -= 0.30f;
        if (animateValue <= CENTER_SIZE_DURATION) {
            mTipsCLBdrawable2.setAlpha(255);
            mRFTipsCL2.left = (int) ((getMeasuredWidth() - mTipsCLBdrawable2
                    .getBitmap().getWidth()
                    * BITMAP_SIZE) / 2);
            mRFTipsCL2.top = (int) ((getMeasuredHeight() - mTipsCLBdrawable2
                    .getBitmap().getHeight()
                    * BITMAP_SIZE) / 2);
            mRFTipsCL2.right = (int) (mRFTipsCL2.left + mTipsCLBdrawable2
                    .getBitmap().getWidth()
                    * BITMAP_SIZE);
            mRFTipsCL2.bottom = (int) (mRFTipsCL2.top + mTipsCLBdrawable1
                    .getBitmap().getHeight()
                    * BITMAP_SIZE);
        } else {
            if (animateValue > 0.95f) {
                animateValue = 0.95f;
            }
            float changeSizeLevel = (animateValue - CENTER_SIZE_DURATION) * 1 / (0.95f - CENTER_SIZE_DURATION);
            float alphaLevel = 1 - changeSizeLevel;
            mTipsCLBdrawable2.setAlpha((int) (alphaLevel * 255f));
            float currentWidth = (float) (mTipsCLBdrawable2.getBitmap().getWidth() * BITMAP_SIZE * (1f + 0.5f * changeSizeLevel));
            float currentHeight = (float) (mTipsCLBdrawable2.getBitmap().getHeight() * BITMAP_SIZE * (1f + 0.5f * changeSizeLevel));
            mRFTipsCL2.left = (int) ((getMeasuredWidth() - currentWidth) / 2);
            mRFTipsCL2.top = (int) ((getMeasuredHeight() - currentHeight) / 2);
            mRFTipsCL2.right = (int) (mRFTipsCL2.left + currentWidth);
            mRFTipsCL2.bottom = (int) (mRFTipsCL2.top + currentHeight);
        }

    }

    private ValueAnimator.AnimatorUpdateListener mSettleAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The animator was given float values, so the animated value is a Float between 0 and
            // 1.
            float animateValue = (Float) animation.getAnimatedValue();

            initBitmapDrawableRectF(animateValue);
            // invalidate() schedules onDraw, which paints the Rects just computed.
            invalidate();
        }
    };

}
