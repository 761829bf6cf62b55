package com.galvobex.android.operateview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;

import com.galvobex.android.operateviewlib.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OperateView extends View {

    public static final String TYPE_IMAGE = "image";

    public static final String TYPE_MATERIAL = "material";

    /**
     * getTexts matches this value with contains on an item's layout type, so any layout type
     * holding this text is cast to TextObject.
     */
    public static final String TYPE_TEXT = "textLayer";
    /**
     * Two rows and two columns give two horizontal and two vertical inner grid lines, splitting
     * the crop rect into thirds each way.
     */
    private static final int mCropGridRowCount = 2;
    private static final int mCropGridColumnCount = 2;
    /**
     * Raw-pixel bound for a tap: on release both |dx| and |dy| from the down point must be under
     * 5.
     */
    private static final int TOUCH_CLICK_SIZE = 5;
    /**
     * A gesture counts as a real move once more than 100 ms have passed since down or the finger
     * has travelled more than TOUCH_MOVE_SIZE raw pixels on either axis.
     */
    private static final int TOUCH_TIME_SIZE = 100;
    private static final int TOUCH_MOVE_SIZE = 10;
    /**
     * Minimum distance between two fingers before a pinch changes scale; the constructor sets it
     * to 80 dips in pixels, and being static it is shared by every instance.
     */
    private static int TOUCH_FINGLER_SIZE = 0;
    public static final int MASK_TYPE_XFERMODE = 0; // paint.setXfermode
    public static final int MASK_TYPE_DRAW = 1;
    /**
     * Sentinel stored in the guide-line points to mean "no line"; clearVerAndHorLineData writes it
     * into every coordinate.
     */
    private static final int DEFAULT_LINE_SIZE = Integer.MAX_VALUE;
    /**
     * Snap radius in screen pixels; the drag code divides it by bgScaleSize so that at zoom 2 an
     * item snaps within 5 content units of another item's centre.
     */
    private static final int DEFAULT_SIZE_TRAN = 10;
    /**
     * Combined list used for drawing, hit testing and listener callbacks; it is rebuilt from the
     * three group lists below, so its order is user image, materials, texts.
     */
    private List<ImageObject> imgLists = new ArrayList<ImageObject>();
    private List<ImageObject> textItemLists = new ArrayList<ImageObject>();
    private List<ImageObject> imgItemLists = new ArrayList<ImageObject>();
    /**
     * Holds at most one entry, because addItem clears it before adding a user image.
     */
    private List<ImageObject> imgUserLists = new ArrayList<ImageObject>();
    /**
     * Overlays are drawn above the masked content and re-positioned by resetRect when the
     * background zoom changes.
     */
    private List<OverlapItem> overlapItemList = new ArrayList<OverlapItem>();
    private MaskEntity maskEntity;
    /**
     * Separate area used to clip the text layer; setMaskInfoData copies the main area into it only
     * while it is still null.
     */
    private MaskEntity maskTextEntity;
    private RectF layerRect; //图层的RectF
    private RectF layerTextRect;  //文本图层 RectF
    private RectF mCropTextViewRect;//蒙板的RectF
    private RectF mCropViewRect;//蒙板的RectF
    private Rect maskBitmapRect;//蒙板bitmap显示RectF
    private Rect bgBmpDrawableRect;//背景Bitmap显示RectF
    private BitmapDrawable bgBmpDrawable = null;//底图
    private BitmapDrawable addIconDrawable;//底图空闲状态时提示按钮
    /**
     * Item that was selected when the second finger went down; the pinch code reads its scale and
     * rotation as the starting values.
     */
    private ImageObject imgItem;
    /**
     * Selected item from the previous touch, compared with the new selection on ACTION_DOWN to
     * tell a second tap on the same item from a first one.
     */
    private ImageObject lastSelectItem;
    private BitmapDrawable maskBitmapDrawable;//蒙板缩放，偏移的bitmap
    public OperateViewTouchListener mOperateViewTouchListener;
    public OperateViewItemStateListener mOvItemStateListener;
    /**
     * When false, addItem empties every list first, so the view holds only the newly added item.
     */
    private boolean isMultiAdd = true;
    /**
     * isMove is set by any ACTION_MOVE; isMoveNext only once the time or distance thresholds are
     * passed, and a release counts as a tap only while isMoveNext is false.
     */
    private boolean isMove = false;
    private boolean isMoveNext = false;
    /**
     * Screen coordinates of ACTION_DOWN, used for the tap and move thresholds because they do not
     * depend on the view's own offset.
     */
    private float downRawX = 0, downRawY = 0;
    /**
     * True when ACTION_DOWN selected the same item that was already selected; with
     * enableClickWithSelectItem on, only such a second tap reports TOUCH_TYPE_TOUCH_ITEM.
     */
    private boolean isOneItem = false;
    private boolean enableUserImageOutSize = false;
    /**
     * Pixel size of one dip, used for line width, dash spacing, guide overhang and the pinch
     * threshold.
     */
    private float oneDip = 0;
    private int mLineColor = 0xffc0a369;
    private int mItemLineColor;
    public boolean isShowTipsIcon = false;
    /**
     * Last finger distance and last finger angle in degrees, written by both the pinch and the
     * corner-drag code.
     */
    float diff, rot;
    private int mMaskType = MASK_TYPE_XFERMODE;
    private boolean enableDelUserImage = true;//是否允许删除用户添加的元素

    private boolean enableClickWithSelectItem = true;//是否必须选择了元素之后，才能返回View的点击事件。

    /**
     * 底图的缩放属性
     */
    private boolean enableScaleBg = false;
    /**
     * Current background zoom; 1 is unzoomed and touch pinch keeps it within 1 and maxBgScaleSize.
     */
    private float bgScaleSize = 1f;
    private float maxBgScaleSize = 3f;
    /**
     * Zoom pivot in view pixels; onDraw sets it to the view centre on first draw if nothing was
     * set, and every zoom mapping is (v - pivot) * bgScaleSize + pivot.
     */
    private PointF mScalePoint = null;

    /**
     * Whether the crop grid is drawn; set during a touch and cleared on release, and only read in
     * MASK_TYPE_XFERMODE.
     */
    boolean isTouchDown = false;

    public EditableListener mEditableListener;

    /**
     * Last reported selection state, so onItemStateChanged fires only when it flips.
     */
    private boolean isAnyOneSelect = false;

    private boolean enableAuxiliaryLine = true;

    private float mLineWidth = 1f;

    private boolean editable = true;//如果是false，则无法编辑(缩放，旋转，移动)，点击时触发EditableListener事件。

    private boolean enableAdsorptionSolidLine = true; //是否允许 吸附时掩藏辅助线。

    /**
     * Compared with the raw MotionEvent action; the default 0 equals ACTION_DOWN, so the grid
     * appears as soon as a finger touches, while ACTION_MOVE shows it only after a real move.
     */
    private int gridLineShowTouchAction = 0;

    /**
     * Turns on bitmap filtering and anti-aliasing for everything drawn on the canvas it is set on.
     */
    private PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    /**
     * DST_IN keeps the already drawn pixels only where the drawn mask bitmap has alpha, scaled by
     * that alpha.
     */
    private PorterDuffXfermode paintXfermodeDST_IN = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    /**
     * canvas是否要生成bitmap ，如果是，则不绘制蒙版
     */
    public boolean isGetBitmap = false;

    /**
     * resizeBmp may be null, leaving the background empty until setBgBmpDrawable; context null
     * skips the item line colour, and getContext is still used below for the dip size.
     * setClickable(true) is needed because onTouchEvent ignores every event on a view that is not
     * clickable. The guide points start at the sentinel so no guide is drawn before the first
     * drag.
     */
    public OperateView(Context context, Bitmap resizeBmp) {
        super(context);
        if (resizeBmp != null)
            bgBmpDrawable = new BitmapDrawable(null, resizeBmp);
        if (context != null)
            mItemLineColor = context.getResources().getColor(R.color.operate_mian_color);
        clearVerAndHorLineData();
        setClickable(true);
        oneDip = OperateUtils.dip2px(getContext(), 1f);
        mLineWidth = oneDip;
        TOUCH_FINGLER_SIZE = (int) (80f * oneDip);
        // Three dips on, three dips off, applied to linePaint when it is first built.
        dashPathEffect = new DashPathEffect(new float[]{oneDip * 3, oneDip * 3}, 0);
    }

    /**
     * Read on every draw and by initMaskRect and the grid code; use one of MASK_TYPE_XFERMODE or
     * MASK_TYPE_DRAW.
     */
    public void setMaskType(int maskType) {
        mMaskType = maskType;
    }

    public void setMultiAdd(boolean isMultiAdd) {
        this.isMultiAdd = isMultiAdd;
    }

    /**
     * maskTextEntity copies this area only if no text area was set yet, so a separate text area
     * survives a later call. The rects built from an earlier area are built again from this one.
     */
    public void setMaskInfoData(float maskX, float maskY, float maskWidth, float maskHeight) {
        maskEntity = new MaskEntity(maskX, maskY, maskWidth, maskHeight);
        // Nulling these makes initMaskRectF below and initLayerRect and initMaskRect on the next
        // draw build them again from the new area.
        mCropViewRect = null;
        layerRect = null;
        maskBitmapRect = null;
        if (maskTextEntity == null) {
            maskTextEntity = new MaskEntity(maskX, maskY, maskWidth, maskHeight);
        }
        mCropViewRect = initMaskRectF(mCropViewRect);
        // false keeps an existing text rect, so an area set by setMaskTextInfoData is not
        // overwritten here.
        mCropTextViewRect = initMaskTextRectF(mCropTextViewRect, false);
    }

    /**
     * Applies a zoom without animation; resetRect dereferences maskEntity, maskTextEntity and
     * mScalePoint, so the mask areas must be set and either setScalePoint called or one draw done
     * first.
     */
    public void setScaleSize(float scaleSize) {
        bgScaleSize = scaleSize;
        resetRect();
    }

    /**
     * Passing true overwrites an already built text clip rect with the new area.
     */
    public void setMaskTextInfoData(float maskX, float maskY, float maskWidth, float maskHeight) {
        maskTextEntity = new MaskEntity(maskX, maskY, maskWidth, maskHeight);
        mCropTextViewRect = initMaskTextRectF(mCropTextViewRect, true);
    }

    /**
     * The same drawable is used with DST_IN in xfermode mode and as a 230-alpha overlay in draw
     * mode.
     */
    public void setMaskBitmap(BitmapDrawable mBitmap) {
        maskBitmapDrawable = mBitmap;
        invalidate();
    }

    public void setAddIconDrawable(BitmapDrawable mBitmap) {
        addIconDrawable = mBitmap;
    }

    /**
     * When false, onTouchEvent deselects everything on each event and skips editing; a tap then
     * calls EditableListener.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setEnableDelUserImage(boolean enableDel) {
        this.enableDelUserImage = enableDel;
    }

    /**
     * Pass a MotionEvent action, such as ACTION_DOWN or ACTION_MOVE; any other value means the
     * crop grid is never turned on by single-finger touches.
     */
    public void setGridLineShowTouchAction(int action) {
        gridLineShowTouchAction = action;
    }

    /**
     * When true, a tap reports TOUCH_TYPE_TOUCH_ITEM only on a second tap of an already selected
     * item; when false, every tap on an item reports it.
     */
    public void setEnableClickWithSelectItem(boolean enableClickWithSelectItem) {
        this.enableClickWithSelectItem = enableClickWithSelectItem;
    }

    public void setEnableAdsorptionSolidLine(boolean enableAdsorptionSolidLine) {
        this.enableAdsorptionSolidLine = enableAdsorptionSolidLine;
    }

    public void setEnableAuxiliaryLine(boolean enableShowLine) {
        this.enableAuxiliaryLine = enableShowLine;
    }

    /**
     * With this on, a two-finger gesture with no selected item zooms the background instead of
     * clearing the selection.
     */
    public void setEnableScaleBg(boolean enableBg) {
        this.enableScaleBg = enableBg;
    }

    /**
     * Upper bound for pinch zoom and the target of startScale(true, ...); it must stay above 1
     * because startScale divides by maxBgScaleSize - 1.
     */
    public void setMaxScaleBg(float maxScaleBg) {
        this.maxBgScaleSize = maxScaleBg;
    }

    /**
     * Pivot for every zoom mapping; set it before zooming, since rects already mapped are not
     * recomputed until resetRect runs again.
     */
    public void setScalePoint(PointF point) {
        mScalePoint = point;
    }

    public void setShowTipsIcon(boolean isShowTipsIcon) {
        this.isShowTipsIcon = isShowTipsIcon;
        invalidate();
    }

    /**
     * 设置辅助线的颜色
     *
     * @param color
     */
    public void setLinePaintColor(int color) {
        mLineColor = color;
    }

    /**
     * 设置items上的线的颜色
     *
     * @param color
     */
    public void setItemLineColor(int color) {
        mItemLineColor = color;
    }

    /**
     * Stroke width for guides, the crop grid and item frames; defaults to one dip.
     */
    public void setRectLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    /**
     * 点击时没有命中任何元素的情况下，是否选中用户添加的图片
     *
     * @param enableUserImageOutSize
     */
    public void setEnableUserImageOutSize(boolean enableUserImageOutSize) {
        this.enableUserImageOutSize = enableUserImageOutSize;
    }

    /**
     * 背景图
     */
    public void setBgBmpDrawable(BitmapDrawable bgBmpRid) {
        this.bgBmpDrawable = bgBmpRid;
        invalidate();
    }

    /**
     * Adds an item, makes it the only selected one and rebuilds the combined list; returns -1 for
     * null input, otherwise imgLists.size() - 1 after the rebuild, e.g. 3 for one user image, one
     * material, one old text and a new text.
     */
    public int addItem(ImageObject imgObj, String layoutType) {
        if (imgObj == null) {
            return -1;
        }
        if (imgLists == null) {
            imgLists = new ArrayList<ImageObject>();
        }
        // In single-item mode the lists are emptied without recycling the bitmaps of the removed
        // items.
        if (!isMultiAdd) {
            imgLists.clear();
            imgUserLists.clear();
            imgItemLists.clear();
            textItemLists.clear();
        }
        // Clears every old selection so that the new item is the only selected one.
        for (int i = 0; i < imgLists.size(); i++) {
            ImageObject tempImgObj = imgLists.get(i);
            tempImgObj.setSelected(false);
        }
        imgObj.setSelected(true);
        imgObj.setLayoutType(layoutType);
        // A user image replaces the previous one; removeUserImage recycles the old bitmap before
        // the new item is stored.
        if (imgObj.isUserIamge()) {
            removeUserImage();
            imgUserLists.clear();
            imgUserLists.add(imgObj);
        } else if (imgObj.isMaterial()) {
            imgItemLists.add(imgObj);
        } else {
            //Text类型
            textItemLists.add(imgObj);
        }
        // Rebuilding in group order keeps user images at the bottom and texts on top no matter
        // when each was added.
        imgLists.clear();
        imgLists.addAll(imgUserLists);
        imgLists.addAll(imgItemLists);
        imgLists.addAll(textItemLists);
        isShowTipsIcon = false;
        // Reports a selection change only if nothing was selected before, since onItemSelectChange
        // ignores unchanged states.
        onItemSelectChange(true);
        invalidate();
        return imgLists.size() - 1;
    }

    /**
     * 向View中添加覆盖物
     *
     * @param item
     */
    public void addOverLayItem(OverlapItem item) {
        // The overlay is drawn at item.getRect(); resetRect recomputes that rect from the overlap
        // coordinates whenever the zoom changes.
        overlapItemList.add(item);
        invalidate();
    }


    /**
     * Draws background, masked content, overlays, then, outside the saved state, the selected
     * item's frame and icons, guide lines, crop grid and empty-state icon in that order, so these
     * stay above the mask.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        super.onDraw(canvas);
        // Run before any zoom mapping so mScalePoint is never null once the view has been drawn.
        initDefaultScalePoint();
        // 设置canvas 绘画过滤，来增加canvas的抗锯齿功能
        canvas.setDrawFilter(pfd);
        int layerID = 0;
        // 保存View的状态
        layerID = canvas.save();

        if (bgBmpDrawable != null) {
            // The background rect starts as the full view and is later moved by resetViewRectF, so
            // after a zoom the background spreads past the view edges around the pivot.
            bgBmpDrawableRect = initViewRect(bgBmpDrawableRect);
            bgBmpDrawable.setBounds(bgBmpDrawableRect);
            bgBmpDrawable.draw(canvas);
        }

        // In xfermode mode images and text are masked inside saved layers; in draw mode images are
        // drawn plain and the mask is painted over them, with text last so it is never covered.
        if (mMaskType == MASK_TYPE_XFERMODE) {
            // 蒙版  xfermode
            drawMaskCanvas(canvas);

        } else {
            //蒙版  canvas draw
            drawImages(canvas);

            // isGetBitmap lets a caller render the content to a bitmap without the translucent
            // mask and white bands.
            if( !isGetBitmap && maskBitmapDrawable != null) {
                maskBitmapRect = initMaskRect(maskBitmapRect);
                maskBitmapDrawable.setBounds(maskBitmapRect);
                // 设置画笔透明度
                maskBitmapDrawable.getPaint().setAlpha(230);
                // xfermode
                maskBitmapDrawable.getPaint().setXfermode(null);
                // The white bands are drawn before the mask bitmap, so the mask bitmap lies above
                // them where they overlap.
                drawMaskOutSide(canvas);
                //当不需要生成图片的时候，才去绘制蒙版
                maskBitmapDrawable.draw(canvas);
            }
            //文字 画笔
            drawText(canvas);

        }
        // 覆盖物
        drawableOverlap(canvas);

        //恢复到View的状态
        canvas.restoreToCount(layerID);

        // lastSelectItem becomes the last selected item seen before the loop stops, so a later
        // click test can compare against it.
        for (ImageObject ad : imgLists) {
            if (ad.isSelected()) {
                lastSelectItem = ad;
            }
            // Only the first selected item that is unlocked, and not a user image while deleting
            // user images is off, gets a frame and corner icons.
            if (ad.isSelected() && !ad.isLocked() && (enableDelUserImage || !ad.isUserIamge())) {
                // The solid adsorption line is asked for only when the truncated rotation is 0, so
                // 0.7 degrees counts as unrotated and -1.2 does not.
                ad.drawLine(getContext(), canvas, enableAdsorptionSolidLine && (int) ad.getRotation() == 0, mItemLineColor, bgScaleSize, mScalePoint, getMeasuredWidth(), getMeasuredHeight(), mLineWidth);
                // 画点
                ad.drawIcon(canvas, ad.isCanDelete(), bgScaleSize, mScalePoint);
                break;
            }
        }
        //画辅助线
        drewVerAndHorLine(canvas);

        // The grid uses mCropViewRect, which only the xfermode path and setMaskInfoData keep up to
        // date.
        if (isTouchDown && mMaskType == MASK_TYPE_XFERMODE) {
            //辅助线
            drawCropGrid(canvas);
        }

        drawableAddItemImage(canvas);
    }

    /**
     * Bounds are reset each frame from the overlay's rect, so the rect must be set before the
     * first draw or the drawable keeps its previous bounds.
     */
    private void drawableOverlap(Canvas canvas) {
        for (OverlapItem item : overlapItemList) {
            if (item.getbDOverlap() != null) {
                item.getbDOverlap().setBounds(item.getRect());
                item.getbDOverlap().draw(canvas);
            }
        }
    }

    /**
     * all the shapes except for blend mode;
     * 到目前为止，所有的形状除了混合模式;
     * 生成图片 和 绘画
     */
    private void drawMaskCanvas(Canvas canvas) {
        // Nothing is drawn for an unset or zero-sized mask, and in that case images and text are
        // skipped as well.
        if (maskEntity != null && maskEntity.getMaskWidth() != 0 && maskEntity.getMaskHeight() != 0) {
            //背景周围遮罩色
            initLayerPaint();
            // saveLayer needs an offscreen layer the size of the mask area, so that DST_IN affects
            // only pixels drawn into it and not the background below.
            initLayerRect();
            //保存Canvas的状态
            int sc = canvas.saveLayer(layerRect, layerPaint, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG |
                    Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
            // Clipping to the crop rect keeps item pixels outside the mask area out of the layer
            // even where the mask bitmap is opaque.
            mCropViewRect = initMaskRectF(mCropViewRect);
            canvas.clipRect(mCropViewRect);
            //素材 画笔
            drawImages(canvas);

            // Without a mask bitmap the images show unmasked but still clipped to the crop rect.
            if(maskBitmapDrawable != null) {
                maskBitmapRect = initMaskRect(maskBitmapRect);
                maskBitmapDrawable.setBounds(maskBitmapRect);
                // The bitmap is drawn after the images so that DST_IN keeps image pixels only
                // where the mask is opaque.
                maskBitmapDrawable.getPaint().setXfermode(paintXfermodeDST_IN);
                maskBitmapDrawable.draw(canvas);
            }

            //恢复到View的状态
            canvas.restoreToCount(sc);

            // Text gets its own layer without the DST_IN pass, so text is clipped only to the text
            // rect and not shaped by the mask bitmap.
            initLayerTextRect();
            sc = canvas.saveLayer(layerTextRect, layerPaint, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG |
                    Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
            mCropTextViewRect = initMaskTextRectF(mCropTextViewRect, false);
            canvas.clipRect(mCropTextViewRect);
            //文字 画笔
            drawText(canvas);
            //恢复到View的状态
            canvas.restoreToCount(sc);
        }
    }

    private Paint layerPaint;

    /**
     * Public but only needed by drawMaskCanvas; the paint is built once and reused for every
     * saveLayer call.
     */
    public void initLayerPaint() {
        if (layerPaint == null) {
            layerPaint = new Paint();
            layerPaint.setAntiAlias(true);
        }
    }

    /**
     * Built once from the mask area with coordinates truncated to whole pixels; setMaskInfoData
     * nulls it to force a rebuild and resetRect maps it for zoom.
     */
    private void initLayerRect() {
        if (layerRect == null) {
            layerRect = new RectF();
            layerRect.left = (int) maskEntity.getMaskX();
            layerRect.top = (int) maskEntity.getMaskY();
            layerRect.right = (int) (maskEntity.getMaskX() + maskEntity.getMaskWidth());
            layerRect.bottom = (int) (maskEntity.getMaskY() + maskEntity.getMaskHeight());
        }
    }

    private void initLayerTextRect() {
        if (layerTextRect == null) {
            layerTextRect = new RectF();
            layerTextRect.left = (int) maskTextEntity.getMaskX();
            layerTextRect.top = (int) maskTextEntity.getMaskY();
            layerTextRect.right = (int) (maskTextEntity.getMaskX() + maskTextEntity.getMaskWidth());
            layerTextRect.bottom = (int) (maskTextEntity.getMaskY() + maskTextEntity.getMaskHeight());
        }
    }

    /**
     * 绘画素材图片
     *
     * @param canvas
     */
    private void drawImages(Canvas canvas) {
        // Draws every non-text item in list order, so user images come first and materials are
        // painted over them.
        for (ImageObject ad : imgLists) {
            if (ad != null && !ad.isTextObject()) {
                ad.draw(canvas, bgScaleSize, mScalePoint);
            }
        }
    }

    /**
     * 绘画文字
     *
     * @param canvas
     */
    private void drawText(Canvas canvas) {
        // Text items are drawn in a separate pass so each mask mode can place them above the mask.
        for (ImageObject ad : imgLists) {
            if (ad != null && ad.isTextObject()) {
                ad.draw(canvas, bgScaleSize, mScalePoint);
            }
        }
    }

    /**
     * 蒙版rect
     *
     * @param maskBitmapRect
     * @return
     */
    private Rect initMaskRect(Rect maskBitmapRect) {
        // Built only when null; xfermode mode uses the mask area, draw mode a square as wide as
        // the view and centred vertically.
        if (maskBitmapRect == null) {
            maskBitmapRect = new Rect();
            if (mMaskType == MASK_TYPE_XFERMODE) {
                maskBitmapRect.left = (int) maskEntity.getMaskX();
                maskBitmapRect.top = (int) maskEntity.getMaskY();
                maskBitmapRect.right = (int) (maskEntity.getMaskX() + maskEntity.getMaskWidth());
                maskBitmapRect.bottom = (int) (maskEntity.getMaskY() + maskEntity.getMaskHeight());
            } else {
                // For a 1080 x 1920 view the square runs from top 420 to bottom 1500, matching the
                // gap that drawMaskOutSide leaves between its bands.
                maskBitmapRect.left = (int) maskEntity.getMaskX();
                maskBitmapRect.top = (getMeasuredHeight() - getMeasuredWidth()) / 2;
                maskBitmapRect.right = getMeasuredWidth();
                maskBitmapRect.bottom = maskBitmapRect.top + maskBitmapRect.right;
            }
        }
        return maskBitmapRect;
    }

    /**
     * Despite the parameter name this builds the background rect, 0,0 to the measured size, once;
     * zoom later moves it through resetViewRectF.
     */
    private Rect initViewRect(Rect maskBitmapRect) {
        if (maskBitmapRect == null) {
            maskBitmapRect = new Rect();
            maskBitmapRect.left = 0;
            maskBitmapRect.top = 0;
            maskBitmapRect.right = getMeasuredWidth();
            maskBitmapRect.bottom = getMeasuredHeight();
        }
        return maskBitmapRect;
    }

    /**
     * Fills the rect only while it is null. An existing rect is returned unchanged, so a zoom
     * reaches it only through resetRect, and a new mask area through setMaskInfoData.
     */
    private RectF initMaskRectF(RectF rect) {
        if (rect == null) {
            rect = new RectF();
            rect.left = (int) maskEntity.getMaskX();
            rect.top = (int) maskEntity.getMaskY();
            rect.right = (int) (maskEntity.getMaskX() + maskEntity.getMaskWidth());
            rect.bottom = (int) (maskEntity.getMaskY() + maskEntity.getMaskHeight());
        }
        return rect;
    }

    /**
     * useWidthHeight true rewrites an existing rect from maskTextEntity; false returns it
     * unchanged, as the draw path does every frame.
     */
    private RectF initMaskTextRectF(RectF rect, boolean useWidthHeight) {
        if (rect == null) {
            rect = new RectF();
            rect.left = (int) maskTextEntity.getMaskX();
            rect.top = (int) maskTextEntity.getMaskY();
            rect.right = (int) (maskTextEntity.getMaskX() + maskTextEntity.getMaskWidth());
            rect.bottom = (int) (maskTextEntity.getMaskY() + maskTextEntity.getMaskHeight());
        } else {
            if (useWidthHeight) {
                rect.left = (int) maskTextEntity.getMaskX();
                rect.top = (int) maskTextEntity.getMaskY();
                rect.right = (int) (maskTextEntity.getMaskX() + maskTextEntity.getMaskWidth());
                rect.bottom = (int) (maskTextEntity.getMaskY() + maskTextEntity.getMaskHeight());
            }
        }
        return rect;
    }

    private Paint maskPaint;

    /**
     * 画蒙版
     *
     * @param canvas
     */
    private void drawMaskOutSide(Canvas canvas) {
        // The paint is white at alpha 230 of 255, matching the alpha given to the mask bitmap in
        // draw mode.
        if (maskPaint == null) {
            maskPaint = new Paint();
            maskPaint.setColor(Color.WHITE);
            maskPaint.setAlpha(230);
        }
        // Half the spare height, so the two bands frame a width-sized square; for 1080 x 1920 the
        // bands cover 0 to 420 and 1500 to 1920.
        int heigth = (getHeight() - getWidth()) / 2;
        //draw top
        canvas.drawRect(0, 0, getWidth(), heigth, maskPaint);
        //draw bottom
        canvas.drawRect(0, getWidth() + heigth, getWidth(), getHeight(), maskPaint);
    }

    /**
     * Each pair holds the two ends of a guide line in content coordinates; for the vertical line x
     * is shared and y gives its span, and the horizontal line holds the reverse.
     */
    private PointF[] verlines = new PointF[]{new PointF(), new PointF()};//竖线。
    private PointF[] horlines = new PointF[]{new PointF(), new PointF()};//横线。

    /**
     * Maps the stored guide ends through the zoom pivot and draws only lines whose four mapped
     * ends all differ from the sentinel.
     */
    private void drewVerAndHorLine(Canvas canvas) {
        float startV, endV, startH, endH;
        if (enableAuxiliaryLine) {
            initLinePaint();
            linePaint.setStrokeWidth(mLineWidth);
            // 竖线
            startV = (verlines[0].x - mScalePoint.x) * bgScaleSize + mScalePoint.x;
            startH = (verlines[0].y - mScalePoint.y) * bgScaleSize + mScalePoint.y;
            endV = (verlines[1].x - mScalePoint.x) * bgScaleSize + mScalePoint.x;
            endH = (verlines[1].y - mScalePoint.y) * bgScaleSize + mScalePoint.y;
            canvas.save();
            if (startV != DEFAULT_LINE_SIZE
                    && startH != DEFAULT_LINE_SIZE && endV != DEFAULT_LINE_SIZE
                    && endH != DEFAULT_LINE_SIZE) {
                // The vertical guide is extended by 24 dips past both ends so it stands out beyond
                // the items it joins.
                drawableLine(canvas, startV, startH
                                - oneDip * 24, endV,
                        endH + oneDip * 24, linePaint);
            }

            // 横线
            startV = (horlines[0].x - mScalePoint.x) * bgScaleSize + mScalePoint.x;
            startH = (horlines[0].y - mScalePoint.y) * bgScaleSize + mScalePoint.y;
            endV = (horlines[1].x - mScalePoint.x) * bgScaleSize + mScalePoint.x;
            endH = (horlines[1].y - mScalePoint.y) * bgScaleSize + mScalePoint.y;
            if (startV != DEFAULT_LINE_SIZE
                    && startH != DEFAULT_LINE_SIZE && endV != DEFAULT_LINE_SIZE
                    && endH != DEFAULT_LINE_SIZE) {
                // The horizontal guide gets the same 24-dip overhang on its left and right ends.
                drawableLine(canvas, startV - oneDip * 24,
                        startH, endV + oneDip * 24, endH, linePaint);
            }
            canvas.restore();
        }
    }

    /***********************
     * Begin 绘制辅助线
     ************************
     */
    private Paint linePaint;
    private DashPathEffect dashPathEffect;

    /**
     * The colour is refreshed on every call, so setLinePaintColor takes effect on the next draw,
     * while the dash effect is set only when the paint is created.
     */
    private void initLinePaint() {
        if (linePaint == null) {
            linePaint = new Paint();
            linePaint.reset();
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setAntiAlias(true);
            linePaint.setPathEffect(dashPathEffect);
        }
        linePaint.setColor(mLineColor);
    }


    /**
     * Holds start and end points for each grid line, two per line, giving eight for the two rows
     * and two columns; the array is kept and its points rebuilt every call.
     */
    private PointF[] mGridPoints = null;

    /**
     * Draw crop grid
     * 绘制辅助线
     */
    protected void drawCropGrid(@NonNull Canvas canvas) {
        // Draws the inner grid lines and the outline of mCropViewRect with the guide paint; a
        // zero-sized or unset mask draws nothing.
        if (maskEntity != null && maskEntity.getMaskWidth() != 0 && maskEntity.getMaskHeight() != 0) {
            canvas.save();
            initLinePaint();
            linePaint.setStrokeWidth(mLineWidth);
            if (mGridPoints == null) {
                //画四条辅助先
                mGridPoints = new PointF[(mCropGridRowCount + mCropGridColumnCount) * 2];
            }
            int index = -1;
            // Each row adds a horizontal line across the full crop width at (i + 1) / 3 of its
            // height.
            for (int i = 0; i < mCropGridRowCount; ++i) {
                index++;
                mGridPoints[index] = new PointF();
                mGridPoints[index].x = mCropViewRect.left;
                // For a crop rect with top 0 and bottom 900, rows 0 and 1 give y = 300 and y =
                // 600.
                mGridPoints[index].y = (mCropViewRect.bottom - mCropViewRect.top) * ((i + 1.0f) / (mCropGridRowCount + 1)) + mCropViewRect.top;
                index++;
                mGridPoints[index] = new PointF();
                mGridPoints[index].x = mCropViewRect.right;
                mGridPoints[index].y = (mCropViewRect.bottom - mCropViewRect.top) * ((i + 1.0f) / (mCropGridRowCount + 1)) + mCropViewRect.top;
            }
            // Columns add vertical lines spanning the crop height at the same thirds of its width.
            for (int i = 0; i < mCropGridColumnCount; ++i) {
                index++;
                mGridPoints[index] = new PointF();
                mGridPoints[index].x = (mCropViewRect.right - mCropViewRect.left) * ((i + 1.0f) / (mCropGridColumnCount + 1)) + mCropViewRect.left;
                mGridPoints[index].y = mCropViewRect.top;
                index++;
                mGridPoints[index] = new PointF();
                mGridPoints[index].x = (mCropViewRect.right - mCropViewRect.left) * ((i + 1.0f) / (mCropGridColumnCount + 1)) + mCropViewRect.left;
                mGridPoints[index].y = mCropViewRect.bottom;
            }
            // Points are paired in the order written above, so each even index starts a line and
            // the next index ends it.
            for (int i = 0; i < mGridPoints.length - 1; i += 2) {
                drawableLine(canvas, mGridPoints[i], mGridPoints[i + 1], linePaint);
            }
            //画矩阵
            canvas.drawRect(mCropViewRect, linePaint);
            canvas.restore();
        }
    }

    private void drawableLine(Canvas canvas, PointF p1, PointF p2, Paint linePaint) {
        drawableLine(canvas, p1.x, p1.y, p2.x, p2.y, linePaint);
    }

    /**
     * Draws a line as separate dashes after clamping both ends to the view; it handles only
     * vertical lines, when the x values match, and otherwise draws along startY as a horizontal
     * line.
     */
    private void drawableLine(Canvas canvas, float startX, float startY,
                              float endX, float endY, Paint linePaint) {

        int mWidth = getMeasuredWidth();

        int mHeight = getMeasuredHeight();
        // Clamping keeps dash counts bounded even when a zoomed guide end lies far outside the
        // view.
        if (startX < 0) {
            startX = 0;
        }
        if (startX > mWidth) {
            startX = mWidth;
        }
        if (startY < 0) {
            startY = 0;
        }
        if (startY > mHeight) {
            startY = mHeight;
        }
        if (endX < 0) {
            endX = 0;
        }
        if (endX > mWidth) {
            endX = mWidth;
        }
        if (endY < 0) {
            endY = 0;
        }
        if (endY > mHeight) {
            endY = mHeight;
        }
        float tempOne = 0, tempTwo = 0;
        // A vertical line is stepped along y, any other along x, using the clamped ends.
        if (startX == endX) {
            tempOne = startY;
            tempTwo = endY;
        } else {
            tempOne = startX;
            tempTwo = endX;
        }

        // Each dash cycle is 6 dips long; with oneDip 3 and a 60 px line, 60 / 18 gives 3, plus
        // one gives 4 dashes starting at 0, 18, 36 and 54.
        int dashCount = (int) ((tempTwo - tempOne) / (oneDip * 6));
        if (dashCount < 0) {
            dashCount = 0 - dashCount;
        }
        dashCount++;
        // Each dash is 3 dips long and is cut at the end point, so in the example the last dash
        // runs 54 to 60 rather than 54 to 63; dashes always step forward from the start.
        for (int i = 0; i < dashCount; i++) {
            if (startX == endX) {
                tempOne = startY + i * oneDip * 6;
                tempTwo = tempOne + oneDip * 3;
                if (tempTwo > endY) {
                    tempTwo = endY;
                }
                canvas.drawLine(startX, tempOne, startX, tempTwo, linePaint);

            } else {
                tempOne = startX + i * oneDip * 6;
                tempTwo = tempOne + oneDip * 3;
                if (tempTwo > endX) {
                    tempTwo = endX;
                }
                canvas.drawLine(tempOne, startY, tempTwo, startY, linePaint);
            }
        }
    }

    /***********************
     * End 绘制辅助线
     ************************
     */
    /***********************
     * Begin 绘制空闲时初始图片
     ************************
     */
    private void drawableAddItemImage(Canvas canvas) {
        // The icon is placed right of and above the view centre by a tenth of its width and a
        // quarter of its height, e.g. a 200 px wide icon in a 1080 px view starts at x 520.
        if (isShowTipsIcon && addIconDrawable != null) {
            int bWidth = addIconDrawable.getBitmap().getWidth();
            int bHeight = addIconDrawable.getBitmap().getHeight();
            Rect rectF = new Rect();
            rectF.left = getMeasuredWidth() / 2 - bWidth / 10;
            rectF.top = getMeasuredHeight() / 2 - bHeight / 4;
            rectF.right = rectF.left + bWidth;
            rectF.bottom = rectF.top + bHeight;
            addIconDrawable.setBounds(rectF);
            addIconDrawable.draw(canvas);
        }
    }

    /***********************
     * End 绘制空闲时初始图片
     ************************/

    public List<ImageObject> getImgUserLists() {
        return imgUserLists;
    }

    /**
     * 初始化中点
     */
    private void initDefaultScalePoint() {
        // Uses the laid-out size at first draw and integer division, so the pivot is the view
        // centre rounded down, and it is kept even if the view later changes size.
        if (mScalePoint == null) {
            mScalePoint = new PointF(getWidth() / 2, getHeight() / 2);
        }
    }

    /**
     * is that have Item
     *
     * @return
     */
    public boolean hasMaterial() {
        // Returns true on the first material item found; an empty list gives false.
        for (int i = 0; i < imgLists.size(); i++) {
            if (imgLists.get(i).isMaterial()) {
                return true;
            }
        }
        return false;
    }

    /**
     * each item Text;
     *
     * @return
     */
    public ArrayList<TextObject> getTexts() {
        // Items are selected by layout type, not by class, and cast to TextObject, so a text-typed
        // item of another class would throw here.
        ArrayList<TextObject> imageObjects = new ArrayList<TextObject>();
        for (int i = 0; i < imgLists.size(); i++) {
            ImageObject imageObject = imgLists.get(i);
            if (imageObject.getLayoutType().contains(OperateView.TYPE_TEXT)) {
                imageObjects.add((TextObject) imageObject);
            }
        }
        return imageObjects;
    }

    /**
     * have addImage
     *
     * @return
     */
    public boolean hasAddImage() {
        // Returns true if any item in the combined list is a user image.
        for (int i = 0; i < imgLists.size(); i++) {
            if (imgLists.get(i).isUserIamge()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取所有素材和文字集合
     *
     * @return
     */
    public List<ImageObject> getImgLists() {
        // Returns the live list; changes made through it bypass the group lists and are lost at
        // the next rebuild.
        return imgLists;
    }

    public List<ImageObject> getImgItemLists() {
        return imgItemLists;
    }

    /**
     * 取消所有选中
     */
    public void cancelAllSelected() {
        // Also reports the selection change, but only if something was reported as selected
        // before.
        for (int i = 0; i < imgLists.size(); i++) {
            ImageObject io = imgLists.get(i);
            io.setSelected(false);
        }
        invalidate();
        onItemSelectChange(false);
    }

    /**
     * Notifies onItemStateChanged only when the state flips, so repeated calls with the same value
     * are silent.
     */
    private void onItemSelectChange(boolean isAnyOneSelect) {
        if (this.isAnyOneSelect != isAnyOneSelect) {
            this.isAnyOneSelect = isAnyOneSelect;
            if (mOvItemStateListener != null) {
                mOvItemStateListener.onItemStateChanged(this.isAnyOneSelect);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Handles shared gesture state for every event, then routes to the single- or multi-touch
        // handler unless editing is off, in which case all selection is cleared and the event
        // consumed.
        boolean ret = false;

        // Non-clickable views return false, so the parent receives the whole gesture.
        if (isClickable()) {
            int action = event.getAction();

            // Every gesture starts by resetting tap detection, pinch distance, drag and resize
            // flags and the previous position, so nothing carries over from the last gesture.
            if (action == MotionEvent.ACTION_DOWN) {
                isMove = false;
                isMoveNext = false;
                mStartDistance = 0.0f;
                mMovedSinceDown = false;
                mResizeAndRotateSinceDown = false;
                downTime = System.currentTimeMillis();
                mPreviousPos.x = 0;
                mPreviousPos.y = 0;
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // The grid is not shown while the empty-state icon is set and there are no items,
                // nor when editing is off.
                if ((addIconDrawable == null || imgLists.size() > 0)
                        && editable
                        && gridLineShowTouchAction == action)
                    isTouchDown = true;
            } else if (action == MotionEvent.ACTION_MOVE) {
                isMove = true;
                // The raw action here matches ACTION_MOVE for any pointer count, so moves during a
                // pinch also mark the gesture as moved.
                if (System.currentTimeMillis() - downTime > TOUCH_TIME_SIZE
                        || Math.abs(event.getRawX() - downRawX) > TOUCH_MOVE_SIZE
                        || Math.abs(event.getRawY() - downRawY) > TOUCH_MOVE_SIZE) {
                    isMoveNext = true;
                }
                // With gridLineShowTouchAction set to ACTION_MOVE the grid appears only once the
                // gesture passes the move thresholds.
                if (isMoveNext
                        && (addIconDrawable == null || imgLists.size() > 0)
                        && editable
                        && gridLineShowTouchAction == action) {
                    isTouchDown = true;
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Gives interception back to the parent, undoing the request made when the
                // single-touch down selected an item.
                getParent().requestDisallowInterceptTouchEvent(false);
                isTouchDown = false;
                // Same tap test as the single-touch release: no threshold move and either no move
                // at all or under 5 raw px each way.
                if (!isMoveNext && (!isMove || (Math.abs(event.getRawX() - downRawX) < TOUCH_CLICK_SIZE && Math.abs(event.getRawY() - downRawY) < TOUCH_CLICK_SIZE))) {
                    if (mEditableListener != null) {
                        if (!editable) {
                            mEditableListener.onEditable(editable);
                        }
                    }
                }
            }

            // In read-only mode every event deselects and is consumed, so items can never be
            // selected, dragged or scaled.
            if (!editable) {
                cancelAllSelected();
                return true;
            }

            //手指触摸的数字
            if (event.getPointerCount() == 1) {
                // ACTION_POINTER_UP still counts the lifting finger, so it reaches the multi-touch
                // handler; the moves after it have one pointer and go to the single-touch handler.
                ret = handleSingleTouchManipulateEvent(event);
            } else {
                ret = handleMultiTouchManipulateEvent(event);
            }
        }

        return ret;
    }


    /**
     * When true, a two-finger gesture also drags the selected item by the movement of the midpoint
     * between the fingers.
     */
    private boolean mMultiTouchMoveEnable = false;

    public void setMultiTouchMoveEnable(boolean moveEnable) {
        this.mMultiTouchMoveEnable = moveEnable;
    }

    /**
     * 处理多点触摸事件
     *
     * @param event
     * @return
     */
    private boolean handleMultiTouchManipulateEvent(MotionEvent event) {

        float curX, curY, diffX, diffY;

        // Masking removes the pointer index so ACTION_POINTER_DOWN and ACTION_POINTER_UP match for
        // any finger.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger turns on the crop grid whatever gridLineShowTouchAction is set
                // to.
                if ((addIconDrawable == null || imgLists.size() > 0) && editable) {
                    isTouchDown = true;
                }
                mMovedSinceDown = false;
                mResizeAndRotateSinceDown = true;
                mPreviousPos.x = 0f;
                mPreviousPos.y = 0f;
                // rotation stuff
                mStartDistance = 0.0f;
                mPrevRot = 0.0f;


                //现在一个手指不放，另一个手指点下去， 在现在的imgitem中找出已经点上去的那个item
                imgItem = getSelected();
                // Without background zoom a pinch needs a selected, unlocked item; otherwise the
                // selection is cleared and the event passes to View.
                if (!enableScaleBg) {
                    //如果现在没有点住,就把选择的取消
                    if (imgItem == null) {
                        cancelAllSelected();
                        return super.onTouchEvent(event);
                    }
                    if (imgItem.isLocked()) {
                        return super.onTouchEvent(event);
                    }
                }

                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Switching to drag mode with a zeroed previous position lets the remaining finger
                // continue as a one-finger drag starting from its next position.
                mMovedSinceDown = true;
                mResizeAndRotateSinceDown = false;
                mPreviousPos.x = 0f;
                mPreviousPos.y = 0f;
                break;

            case MotionEvent.ACTION_MOVE: {
                isMove = true;
                // Same move threshold as the single-touch path, measured from the first finger's
                // down point.
                if (System.currentTimeMillis() - downTime > TOUCH_TIME_SIZE || Math.abs(event.getRawX() - downRawX) > TOUCH_MOVE_SIZE || Math.abs(event.getRawY() - downRawY) > TOUCH_MOVE_SIZE) {
                    isMoveNext = true;
                }
                ImageObject io = getSelected();
                // With background zoom on, a missing item is allowed and the pinch below scales
                // the background instead.
                if (!enableScaleBg) {
                    if (io == null) {
                        cancelAllSelected();
                        return super.onTouchEvent(event);
                    }
                    if (io.isLocked()) {
                        return super.onTouchEvent(event);
                    }
                    onItemSelectChange(true);
                }

                // two-finger resize
                float x1 = event.getX(0);
                float x2 = event.getX(1);
                float y1 = event.getY(0);
                float y2 = event.getY(1);
                float delX = x2 - x1;
                float delY = y2 - y1;

                //双指距离
                diff = (float) Math.sqrt(delX * delX + delY * delY);
                // Below 80 dips the fingers are too close for a stable ratio, and scale is left
                // unchanged for this event.
                if (diff > TOUCH_FINGLER_SIZE) {
                    // The first valid move records the distance, giving scale 1; each later move
                    // is measured against the previous one, so the factors multiply.
                    mStartDistance = mStartDistance == 0.0f ? diff : mStartDistance;
                    float scale = (diff / mStartDistance);
                    //当底图可放大缩小的时候
                    if (enableScaleBg && io == null) {
                        float newscale = bgScaleSize * scale;
                        if (newscale > maxBgScaleSize) {
                            newscale = maxBgScaleSize;
                        }
                        if (newscale < 1f) {
                            newscale = 1f;
                        }
                        bgScaleSize = newscale;
                        resetRect();
                    } else if (io != null) {
                        // Fingers moving from 200 to 220 px apart multiply the item's scale by
                        // 1.1; non-text items stop at their own getMaxScale while text has no cap
                        // here.
                        mStartScale = imgItem.getScale();

                        float newscale = mStartScale * scale;
                        if (!io.isTextObject() && newscale > io.getMaxScale()) {
                            newscale = io.getMaxScale();
                        }

                        io.setScale(newscale);
                    }
                    // Storing the current distance makes each move apply only the change since the
                    // last move.
                    mStartDistance = diff;
                }
                // rotation
                if (io != null) {
                    // Rotation starts from getRotate0, the unsnapped angle, so small drags can
                    // still leave the snap band.
                    mStartRot = imgItem.getRotate0();
                    // atan2 is given x then y, so the angle is measured from the vertical axis;
                    // only the change between moves is used.
                    rot = (float) Math.toDegrees(Math.atan2(delX, delY));
                    mPrevRot = mPrevRot == 0.0f ? rot : mPrevRot;
                    // The first move after a reset records the angle and gives a difference of 0;
                    // mPrevRot is then kept for the next move.
                    float rotdiff = mPrevRot - rot;

                    float newrot = (mStartRot + rotdiff) / 1;
                    // Java's remainder keeps the sign, so 370 gives 10 and -370 gives -10.
                    newrot = newrot % 360;
                    io.setRotate0(newrot);//单纯的记录更改后的角度
                    // Angles from -3 to 3 and from 357 up are drawn as 0 while setRotate0 keeps
                    // the real value; e.g. 358 is stored but drawn unrotated.
                    if (newrot >= -3.0f && newrot <= 3.0f || newrot >= 357f) {
                        newrot = 0;
                    }
                    io.setRotation(newrot);//真正执行的旋转角度


                    //remember the rotation for next move event
                    mPrevRot = rot;

                    if (mMultiTouchMoveEnable) {
                        //得到中点位置
                        curX = (x2 + x1) / 2f;
                        curY = (y2 + y1) / 2f;

                        // A zero coordinate means no previous midpoint, so the first move only
                        // records it and moves by 0.
                        mPreviousPos.x = mPreviousPos.x == 0f ? curX : mPreviousPos.x;
                        mPreviousPos.y = mPreviousPos.y == 0f ? curY : mPreviousPos.y;

                        // Screen movement is divided by the zoom so the item follows the fingers;
                        // at zoom 2 a 20 px move shifts the item 10 content units.
                        diffX = (curX - mPreviousPos.x) / bgScaleSize;
                        diffY = (curY - mPreviousPos.y) / bgScaleSize;

                        // Snapping: the first other item whose centre would come within the snap
                        // radius on one or both axes pulls this item's centre onto that axis, and
                        // the loop stops.
                        boolean ismobeBy = false;
                        float defaultSizeTan = DEFAULT_SIZE_TRAN / bgScaleSize;
                        for (int index = 0; index < imgLists.size(); index++) {
                            if (io != imgLists.get(index)) {
                                PointF ioCenter = io.getPosition();
                                PointF itemCenter = imgLists.get(index).getPosition();
                                float x = 0, y = 0;
                                // Both axes close: the item jumps onto the other centre, and the
                                // previous position moves by the same jump instead of to the
                                // finger, so the finger must travel past the radius to break free.
                                if (Math.abs(ioCenter.x + diffX - itemCenter.x) < defaultSizeTan &&
                                        Math.abs(ioCenter.y + diffY - itemCenter.y) < defaultSizeTan) {
                                    x = (itemCenter.x - io.getPosition().x);
                                    y = (itemCenter.y - io.getPosition().y);

                                    mPreviousPos.y = mPreviousPos.y + y;
                                    mPreviousPos.x = mPreviousPos.x + x;
                                    ismobeBy = true;
                                } else if (Math.abs(ioCenter.x + diffX - itemCenter.x) < defaultSizeTan) {
                                    x = (itemCenter.x - io.getPosition().x);
                                    y = diffY;
                                    mPreviousPos.y = curY;
                                    mPreviousPos.x = mPreviousPos.x + x;
                                    ismobeBy = true;
                                } else if (Math.abs(ioCenter.y + diffY - itemCenter.y) < defaultSizeTan) {
                                    x = diffX;
                                    y = (itemCenter.y - io.getPosition().y);
                                    mPreviousPos.x = curX;
                                    mPreviousPos.y = mPreviousPos.y + y;
                                    ismobeBy = true;
                                }
                                if (ismobeBy) {
                                    io.moveBy(x, y);
                                    break;
                                }
                            }
                        }
                        // Without snapping the item follows the full delta and the previous
                        // position becomes the current midpoint.
                        if (!ismobeBy) {
                            mPreviousPos.x = curX;
                            io.moveBy(diffX, 0);
                            mPreviousPos.y = curY;
                            io.moveBy(0, diffY);
                        }
                    }
                }
                // Guide lines are recomputed after every two-finger move so they follow the new
                // position and rotation.
                setVerAndHorLineData();
                break;
            }

            default:
                break;
        }

        // Every two-finger event redraws and is consumed, unless an early return above handed it
        // to View.
        invalidate();
        return true;
    }

    /**
     * 重置所有的Rect 位置
     */
    private void resetRect() {
        // Maps the mask, text mask, layer, background and overlay rects from their unzoomed values
        // through the pivot; e.g. mask x 100 with pivot 540 at zoom 2 becomes (100 - 540) * 2 +
        // 540 = -340.
        resetMaskRect(maskBitmapRect);
        resetMaskRectF(mCropViewRect);
        resetMaskTextRectF(mCropTextViewRect);
        resetMaskRectF(layerRect);
        resetMaskTextRectF(layerTextRect);
        resetViewRectF();
        // Overlay rects are created on demand and set from the overlap's own coordinates, so
        // overlays scale with the background around the same pivot.
        for (OverlapItem item : overlapItemList) {
            if (item != null) {
                if (item.getRect() == null) {
                    item.setRect(new Rect());
                }
                int left = (int) ((item.getOverlapX() - mScalePoint.x) * bgScaleSize + mScalePoint.x);
                int top = (int) ((item.getOverlapY() - mScalePoint.y) * bgScaleSize + mScalePoint.y);
                int right = (int) ((item.getOverlapX() + item.getOverlapWidth() - mScalePoint.x) * bgScaleSize + mScalePoint.x);
                int bottom = (int) ((item.getOverlapY() + item.getOverlapHeight() - mScalePoint.y) * bgScaleSize + mScalePoint.y);
                item.getRect().set(left, top, right, bottom);
            }
        }
    }

    /**
     * Same pivot mapping as resetRect, written into the given rect; the results are truncated to
     * whole pixels.
     */
    private void resetMaskRect(Rect maskBitmapRect) {
        int x = (int) ((maskEntity.getMaskX() - mScalePoint.x) * bgScaleSize + mScalePoint.x);
        int y = (int) ((maskEntity.getMaskY() - mScalePoint.y) * bgScaleSize + mScalePoint.y);
        int x2 = (int) ((maskEntity.getMaskX() + maskEntity.getMaskWidth() - mScalePoint.x) * bgScaleSize + mScalePoint.x);
        int y2 = (int) ((maskEntity.getMaskY() + maskEntity.getMaskHeight() - mScalePoint.y) * bgScaleSize + mScalePoint.y);
        if (maskBitmapRect == null) {
            maskBitmapRect = new Rect();
        }
        maskBitmapRect.set(x, y, x2, y2);
    }

    /**
     * Uses maskEntity, so both the crop clip and the image layer rect follow the main mask area.
     */
    private void resetMaskRectF(RectF rectF) {
        int x = (int) ((maskEntity.getMaskX() - mScalePoint.x) * bgScaleSize + mScalePoint.x);
        int y = (int) ((maskEntity.getMaskY() - mScalePoint.y) * bgScaleSize + mScalePoint.y);
        int x2 = (int) ((maskEntity.getMaskX() + maskEntity.getMaskWidth() - mScalePoint.x) * bgScaleSize + mScalePoint.x);
        int y2 = (int) ((maskEntity.getMaskY() + maskEntity.getMaskHeight() - mScalePoint.y) * bgScaleSize + mScalePoint.y);
        if (rectF == null) {
            rectF = new RectF();
        }
        rectF.set(x, y, x2, y2);
    }

    /**
     * Text clip and text layer rects follow maskTextEntity, which may differ from the main mask
     * area.
     */
    private void resetMaskTextRectF(RectF rectF) {
        int x = (int) ((maskTextEntity.getMaskX() - mScalePoint.x) * bgScaleSize + mScalePoint.x);
        int y = (int) ((maskTextEntity.getMaskY() - mScalePoint.y) * bgScaleSize + mScalePoint.y);
        int x2 = (int) ((maskTextEntity.getMaskX() + maskTextEntity.getMaskWidth() - mScalePoint.x) * bgScaleSize + mScalePoint.x);
        int y2 = (int) ((maskTextEntity.getMaskY() + maskTextEntity.getMaskHeight() - mScalePoint.y) * bgScaleSize + mScalePoint.y);
        if (rectF == null) {
            rectF = new RectF();
        }
        rectF.set(x, y, x2, y2);
    }


    /**
     * Maps the full view bounds, so at zoom 2 around the centre of a 1080 px wide view the
     * background spans -540 to 1620.
     */
    private void resetViewRectF() {
        int x = (int) ((0 - mScalePoint.x) * bgScaleSize + mScalePoint.x);
        int y = (int) ((0 - mScalePoint.y) * bgScaleSize + mScalePoint.y);
        int x2 = (int) ((getMeasuredWidth() - mScalePoint.x) * bgScaleSize + mScalePoint.x);
        int y2 = (int) ((getMeasuredHeight() - mScalePoint.y) * bgScaleSize + mScalePoint.y);
        if (bgBmpDrawableRect == null) {
            bgBmpDrawableRect = new Rect();
        }
        bgBmpDrawableRect.set(x, y, x2, y2);
    }

    /**
     * Time of ACTION_DOWN in milliseconds, compared with the 100 ms move threshold.
     */
    private long downTime = 0;
    /**
     * True while a single finger drags the selected item; set on down inside an item and after a
     * pointer lifts in a pinch.
     */
    private boolean mMovedSinceDown = false;

    /**
     * 是否可以调整大小和旋转
     */
    private boolean mResizeAndRotateSinceDown = false;
    /**
     * 0 means no reference distance yet; the first resize or pinch move stores its own distance
     * here.
     */
    private float mStartDistance = 0.0f;
    private float mStartScale = 0f;
    private float mStartRot = 0f;
    private float mPrevRot = 0.0f;
    /**
     * Previous finger or midpoint position for drag deltas; zero on either axis is treated as
     * unset.
     */
    private PointF mPreviousPos = new PointF(0, 0);

    /**
     * 获取当前被选中的元素
     *
     * @return
     */
    private ImageObject getSelected() {
        // Returns the first selected item in list order, or null; normally changeItemIndexTOTop
        // leaves only one selected.
        for (ImageObject io : imgLists) {
            if (io.isSelected()) {
                return io;
            }
        }
        return null;
    }

    /**
     * 处理单点触摸事件
     *
     * @param event
     * @return
     */
    private boolean handleSingleTouchManipulateEvent(MotionEvent event) {
        // On down picks and raises the top hit item and chooses delete, resize-rotate or drag; on
        // move applies that mode; on release decides whether the gesture was a tap and reports it.
        int selectedId = -1;
        ImageObject io;
        float curX, curY;
        float diffX, diffY; //以前的和当前的位置不同

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                float downX = event.getX();
                float downY = event.getY();

                // 角点类型：3 为旋转缩放按钮，1 为删除按钮
                for (int i = imgLists.size() - 1; i >= 0; i--) {
                    // Walking from the end tests the topmost item first; each visited item is
                    // deselected until a hit stops the loop, and changeItemIndexTOTop then sets
                    // the rest.
                    io = imgLists.get(i);
                    io.setSelected(false);
                    // Locked items are skipped, so a touch passes through them to unlocked items
                    // below.
                    if (!io.isLocked()) {
                        if (io.contains(downX, downY, bgScaleSize, mScalePoint)
                                || io.pointOnCorner(getContext(), downX, downY, OperateConstants.RIGHTBOTTOM, bgScaleSize, mScalePoint)
                                || io.pointOnCorner(getContext(), downX, downY, OperateConstants.LEFTTOP, bgScaleSize, mScalePoint)) {
                            io.setSelected(true);
                            // A hit moves the item to the top of its own group only, so a material
                            // never rises above text items.
                            selectedId = changeItemIndexTOTop(io);
                            break;
                        }
                    }
                }

                // Second pass with the same hit test; if it matches, it also turns on dragging
                // here.
                if (selectedId < 0) {
                    for (int i = imgLists.size() - 1; i >= 0; i--) {
                        io = imgLists.get(i);
                        if (!io.isLocked()) {
                            if (io.contains(downX, downY, bgScaleSize, mScalePoint) || io.pointOnCorner(getContext(), downX, downY, OperateConstants.RIGHTBOTTOM, bgScaleSize, mScalePoint)
                                    || io.pointOnCorner(getContext(), downX, downY, OperateConstants.LEFTTOP, bgScaleSize, mScalePoint)) {
                                io.setSelected(true);
                                mMovedSinceDown = true;
                                selectedId = changeItemIndexTOTop(io);
                                break;
                            }
                        }
                    }
                }

                // With nothing hit, a touch anywhere inside the view selects the first unlocked
                // user image, so it can be dragged from outside its own bounds.
                if(enableUserImageOutSize) {
                    if (selectedId < 0) {
                        if (downX >= 0 && downX <= getWidth() && downY >= 0 && downY <= getHeight()) {
                            for (int i = 0; i < imgLists.size(); i++) {
                                io = imgLists.get(i);
                                if (!io.isLocked() && io.isUserIamge()) {
                                    io.setSelected(true);
                                    mMovedSinceDown = true;
                                    mPreviousPos.x = 0;
                                    mPreviousPos.y = 0;
                                    // Clearing lastSelectItem makes this selection count as a
                                    // first tap, so the release does not report it as a click on
                                    // the item.
                                    lastSelectItem = null;
                                    selectedId = changeItemIndexTOTop(io);
                                    break;
                                }
                            }
                        }
                    }
                }

                // A touch that hits nothing clears the selection and goes to View's own handling,
                // which can deliver a normal click.
                if (selectedId < 0) {
                    cancelAllSelected();
                    lastSelectItem = null;
                    return super.onTouchEvent(event);
                } else {
                    io = getSelected();
                }

                // rotate / resize or delete
                if (io != null) {
                    // delete button
                    if (!io.isLocked() && (enableDelUserImage || !io.isUserIamge()) && io.pointOnCorner(getContext(), downX, downY, OperateConstants.LEFTTOP, bgScaleSize, mScalePoint)) {
                        // Deleting sets isMoveNext so the release is not treated as a tap on an
                        // item.
                        if (io.isCanDelete()) {
                            removeIo(io);
                            isMove = false;
                            isMoveNext = true;
                        }
                    }
                    // rotate resize button
                    else if (!io.isLocked() && (enableDelUserImage || !io.isUserIamge()) && io.pointOnCorner(getContext(), downX, downY, OperateConstants.RIGHTBOTTOM, bgScaleSize, mScalePoint)) {
                        // The resize-rotate corner starts with no reference distance or angle and
                        // does not drag; isMove is set so the release is not taken for an item
                        // tap, since the item is still selected.
                        mResizeAndRotateSinceDown = true;
                        mStartScale = 0.0f;
                        mPrevRot = 0.0f;
                        isMove = true;
                        mMovedSinceDown = false;
                    }
                    // inside
                    else if (io.contains(downX, downY, bgScaleSize, mScalePoint)) {
                        // Inside the item body the gesture is a drag, with the previous position
                        // cleared so the first move gives a zero delta.
                        mMovedSinceDown = true;
                        mPreviousPos.x = 0;
                        mPreviousPos.y = 0;
                    }
                }

                // Compares the new selection with the previous one; this is the only place that
                // sets isOneItem.
                isOneItem = false;
                boolean isHaveSelect = false;
                for (ImageObject ad : imgLists) {
                    if (ad != null && ad.isSelected()) {
                        isHaveSelect = true;
                        if (ad == lastSelectItem) {
                            isOneItem = true;
                        }
                        lastSelectItem = ad;
                    }
                }
                if (!isHaveSelect) {
                    lastSelectItem = null;
                }

                // A deletion may have left nothing selected, which the else branch below handles.
                io = getSelected();

                if (io != null && !io.isLocked()) {
                    onItemSelectChange(true);
                    if (mOvItemStateListener != null) {
                        mOvItemStateListener.onSelectItem(io);
                    }
                    setVerAndHorLineData();
                    // Once an unlocked item is selected the parent may not intercept, so scrolling
                    // containers do not steal the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    cancelAllSelected();
                    return super.onTouchEvent(event);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The selection is read again here because the down handler may have changed or
                // cleared it.
                io = getSelected();
                if(io == null){
                    // Tap with no item: the listener gets INSIDE or OUTSIDE depending on whether
                    // the release point lies within the unzoomed mask area.
                    if (!isMoveNext) {
                        if (!isMove || (Math.abs(event.getRawX() - downRawX) < TOUCH_CLICK_SIZE && Math.abs(event.getRawY() - downRawY) < TOUCH_CLICK_SIZE)) {
                            if(mOperateViewTouchListener != null) {
                                mOperateViewTouchListener.onTouch(isTouchInMaskSize(event)? OperateViewTouchListener.TOUCH_TYPE_NO_ITEM_INSIDE : OperateViewTouchListener.TOUCH_TYPE_NO_ITEM_OUTSIDE, null, imgLists);
                            }
                        }
                    }
                    cancelAllSelected();
                } else {
                    // Locked items never report taps; the event goes to View and the state below
                    // is not reset.
                    if (io.isLocked()) {
                        return super.onTouchEvent(event);
                    }
                    if (!isMoveNext) {
                        if (!isMove || (Math.abs(event.getRawX() - downRawX) < TOUCH_CLICK_SIZE && Math.abs(event.getRawY() - downRawY) < TOUCH_CLICK_SIZE)) {
                            // With enableClickWithSelectItem on, only a second tap on an already
                            // selected item is reported.
                            if (!enableClickWithSelectItem || isOneItem) {
                                if (mOperateViewTouchListener != null) {
                                    // When the user image was picked from outside its bounds, a
                                    // tap inside the mask reports no item, a tap outside the mask
                                    // reports nothing, and a tap on the item reports the item.
                                    if (enableUserImageOutSize && !io.contains(event.getX(), event.getY(), bgScaleSize, mScalePoint)) {
                                        if(enableUserImageOutSize && isTouchInMaskSize(event)) {
                                            mOperateViewTouchListener.onTouch(OperateViewTouchListener.TOUCH_TYPE_NO_ITEM_INSIDE, null, imgLists);
                                        }
                                    } else {
                                        mOperateViewTouchListener.onTouch(OperateViewTouchListener.TOUCH_TYPE_TOUCH_ITEM, io, imgLists);
                                    }
                                }
                            }
                        }
                    }
                }
                // Clearing the drag and resize state and the guide lines ends the gesture; the
                // selection itself stays.
                mMovedSinceDown = false;
                mResizeAndRotateSinceDown = false;
                mPreviousPos.x = 0;
                mPreviousPos.y = 0;

                clearVerAndHorLineData();
                break;

            case MotionEvent.ACTION_MOVE:
                isMove = true;
                if (System.currentTimeMillis() - downTime > TOUCH_TIME_SIZE || Math.abs(event.getRawX() - downRawX) > TOUCH_MOVE_SIZE || Math.abs(event.getRawY() - downRawY) > TOUCH_MOVE_SIZE) {
                    isMoveNext = true;
                }
                // Without a selected unlocked item, moves clear the selection and go to View.
                io = getSelected();
                if (io == null) {
                    cancelAllSelected();
                    return super.onTouchEvent(event);
                }

                if (io.isLocked()) {
                    return super.onTouchEvent(event);
                }

                if (mMovedSinceDown) {
                    // Drag uses screen coordinates cut to whole pixels, so the delta is not
                    // affected by the view itself moving.
                    curX = (int) event.getRawX();
                    curY = (int) event.getRawY();
                    mPreviousPos.x = mPreviousPos.x == 0 ? curX : mPreviousPos.x;
                    mPreviousPos.y = mPreviousPos.y == 0 ? curY : mPreviousPos.y;
                    diffX = (curX - mPreviousPos.x) / bgScaleSize;
                    diffY = (curY - mPreviousPos.y) / bgScaleSize;
                    // Snapping follows the same three cases as the two-finger drag, with the snap
                    // radius divided by the zoom.
                    boolean ismobeBy = false;
                    float defaultSizeTan = DEFAULT_SIZE_TRAN / bgScaleSize;
                    for (int index = 0; index < imgLists.size(); index++) {
                        if (io != imgLists.get(index)) {
                            PointF ioCenter = io.getPosition();
                            PointF itemCenter = imgLists.get(index).getPosition();
                            float x = 0, y = 0;
                            if (Math.abs(ioCenter.x + diffX - itemCenter.x) < defaultSizeTan &&
                                    Math.abs(ioCenter.y + diffY - itemCenter.y) < defaultSizeTan) {
                                x = (itemCenter.x - io.getPosition().x);
                                y = (itemCenter.y - io.getPosition().y);

                                mPreviousPos.y = mPreviousPos.y + y;
                                mPreviousPos.x = mPreviousPos.x + x;
                                ismobeBy = true;
                            } else if (Math.abs(ioCenter.x + diffX - itemCenter.x) < defaultSizeTan) {
                                x = (itemCenter.x - io.getPosition().x);
                                y = diffY;
                                mPreviousPos.y = curY;
                                mPreviousPos.x = mPreviousPos.x + x;
                                ismobeBy = true;
                            } else if (Math.abs(ioCenter.y + diffY - itemCenter.y) < defaultSizeTan) {
                                x = diffX;
                                y = (itemCenter.y - io.getPosition().y);
                                mPreviousPos.x = curX;
                                mPreviousPos.y = mPreviousPos.y + y;
                                ismobeBy = true;
                            }
                            if (ismobeBy) {
                                io.moveBy(x, y);
                                break;
                            }
                        }
                    }
                    // x and y are applied in two calls, so moveBy receives one axis at a time.
                    if (!ismobeBy) {
                        mPreviousPos.x = curX;
                        io.moveBy(diffX, 0);
                        mPreviousPos.y = curY;
                        io.moveBy(0, diffY);
                    }
                }

                // Corner-drag resize and rotate are measured against the item's centre mapped to
                // screen through the zoom pivot.
                if (mResizeAndRotateSinceDown) {
                    io = getSelected();
                    float x = event.getX();
                    float y = event.getY();

                    // With pivot 540, zoom 2 and a centre x of 600, the screen centre is (600 -
                    // 540) * 2 + 540 = 660.
                    float px = (io.getPoint().x - mScalePoint.x) * bgScaleSize + mScalePoint.x;
                    float py = (io.getPoint().y - mScalePoint.y) * bgScaleSize + mScalePoint.y;

                    float delX = x - px;
                    float delY = y - py;

                    mStartScale = io.getScale();
                    mStartRot = io.getRotate0();

                    diff = (float) Math.sqrt(delX * delX + delY * delY);
                    // The first move records the finger-to-centre distance, giving scale 1; later
                    // moves scale by the ratio to the previous distance.
                    mStartDistance = mStartDistance == 0.0f ? diff : mStartDistance;

                    // Moving the corner from 100 to 150 px away from the centre multiplies the
                    // scale by 1.5, capped at getMaxScale for non-text items.
                    float scale = diff / mStartDistance;
                    float newscale = mStartScale * scale;
                    if (!io.isTextObject() && newscale > io.getMaxScale()) {
                        newscale = io.getMaxScale();
                    }
                    io.setScale(newscale);

                    mStartDistance = diff;

                    // Rotation uses the same vertical-axis angle, difference, remainder and snap
                    // band as the two-finger path.
                    rot = (float) Math.toDegrees(Math.atan2(delX, delY));
                    mPrevRot = mPrevRot == 0.0f ? rot : mPrevRot;

                    float rotdiff = mPrevRot - rot;
                    float newrot = (mStartRot + rotdiff) / 1;
                    newrot = newrot % 360;

                    io.setRotate0(newrot);
                    if (newrot >= -3.0f && newrot <= 3.0f || newrot >= 357f) {
                        newrot = 0;
                    }
                    io.setRotation(newrot);
                    mPrevRot = rot;
                }
                setVerAndHorLineData();
                break;

            default:
                break;
        }

        // Any pending long press is cancelled after each handled event, so dragging an item does
        // not also trigger a long click.
        cancelLongPress();
        invalidate();
        return true;
    }

    /**
     * Only sets this item's flag and reports it; other items stay selected and no redraw is
     * requested.
     */
    public void setItemSelect(ImageObject imgItem) {
        imgItem.setSelected(true);
        if (mOvItemStateListener != null) {
            mOvItemStateListener.onSelectItem(imgItem);
        }
    }

    /**
     * Uses the unzoomed mask area with strict bounds, so a point on the edge counts as outside.
     */
    private boolean isTouchInMaskSize(MotionEvent motionEvent) {
        return motionEvent.getX() > maskEntity.getMaskX() && motionEvent.getX() < maskEntity.getMaskX() + maskEntity.getMaskWidth()
                && motionEvent.getY() > maskEntity.getMaskY() && motionEvent.getY() < maskEntity.getMaskY() + maskEntity.getMaskHeight();
    }

    /**
     * 判断只有一个item是可以移动的。 素材+用户图片 = 1个的时候，相当于只有一个item时可以进入二级编辑。
     *
     * @return
     */
    public ImageObject getJustOneItem() {
        // Counts unlocked items and returns the one only if exactly one exists; e.g. one locked
        // plus one unlocked returns the unlocked one, and two unlocked return null.
        int count = 0;
        ImageObject imageObject = null;
        for (int i = 0; i < imgLists.size(); i++) {
            // The check runs before each item, so the loop stops after the second unlocked item is
            // found.
            if (count >= 2) {
                imageObject = null;
                break;
            }
            if (!imgLists.get(i).isLocked()) {
                imageObject = imgLists.get(i);
                count++;
            }
        }
        if (count != 1) {
            imageObject = null;
        }
        return imageObject;
    }

    /**
     * 重置水平和垂直的辅助线
     */
    private void clearVerAndHorLineData() {
        // Integer.MAX_VALUE is stored into float fields and compared back as floats.
        verlines[0].x = DEFAULT_LINE_SIZE;
        verlines[0].y = DEFAULT_LINE_SIZE;
        verlines[1].x = DEFAULT_LINE_SIZE;
        verlines[1].y = DEFAULT_LINE_SIZE;
        horlines[0].x = DEFAULT_LINE_SIZE;
        horlines[0].y = DEFAULT_LINE_SIZE;
        horlines[1].x = DEFAULT_LINE_SIZE;
        horlines[1].y = DEFAULT_LINE_SIZE;
    }

    /**
     * 设置水平和垂直的辅助线
     */
    private void setVerAndHorLineData() {
        // Rebuilds guides from scratch: a vertical guide for other items whose centre x is within
        // 3 units of the selected centre, a horizontal guide for centre y within 3.
        if (enableAuxiliaryLine) { //辅助线打开了。
            clearVerAndHorLineData();
            ImageObject ioSelected = getSelected();
            if (ioSelected != null) {
                for (int index = 0; index < imgLists.size(); index++) {
                    ImageObject item = imgLists.get(index);
                    if (item != ioSelected) {
                        // The guide sits on the other item's centre x; with several matches the x
                        // comes from the last match while the span grows to cover all of them.
                        if (Math.abs(ioSelected.getPosition().x - item.getPosition().x) <= 3) {
                            verlines[0].x = item.getPosition().x;
                            verlines[1].x = item.getPosition().x;
                            float[] ioSelectF = getImageObjLinePoint(ioSelected, true);
                            float[] itemF = getImageObjLinePoint(item, true);
                            floats[0] = ioSelectF[0];
                            floats[1] = ioSelectF[1];
                            floats[2] = itemF[0];
                            floats[3] = itemF[1];
                            // The four crossing points of both items are sorted so the first is
                            // the lowest and the last the highest end.
                            Arrays.sort(floats);
                            // Either end is taken when still unset or when the new span reaches
                            // further, so the guide covers every matching pair.
                            if (verlines[0].y == DEFAULT_LINE_SIZE || (int) floats[0] < verlines[0].y) {
                                verlines[0].y = (int) floats[0];
                            }
                            if (verlines[1].y == DEFAULT_LINE_SIZE || (int) floats[3] > verlines[1].y) {
                                verlines[1].y = (int) floats[3];
                            }
                        }
                        if (Math.abs(ioSelected.getPosition().y - item.getPosition().y) <= 3) {
                            horlines[0].y = item.getPosition().y;
                            horlines[1].y = item.getPosition().y;
                            float[] ioSelectF = getImageObjLinePoint(ioSelected, false);
                            float[] itemF = getImageObjLinePoint(item, false);
                            floats[0] = ioSelectF[0];
                            floats[1] = ioSelectF[1];
                            floats[2] = itemF[0];
                            floats[3] = itemF[1];
                            Arrays.sort(floats);
                            if (horlines[0].x == DEFAULT_LINE_SIZE || (int) floats[0] < horlines[0].x) {
                                horlines[0].x = (int) floats[0];
                            }
                            if (horlines[1].x == DEFAULT_LINE_SIZE || (int) floats[3] > horlines[1].x) {
                                horlines[1].x = (int) floats[3];
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Scratch storage reused by every guide computation; these are fields shared by the methods
     * and not safe to use from other threads.
     */
    private PointF[] pointFImageObjs = new PointF[4];
    private float[] floats = new float[4];
    private List<Float> floatList = new ArrayList<>();

    /**
     * 获取以Item的中心点为基础的线
     *
     * @param imageObject
     * @param isVer       是否是垂直的线
     * @return 返回与底线接触的两个点
     */
    private float[] getImageObjLinePoint(ImageObject imageObject, boolean isVer) {
        // Returns the lowest and highest points where the line through the item's centre crosses
        // the segments between its four corners. For an unrotated 100 x 50 box centred at (50,
        // 25), the corner pairs that straddle x 50 give 0, 25, 25 and 50, so the result is {0,
        // 50}.
        float[] floats = new float[2];
        PointF centerPoint = imageObject.getPosition();
        pointFImageObjs[0] = imageObject.getPointLeftTop();
        pointFImageObjs[1] = imageObject.getPointRightTop();
        pointFImageObjs[2] = imageObject.getPointLeftBottom();
        pointFImageObjs[3] = imageObject.getPointRightBottom();
        floatList.clear();

        // All six corner pairs are tried, diagonals included; a pair counts when its two corners
        // lie on opposite sides of the centre line or on it.
        for (int i = 0; i < pointFImageObjs.length - 1; i++) {
            for (int j = i + 1; j < pointFImageObjs.length; j++) {
                if (isVer) {
                    //是否是竖线
                    if (pointFImageObjs[i].x <= centerPoint.x
                            && pointFImageObjs[j].x >= centerPoint.x) {
                        floatList.add(getFloatsSize(i, j, centerPoint, true));
                    } else if (pointFImageObjs[i].x >= centerPoint.x
                            && pointFImageObjs[j].x <= centerPoint.x) {
                        floatList.add(getFloatsSize(i, j, centerPoint, true));
                    }
                } else {
                    if (pointFImageObjs[i].y <= centerPoint.y
                            && pointFImageObjs[j].y >= centerPoint.y) {
                        floatList.add(getFloatsSize(i, j, centerPoint, false));
                    } else if (pointFImageObjs[i].y >= centerPoint.y
                            && pointFImageObjs[j].y <= centerPoint.y) {
                        floatList.add(getFloatsSize(i, j, centerPoint, false));
                    }
                }
            }
        }

        // At least one pair is expected to straddle the centre, since the first and last entries
        // are read without a size check.
        Float[] copyFloat = new Float[floatList.size()];
        floatList.toArray(copyFloat);
        Arrays.sort(copyFloat);

        floats[0] = copyFloat[0];
        floats[1] = copyFloat[copyFloat.length - 1];

        return floats;
    }

    /**
     * 获取x或者y
     *
     * @param index
     * @param nextIndex
     * @param centerP
     * @param isVer
     * @return
     */
    private float getFloatsSize(int index, int nextIndex, PointF centerP, boolean isVer) {
        // Linear interpolation along the segment: for corners (0,0) and (100,50) and centre x 50
        // the result is 0 + 50 / 100 * 50 = 25.
        PointF pointF1 = pointFImageObjs[index];
        PointF pointF2 = pointFImageObjs[nextIndex];

        float f;

        if (isVer) {
            f = pointF1.y + (centerP.x - pointF1.x) * 1f / (pointF2.x - pointF1.x) * (pointF2.y - pointF1.y);
        } else {
            f = pointF1.x + (centerP.y - pointF1.y) * 1f / (pointF2.y - pointF1.y) * (pointF2.x - pointF1.x);
        }

        return f;
    }


    /**
     * Returns every item overlapping the mask area.
     */
    public List<ImageObject> getItemListInMask() {
        return getItemListInMask(true);
    }

    /**
     * 是否存在ImageObject和Mask相交
     *
     * @return
     */
    public List<ImageObject> getItemListInMask(boolean isCompareAllItem) {
        // With isCompareAllItem false the search stops at the first overlapping item, so at most
        // one item is returned.
        List<ImageObject> imageObjects = new ArrayList<>();
        if (imgLists == null || imgLists.size() == 0) {
            return imageObjects;
        }
        for (ImageObject io : imgLists) {
            if (isItemInMask(io)) {
                imageObjects.add(io);
                if (!isCompareAllItem) {
                    break;
                }
            }
        }
        return imageObjects;
    }

    /**
     * 周围是否有 照片或者文字框
     *
     * @return
     */
    public boolean isHaveItemInMask() {
        // Uses the early-stopping search, since only whether any overlap exists matters.
        return getItemListInMask(false).size() != 0;
    }

    /**
     * Reports overlap if a mask corner lies in the item, an item corner lies in the mask, or an
     * item diagonal crosses a mask diagonal; the mask area is used unzoomed.
     */
    public boolean isItemInMask(ImageObject imageObject) {
        boolean isInMask = false;
        PointF lineLT = imageObject.getPointLeftTop();
        PointF lineRT = imageObject.getPointRightTop();
        PointF lineLB = imageObject.getPointLeftBottom();
        PointF lineRB = imageObject.getPointRightBottom();
        float maskRight = maskEntity.getMaskX() + maskEntity.getMaskWidth();
        float maskBottom = maskEntity.getMaskY() + maskEntity.getMaskHeight();

        // Catches the case where the item fully covers the mask, which the corner-in-mask test
        // alone would miss.
        if (imageObject.contains(maskEntity.getMaskX(), maskEntity.getMaskY(), bgScaleSize, mScalePoint)) {
            isInMask = true;
        } else if (imageObject.contains(maskEntity.getMaskX(), maskBottom, bgScaleSize, mScalePoint)) {
            isInMask = true;
        } else if (imageObject.contains(maskRight, maskEntity.getMaskY(), bgScaleSize, mScalePoint)) {
            isInMask = true;
        } else if (imageObject.contains(maskRight, maskBottom, bgScaleSize, mScalePoint)) {
            isInMask = true;
        }

        // Catches the case where the item sits at least partly inside the mask.
        if (!isInMask) {
            if (lineLT.x >= maskEntity.getMaskX() && lineLT.x <= maskRight && lineLT.y >= maskEntity.getMaskY() && lineLT.y <= maskBottom) {
                isInMask = true;
            } else if (lineRT.x >= maskEntity.getMaskX() && lineRT.x <= maskRight && lineRT.y >= maskEntity.getMaskY() && lineRT.y <= maskBottom) {
                isInMask = true;
            } else if (lineLB.x >= maskEntity.getMaskX() && lineLB.x <= maskRight && lineLB.y >= maskEntity.getMaskY() && lineLB.y <= maskBottom) {
                isInMask = true;
            } else if (lineRB.x >= maskEntity.getMaskX() && lineRB.x <= maskRight && lineRB.y >= maskEntity.getMaskY() && lineRB.y <= maskBottom) {
                isInMask = true;
            }
        }
        // Catches crossing shapes where no corner of either lies inside the other, such as a thin
        // rotated item crossing the mask.
        if (!isInMask) {
            //线相交
            if (OperateUtils.segLineIntersect(lineLT.x, lineLT.y, lineRB.x, lineRB.y, maskEntity.getMaskX(), maskEntity.getMaskY(), maskRight, maskBottom) != null) {
                isInMask = true;
            } else if (OperateUtils.segLineIntersect(lineLT.x, lineLT.y, lineRB.x, lineRB.y, maskEntity.getMaskX(), maskBottom, maskRight, maskEntity.getMaskY()) != null) {
                isInMask = true;
            } else if (OperateUtils.segLineIntersect(lineRT.x, lineRT.y, lineLB.x, lineLB.y, maskEntity.getMaskX(), maskEntity.getMaskY(), maskRight, maskBottom) != null) {
                isInMask = true;
            } else if (OperateUtils.segLineIntersect(lineRT.x, lineRT.y, lineLB.x, lineLB.y, maskEntity.getMaskX(), maskBottom, maskRight, maskEntity.getMaskY()) != null) {
                isInMask = true;
            }
        }
        return isInMask;
    }


    /**
     * 将元素移到所在分组的最上层并选中它
     *
     * @return 元素在imgLists中的新位置
     */
    private int changeItemIndexTOTop(ImageObject atThis) {
        // Moves the item to the end of its group and rebuilds the combined list in group order,
        // then selects only this item and returns its new index, or -1 if it is in no group.
        if (atThis.isUserIamge()) {
            imgUserLists.remove(atThis);
            imgUserLists.add(atThis);
        } else if (atThis.isMaterial()) {
            imgItemLists.remove(atThis);
            imgItemLists.add(atThis);
        } else {
            //Text类型
            textItemLists.remove(atThis);
            textItemLists.add(atThis);
        }
        imgLists.clear();
        int index = -1;
        imgLists.addAll(imgUserLists);
        imgLists.addAll(imgItemLists);
        imgLists.addAll(textItemLists);
        // Every other item is deselected here, so at most this one item stays selected.
        for (int i = 0; i < imgLists.size(); i++) {
            ImageObject io = imgLists.get(i);
            if (io == atThis) {
                index = i;
                io.setSelected(true);
            } else {
                io.setSelected(false);
            }
        }
        return index;
    }

    /**
     * Removes from the combined and group lists, frees the bitmap, then tells the listener, whose
     * list no longer holds the item; an empty result shows the empty-state icon.
     */
    public void removeIo(ImageObject io) {
        imgLists.remove(io);
        if (io.isUserIamge()) {
            imgUserLists.remove(io);
        } else if (io.isMaterial()) {
            imgItemLists.remove(io);
        } else {
            textItemLists.remove(io);
        }
        // The bitmap is recycled before the listener is called, so the listener must not draw the
        // removed item.
        io.recycleBitmap();
        if (mOperateViewTouchListener != null) {
            mOperateViewTouchListener.onRemoveItem(io, imgLists);
        }
        if (imgLists.size() == 0) {
            isShowTipsIcon = true;
        }
        invalidate();
    }

    /**
     * Removes by position from the combined list only, then notifies and frees the bitmap.
     */
    private void removeIoIndex(int index) {
        ImageObject io = imgLists.get(index);
        imgLists.remove(index);
        if (mOperateViewTouchListener != null) {
            mOperateViewTouchListener.onRemoveItem(io, imgLists);
        }
        if (imgLists.size() == 0) {
            isShowTipsIcon = true;
        }
        io.recycleBitmap();
    }

    /**
     * Frees every user-image bitmap, empties that group and rebuilds the combined list from
     * materials and texts.
     */
    public void removeUserImage() {
        if (imgUserLists.size() > 0) {
            for (int i = 0; i < imgUserLists.size(); i++) {
                ImageObject userObj = imgUserLists.get(i);
                userObj.recycleBitmap();
            }
        }
        imgUserLists.clear();
        imgLists.clear();
        imgLists.addAll(imgUserLists);
        imgLists.addAll(imgItemLists);
        imgLists.addAll(textItemLists);
        invalidate();
        if (imgLists.size() == 0) {
            isShowTipsIcon = true;
        }
    }

    /**
     * Frees item and overlay bitmaps and empties every list; background and mask bitmaps are kept
     * for reuse.
     */
    public void clearData() {
        if (imgLists.size() > 0) {
            for (int i = 0; i < imgLists.size(); i++) {
                ImageObject userObj = imgLists.get(i);
                userObj.recycleBitmap();
            }
        }
        for (OverlapItem item : overlapItemList) {
            if (item != null && item.getbDOverlap() != null && item.getbDOverlap().getBitmap() != null && !item.getbDOverlap().getBitmap().isRecycled()) {
                item.getbDOverlap().getBitmap().recycle();
            }
        }
        // Emptying the lists after recycling keeps drawn items from touching freed bitmaps.
        imgItemLists.clear();
        textItemLists.clear();
        imgUserLists.clear();
        imgLists.clear();
        overlapItemList.clear();
        isShowTipsIcon = true;
        invalidate();
    }

    /**
     * Frees the bitmaps of items, background, mask and overlays; the lists are left as they are.
     */
    public void onDestory() {
        for (int i = 0; i < imgLists.size(); i++) {
            imgLists.get(i).recycleBitmap();
        }
        if (bgBmpDrawable != null && bgBmpDrawable.getBitmap() != null && !bgBmpDrawable.getBitmap().isRecycled()) {
            bgBmpDrawable.getBitmap().recycle();
        }
        if (maskBitmapDrawable != null && maskBitmapDrawable.getBitmap() != null && !maskBitmapDrawable.getBitmap().isRecycled()) {
            maskBitmapDrawable.getBitmap().recycle();
        }
        for (OverlapItem item : overlapItemList) {
            if (item != null && item.getbDOverlap() != null && item.getbDOverlap().getBitmap() != null && !item.getbDOverlap().getBitmap().isRecycled()) {
                item.getbDOverlap().getBitmap().recycle();
            }
        }
    }

    /**
     * Created on the first startScale and reused; each call replaces its listeners and duration.
     */
    private ValueAnimator mAnimator;

    private OperateViewAnimatorListener mSettleAnimatorUpdateListener;

    /**
     * Caller's start and end listener, attached again on each startScale.
     */
    private Animator.AnimatorListener mAnimatorListener;

    public void setScaleListener(Animator.AnimatorListener scaleListener) {
        mAnimatorListener = scaleListener;
    }

    /**
     * Last full-range duration passed to startScale.
     */
    private long animDuration = 300;

    /**
     * Turns the animator's 0 to 1 fraction into a zoom from the start scale to the target, which
     * is maxBgScaleSize for TYPE_BIG and 1 for TYPE_SMALL.
     */
    class OperateViewAnimatorListener implements ValueAnimator.AnimatorUpdateListener {


        static final int TYPE_BIG = 1;

        static final int TYPE_SMALL = 2;

        private int type = TYPE_SMALL;

        private float startScale = 1f;

        public void setType(int type) {
            this.type = type;
        }

        void setStartScale(float startScale) {
            this.startScale = startScale;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // 获得当前动画的进度
            float value = (Float) (animation.getAnimatedValue());
            float curMaxSize = 1f;
            if (type == TYPE_BIG) {
                curMaxSize = OperateView.this.maxBgScaleSize;
            }
            // From start 2 towards a maximum of 3, fraction 0.5 gives 2 + (3 - 2) * 0.5 = 2.5.
            bgScaleSize = startScale + (curMaxSize - startScale) * value;
            resetRect();
            // Uses postInvalidate, so the redraw is queued through the view's handler.
            postInvalidate();

        }

    }

    /**
     * Runs once; the fraction always goes from 0 to 1, so direction comes only from the listener's
     * type and start scale.
     */
    private void initValueAnimator() {
        if (mAnimator == null) {
            mAnimator = new ValueAnimator();
            mAnimator.setDuration(animDuration);
            mAnimator.setFloatValues(0f, 1f);
            mSettleAnimatorUpdateListener = new OperateViewAnimatorListener();
            mAnimator.addUpdateListener(mSettleAnimatorUpdateListener);
        }
    }

    /**
     * 底图缩放动画
     *
     * @param isToBig         true 放大到最大倍数，false 缩小到原始大小
     * @param animAllDuration 从原始大小到最大倍数的完整动画时长
     */
    public void startScale(boolean isToBig, long animAllDuration) {
        // Scales the background to the maximum or back to 1 over a duration matching the remaining
        // distance, starting from the current zoom.
        this.animDuration = animAllDuration;
        initValueAnimator();
        // Update listeners are removed before cancel, so cancelling the old run no longer changes
        // the zoom; cancel still notifies the old start-end listener, which is removed only
        // afterwards.
        mAnimator.removeAllUpdateListeners();
        mAnimator.cancel();
        mAnimator.removeAllListeners();
        long animDuration = animAllDuration;
        if (isToBig) {
            mSettleAnimatorUpdateListener.setType(OperateViewAnimatorListener.TYPE_BIG);
            // Zooming in from 2 with a maximum of 3 and a full duration of 300 ms takes 300 * (3 -
            // 2) / (3 - 1) = 150 ms; at the maximum the duration is 0.
            animDuration = (long) (animDuration * (maxBgScaleSize - bgScaleSize) / (maxBgScaleSize - 1f));
        } else {
            // Zooming out from 2 with a maximum of 3 takes 300 * (2 - 1) / (3 - 1) = 150 ms; at
            // zoom 1 the duration is 0.
            mSettleAnimatorUpdateListener.setType(OperateViewAnimatorListener.TYPE_SMALL);
            //计算这个动画需要的真正时间
            animDuration = (long) (animDuration * (bgScaleSize - 1f) / (maxBgScaleSize - 1f));
        }
        mAnimator.setDuration(animDuration);
        // Capturing the current zoom at start makes the animation continue from wherever a pinch
        // or earlier animation left it.
        mSettleAnimatorUpdateListener.setStartScale(bgScaleSize);
        // Re-attached on each call because the start-end listeners were all removed above.
        if (mAnimatorListener != null) {
            mAnimator.addListener(mAnimatorListener);
        }
        mAnimator.addUpdateListener(mSettleAnimatorUpdateListener);
        mAnimator.start();
    }

    public void setEditableListener(EditableListener editableListener) {
        this.mEditableListener = editableListener;
    }


    /**
     * Called on a tap while editing is turned off, always with false.
     */
    public interface EditableListener {
        /**
         * 不可编辑状态下点击View时回调
         */
        void onEditable(boolean isEditable);
    }

    /**
     * 触摸与移除ImageObject　Listener
     *
     * @param listener
     */
    public void setOperateViewTouchListener(OperateViewTouchListener listener) {
        mOperateViewTouchListener = listener;
    }

    /**
     * oVItem选中状态的监听<br/>
     * 中心：当状态改变<br/>
     * 点击：旋转，选中，移动，缩放
     *
     * @param listener
     */
    public void setOvItemStateListener(OperateViewItemStateListener listener) {
        mOvItemStateListener = listener;
    }

    /**
     * onTouch fires on a tap release; removing an item through the delete corner or removeIo calls
     * onRemoveItem.
     */
    public interface OperateViewTouchListener {
        /**
         * The two NO_ITEM types tell whether the release point was inside or outside the unzoomed
         * mask area.
         */
        public static final int TOUCH_TYPE_TOUCH_ITEM = 1;
        public static final int TOUCH_TYPE_NO_ITEM_OUTSIDE = 2;
        public static final int TOUCH_TYPE_NO_ITEM_INSIDE = 3;

        /**
         * Called when operateView touch up
         *
         * @param touchItem 当前选中的元素，可能是null
         * @param list      Item所在集合<b>删除了的元素已经不在里面</b>
         */
        void onTouch(int touchType, ImageObject touchItem, List<ImageObject> list);

        void onRemoveItem(ImageObject item, List<ImageObject> list);
    }

    /**
     * 选中ItemListener
     * 可以点击：旋转，选中，移动，缩放
     */
    public interface OperateViewItemStateListener {
        /**
         * @param hasSelectedItem 当前是否有被选中的元素
         */
        void onItemStateChanged(boolean hasSelectedItem);

        /**
         * Called when a touch selects an unlocked item and from setItemSelect.
         */
        void onSelectItem(ImageObject itemObject);
    }
}
