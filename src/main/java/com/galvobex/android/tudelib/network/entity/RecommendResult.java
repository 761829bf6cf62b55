/*
 * Wraps one page of recommended goods as a list of ProductItemBean. pageItems stays null until
 * set, so check it before iterating.
 */
package com.galvobex.android.tudelib.network.entity;

import java.util.List;

/**
 * One page of recommended goods.
 */
public class RecommendResult {

    private List<ProductItemBean> pageItems;

    public List<ProductItemBean> getPageItems() {
        return pageItems;
    }

    public void setPageItems(List<ProductItemBean> pageItems) {
        this.pageItems = pageItems;
    }
}
