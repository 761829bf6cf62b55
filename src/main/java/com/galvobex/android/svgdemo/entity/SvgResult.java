/*
 * Gson model of an SVG parse result holding three lists: model images, placed images and text
 * items. The outer class and each nested entity have a static objectFromData that builds a new
 * Gson and maps a JSON string onto the class by field name, so JSON keys must match the field
 * names. When a key is absent, lists and strings stay null and int and boolean fields stay at 0
 * and false. Unknown keys are ignored.
 */
package com.galvobex.android.svgdemo.entity;

import com.google.gson.Gson;

import java.util.List;

/**
 * 输出对象（封装输出结果）
 */
public class SvgResult{

    /**
     * 模型图片对象集合
     */
    private List<SvgModelImgVoEntity> svgModelImgVo;

    /**
     * 贴图对象集合
     */
    private List<SvgImgVoEntity> svgImgVo;

    /**
     * 文本对象集合
     */
    private List<SvgTextVoEntity> svgTextVo;
    /**
     * 图片对象
     */
    public static class SvgImgVoEntity {

        /**
         * Field names double as JSON keys, so renaming any of them breaks parsing of existing data
         * unless a serialized name is added.
         */
        private String id;
        private int isMaterial;
        private String url;
        private String href;
        /**
         * imgFlag, isMaterial, width and height are ints. Gson also accepts a numeric string such
         * as "1" for them, but it fails on non-numeric text.
         */
        private int imgFlag;
        private int width;
        private int height;
        /**
         * matrix is kept as raw text; nothing in this class parses it.
         */
        private String matrix;
        /**
         * isSuit is a String, unlike the int flags, so a JSON number here is read as its text; for
         * example, 1 becomes "1".
         */
        private String isSuit;
        /**
         * page and locked default to 0 and false when the JSON omits them.
         */
        private int page;
        private boolean locked;

        /**
         * The mask offsets are strings, so their values keep whatever form the JSON gave them.
         */
        private String maskX;

        private String maskY;

        /**
         * Creates a fresh Gson on each call; a null input returns null, and malformed JSON throws
         * JsonSyntaxException.
         */
        public static SvgImgVoEntity objectFromData(String str) {

            return new Gson().fromJson(str, SvgImgVoEntity.class);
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

        public String getIsSuit() {
            return isSuit;
        }

        public void setIsSuit(String isSuit) {
            this.isSuit = isSuit;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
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

        public String getHref() {
            return href;
        }

        public void setHref(String href) {
            this.href = href;
        }

        public String getMaskX() {
            return maskX;
        }

        public void setMaskX(String maskX) {
            this.maskX = maskX;
        }

        public String getMaskY() {
            return maskY;
        }

        public void setMaskY(String maskY) {
            this.maskY = maskY;
        }
    }

    /**
     * 文本对象
     */
    public static class SvgTextVoEntity {

        /**
         * All text styling values, including dy and fontSize, are strings, so any units or formats
         * in the JSON are kept as written and are not checked.
         */
        private String dy;
        private String textContent;
        private String fontWeight;

        private String textColor;
        private String typeface;
        private String fontStyle;
        private String fontSize;

        /**
         * Shares the matrix, page and locked fields with SvgImgVoEntity, and they are parsed the
         * same way.
         */
        private String matrix;
        private int page;
        private boolean locked;
        /**
         * Follows the same parsing rules as SvgImgVoEntity.objectFromData.
         */
        public static SvgTextVoEntity objectFromData(String str) {

            return new Gson().fromJson(str, SvgTextVoEntity.class);
        }

        public String getFontWeight() {
            return fontWeight;
        }

        public void setFontWeight(String fontWeight) {
            this.fontWeight = fontWeight;
        }

        public String getTextColor() {
            return textColor;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }

        public String getTextContent() {
            return textContent;
        }

        public void setTextContent(String textContent) {
            this.textContent = textContent;
        }

        public String getTypeface() {
            return typeface;
        }

        public void setTypeface(String typeface) {
            this.typeface = typeface;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public String getDy() {
            return dy;
        }

        public void setDy(String dy) {
            this.dy = dy;
        }

        public String getMatrix() {
            return matrix;
        }

        public void setMatrix(String matrix) {
            this.matrix = matrix;
        }

        public String getFontStyle() {
            return fontStyle;
        }

        public void setFontStyle(String fontStyle) {
            this.fontStyle = fontStyle;
        }


        public boolean isLocked() {
            return locked;
        }

        public void setLocked(boolean locked) {
            this.locked = locked;
        }

        public String getFontSize() {
            return fontSize;
        }

        public void setFontSize(String fontSize) {
            this.fontSize = fontSize;
        }
    }

    /**
     * 模型图片对象
     */
    public static class SvgModelImgVoEntity {

        /**
         * Has the same id, url, size, flag, matrix, href and mask-offset fields as SvgImgVoEntity
         * but no isSuit, page or locked. Those keys are ignored when parsing a model image.
         */
        private String id;
        private int isMaterial;
        private String url;
        private int height;
        private int imgFlag;
        private int width;
        private String matrix;
        private String href;

        private String maskX;

        private String maskY;

        /**
         * Parses a single model image JSON object. The lists inside SvgResult are filled by the
         * outer Gson pass, not by this method.
         */
        public static SvgModelImgVoEntity objectFromData(String str) {

            return new Gson().fromJson(str, SvgModelImgVoEntity.class);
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

        public String getMaskX() {
            return maskX;
        }

        public void setMaskX(String maskX) {
            this.maskX = maskX;
        }

        public String getMaskY() {
            return maskY;
        }

        public void setMaskY(String maskY) {
            this.maskY = maskY;
        }
    }


    /**
     * One Gson pass builds the whole tree, and each list element is created by reflection from the
     * list's declared element type.
     */
    public static SvgResult objectFromData(String str) {

        return new Gson().fromJson(str, SvgResult.class);
    }

    /**
     * Getters return the stored list itself and setters keep the given reference, so changes made
     * through either one are shared.
     */
    public List<SvgModelImgVoEntity> getSvgModelImgVo() {
        return svgModelImgVo;
    }

    public void setSvgModelImgVo(List<SvgModelImgVoEntity> svgModelImgVo) {
        this.svgModelImgVo = svgModelImgVo;
    }

    public List<SvgImgVoEntity> getSvgImgVo() {
        return svgImgVo;
    }

    public void setSvgImgVo(List<SvgImgVoEntity> svgImgVo) {
        this.svgImgVo = svgImgVo;
    }

    public List<SvgTextVoEntity> getSvgTextVo() {
        return svgTextVo;
    }

    public void setSvgTextVo(List<SvgTextVoEntity> svgTextVo) {
        this.svgTextVo = svgTextVo;
    }
}
