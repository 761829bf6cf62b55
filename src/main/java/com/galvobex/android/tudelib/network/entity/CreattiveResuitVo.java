/*
 * Carries pageItems, pageNo and totalSize for one page of CreativeWritingVo results through plain
 * getters and setters. pageItems stays null until set, and both numbers start at 0.
 */
package com.galvobex.android.tudelib.network.entity;

import java.util.List;

/**
 * One page of creative texts.
 */
public class CreattiveResuitVo {

    private List<CreativeWritingVo> pageItems;
    private int pageNo;
    private int totalSize;

    public List<CreativeWritingVo> getPageItems() {
        return pageItems;
    }

    public void setPageItems(List<CreativeWritingVo> pageItems) {
        this.pageItems = pageItems;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }
}
