/*
 * Holds one text layer's content and style: the text and its default, font name and url, colour,
 * size, vertical offset dy, a lock flag and an EditMatrixBean for placement. The class has only
 * getters and setters, and every field starts at null or 0 except isLocked.
 */
package com.galvobex.android.tudelib.network.entity;

import com.galvobex.android.baselib.entity.EditMatrixBean;

/**
 * A text layer of a 3D design edit.
 */
public class Edit3dTextBean {

    private String text;
    private String defaultText;
    private String fontName;
    /**
     * Download url of the font.
     */
    private String url;
    /**
     * "#RRGGBB" or "#AARRGGBB".
     */
    private String textColor;
    /**
     * fontSize and dy are floats; no unit is fixed or converted in this class.
     */
    private float fontSize;
    private float dy;
    /**
     * An int flag rather than a boolean, set to 1 on every new object.
     */
    private int isLocked = 1;
    /**
     * Null until setMatrix runs; the setter stores the reference it is given.
     */
    private EditMatrixBean matrix;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDefaultText() {
        return defaultText;
    }

    public void setDefaultText(String defaultText) {
        this.defaultText = defaultText;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public float getDy() {
        return dy;
    }

    public void setDy(float dy) {
        this.dy = dy;
    }

    public int getIsLocked() {
        return isLocked;
    }

    public void setIsLocked(int isLocked) {
        this.isLocked = isLocked;
    }

    public EditMatrixBean getMatrix() {
        return matrix;
    }

    public void setMatrix(EditMatrixBean matrix) {
        this.matrix = matrix;
    }
}
