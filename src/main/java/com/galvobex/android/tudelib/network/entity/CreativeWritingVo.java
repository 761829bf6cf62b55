/*
 * Holds an image path, a font name and a text string as plain mutable fields with getters and
 * setters; each reads null until set, and nothing links the three.
 */
package com.galvobex.android.tudelib.network.entity;

public class CreativeWritingVo {
	private String imgUrl;//图片路径
	private String fontName;
	private String textContent;
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getFontName() {
		return fontName;
	}
	public void setFontName(String fontName) {
		this.fontName = fontName;
	}
	public String getTextContent() {
		return textContent;
	}
	public void setTextContent(String textContent) {
		this.textContent = textContent;
	}
}
