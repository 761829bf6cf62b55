/*
 * Plain holder for a mask rectangle: a float x and y position plus a width and height, set through
 * the four-argument constructor or the setters. The no-argument constructor leaves all four values
 * at zero.
 */
package com.galvobex.android.operateview;

public class MaskEntity {
	private float maskX;
	private float maskY;
	private float maskWidth;
	private float maskHeight;
	public MaskEntity(float maskX,float maskY,float maskWidth,float maskHeight){
		this.maskX = maskX;
		this.maskY = maskY;
		this.maskWidth = maskWidth;
		this.maskHeight = maskHeight;
	}
	public MaskEntity(){
		
	}
	public float getMaskX() {
		return maskX;
	}
	public void setMaskX(float maskX) {
		this.maskX = maskX;
	}
	public float getMaskY() {
		return maskY;
	}
	public void setMaskY(float maskY) {
		this.maskY = maskY;
	}
	public float getMaskWidth() {
		return maskWidth;
	}
	public void setMaskWidth(float maskWidth) {
		this.maskWidth = maskWidth;
	}
	public float getMaskHeight() {
		return maskHeight;
	}
	public void setMaskHeight(float maskHeight) {
		this.maskHeight = maskHeight;
	}
	
}
