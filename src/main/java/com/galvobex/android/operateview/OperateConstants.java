/*
 * Int codes for the four layer corners, used by pointOnCorner, plus two face-labelled string
 * constants.
 */
package com.galvobex.android.operateview;

public class OperateConstants {

	//点坐标定义
	public static final int LEFTTOP = 1;
	public static final int RIGHTTOP = 2;
	public static final int RIGHTBOTTOM = 3;
	public static final int LEFTBOTTOM = 4;
	
	//人脸标识
	public static final String FACE_BY = "by3500";
	public static final String FACE_BYGF = "bygf3500";
	
}
