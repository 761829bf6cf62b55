/*
 * Describes one drawable element of a 2D model: its id, size, a transform string, two link fields
 * and an offset for a fill file. Integer flags sort the element into one of the three
 * MODEL_FLAG_TYPE kinds, and the MODEL_2D constants are fixed id prefixes for the background and
 * the two main layers. Every field is a plain bean property with no checks, so any int or string
 * can be stored.
 */
package com.galvobex.android.good.views.model;

public class ModelJson2DItemEntity {
    private String id;
    /**
     * Stored as an int rather than a boolean, so the setter accepts any value and nothing here
     * limits it to 0 or 1.
     */
    private int isMaterial;
    private int height;
    private int imgFlag;
    private int width;
    /**
     * Kept as the raw string; nothing in this class parses it into numbers.
     */
    private String matrix;
    private String href;
    private String url;
    //铺料填充文件偏移
    private float maskX;
    private float maskY;

    /** 填充色单色才可以手动修改，该变量主要用于控制UI上选取
     * 选取的时候，该变量设置为true，默认为false
     * 没有选取，UI默认值不变化，设置为false
     */
    private boolean locked = false;
    /**
     * Defaults to the string "N" rather than null, so reading it before any setter runs never
     * gives null.
     */
    private String isSuit = "N";

    /**
     * These flag values are plain int constants, and nothing here ties the imgFlag or isMaterial
     * setters to them.
     */
    public static final int MODEL_FLAG_TYPE_IMAGE = 1;//远程图片文件
    public static final int MODEL_FLAG_TYPE_MATERIAL = 2;//填充色单色或者填充的铺料
    public static final int MODEL_FLAG_TYPE_BG = 3;//主体上层模型、主体下层模型、背景

    public static final String MODEL_2D_BG = "bg_xA0_";//背景
    public static final String MODEL_2D_D = "d-1_xA0_";//主体下层模型
    public static final String MODEL_2D_P = "p-1_xA0_";//主体上层模型

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getIsSuit() {
        return isSuit;
    }

    public void setIsSuit(String isSuit) {
        this.isSuit = isSuit;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsMaterial() {
        return isMaterial;
    }

    public void setIsMaterial(int isMaterial) {
        this.isMaterial = isMaterial;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getImgFlag() {
        return imgFlag;
    }

    public void setImgFlag(int imgFlag) {
        this.imgFlag = imgFlag;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getMatrix() {
        return matrix;
    }

    public void setMatrix(String matrix) {
        this.matrix = matrix;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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
}
