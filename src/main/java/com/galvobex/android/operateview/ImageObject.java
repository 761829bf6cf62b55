/*
 * Models one movable layer on an editing canvas: a source bitmap placed by its center point
 * mPoint, scaled by mScale and rotated by mRotation degrees, with delete and rotate icons and a
 * selection flag. setCenter turns the scaled size into a half-diagonal R and a diagonal angle, and
 * the corner getters rotate R around mPoint to find each corner. setCenter must therefore run
 * after any size or scale change before corners are read. draw, contains, pointOnCorner, drawIcon
 * and drawLine all map corners through a background zoom, p' = (p - anchor) * bgScaleSize +
 * anchor. The corner getters return the shared fields lt, rt, rb and lb, which callers edit in
 * place, so each call overwrites what the previous one returned.
 */
package com.galvobex.android.operateview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;
import java.util.List;

public class ImageObject {
	/**
	 * R is half the diagonal of the scaled bitmap, and centerRotation is that diagonal's angle
	 * from the x axis in degrees; only setCenter sets them.
	 */
	private float R, centerRotation;
	private String id;
	/**
	 * ****************
	 * 缩放图标
	 * *****************
	 */
	protected Bitmap rotateBm;

	
	/**
	 * ****************
	 * 删除元素图标
	 * *****************
	 */
	protected Bitmap deleteBm;
	
	private String uri = "";
	
	/**
	 * ****************
	 * 画边框的画笔
	 * *****************
	 */
	private Paint linePaint;
	private float oneDip;
	//可锁定
	private int isLocked = 1;
	protected BitmapDrawable srcBd;
	//原图宽
	private int originalWidth;
	//原图高
	private int originalHigh;
	/**
	 * Center of the layer in unzoomed canvas coordinates; getPosition and getPoint hand out this
	 * same object.
	 */
	protected PointF mPoint = new PointF();
	protected float mScale = 1.0f;
	protected float mRotation;
	/**
	 * pointOnCorner uses half of this plus 3dp as its touch radius; the bitmap constructors
	 * replace 50 with the rotate icon's width.
	 */
	protected int resizeBoxSize = 50;
	protected boolean mSelected;
	
	/**
	 * ****************
	 * OnSelect监听事件
	 * *****************
	 */
	ImageObject.OnSelect onSelect;
	
	/**
	 * ****************
	 * 画笔
	 * *****************
	 */
	private Paint paint = new Paint();
	//判断素材类型
	private String layoutType = "";
	//是否可删除
	private boolean canDelete = true;
	/**
	 * Applies until setMaxScale replaces it with a value derived from the screen width.
	 */
	private float maxScale = 3.5f;
	//用于图层要旋转的角度
	private float rotate0 = 0;
	protected boolean flipVertical, flipHorizontal;
	/**
	 * rect and muCenterpoint are refilled by resetRectData on every draw.
	 */
	Rect rect = new Rect();
	PointF muCenterpoint = new PointF();
	Matrix matrix = new Matrix();
	RectF rectF = new RectF();
	/**
	 * Shared result of getPointByRotation, copied out by each corner getter.
	 */
	PointF pointF = new PointF();

	public ImageObject() {

	}

	/**********************
	 *
	 * 图片文件uri
	 *
	 * ********************
	 */
	public String getUri() {
		return uri;
	}
	public void setUri(String uri) {
		this.uri = uri;
	}
	//是否可以删除
	public boolean isCanDelete() {
		return canDelete;
	}
	public void setCanDelete(boolean canDelete) {
		this.canDelete = canDelete;
	}
	/**
	 * srcBd must be non-null here, which only the bitmap constructors and setSrcBm ensure.
	 */
	public void recycleBitmap() {
		if (srcBd.getBitmap() != null) {
			if (srcBd.getBitmap() != null && !srcBd.getBitmap().isRecycled()) {
				srcBd.getBitmap().recycle();
			}
		}
	}
	/**
	 * 获得图层的id
	 * @return
	 */
	public String getId() {
		return id;
	}
	/**
	 * 设置图层的id
	 * @param id
	 */
	public void setId(String id) {
		this.id = id;
	}
	public int getOriginalWidth() {
		return originalWidth;
	}

	public void setOriginalWidth(int originalWidth) {
		this.originalWidth = originalWidth;
	}

	public int getOriginalHigh() {
		return originalHigh;
	}

	public void setOriginalHigh(int originalHigh) {
		this.originalHigh = originalHigh;
	}

	public void setRotate0(float rotate0) {
		this.rotate0 = rotate0;
	}

	public float getRotate0() {
		return rotate0;
	}

	/**
	 * 是否用户添加的照片
	 * @return true / false
	 */
	public boolean isUserIamge() {
		// Matches on a substring, so one layoutType string can satisfy several of these checks at
		// once.
		return  layoutType.contains("image");
	}

	/**
	 * 是否素材
	 * @return true / false
	 */
	public boolean isMaterial() {
		return  layoutType.contains("material");
	}

	/**
	 * 是否文本
	 * @return true / false
	 */
	public boolean isTextObject() {
		return  layoutType.contains("textLayer");
	}
	//图标的绘制区域
	private RectF rectDel = new RectF();
	private PointF lt = new PointF();
	private PointF rt = new PointF();
	private PointF rb = new PointF();
	private PointF lb = new PointF();
	private List<Float> fList = new ArrayList<Float>();
	private ViewScaleListener viewScaleListener = null;

	public interface OnSelect {
		void onSelect(ImageObject icon);
	}

	public interface ViewScaleListener {
		void onScale(ImageObject imageObject);
	}

	public ImageObject(String layoutType) {
		this.layoutType = layoutType;
	}

	/**
	 * Starts at the origin with scale 1; resizeBoxSize is read from rotateBm, so rotateBm must not
	 * be null.
	 */
	public ImageObject(Bitmap srcBm, Bitmap rotateBm, Bitmap deleteBm
			, ImageObject.OnSelect onSelect, String uri) {
		this.onSelect = onSelect;
		//使用Drawable去实例化 Bitmap
		srcBd = new BitmapDrawable(null, srcBm);
		this.rotateBm = rotateBm;
		this.deleteBm = deleteBm;
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(2);
		this.uri = uri;
		resizeBoxSize = rotateBm.getWidth();
	}

	public ImageObject(Bitmap srcBm, int x, int y
			, Bitmap rotateBm, Bitmap deleteBm, ImageObject.OnSelect onSelect, String uri) {
		//使用Drawable去实例化 Bitmap
		srcBd = new BitmapDrawable(null, srcBm);
		this.onSelect = onSelect;
		mPoint.x = x;
		mPoint.y = y;
		this.rotateBm = rotateBm;
		this.deleteBm = deleteBm;
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(2);
		this.uri = uri;
		resizeBoxSize = rotateBm.getWidth();
	}

	/**
	 * 获取锁定图层的方法
	 * @return
	 */
	public int getIsLocked() {
		return isLocked;
	}

	/**
	 * 设置锁定图层的方法
	 * @param isLocked
	 */
	public void setIsLocked(int isLocked) {
		this.isLocked = isLocked;
	}

	/**
	 * 判断图层是否锁定
	 * @return isLocked != 1
	 */
	public boolean isLocked() {
		return isLocked !=  1;
	}

	/**
	 * 设置图层缩放的最大值
	 * @param maxScale
	 */
	public void setMaxScale(Context c, float maxScale) {
		// Example: a 1080 px screen, factor 1 and a 540 px wide bitmap give 2, the scale at which
		// the layer spans the screen width; the source bitmap must be set.
		this.maxScale = OperateUtils.getScreenWidthStatic(c) * maxScale / getWidth();
	}

	/**
	 * 获取图层缩放的最大值
	 * @return
	 */
	public float getMaxScale() {
		return maxScale;
	}

	public int getWidth(){
		if(srcBd.getBitmap()!=null){
			return srcBd.getBitmap().getWidth();
		}
		return 0;
	}
	public int getHeight(){
		if(srcBd.getBitmap()!=null){
			return srcBd.getBitmap().getHeight();
		}
		return 0;
	}
	/**
	 * setCenter runs again, although R and centerRotation depend only on size and scale.
	 */
	public void moveBy(float dx, float dy) {
		mPoint.x += dx;
		mPoint.y += dy;
		setCenter();
	}

	/**
	 * Takes the midpoint of the zoomed left-top and right-bottom corners as the center, which
	 * holds at any rotation because the two corners are opposite. rect is then the unrotated,
	 * zoomed bitmap box around that center, truncated to int, and draw rotates the canvas about
	 * the same center to tilt it.
	 */
	private void resetRectData(float bgScaleSize, PointF bgScaleAnchor) {
		PointF lineLT = getPointLeftTop();
		PointF lineRB = getPointRightBottom();
		lineLT.set((lineLT.x - bgScaleAnchor.x) * (bgScaleSize) + bgScaleAnchor.x,
				(lineLT.y - bgScaleAnchor.y) * (bgScaleSize) + bgScaleAnchor.y);
		lineRB.set((lineRB.x - bgScaleAnchor.x) * (bgScaleSize) + bgScaleAnchor.x,
				(lineRB.y - bgScaleAnchor.y) * (bgScaleSize) + bgScaleAnchor.y);
		float cx = (lineLT.x + lineRB.x) / 2;
		float cy = (lineLT.y + lineRB.y) / 2;
		muCenterpoint.set(cx, cy); 
		float w = getWidth() * getScale() * bgScaleSize;
		float h = getHeight() * getScale() * bgScaleSize;
		rect.left = (int)(cx - w / 2);
		rect.right = (int)(cx + w / 2);
		rect.top = (int)(cy - h / 2);
		rect.bottom = (int)(cy + h / 2);
	}
	public void draw(Canvas canvas, float bgScaleSize, PointF bgScaleAnchor) {
		// The outer save lets the final restore run even when drawing throws; the inner save
		// undoes the rotation.
		int save = canvas.save();
		try {
			matrix.reset();
			int save2 = canvas.save();
            resetRectData(bgScaleSize, bgScaleAnchor);
            srcBd.setBounds(rect);
            canvas.rotate(getRotation(), muCenterpoint.x, muCenterpoint.y);
            srcBd.draw(canvas);
            canvas.restoreToCount(save2);
		} catch (Exception e) {
			e.printStackTrace();
		}
        canvas.restoreToCount(save);
	}

	/**
	 * 判断点是否在图层范围内
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public boolean contains(float x, float y, float bgScaleSize, PointF bgScaleAnchor) {
		//是否在范围内
		List<PointF> listPoints = new ArrayList<PointF>();
		// lt, rt, rb and lb are distinct fields, so the list holds four separate points, added in
		// order around the box before being passed to Lasso.
		PointF leftTop = getPointLeftTop();
		leftTop.set((leftTop.x - bgScaleAnchor.x) * (bgScaleSize) + bgScaleAnchor.x,
				(leftTop.y - bgScaleAnchor.y) * (bgScaleSize) + bgScaleAnchor.y);
		listPoints.add(leftTop);
		PointF rightTop = getPointRightTop();
		rightTop.set((rightTop.x - bgScaleAnchor.x) * (bgScaleSize) + bgScaleAnchor.x,
				(rightTop.y - bgScaleAnchor.y) * (bgScaleSize) + bgScaleAnchor.y);
		listPoints.add(rightTop);
		PointF rightBottom = getPointRightBottom();
		rightBottom.set((rightBottom.x - bgScaleAnchor.x) * (bgScaleSize) + bgScaleAnchor.x,
				(rightBottom.y - bgScaleAnchor.y) * (bgScaleSize) + bgScaleAnchor.y);
		listPoints.add(rightBottom);
		PointF leftBottom = getPointLeftBottom();
		leftBottom.set((leftBottom.x - bgScaleAnchor.x) * (bgScaleSize) + bgScaleAnchor.x,
				(leftBottom.y - bgScaleAnchor.y) * (bgScaleSize) + bgScaleAnchor.y);
		listPoints.add(leftBottom);
		Lasso lasso = new Lasso(listPoints);
		if (lasso.contains(x, y)) {
			return true;
		}
		return false;
	}

	/**
	 * 根据缩放后的左上角位置
	 * @return
	 */
	public PointF getPointLeftTop() {
		// Corner angles are taken relative to mRotation: right-bottom at +centerRotation,
		// right-top at -centerRotation, left-bottom at 180-centerRotation and left-top at
		// centerRotation-180. Because y points down on screen, positive angles turn clockwise.
		// Example: 200x100 at scale 1 and rotation 0 gives R of about 111.8 and centerRotation of
		// about 26.57, so left-top sits at -153.43 degrees, an offset of (-100, -50).
		PointF pointF = getPointByRotation(centerRotation - 180);
		lt.x = pointF.x;
		lt.y = pointF.y;
		return lt;
	}
	
	/**
	 * Same angle as getPointLeftTop, returned as an offset from the center in a new object.
	 */
	protected PointF getPointLeftTopInCanvas() {
		return getPointByRotationInCanvas(centerRotation - 180);
	}
	
	/**
	 * 根据缩放后的右上角位置
	 * @return
	 */
	public PointF getPointRightTop() {
		PointF pointF = getPointByRotation(-centerRotation);
		rt.x = pointF.x;
		rt.y = pointF.y;
		return rt;
	}

	protected PointF getPointRightTopInCanvas() {
		return getPointByRotationInCanvas(-centerRotation);
	}
	
	/**
	 * 根据缩放后的右下角位置
	 * @return
	 */
	public PointF getPointRightBottom() {
		PointF pointF = getPointByRotation(centerRotation);
		rb.x = pointF.x;
		rb.y = pointF.y;
		return rb;
	}

	protected PointF getPointRightBottomInCanvas() {
		return getPointByRotationInCanvas(centerRotation);
	}
	
	/**
	 * 根据缩放后的左下角位置
	 * @return
	 */
	public PointF getPointLeftBottom() {
		PointF pointF = getPointByRotation(-centerRotation + 180);
		lb.x = pointF.x;
		lb.y = pointF.y;
		return lb;
	}
	
	
	protected PointF getPointLeftBottomInCanvas() {
		return getPointByRotationInCanvas(-centerRotation + 180);
	}
	

	/**
	 * Offset from the center to the right-bottom corner, taken directly from width, height and
	 * mScale rather than R. It is neither zoomed nor shifted by mPoint.
	 */
	protected PointF getResizeAndRotatePoint() {
		PointF pointF = new PointF();
		double h = getHeight();
		double w = getWidth();
		double r = (float) Math.sqrt((w * w + h * h)) / 2 * mScale;
		double rotatetemp = (float) Math.toDegrees(Math.atan(h / w));
		double rotate = ((mRotation + rotatetemp) * Math.PI) / 180;
		pointF.x = (float) (r * Math.cos(rotate));
		pointF.y = (float) (r * Math.sin(rotate));
		return pointF;
	}

	/**
	 * 判断点是否在指定的角上
	 * @param context
	 * @param touchX
	 * @param touchY
	 * @param type
	 * @return
	 */
	public boolean pointOnCorner(Context context, float touchX, float touchY, int type, float bgScaleSize, PointF bgScaleAnchor) {
		PointF point = null;
		if (OperateConstants.LEFTTOP == type) {
			/**
			 * 判断点是否在左上角
			 */
			point = getPointLeftTop();
			point.set((point.x - bgScaleAnchor.x) * (bgScaleSize) + bgScaleAnchor.x,
					(point.y - bgScaleAnchor.y) * (bgScaleSize) + bgScaleAnchor.y);
		} else if (OperateConstants.RIGHTBOTTOM == type) {
			/**
			 * 判断点是否在右下角
			 */
			point = getPointRightBottom();
			point.set((point.x - bgScaleAnchor.x) * (bgScaleSize) + bgScaleAnchor.x,
					(point.y - bgScaleAnchor.y) * (bgScaleSize) + bgScaleAnchor.y);
		}
		// Only LEFTTOP and RIGHTBOTTOM are tested; any other type returns false.
		if (null == point) {
			return false;
		} else {
			float cx = touchX - point.x;
			float cy = touchY - point.y;
			float distance = (float) Math.sqrt(cx * cx + cy * cy);
			// Example: a resizeBoxSize of 50 and 3dp equal to 9 px give a radius of 34 px (25 + 9,
			// truncated to int). The touch hits when its distance to the zoomed corner is at most
			// that radius.
			int calculationResizeBoxSize = (int) (resizeBoxSize/2 + OperateUtils.dip2px(context, 3.0f));
			return Math.abs(distance) <= Math.sqrt(calculationResizeBoxSize * calculationResizeBoxSize);
		}
	}
	
	/**
	 * 计算中心点和旋转角度
	 */
	public void setCenter(){
		// Rotation does not enter here. Example: 200x100 at scale 2 gives deX 200, deY 100 and R
		// of about 223.6, with the same 26.57 degrees, because the angle depends only on the
		// aspect ratio.
		double deX = getWidth() * mScale / 2f;
		double deY = getHeight() * mScale / 2f;
		R = (float) Math.sqrt(deX * deX + deY * deY);
		centerRotation = (float) Math.toDegrees(Math.atan(deY / deX));
	}
	
	/**
	 *  根据角度计算出点坐标
	 */
	private PointF getPointByRotation(float rotation) {
		// Adds mRotation to the corner angle, converts to radians and steps R out from the center.
		double rotate = (((double) mRotation + rotation) * Math
				.PI)/ 180;
		pointF.x = getPoint().x + (float) (R * Math.cos(rotate));
		pointF.y = getPoint().y + (float) (R * Math.sin(rotate));
		return pointF;
	}
	
	public PointF getPointByRotationInCanvas(float rotation) {
		PointF pointF = new PointF();
		double rotate = (((double) mRotation + rotation) * Math
				.PI)/ 180;
		pointF.x = (float) (R * Math.cos(rotate));
		pointF.y = (float) (R * Math.sin(rotate));
		return pointF;
	}
	
	public void setScale(float scale) {
		mScale = scale;
		// The listener runs before setCenter, so corner getters called inside it still use the old
		// R.
		if(viewScaleListener!=null){
			viewScaleListener.onScale(this);
		}
		setCenter();
	}
	
	public void drawIcon(Canvas canvas, boolean canDelete, float bgScaleSize, PointF bgScaleAnchor) {
		// The delete icon is centered on the zoomed left-top corner. It is drawn only when the
		// canDelete argument is true and the bitmap is present and not recycled.
		PointF deletePF = getPointLeftTop();
		deletePF.set((deletePF.x - bgScaleAnchor.x) * (bgScaleSize) + bgScaleAnchor.x,
				(deletePF.y - bgScaleAnchor.y) * (bgScaleSize) + bgScaleAnchor.y);
		if (canDelete) {
			if (deleteBm != null && !deleteBm.isRecycled()) {
				rectDel.left = deletePF.x - deleteBm.getWidth() / 2;
				rectDel.top = deletePF.y - deleteBm.getHeight() / 2;
				rectDel.right = rectDel.left + deleteBm.getWidth();
				rectDel.bottom = rectDel.top + deleteBm.getHeight();
				canvas.drawBitmap(deleteBm, null, rectDel, paint);
			}
		}
		PointF rotatePF = getPointRightBottom();
		rotatePF.set((rotatePF.x - bgScaleAnchor.x) * (bgScaleSize) + bgScaleAnchor.x,
				(rotatePF.y - bgScaleAnchor.y) * (bgScaleSize) + bgScaleAnchor.y);
		if (rotateBm != null && !rotateBm.isRecycled()) {
			// The rotate icon is centered on the zoomed right-bottom corner as a square whose side
			// is the icon's width; rectDel is reused for both icons.
			rectDel.left = rotatePF.x - rotateBm.getWidth() / 2;
			rectDel.top = rotatePF.y - rotateBm.getWidth() / 2;
			rectDel.right = rectDel.left + rotateBm.getWidth();
			rectDel.bottom = rectDel.top + rotateBm.getWidth();
			canvas.drawBitmap(rotateBm, null, rectDel, paint);
		}
	}
	
	public void drawLine(Context context, Canvas canvas, boolean isPathEffectEnable, int color, float bgScaleSize, PointF bgScaleAnchor, int width, int height, float dotSize){
		// The paint and oneDip are created on the first call only, so the context matters only
		// then; stroke width and color are reset on every call.
		if (linePaint == null) {
			this.oneDip = OperateUtils.dip2px(context, 1f);
			linePaint = new Paint();
			linePaint.setStyle(Paint.Style.STROKE);
			linePaint.setAntiAlias(true);
		}
		linePaint.setStrokeWidth(dotSize);
		linePaint.setColor(color);
		canvas.save();
		// Each getter returns its own field, so these assignments keep the same objects, which are
		// then zoomed in place.
		lt = getPointLeftTop();
		lt.set((lt.x - bgScaleAnchor.x) * (bgScaleSize) + bgScaleAnchor.x, (lt.y - bgScaleAnchor.y) * (bgScaleSize) + bgScaleAnchor.y);
		rt = getPointRightTop();
		rt.set((rt.x - bgScaleAnchor.x) * (bgScaleSize) + bgScaleAnchor.x, (rt.y - bgScaleAnchor.y) * (bgScaleSize) + bgScaleAnchor.y);
		rb = getPointRightBottom();
		rb.set((rb.x - bgScaleAnchor.x) * (bgScaleSize) + bgScaleAnchor.x, (rb.y - bgScaleAnchor.y) * (bgScaleSize) + bgScaleAnchor.y);
		lb = getPointLeftBottom();
		lb.set((lb.x - bgScaleAnchor.x) * (bgScaleSize) + bgScaleAnchor.x, (lb.y - bgScaleAnchor.y) * (bgScaleSize) + bgScaleAnchor.y);		
		drawLine(canvas, lt.x, lt.y, rt.x, rt.y, linePaint, width, height, isPathEffectEnable);
		drawLine(canvas, rt.x, rt.y, rb.x, rb.y, linePaint, width, height, isPathEffectEnable);
		drawLine(canvas, rb.x, rb.y, lb.x, lb.y, linePaint, width, height, isPathEffectEnable);
		drawLine(canvas, lb.x, lb.y, lt.x, lt.y, linePaint, width, height, isPathEffectEnable);
		canvas.restore();
	}
	
	private void drawLine(Canvas canvas, float startX, float startY,
			float stopX, float stopY, Paint paint, int width, int height, boolean isPathEffectEnable) {
		// true draws a solid edge; false draws a dashed edge clipped to the width-by-height view
		// box.
		if (isPathEffectEnable) {
			/**
			 * 绘制实线
			 */
			canvas.drawLine(startX, startY, stopX, stopY, paint);
		} else {
			/**
			 * 绘制虚线 
			 */
			fList.clear();
			//与上边界相交
			PointF pointF = OperateUtils.segLineIntersect(startX, startY, stopX, stopY, 0, 0, width, 0);
			if (pointF!=null) {
				fList.add(pointF.x);
				fList.add(pointF.y);
			}	
			//与底边相交
			pointF = OperateUtils.segLineIntersect(startX, startY, stopX, stopY, 0, height, width, height);
			if (pointF!=null) {
				fList.add(pointF.x);
				fList.add(pointF.y);
			}
			//与左边相交
			pointF = OperateUtils.segLineIntersect(startX, startY, stopX, stopY, 0, 0, 0, height);
			if (pointF!=null) {
				fList.add(pointF.x);
				fList.add(pointF.y);
			}
			//与右边相交
			pointF = OperateUtils.segLineIntersect(startX, startY, stopX, stopY, width, 0, width, height);
			if (pointF!=null) {
				fList.add(pointF.x);
				fList.add(pointF.y);
			}
			if (startX>=0&&startX<=width&&startY>=0&&startY<=height) {
				fList.add(startX);
				fList.add(startY);
			}
			if (stopX>=0&&stopX<=width&&stopY>=0&&stopY<=height) {
				fList.add(stopX);
				fList.add(stopY);
			}
			// With fewer than two points nothing is drawn; otherwise the first and last collected
			// points bound the visible run.
			if (fList.size()>=4) {
				float x1 = 0;
				float y1 = 0;
				float x2 = 0;
				float y2 = 0;
				if (fList.size()==4) {
					x1 = fList.get(0);
					y1 = fList.get(1);
					x2 = fList.get(2);
					y2 = fList.get(3);
				} else {
					x1 = fList.get(0);
					y1 = fList.get(1);
					x2 = fList.get(fList.size()-2);
					y2 = fList.get(fList.size()-1);
				}
				float dx = x2-x1;
				float dy = y2-y1;
				float distance = (float) Math.sqrt(dx*dx+dy*dy);
				// Each 6dp period draws its first half. Example: a visible length of 120 px at 2
				// px per dip gives n = 11 periods of about 10.9 px, each with a 5.5 px dash.
				float half = distance/(oneDip*6);
				if (half<0) {
					half = 0f -half;
				}
				int n = (int) half+1;
				float intervalX = dx/n;
				float intervalY = dy/n;
				for (int i = 0; i < n; i++) {
					float sx = x1+i*intervalX;
					float sy = y1+i*intervalY;
					float ex = sx+(intervalX/2);
					float ey = sy+(intervalY/2);
					// A dash is drawn when its start or its end lies strictly inside the view box.
					if (sx>0&&sx<width&&sy>0&&sy<height) {
						canvas.drawLine(sx, sy, ex, ey, paint);
					}else if (ex>0&&ex<width&&ey>0&&ey<height) {
						canvas.drawLine(sx, sy, ex, ey, paint);
					}
				}
			}			
		}
	}

	public boolean isSelected() {
		return mSelected;
	}

	public void setSelected(boolean selected) {
		// Fires only on a change from unselected to selected, and before mSelected changes, so
		// isSelected() still returns false inside the callback.
		if (onSelect != null&&!mSelected&&selected) {
			onSelect.onSelect(this);
		}
		mSelected = selected;
	}

	public boolean isFlipVertical() {
		return flipVertical;
	}

	public void setFlipVertical(boolean flipVertical) {
		this.flipVertical = flipVertical;
	}

	public boolean isFlipHorizontal() {
		return flipHorizontal;
	}

	public void setFlipHorizontal(boolean flipHorizontal) {
		this.flipHorizontal = flipHorizontal;
	}

	public Bitmap getSrcBm() {
		return srcBd.getBitmap();
	}

	public void setSrcBm(Bitmap srcBm) {
		// Does not call setCenter, so the corners keep the old size until setCenter or setScale
		// runs.
		this.srcBd = new BitmapDrawable(null, srcBm);
	}
	
	public Bitmap getRotateBm() {
		return rotateBm;
	}

	public void setRotateBm(Bitmap rotateBm) {
		this.rotateBm = rotateBm;
	}

	public Bitmap getDeleteBm() {
		return deleteBm;
	}

	public void setDeleteBm(Bitmap deleteBm) {
		this.deleteBm = deleteBm;
	}

	public PointF getPosition() {
		return mPoint;
	}

	/**
	 * Keeps the caller's object rather than a copy, so later edits to it move the layer.
	 */
	public void setPosition(PointF position) {
		this.mPoint = position;
	}

	public PointF getPoint() {
		return mPoint;
	}

	public float getRotation() {
		return mRotation;
	}

	/**
	 * No setCenter is needed, because the corner getters add the rotation when they are called.
	 */
	public void setRotation(float rotation) {
		this.mRotation = rotation;
	}

	public float getScale() {
		return mScale;
	}

	public String getLayoutType() {
		return layoutType;
	}

	public void setLayoutType(String layoutType) {
		this.layoutType = layoutType;
	}

	public void setViewScaleListener(ViewScaleListener viewScaleListener) {
		this.viewScaleListener = viewScaleListener;
	}
}
