/*
 * Holds one detail image's path together with its width and high, all set independently through
 * plain setters.
 */
package com.galvobex.android.tudelib.network.entity;

/**
 * One product detail image with its pixel size.
 */
public class ProductInfoImgBean {

    private String imagePath;
    /**
     * Width and high are ints that read as 0 when never set, so check for 0 before dividing by
     * either to get a ratio.
     */
    private int imageWidth;
    private int imageHigh;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHigh() {
        return imageHigh;
    }

    public void setImageHigh(int imageHigh) {
        this.imageHigh = imageHigh;
    }
}
