package com.android.tude2d.entity;

/**
 * One SKU of the model's skuGroup (Gson). The host re-reads these fields as tudelib Diy3DSkuBean.
 */
public class SkuBean {
    private String skuCode;
    private String skuName;
    private String skuValue;
    private String basicValue;
}
