/*
 * Describes one category entry with an image URL, name, id, parent id, an array of MultiPricesBean
 * and a checked flag, and prints all of them in toString.
 */
package com.galvobex.android.tudelib.network.entity;

import java.util.Arrays;

public class CategoryItem {
	 /**
	  * Fields are package-private and start as empty strings, an empty array and false, so a fresh
	  * item never yields null until a setter stores one.
	  */
	 String imgUrl = "";
	 String categoryName = "";
	 String categoryId = "";
	 String fatherId = "";
	 MultiPricesBean [] multiPricesBean=new MultiPricesBean[0] ;
	 boolean isChecked=false;
	 
	 
	@Override
	public String toString() {
		// Arrays.toString prints the array contents element by element, so each MultiPricesBean's
		// own toString is used; a null array prints as null.
		return "CategoryItem [imgUrl=" + imgUrl + ", categoryName="
				+ categoryName + ", categoryId=" + categoryId + ", fatherId="
				+ fatherId + ", multiPricesBean="
				+ Arrays.toString(multiPricesBean) + ", isChecked=" + isChecked
				+ "]";
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public String getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	public String getFatherId() {
		return fatherId;
	}
	public void setFatherId(String fatherId) {
		this.fatherId = fatherId;
	}
	public MultiPricesBean[] getMultiPricesBean() {
		return multiPricesBean;
	}
	public void setMultiPricesBean(MultiPricesBean[] multiPricesBean) {
		this.multiPricesBean = multiPricesBean;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	

	
}
