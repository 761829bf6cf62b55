/*
 * Plain mutable bean of print and canvas layout values, held by AppJsonEntity and shared, not
 * copied, when that entity is cloned. Flags are ints rather than booleans, positions and picture
 * sizes are doubles, and print sizes and dpi are ints; every field starts at zero.
 */
package com.galvobex.andorid.a3dengine.entities;

public class SlitTypeItem {
    /**
     * 印花画布的Y轴,
     */
    private double yaxis;
    /**
     * 是否需要遮罩
     */
    private int isAllowedMask ;
    /**
     * 印刷高度
     */
    private int printHeight;
    /**
     * 印刷宽度
     */
    private int printWidth;
    /**
     * 印刷dpi
     */
    private int printDpi;
    /**
     * 印花画布的X轴,
     */
    private double xaxis;
    /**
     * 是否 是 大图
     */
    private int isSheetwise;
    /**
     * 显示图片的具体宽度,
     */
    private double picWidth;
    /**
     * 显示图片的具体高度,
     */
    private double picHeight;

    /**
     * picWidth and picHeight are doubles, so fractional display sizes are kept, unlike the int
     * print width and height.
     */
    public double getPicWidth() {
        return picWidth;
    }

    public void setPicWidth(double picWidth) {
        this.picWidth = picWidth;
    }

    public double getYaxis() {
        return yaxis;
    }

    public void setYaxis(double yaxis) {
        this.yaxis = yaxis;
    }

    /**
     * Print width, height and dpi are separate ints with no conversion between them here, so any
     * derived size must be computed by the caller.
     */
    public int getPrintWidth() {
        return printWidth;
    }

    public void setPrintWidth(int printWidth) {
        this.printWidth = printWidth;
    }

    public double getXaxis() {
        return xaxis;
    }

    public void setXaxis(double xaxis) {
        this.xaxis = xaxis;
    }

    public int getPrintHeight() {
        return printHeight;
    }

    public void setPrintHeight(int printHeight) {
        this.printHeight = printHeight;
    }

    /**
     * Returns the raw int; nothing here limits it to 0 or 1, so callers decide how any non-zero
     * value is read.
     */
    public int getIsAllowedMask() {
        return isAllowedMask;
    }

    public void setIsAllowedMask(int isAllowedMask) {
        this.isAllowedMask = isAllowedMask;
    }

    public int getPrintDpi() {
        return printDpi;
    }

    public void setPrintDpi(int printDpi) {
        this.printDpi = printDpi;
    }

    public int getIsSheetwise() {
        return isSheetwise;
    }

    public void setIsSheetwise(int isSheetwise) {
        this.isSheetwise = isSheetwise;
    }

    public double getPicHeight() {
        return picHeight;
    }

    public void setPicHeight(double picHeight) {
        this.picHeight = picHeight;
    }
}
