package com.galvobex.android.baselib.entity;

/**
 * Placement of one edit layer: rotation in degrees, uniform scale and the offset of its top-left
 * corner. Read and written by fastjson as the "matrix" object of a layer.
 */
public class EditMatrixBean {

    private float rotate;
    private float scale;
    private float translateX;
    private float translateY;

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getTranslateX() {
        return translateX;
    }

    public void setTranslateX(float translateX) {
        this.translateX = translateX;
    }

    public float getTranslateY() {
        return translateY;
    }

    public void setTranslateY(float translateY) {
        this.translateY = translateY;
    }
}
