package com.android.tude2d.network.entity;

/**
 * One goods detail image (Gson). The host re-reads these fields as tudelib ProductInfoImgBean.
 */
public class ProductInfoImgBean {
    private String imagePath;
    private int imageWidth;
    private int imageHigh;
}
