/*
 * Displays an image loaded from a URI, lets the user pan and pinch-zoom it with a rubber-band
 * return, and in paint mode records finger strokes that are redrawn over it. setImageUri and
 * onLayout start a MakeDrawableTask sized to the view; when it finishes, the decoded image is
 * composited over a background pattern into a source bitmap and reset fits and centres it. Touches
 * go either to a stroke detector, which adds PENCIL entries to the shared HistoryHelper, or to pan
 * and scale detectors followed by a ValueAnimator that pulls position and scale back within
 * limits. Every onDraw rebuilds a result bitmap from the crop result plus all strokes since the
 * last crop and draws it over the source. mHelperRect is shared scratch state that many methods
 * overwrite, and stroke mapping reads whatever bounds it last held.
 */
package com.android.imageps.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.android.imageps.R;
import com.android.imageps.helper.HistoryHelper;
import com.android.imageps.model.HistoryItem;
import com.android.imageps.model.PaintViewItem;
import com.android.imageps.task.MakeDrawableTask;
import com.galvobex.android.baselib.utils.CommonUtil;

/**
 * 自定义海报页面：用于加载图片，
 *                 图片缩放，图片缩放
 *                 图片剪切，图片画笔擦子
 */
public class InstaMyCropperView extends View {

    /**当前draw*/
    private BitmapDrawable mDrawable = null;
    /**当前原始图*/
    private BitmapDrawable mSourceDrawable = null;
    /**
     * Same-size copy of the decoded image drawn over the background pattern; wrapped by
     * mSourceDrawable, replaced by initSourceDrawable and recycled by onDestoryView.
     */
    private Bitmap mSourceBitmap = null;
    /**抠图结果绘制画布*/
    private Canvas mResultCanvas;
    /**抠图结果位图展示画布*/
    private Bitmap resultBitmap;
    /**抠图结果绘制画布*/
    private BitmapDrawable mDrawablePaint = null;
    /**抠图结果画布*/
    private BitmapDrawable mResultDrawable= null;
    /**View的宽度*/
    private int mWidth;
    /**View的高度*/
    private int mHeight;
    /**图片long URI*/
    private Uri mImageUri = null;
    /**p图背景drawable*/
    private BitmapDrawable bgDrawable;
    /**图片原始宽度*/
    private int mImageRawWidth;
    /**图片原始高度*/
    private int mImageRawHeight;
    /**图片创建异步任务*/
    private MakeDrawableTask mMakeDrawableTask = null;

    //图片缩放
    /**draw缩放值*/
    private float mDrawableScale;
    /**图片展示X轴位置*/
    private float mDisplayDrawableLeft;
    /**图片展示Y轴位置*/
    private  float mDisplayDrawableTop;
    /**缓存型RectF*/
    private RectF mHelperRect = new RectF();
    /**过度滚动限制*/
    private float mMaximumOverScroll;
    /**手指事件处理*/
    private GestureDetector mGestureDetector;
    /**幅度加减手指事件*/
    private ScaleGestureDetector mScaleGestureDetector;

    /**
     * Set on the view canvas and on every offscreen canvas here, adding anti-aliasing and bitmap
     * filtering to all their draws.
     */
    private PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**画笔大小*/
    private int paintStrokeWidth;
    /**画笔*/
    private Paint mPaint = new Paint(Paint.DITHER_FLAG);
    /**
     * Shared SRC_IN mode: with paint alpha 0 it clears the pixels under a stroke, and on the
     * background pattern it keeps the pattern only where the target already has pixels.
     */
    private PorterDuffXfermode paintXfermodeSRC_IN = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    /**
     * Stroke kind for new strokes; 0 and any other value take opposite branches in the drawing
     * methods. Copied into each PaintViewItem on touch down.
     */
    private int painType = 0;
    /**
     * Stroke being drawn; replaced on every paint-mode touch down and extended by the scroll and
     * fling callbacks.
     */
    private PaintViewItem paintViewItem;

    /**
     * Settle animation started when a pan or pinch gesture ends; its value runs from 0 to 1 and
     * drives mSettleAnimatorUpdateListener.
     */
    private ValueAnimator mAnimator;

    /**
     * Integer Rect reused by drawBGDrawable for the pattern bounds, so no rectangle is allocated
     * per draw.
     */
    Rect rectF = new Rect();

    /**
     * Pan handling: each scroll step measures how far the displayed image already sits outside its
     * allowed position and damps the finger movement in that direction before moving the image.
     */
    private GestureDetector.OnGestureListener mOnGestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Unclipped display bounds, so overscroll is measured against the whole image rather
            // than its visible part.
            getDisplayDrawableBounds(mHelperRect);
            float rawOverScrollX = measureOverScrollX(mHelperRect);
            float rawOverScrollY = measureOverScrollY(mHelperRect);
            // distanceX and distanceY are the previous position minus the new one, so they are
            // negated to move the image with the finger.
            float overScrollX = applyOverScrollFix(-distanceX, rawOverScrollX);
            float overScrollY = applyOverScrollFix(-distanceY, rawOverScrollY);
            mDisplayDrawableLeft += overScrollX;
            mDisplayDrawableTop += overScrollY;
            updateGrid();
            invalidate();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    };

    /**
     * Every constructor ends in initialize, so detectors and the animator exist whichever way the
     * view is created.
     */
    public InstaMyCropperView(Context context) {
        super(context);
        initialize(context);
    }

    public InstaMyCropperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public InstaMyCropperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    @TargetApi(21)
    public InstaMyCropperView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }

    public BitmapDrawable getmDrawable() {
        return mDrawable;
    }

    /**
     * Renders the export version of the edit onto the caller's canvas: clears it, draws the crop
     * result scaled to resultRect (or opaque white when there is none), then replays the strokes
     * since the last crop. Returns null only when there is neither a crop result nor any paint
     * entry in the history; otherwise returns the drawable passed in. The canvas parameter and the
     * local paint shadow the fields of the same names.
     */
    public Drawable getmResultDrawable(Drawable resultDrawable, Canvas mResultCanvas, Rect resultRect) {

        HistoryItem paintItem = HistoryHelper.getInstance().getLastPaint();
        // Both null means nothing was edited, so the caller's canvas is left untouched.
        if (mResultDrawable == null && paintItem == null) {
            resultDrawable = null;
        } else {
            mResultCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            if(mResultDrawable != null) {

                // This changes the bounds of the shared mResultDrawable, but setPaintDrawable sets
                // them again before each on-screen draw.
                mResultDrawable.setBounds(resultRect);
                mResultDrawable.draw(mResultCanvas);

            } else {

                mResultCanvas.drawARGB(255, 255, 255, 255);
            }

            // 添加绘制画笔路径
            Paint mPaint = new Paint();

            // Only entries from the last crop index onward are replayed, and non-PENCIL entries
            // are skipped.
            int index = HistoryHelper.getInstance().getLastCorpItemIndex();
            for (int i = index; i < HistoryHelper.getInstance().getList().size(); i++) {
                HistoryItem historyItem = HistoryHelper.getInstance().getList().get(i);

                if (historyItem.getType() == HistoryItem.HistoryType.PENCIL) {
                   PaintViewItem paintViewItem = (PaintViewItem) historyItem.getData();


                    mPaint.reset();// 重置
                    mPaint.setAntiAlias(true);// 去除锯齿
                    mPaint.setStrokeWidth(paintViewItem.getStrokeWidth());
                    mPaint.setStrokeCap(Paint.Cap.ROUND);// 画笔笔刷类型
                    mPaint.setStyle(Paint.Style.STROKE);// 设置为空心矩形
                    mPaint.setDither(true);// 设置抖动处理
                    mPaint.setStrokeJoin(Paint.Join.ROUND);
                    // Type 0 uses SRC_IN at alpha 0, which clears the pixels under the path to
                    // transparent; other types draw with no mode, and setAlpha(255) on transparent
                    // black yields opaque black strokes.
                    mPaint.setColor(paintViewItem.getType() == 0 ? Color.WHITE : Color.TRANSPARENT);
                    if (paintViewItem.getType() == 0) {
                        mPaint.setXfermode(paintXfermodeSRC_IN);// 设置两层图片相互作用区域 （擦除原图，操作后的图层）
                        mPaint.setAlpha(0);
                    } else {
                        mPaint.setXfermode(null);
                        mPaint.setAlpha(255);
                    }

                    mResultCanvas.drawPath(paintViewItem.getPath(), mPaint);// 绘制一笔

                }
            }
        }

        return resultDrawable;
    }

    /**
     * Field initializers, including the anonymous listeners declared further down, run before any
     * constructor body, so all three listeners already exist when the detectors are built here.
     */
    private void initialize(Context context) {
        paintStrokeWidth = (int) CommonUtil.dip2px(context, 5.0F);
        mGestureDetector = new GestureDetector(context, mOnGestureListener);
        mPaintGestureDetector = new GestureDetector(context, mPaintOnGestureListener);
        mScaleGestureDetector = new ScaleGestureDetector(context, mOnScaleGestureListener);
        // Limit scales with screen density: 144 at density 2 gives 288 pixels, the overscroll at
        // which applyOverScrollFix stops a drag.
        mMaximumOverScroll = getResources().getDisplayMetrics().density * MAXIMUM_OVER_SCROLL;
        mAnimator = new ValueAnimator();
        mAnimator.setDuration(SET_BACK_DURATION);
        mAnimator.setFloatValues(0.0F, 1.0F);
        mAnimator.setInterpolator(new DecelerateInterpolator(0.25F));
        mAnimator.addUpdateListener(mSettleAnimatorUpdateListener);
    }

    /**
     * Read on each touch down, so only strokes started afterwards get the new type; history
     * entries keep their own.
     */
    public void setPainType(int painType) {
        this.painType = painType;
    }

    /**
     * Likewise read on touch down, so existing strokes keep their width.
     */
    public void setPaintStrokeWidth(int paintStrokeWidth) {
        this.paintStrokeWidth = paintStrokeWidth;
    }

    /**
     * Drops every drawable tied to the old image. With no task on record a layout pass is
     * requested, and onLayout then starts loading because mDrawable is null; otherwise the old
     * task is cancelled and a new one starts at once. mMakeDrawableTask keeps pointing at a
     * finished task until onLayout clears it, so after a load the second branch is taken unless a
     * layout pass has cleared it.
     */
    public void setImageUri(final Uri imageUri) {

        mImageUri = imageUri;
        mDrawable = null;
        mSourceDrawable = null;
        mDrawablePaint = null;
        mResultDrawable = null;

        if (mMakeDrawableTask == null) {
            requestLayout();
            invalidate();
        } else {
            cancelMakingDrawableProcessIfExists();
            startMakingSuitableDrawable();
        }

    }


    /**
     *
     * 基础方法
     *
     */

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes whatever the mode; a zero size from an unspecified spec is replaced
        // in onLayout.
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * Decides whether the image must be decoded again for the current size: a current drawable
     * within the area ratio cancels any pending task, a pending task whose target size fits is
     * left to finish, and anything else starts a fresh task.
     */
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (mWidth == 0 || mHeight == 0) {
            mWidth = right - left;
            mHeight = bottom - top;
        }

        if (mWidth != 0 && mHeight != 0 && mImageUri != null) {
            if (currentDrawableIsSuitableForView()) {
                cancelMakingDrawableProcessIfExists();
            } else {
                if (isMakingDrawableForView()) {
                    if (drawableBeingMadeIsSuitableForView()) {
                        return;
                    } else {
                        cancelMakingDrawableProcessIfExists();
                    }
                }
                startMakingSuitableDrawable();
            }
        }

    }

    private boolean currentDrawableIsSuitableForView() {
        boolean isSuitable;
        if (mDrawable == null) {
            isSuitable = false;
        } else {
            int drawableWidth = mDrawable.getIntrinsicWidth();
            int drawableHeight = mDrawable.getIntrinsicHeight();
            isSuitable = isSizeSuitableForView(drawableWidth, drawableHeight);
        }
        return isSuitable;
    }

    /**
     * Nulling the field is what isMakingDrawableForView and setImageUri test for a pending task.
     */
    private void cancelMakingDrawableProcessIfExists() {
        if (mMakeDrawableTask != null) {
            mMakeDrawableTask.cancel(true);
            mMakeDrawableTask = null;
        }
    }

    private boolean isMakingDrawableForView() {
        return mMakeDrawableTask != null;
    }

    private boolean drawableBeingMadeIsSuitableForView() {
        return isSizeSuitableForView(mMakeDrawableTask.getTargetWidth(), mMakeDrawableTask.getTargetHeight());
    }

    /**
     * Accepts a size whose pixel area is within a factor of two of the view's. Example: a 1080 x
     * 1920 view has 2,073,600 pixels; 1000 x 1500 has 1,500,000, ratio about 1.38, so it fits,
     * while 500 x 750 gives about 5.5 and does not. A zero-area size divides by zero, giving
     * Infinity or NaN, and both fail.
     */
    private boolean isSizeSuitableForView(int width, int height) {
        int viewArea = mWidth * mHeight;
        int drawableArea = width * height;
        float areaRatio = (float) viewArea / drawableArea;
        boolean isInProperRatio = areaRatio >= 0.5F && areaRatio <= 2.0F;
        return isInProperRatio;
    }

    // 图片压缩
    @SuppressLint("StaticFieldLeak")
    private void startMakingSuitableDrawable() {
        // The task decodes the URI for the current view size; its result becomes mDrawable and is
        // composited into the source bitmap, while the task's raw size, not the decoded bitmap
        // size, drives scaling.
        mMakeDrawableTask = new MakeDrawableTask(getContext(), mImageUri, mWidth, mHeight) {
            @Override
            protected void onPostExecute(Drawable result) {
                mDrawable = (BitmapDrawable) result;
                initSourceDrawable(mDrawable);
                // Raw sizes must be set before onDrawableChanged, because reset computes the fit
                // scale from them.
                mImageRawWidth = getRawWidth();
                mImageRawHeight = getRawHeight();
                InstaMyCropperView.this.onDrawableChanged();
            }
        };
        mMakeDrawableTask.execute();
    }

    private void onDrawableChanged() {
        reset();
    }

    /**
     * Stops any settle animation first so it cannot move the newly fitted image, then fits,
     * centres and redraws.
     */
    private void reset() {
        if (mAnimator.isRunning()) {
            mAnimator.cancel();
        }

        scaleDrawableToFitWithinViewWithValidRatio();
        placeDrawableInTheCenter();
        updateGrid();
        invalidate();
    }

    private float getImageSizeRatio() {
        return (float) mImageRawWidth / mImageRawHeight;
    }

    private float getViewSizeRatio() {
        return (float) mWidth / mHeight;
    }

    private void scaleDrawableToFitWithinViewWithValidRatio() {
        float scale = getDrawableScaleToFitWithValidRatio();
        setDrawableScale(scale);
    }

    /**
     * Fits the raw image inside the view: an image no wider in aspect than the view is fitted by
     * height, otherwise by width. Example: a 1080 x 1920 view (ratio 0.5625) and a 3000 x 2000
     * image (1.5) take the width branch, scale 1080 / 3000 = 0.36, shown as 1080 x 720. This scale
     * is also the base of the zoom limits.
     */
    private float getDrawableScaleToFitWithValidRatio() {
        float drawableSizeRatio = getImageSizeRatio();
        float viewSizeRatio = getViewSizeRatio();

        boolean imageSizeRatioIsValid = drawableSizeRatio <= viewSizeRatio;

        float scale;
        if (imageSizeRatioIsValid) {
            scale = (float) mHeight / mImageRawHeight;
        } else {
            scale = (float) mWidth / mImageRawWidth;
        }

        return scale;
    }

    private void setDrawableScale(float scale) {
        mDrawableScale = scale;
        invalidate();
    }

    /**
     * Continuing the example, 1080 x 720 in a 1080 x 1920 view gives left 0 and top (1920 - 720) /
     * 2 = 600.
     */
    private void placeDrawableInTheCenter() {
        mDisplayDrawableLeft = (mWidth - getDisplayDrawableWidth()) / 2.0F;
        mDisplayDrawableTop = (mHeight - getDisplayDrawableHeight()) / 2.0F;
        invalidate();
    }

    private float getDisplayDrawableWidth() {
        return mDrawableScale * (float) mImageRawWidth;
    }

    private float getDisplayDrawableHeight() {
        return mDrawableScale * (float) mImageRawHeight;
    }


    /**
     * Clips mHelperRect to the view and requests a redraw. If image and view do not overlap,
     * intersect returns false and the unclipped bounds remain. The rectangle left here is what
     * viewPointToDrawablePoint reads until onDraw overwrites it.
     */
    private void updateGrid() {
        getDisplayDrawableBounds(mHelperRect);

        mHelperRect.intersect(0.0F, 0.0F, mWidth, mHeight);

        float gridLeft = mHelperRect.left;
        float gridTop = mHelperRect.top;
        float gridWidth = mHelperRect.width();
        float gridHeight = mHelperRect.height();

        mHelperRect.set(gridLeft, gridTop,
                gridLeft + gridWidth, gridTop + gridHeight);
        invalidate();
    }

    /**
     * Display bounds in view pixels: offset plus raw size times current scale, unclipped, so they
     * may extend past the view.
     */
    private void getDisplayDrawableBounds(RectF rect) {
        rect.left = mDisplayDrawableLeft;
        rect.top = mDisplayDrawableTop;
        rect.right = rect.left + getDisplayDrawableWidth();
        rect.bottom = rect.top + getDisplayDrawableHeight();
    }


    /**
     * Source bitmap size the result layer was last built for; initmCanvas compares against it and
     * drawPaintClearDrawable sizes its scratch layer from it.
     */
    int drawableWidth;
    int drawableHeight;

    /**
     * 绘制图片及画笔事件
     *
     * @param canvas
     */
    protected void onDraw(Canvas canvas) {

        // Draws the source image at the display bounds, then rebuilds the result bitmap from the
        // crop result and every stroke since the last crop and draws it over the source at the
        // same bounds. Rebuilding each frame keeps the screen in step with whatever HistoryHelper
        // holds, at a cost that grows with the stroke count.
        canvas.setDrawFilter(pfd);
        if (mDrawable == null) {
            super.onDraw(canvas);
        } else {

            getDisplayDrawableBounds(mHelperRect);
            // onDestoryView recycles this bitmap while mSourceDrawable still refers to it, so the
            // recycled check skips drawing then.
            if (mSourceDrawable != null && !mSourceDrawable.getBitmap().isRecycled()) {
                mSourceDrawable.setBounds((int) mHelperRect.left, (int) mHelperRect.top, (int) mHelperRect.right, (int) mHelperRect.bottom);
                mSourceDrawable.draw(canvas);
            }
            //将上一次的清除
            clearCanvas(mResultCanvas);
            //设置画板画布图片
            setPaintDrawable(mResultDrawable);
            // mResultCanvas stays null until a source bitmap exists, because initmCanvas only
            // builds it then.
            if(mResultCanvas != null) {
                // 添加绘制画笔路径

                clearCanvas(canvasPaintClear);
                // The scratch layer is wiped once per frame, not per stroke, so strokes accumulate
                // in it in history order.
                int index = HistoryHelper.getInstance().getLastCorpItemIndex();
                for (int i = index; i < HistoryHelper.getInstance().getList().size(); i++) {
                    HistoryItem historyItem = HistoryHelper.getInstance().getList().get(i);

                    if (historyItem.getType() == HistoryItem.HistoryType.PENCIL) {
                        PaintViewItem paintViewItem = (PaintViewItem) historyItem.getData();
                        // 绘制原始背景
                        if (paintViewItem.getType() == 0) {
                            drawPaintClearDrawable(mResultCanvas, paintViewItem);
                        } else {
                            drawPaintEditDrawable(mResultCanvas, paintViewItem);
                        }

                    }
                }
            }

            // 绘制编辑结果图
            if (mDrawablePaint != null) {
                // Same bounds as the source, so result pixels line up with the image beneath;
                // transparent result pixels let the source show through.
                mDrawablePaint.setBounds((int) mHelperRect.left, (int) mHelperRect.top, (int) mHelperRect.right, (int) mHelperRect.bottom);
                mDrawablePaint.draw(canvas);
            }
            super.onDraw(canvas);
        }
    }

    /**
     * CLEAR mode sets every pixel to transparent whatever colour is given; a null canvas is
     * ignored.
     */
    public void clearCanvas(Canvas temCanvas) {
        if (temCanvas != null) {
            temCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
    }

    public void clearCanvas() {
        clearCanvas(mResultCanvas);
    }

    /**
     * Drops the result and scratch layers so the next setPaintDrawable and drawPaintClearDrawable
     * build fresh ones; onDestoryView recycles the bitmaps before calling this.
     */
    public void clearAllPaint() {
        mDrawablePaint = null;
        mResultDrawable = null;
        clearCanvas(mResultCanvas);
        mResultCanvas = null;
        clearCanvas(canvasPaintClear);
        canvasPaintClear = null;

        drawablePaintClear = null;
    }

    /**
     * Builds the displayed source: a new ARGB bitmap the size of the decoded image with the
     * background pattern drawn first and the image over it, so transparent parts of the image show
     * the pattern. The previous source bitmap is recycled first; a null drawable leaves everything
     * as it was.
     */
    private void initSourceDrawable(BitmapDrawable mDrawable) {

        if (null != mDrawable) {
            if (mSourceBitmap != null && !mSourceBitmap.isRecycled()) {
                mSourceBitmap.recycle();
            }
            mSourceBitmap = Bitmap.createBitmap(mDrawable.getBitmap().getWidth(),
                    mDrawable.getBitmap().getHeight(), Bitmap.Config.ARGB_8888);
            Canvas mSourceCanvas = new Canvas(mSourceBitmap);
            mSourceCanvas.setDrawFilter(pfd);

            drawBGDrawable(mSourceCanvas, mDrawable);
            Rect rectF = getRectFromData(mDrawable);
            mDrawable.setBounds(rectF);
            mDrawable.draw(mSourceCanvas);
            mSourceDrawable = new BitmapDrawable(null, mSourceBitmap);

        }
    }

    /**
     * Bounds at the bitmap's pixel size, which puts a drawable 1:1 onto an offscreen canvas of the
     * same size.
     */
    private Rect getRectFromData(BitmapDrawable mDrawable) {
        Rect rectF = new Rect();
        rectF.left = 0;
        rectF.top = 0;
        rectF.right = mDrawable.getBitmap().getWidth();
        rectF.bottom = mDrawable.getBitmap().getHeight();
        return rectF;
    }

    /**
     * Creates the result bitmap, its canvas and the drawable showing it, sized to the source
     * bitmap. It rebuilds only when one is missing or the source size changed, recycling the old
     * result bitmap; without a usable source it does nothing and mResultCanvas may stay null.
     */
    private void initmCanvas() {

        if (mSourceDrawable != null && mSourceDrawable.getBitmap() != null && !mSourceDrawable.getBitmap().isRecycled()) {

            if (mDrawablePaint == null
                    || mResultCanvas == null
                    || drawableWidth != mSourceDrawable.getBitmap().getWidth()
                    || drawableHeight != mSourceDrawable.getBitmap().getHeight()) {
                if(resultBitmap != null &&!resultBitmap.isRecycled()){
                    resultBitmap.recycle();
                }
                drawableWidth = mSourceDrawable.getBitmap().getWidth();
                drawableHeight = mSourceDrawable.getBitmap().getHeight();
                resultBitmap = Bitmap.createBitmap(drawableWidth,
                        drawableHeight, Bitmap.Config.ARGB_8888);
                // 初始化分配内存
                mResultCanvas = new Canvas(resultBitmap); // 新建画布
                mResultCanvas.setDrawFilter(pfd);
                mDrawablePaint = new BitmapDrawable(null, resultBitmap);

                drawableWidth = mSourceDrawable.getBitmap().getWidth();
                drawableHeight = mSourceDrawable.getBitmap().getHeight();

            }
        }

    }
    /**
     *
     * 绘图事件
     *
     */
    private GestureDetector mPaintGestureDetector;

    /**
     * Paint-mode gestures: touch down starts a stroke and adds it to HistoryHelper at once, so
     * onDraw replays it while it grows; scroll and fling extend it. Points are converted to
     * result-bitmap pixels, so strokes stay fixed to the image under any pan or zoom.
     */
    private GestureDetector.OnGestureListener mPaintOnGestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            paintViewItem = new PaintViewItem();
            paintViewItem.setItemColor(painType == 0 ? Color.WHITE : Color.TRANSPARENT);
            paintViewItem.setType(painType);
            paintViewItem.setStrokeWidth(paintStrokeWidth);
            // Needs resultBitmap; before it exists drawablePoint keeps its previous value.
            viewPointToDrawablePoint(e.getX(), e.getY());
            paintViewItem.getPath().moveTo(drawablePoint.x - tX, drawablePoint.y - tY);
            preX = drawablePoint.x - tX;
            preY = drawablePoint.y - tY;
            // A short curve one pixel off the start gives a single tap a visible dot instead of an
            // empty path.
            paintViewItem.getPath().quadTo(preX, preY, (preX + drawablePoint.x + 1 - tX) / 2, (preY + drawablePoint.y + 1 - tY) / 2);
            InstaMyCropperView.this.postInvalidate();
            HistoryHelper.getInstance().add(new HistoryItem(HistoryItem.HistoryType.PENCIL, paintViewItem));
            return true;
        }

        // tX and tY start at zero and nothing in this listener changes them, so they drop out of
        // every point.
        int tX = 0;
        int tY = 0;
        private float preX;
        private float preY;

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            InstaMyCropperView.this.postInvalidate();
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            viewPointToDrawablePoint(e2.getX(), e2.getY());
            // Smoothing: the previous point is the control point and the midpoint to the new point
            // is the end. Example: previous (100, 100) and new (120, 110) end the segment at (110,
            // 105).
            paintViewItem.getPath().quadTo(preX, preY, (preX + drawablePoint.x - tX) / 2, (preY + drawablePoint.y - tY) / 2);
            preX = drawablePoint.x - tX;
            preY = drawablePoint.y - tY;
            InstaMyCropperView.this.postInvalidate();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, final float velocityX, final float velocityY) {
            // The final point of a fast swipe arrives here, so it is added just as in onScroll.
            viewPointToDrawablePoint(e2.getX(), e2.getY());
            paintViewItem.getPath().quadTo(preX, preY, (preX + drawablePoint.x - tX) / 2, (preY + drawablePoint.y - tY) / 2);
            preX = drawablePoint.x - tX;
            preY = drawablePoint.y - tY;
            InstaMyCropperView.this.postInvalidate();
            return true;
        }

    };
    /**
     * Scratch layer the size of the source bitmap, reused across strokes and frames; strokes are
     * drawn into it and filled with the background pattern before it is drawn onto the result.
     */
    private Canvas canvasPaintClear;
    private Bitmap paintClearBitmap;

    private Drawable drawablePaintClear;

    /**
     * Output of viewPointToDrawablePoint, read right after each call by the paint listener.
     */
    PointF drawablePoint = new PointF();

    /**
     * Used for non-zero stroke types: drawing the path with SRC_IN at alpha 0 clears those result
     * pixels, so the source beneath shows there; the scratch-layer pass then removes the stroke
     * from the pattern layer too.
     */
    private void drawPaintEditDrawable(Canvas mResultCanvas, PaintViewItem paintViewItem) {

        mPaint.reset();// 重置
        mPaint.setAntiAlias(true);// 去除锯齿
        mPaint.setColor(paintViewItem.getItemColor());
        mPaint.setStrokeWidth(paintViewItem.getStrokeWidth());
        mPaint.setStrokeCap(Paint.Cap.ROUND);// 画笔笔刷类型
        mPaint.setStyle(Paint.Style.STROKE);// 设置为空心矩形
        mPaint.setDither(true);// 设置抖动处理
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setXfermode(paintXfermodeSRC_IN);// 设置两层图片相互作用区域
        mPaint.setAlpha(0);

        mResultCanvas.drawPath(paintViewItem.getPath(), mPaint);// 绘制一笔
        drawPaintClearDrawable(mResultCanvas, paintViewItem);

    }

    /**
     * Draws the stroke into the scratch layer, opaque for type 0 or clearing for other types, then
     * draws the pattern with SRC_IN so it survives only where scratch pixels remain, and finally
     * draws the layer onto the result canvas. The layer is rebuilt when missing or when its size
     * differs from drawableWidth and drawableHeight, which initmCanvas sets earlier in the same
     * onDraw.
     */
    private void drawPaintClearDrawable(Canvas mResultCanvas, PaintViewItem paintViewItem) {

        if (canvasPaintClear == null
                || paintClearBitmap.getWidth() != drawableWidth
                || paintClearBitmap.getHeight() != drawableHeight) {
            paintClearBitmap = Bitmap.createBitmap(drawableWidth, drawableHeight, Bitmap.Config.ARGB_8888);
            // 初始化分配内存
            canvasPaintClear = new Canvas(paintClearBitmap); // 新建画布
            canvasPaintClear.setDrawFilter(pfd);
            drawablePaintClear = new BitmapDrawable(null, paintClearBitmap);

        }
        mPaint.reset();// 重置
        mPaint.setAntiAlias(true);// 去除锯齿
        mPaint.setColor(paintViewItem.getItemColor());
        mPaint.setStrokeWidth(paintViewItem.getStrokeWidth());
        mPaint.setStrokeCap(Paint.Cap.ROUND);// 画笔笔刷类型
        mPaint.setStyle(Paint.Style.STROKE);// 设置为空心矩形
        mPaint.setDither(true);// 设置抖动处理
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        if (paintViewItem.getType() == 0) {
            mPaint.setXfermode(null);
            mPaint.setAlpha(255);
        } else {
            mPaint.setXfermode(paintXfermodeSRC_IN);// 设置两层图片相互作用区域 （擦除原图，操作后的图层）
            mPaint.setAlpha(0);
        }

        canvasPaintClear.drawPath(paintViewItem.getPath(), mPaint);
        drawBGDrawable(canvasPaintClear, mSourceDrawable, paintXfermodeSRC_IN);
        // The source size equals the scratch bitmap size, so the layer maps 1:1 onto the result
        // canvas.
        Rect rect = getRectFromData(mSourceDrawable);
        drawablePaintClear.setBounds(rect);

        drawablePaintClear.draw(mResultCanvas);

    }


    /**
     * Chooses the stroke detector over pan and zoom in onTouchEvent; set by setPaintEnable.
     */
    boolean isPaintEnable = false;
    private boolean mMultiTouchGesture = false;

    /**
     * 设置原图为透明图
     *
     * @param bitmap
     */
    private void setPaintDrawable(BitmapDrawable bitmap) {
        // Stores the crop result, makes sure the result layer exists, then paints the background
        // pattern with the crop result on top. onDraw calls this every frame, so it also resets
        // the result layer before strokes are replayed.
        mResultDrawable = bitmap;
        initmCanvas();
        if (mResultDrawable != null && mResultCanvas != null) {
            drawBGDrawable(mResultCanvas, mResultDrawable);
            Rect rectF = getRectFromData(mResultDrawable);
            mResultDrawable.setBounds(rectF);
            mResultDrawable.draw(mResultCanvas);
        }

    }

    /**
     * Null mode resets the Xfermode that an earlier SRC_IN call left on the cached pattern's
     * paint.
     */
    private void drawBGDrawable(Canvas canvas, BitmapDrawable resultDrawable) {

        drawBGDrawable(canvas, resultDrawable, null);

    }

    /**
     * 根据原始图宽高，绘制背景图案
     *
     * @param canvas
     * @param sourceDrawable
     * @param porterDuffXfermode
     */
    private void drawBGDrawable(Canvas canvas, BitmapDrawable sourceDrawable, PorterDuffXfermode porterDuffXfermode) {

        // Loaded once and cached, so its paint and Xfermode persist between calls.
        if (bgDrawable == null) {
            bgDrawable = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.psimage_icon_ucrop);
        }

        if (canvas != null) {

            // Stretches the pattern to overhang the target, centred, on the side with the smaller
            // ratio. Example: a 100 x 100 pattern on a 400 x 200 bitmap gives wSize 0.25 and hSize
            // 0.5, so the else branch sets top -200 and bottom 400: a 400 x 600 rectangle whose
            // middle third covers the bitmap.
            float width = bgDrawable.getIntrinsicWidth();
            float height = bgDrawable.getIntrinsicHeight();
            float rWidth = sourceDrawable.getBitmap().getWidth();
            float rHeight = sourceDrawable.getBitmap().getHeight();
            float wSize = 1.0f * width / rWidth;
            float hSize = 1.0f * height / rHeight;
            // 除这个填充满后剩余的宽高

            if (wSize > hSize) {
                rectF.left = (int) (0 - width / hSize / 2);
                rectF.top = 0;
                rectF.right = (int) (width / hSize / 2 + rWidth);
                rectF.bottom = (int) rHeight;
            } else {
                rectF.left = 0;
                rectF.top = (int) (0 - height / wSize / 2);
                rectF.right = (int) (rWidth);
                rectF.bottom = (int) (height / wSize / 2 + rHeight);
            }

            bgDrawable.setBounds(rectF);
            if (bgDrawable instanceof BitmapDrawable) {
                bgDrawable.getPaint().setAntiAlias(true);
                bgDrawable.getPaint().setXfermode(porterDuffXfermode);

            }

            bgDrawable.draw(canvas);

        }
    }

    /**
     * Decodes a crop result from a URI at the current view size and hands it to setCropData.
     */
    @SuppressLint("StaticFieldLeak")
    public void setCropUri(final Uri resultUri) {

        new MakeDrawableTask(getContext(), resultUri, mWidth, mHeight) {
            @Override
            protected void onPostExecute(Drawable result) {
               setCropData((BitmapDrawable) result);
            }
        }.execute();

    }

    /**
     * Old layers are dropped first, so setPaintDrawable builds new ones matching the current
     * source.
     */
    public void setCropData(BitmapDrawable resultDrawable) {
        clearAllPaint();
        setPaintDrawable(resultDrawable);
        invalidate();
    }

    public void setPaintEnable(boolean isPaintEnable) {
        this.isPaintEnable = isPaintEnable;
    }

    /**
     * Returns false without a drawable so the touch sequence can go elsewhere; once an image
     * exists every event is consumed.
     */
    public boolean onTouchEvent(MotionEvent event) {

        if (mDrawable == null) {
            return false;
        }
        // Strokes are drawn only with a single pointer. The first finger of a pinch arrives with
        // one pointer, so it reaches the paint detector before the second finger switches input to
        // pan and zoom for the rest of the gesture.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mMultiTouchGesture = false;
        }
        if (event.getPointerCount() > 1) {
            mMultiTouchGesture = true;
        }
        if (isPaintEnable && !mMultiTouchGesture) {
            mPaintGestureDetector.onTouchEvent(event);
        } else {
            mGestureDetector.onTouchEvent(event);
            mScaleGestureDetector.onTouchEvent(event);
            // getAction is compared unmasked; only the plain up, cancel and outside actions start
            // the settle animation.
            final int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    mAnimator.start();
                    break;
            }
        }

        return true;
    }

    /**
     * Maps a view point to result-bitmap pixels using mHelperRect as the displayed bounds.
     * Example: a 1000 pixel wide bitmap shown 500 wide from left 100; a touch at x 350 lies 250
     * in, times 1000 / 500, giving 500. Without a result bitmap drawablePoint is left unchanged.
     */
    private void viewPointToDrawablePoint(float viewX, float viewY) {

        if (resultBitmap != null) {
            final float width = mHelperRect.width();
            final float height = mHelperRect.height();
            final float marginLeft = viewX - mHelperRect.left;
            final float marginTop = viewY - mHelperRect.top;
            drawablePoint.x = resultBitmap.getWidth() / width * marginLeft;
            drawablePoint.y = resultBitmap.getHeight() / height * marginTop;

        }

    }

    /**
     * 缩放相关
     *
     */
    private float mScaleFocusX;
    /**
     * Focus of the last pinch, kept so the settle animation scales around the same point.
     */
    private float mScaleFocusY;

    /**
     * Signed distance the image must move back horizontally, positive when shifted right. A
     * narrower image is measured centre to centre; a wider one covering the view needs nothing;
     * otherwise the exposed side counts. Example: view 1080, image 1500 wide at left -600 ends at
     * 900, so -180 is returned and the animator moves it right.
     */
    private float measureOverScrollX(RectF displayDrawableBounds) {
        boolean drawableIsSmallerThanView = displayDrawableBounds.width() <= (float) mWidth;

        float overScrollX;
        if (drawableIsSmallerThanView) {
            // mWidth / 2 is integer division, so for an odd width the target centre sits half a
            // pixel left.
            overScrollX = displayDrawableBounds.centerX() - (float) (mWidth / 2);
        } else {
            boolean drawableWidthEqualsViewWidth = displayDrawableBounds.left <= 0.0F && displayDrawableBounds.right >= (float) mWidth;
            if (drawableWidthEqualsViewWidth) {
                overScrollX = 0.0F;
            } else if (displayDrawableBounds.left < 0.0F) {
                overScrollX = displayDrawableBounds.right - (float) mWidth;
            } else {
                if (displayDrawableBounds.right > (float) mWidth) {
                    overScrollX = displayDrawableBounds.left;
                } else {
                    overScrollX = 0.0F;
                }
            }
        }

        return overScrollX;
    }

    /**
     * Vertical counterpart of measureOverScrollX, except that an image exactly as tall as the view
     * is measured by its edges rather than its centre.
     */
    private float measureOverScrollY(RectF displayDrawableBounds) {
        boolean drawableIsSmallerThanView = displayDrawableBounds.height() < (float) mHeight;

        float overScrollY;
        if (drawableIsSmallerThanView) {
            overScrollY = displayDrawableBounds.centerY() - (float) (mHeight / 2);
        } else {
            boolean drawableHeightEqualsViewHeight = displayDrawableBounds.top <= 0.0F && displayDrawableBounds.bottom >= (float) mHeight;
            if (drawableHeightEqualsViewHeight) {
                overScrollY = 0.0F;
            } else if (displayDrawableBounds.top < 0.0F) {
                overScrollY = displayDrawableBounds.bottom - (float) mHeight;
            } else {
                if (displayDrawableBounds.bottom > (float) mHeight) {
                    overScrollY = displayDrawableBounds.top;
                } else {
                    overScrollY = 0.0F;
                }
            }
        }

        return overScrollY;
    }

    // 越界方向上的移动按越界程度衰减
    private float applyOverScrollFix(float delta, float rawOverScroll) {
        // Damps only moves in the direction of the existing overscroll (product above zero).
        // Example: with a 288 pixel limit and 72 pixels out, ratio 0.25 has square root 0.5, so a
        // 10 pixel drag moves 5; at 288 pixels out it moves 0.
        if (!(rawOverScroll * delta <= 0.0F)) {
            float offRatio = Math.abs(rawOverScroll) / mMaximumOverScroll;
            delta = (float) (delta - delta * Math.sqrt(offRatio));
        }
        return delta;
    }

    /**
     * Ratio of the current scale to the nearest allowed bound, 1 inside the range of 0.3 to 3
     * times the fit scale. Example: fit 0.36 gives 0.108 to 1.08; scale 2.16 returns 2, scale
     * 0.054 returns 0.5.
     */
    private float measureOverScale() {
        float maximumAllowedScale = getMaximumAllowedScale();
        float minimumAllowedScale = getMinimumAllowedScale();
        if (maximumAllowedScale < minimumAllowedScale) {
            maximumAllowedScale = minimumAllowedScale;
        }

        float overScale;
        if (mDrawableScale < minimumAllowedScale) {
            overScale = mDrawableScale / minimumAllowedScale;
        } else {
            if (mDrawableScale > maximumAllowedScale) {
                overScale = mDrawableScale / maximumAllowedScale;
            } else {
                overScale = 1.0F;
            }
        }

        return overScale;
    }

    private float getMaximumAllowedScale() {
        return getDrawableScaleToFitWithValidRatio() * 3.0F;
    }

    private float getMinimumAllowedScale() {
        return getDrawableScaleToFitWithValidRatio() * 0.3F;
    }

    /**
     * Pulls a pinch factor toward 1 outside the range, in both directions: the ratio r becomes a
     * weight w = (r - 0.7) / 0.3, floored at 0, and the factor becomes (1 - w) + w * delta.
     * Example: overscale 1.2 gives r 0.833, w 0.444, so 1.1 becomes about 1.044; at overscale 2, w
     * is 0 and every factor becomes 1.
     */
    private float applyOverScaleFix(float delta, float rawOverScale) {
        if (rawOverScale != 1.0F) {
            float wentOverScaleRatio = rawOverScale > 1.0F ? 1.0F / rawOverScale : rawOverScale;
            wentOverScaleRatio = (wentOverScaleRatio - MAXIMUM_OVER_SCALE) / 0.3F;
            if (wentOverScaleRatio < 0.0F) {
                wentOverScaleRatio = 0.0F;
            }

            delta *= (1.0F - wentOverScaleRatio) / delta + wentOverScaleRatio;
        }

        return delta;
    }

    /**
     * Each frame moves the image back by the current overscroll times the animated value,
     * re-measured from where the last frame left it, and blends the scale toward the nearest bound
     * by the same value around the last pinch focus. Example: scale 2.16 with bound 1.08 at value
     * 0.5 targets 1.62; at value 1 it lands on the bound.
     */
    private ValueAnimator.AnimatorUpdateListener mSettleAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float scale = (Float) animation.getAnimatedValue();
            getDisplayDrawableBounds(mHelperRect);
            float overScrollX = measureOverScrollX(mHelperRect);
            float overScrollY = measureOverScrollY(mHelperRect);
            float overScale = measureOverScale();
            mDisplayDrawableLeft -= overScrollX * scale;
            mDisplayDrawableTop -= overScrollY * scale;
            float scaleTarget = mDrawableScale / overScale;
            scaleTarget = scaleTarget * scale + mDrawableScale * (1.0F - scale);
            setScaleKeepingFocus(scaleTarget, mScaleFocusX, mScaleFocusY);
            updateGrid();
            invalidate();
        }
    };

    /**
     * Each step multiplies the scale by the damped factor and stores the focus for the settle
     * animation. Returning true makes the detector measure the next factor from the current span
     * rather than accumulating.
     */
    private ScaleGestureDetector.OnScaleGestureListener mOnScaleGestureListener = new ScaleGestureDetector.OnScaleGestureListener() {
        public boolean onScale(ScaleGestureDetector detector) {
            float overScale = measureOverScale();
            float scale = detector.getScaleFactor();
            float scaleFixed = applyOverScaleFix(scale, overScale);
            mScaleFocusX = detector.getFocusX();
            mScaleFocusY = detector.getFocusY();
            setScaleKeepingFocus(mDrawableScale * scaleFixed, mScaleFocusX, mScaleFocusY);
            return true;
        }

        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    };


    /**
     * Changes the scale while keeping the image point under the focus fixed on screen. Example:
     * left 0 and width 1000 with focus 250 give relative 0.25; doubling the scale makes the width
     * 2000, that point would land at 500, so left moves by -250.
     */
    private void setScaleKeepingFocus(float targetScale, float focusX, float focusY) {
        getDisplayDrawableBounds(mHelperRect);
        float bitmapRelativeFocusX = (focusX - mHelperRect.left) / mHelperRect.width();
        float bitmapRelativeFocusY = (focusY - mHelperRect.top) / mHelperRect.height();
        mDrawableScale = targetScale;
        getDisplayDrawableBounds(mHelperRect);
        float expectedFocusX = mHelperRect.left + mHelperRect.width() * bitmapRelativeFocusX;
        float expectedFocusY = mHelperRect.top + mHelperRect.height() * bitmapRelativeFocusY;
        mDisplayDrawableLeft += focusX - expectedFocusX;
        mDisplayDrawableTop += focusY - expectedFocusY;
        updateGrid();
        invalidate();
    }

    /**
     * Settle animation length in milliseconds.
     */
    private static final long SET_BACK_DURATION = 400L;
    /**
     * Overscroll limit in density-independent units, multiplied by screen density in initialize.
     */
    private static final float MAXIMUM_OVER_SCROLL = 144.0F;
    /**
     * Ratio at or below which applyOverScaleFix passes no further scaling; between it and 1 the
     * factor is partly damped.
     */
    private static final float MAXIMUM_OVER_SCALE = 0.7F;


    /**
     * Recycles the source, result and scratch bitmaps, then drops the layer references through
     * clearAllPaint.
     */
    public void onDestoryView(){

        if(mSourceBitmap != null && !mSourceBitmap.isRecycled()){
            mSourceBitmap.recycle();
        }
        if(resultBitmap != null && !resultBitmap.isRecycled()){
            resultBitmap.recycle();
        }
        if(paintClearBitmap != null && !paintClearBitmap.isRecycled()){
            paintClearBitmap.recycle();
        }
        clearAllPaint();
    }

}
