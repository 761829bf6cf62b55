/*
 * Holds the plain, mutable description of three image layers: background, overlay and mask. Each
 * layer has an image URL and an int width and height. The overlay and mask also have x and y
 * positions, which are stored as strings. There is no validation or parsing, so callers convert
 * the position strings themselves.
 */
package com.galvobex.android.template.model;

public class TemplateData {

    private String backgroundImageUrl;
    private String overlayImageUrl;
    private String maskImageUrl;

    /**
     * Like the other int sizes, these are 0 until set.
     */
    private int backgroundWidth, backgroundHeight;

    private String overlayPointX = "0";
    private String overlayPointY = "0";

    private String maskPointX, maskPointY;

    private int overlayWidth, overlayHeight;

    private int maskWidth, maskHeight;

    public int getBackgroundWidth() {
        return backgroundWidth;
    }

    public void setBackgroundWidth(int backgroundWidth) {
        this.backgroundWidth = backgroundWidth;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
    }

    public String getMaskPointX() {
        return maskPointX;
    }

    public void setMaskPointX(String maskPointX) {
        this.maskPointX = maskPointX;
    }

    public int getOverlayHeight() {
        return overlayHeight;
    }

    public void setOverlayHeight(int overlayHeight) {
        this.overlayHeight = overlayHeight;
    }

    public String getMaskPointY() {
        return maskPointY;
    }

    public void setMaskPointY(String maskPointY) {
        this.maskPointY = maskPointY;
    }

    public String getMaskImageUrl() {
        return maskImageUrl;
    }

    public void setMaskImageUrl(String maskImageUrl) {
        this.maskImageUrl = maskImageUrl;
    }

    public int getBackgroundHeight() {
        return backgroundHeight;
    }

    public void setBackgroundHeight(int backgroundHeight) {
        this.backgroundHeight = backgroundHeight;
    }

    public int getOverlayWidth() {
        return overlayWidth;
    }

    public void setOverlayWidth(int overlayWidth) {
        this.overlayWidth = overlayWidth;
    }

    public String getOverlayPointX() {
        return overlayPointX;
    }

    public void setOverlayPointX(String overlayPointX) {
        this.overlayPointX = overlayPointX;
    }

    public int getMaskHeight() {
        return maskHeight;
    }

    public void setMaskHeight(int maskHeight) {
        this.maskHeight = maskHeight;
    }

    public String getOverlayPointY() {
        return overlayPointY;
    }

    public void setOverlayPointY(String overlayPointY) {
        this.overlayPointY = overlayPointY;
    }

    public String getOverlayImageUrl() {
        return overlayImageUrl;
    }

    public void setOverlayImageUrl(String overlayImageUrl) {
        this.overlayImageUrl = overlayImageUrl;
    }

    public int getMaskWidth() {
        return maskWidth;
    }

    public void setMaskWidth(int maskWidth) {
        this.maskWidth = maskWidth;
    }
}
