/*
 * Holds one overlap piece of a template: its drawable, its size, its x and y offset relative to
 * the template with image scaling already taken into account, and a Rect. All of these are exposed
 * through plain getters and setters with no checks.
 */
package com.galvobex.android.operateview;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

/**
 * 模板对应的重叠部分
 */
public class OverlapItem {
	private BitmapDrawable bDOverlap;
	// 重叠部分图片的宽和高
	private float overlapWidth;
	private float overlapHeight;
	// 重叠部分相对于模板的xy值,相对于模板考虑到了图片的缩放
	private float overlapX;
	private float overlapY;
	/**
	 * Starts as an empty Rect, so getRect is non-null until setRect(null); setRect stores the
	 * given reference, so later edits to that Rect show through here.
	 */
	private Rect rect = new Rect();
	public BitmapDrawable getbDOverlap() {
		return bDOverlap;
	}

	public void setbDOverlap(BitmapDrawable bDOverlap) {
		this.bDOverlap = bDOverlap;
	}

	public float getOverlapWidth() {
		return overlapWidth;
	}

	public void setOverlapWidth(float overlapWidth) {
		this.overlapWidth = overlapWidth;
	}

	public float getOverlapHeight() {
		return overlapHeight;
	}

	public void setOverlapHeight(float overlapHeight) {
		this.overlapHeight = overlapHeight;
	}

	public float getOverlapX() {
		return overlapX;
	}

	public void setOverlapX(float overlapX) {
		this.overlapX = overlapX;
	}

	public float getOverlapY() {
		return overlapY;
	}

	public void setOverlapY(float overlapY) {
		this.overlapY = overlapY;
	}

	public Rect getRect() {
		return rect;
	}

	public void setRect(Rect rect) {
		this.rect = rect;
	}

	
}
