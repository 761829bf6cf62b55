/*
 * Mutable record for one placed item: kind flag, page, offset, matrix and link strings, size, lock
 * state, id and match marker. Its setters store values without checks.
 */
package com.android.tude2d.entity;

public class ModelJson2DItemEntity {

    /**
     * These string constants are not referenced inside this class.
     */
    public static final String MODEL_2D_BG = "bg_xA0_";
    public static final String MODEL_2D_D = "d-1_xA0_";
    public static final String MODEL_2D_P = "p-1_xA0_";

    public static final int MODEL_FLAG_TYPE_IMAGE = 0x1;
    public static final int MODEL_FLAG_TYPE_MATERIAL = MODEL_FLAG_TYPE_IMAGE << 1;
    /**
     * BG is 3, equal to IMAGE | MATERIAL, so compare imgFlag with ==, because a bit test for IMAGE
     * or MATERIAL also matches BG.
     */
    public static final int MODEL_FLAG_TYPE_BG = 0x3;

    /**
     * 表示图片; 0x1
     * 表示素材; 0x2
     * 表示背景; 0x3
     */
    private int imgFlag;

    /**
     * Page numbering starts at 1 by default.
     */
    private int page = 1;

    /**
     * 表示其移动的偏移量
     **/
    private float maskX;
    private float maskY;

    /**
     * The string fields default to empty rather than null, while id stays null until set.
     */
    private String matrix = "";
    private String href = "";

    private String url = "";

    /**
     * 宽
     */
    private int width;
    /**
     * 高
     */
    private int height;

    private boolean locked = false;

    /**
     * Set independently of imgFlag; nothing here keeps the two consistent.
     */
    private int isMaterial;

    private String id;

    /**
     * 是否匹配, Y:匹配 N:不匹配
     */
    private String isSuit = "N";

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getIsSuit() {
        return isSuit;
    }

    /**
     * Any string is accepted here, not only Y or N.
     */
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
