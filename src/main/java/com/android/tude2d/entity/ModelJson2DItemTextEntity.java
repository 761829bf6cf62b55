/*
 * Every field starts non-null: empty strings, black text, unlocked, page 1. A new item therefore
 * always has values to write out. toFloat and toPX convert between the "px" string form of a size
 * and a plain number.
 */
package com.android.tude2d.entity;

/**
 * One text item of a 2D model (svgTextVo). Sizes are kept as "px" strings, colours as "#RRGGBB",
 * the position as an SVG "matrix(a b c d e f)" string.
 */
public class ModelJson2DItemTextEntity {

    /**
     * Raw SVG transform text. It is stored and returned as it is, not parsed here.
     */
    private String matrix = "";
    private String textContent = "";
    private String typeface = "";
    private String fontSize = "";
    private String fontWeight = "";
    private String fontStyle = "";
    private String textColor = "#000000";
    private boolean locked = false;
    /**
     * Pages count from 1, not 0.
     */
    private int page = 1;

    /**
     * "24px" gives 24; an empty or unparsable size gives 0.
     */
    public float toFloat(String px) {
        try {
            // Removes every "px" in the string, not only a suffix, then trims. A null input throws
            // inside the try and also gives 0.
            return Float.parseFloat(px.replace("px", "").trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public String toPX(String value) {
        // Adds the unit without any formatting, so toPX("12.5") gives "12.5px", and toFloat turns
        // that back into 12.5.
        return value + "px";
    }

    public String getMatrix() {
        return matrix;
    }

    public void setMatrix(String matrix) {
        this.matrix = matrix;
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

    public String getFontSize() {
        return fontSize;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    public void setFontWeight(String fontWeight) {
        this.fontWeight = fontWeight;
    }

    public void setFontStyle(String fontStyle) {
        this.fontStyle = fontStyle;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
