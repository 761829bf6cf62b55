/*
 * Holds one pager page's data: a file path, the model JSON the page loads, a flag that starts
 * true, and the fragment currently displaying the page.
 */
package com.galvobex.android.svgpages.entity;

import com.galvobex.android.svgpages.fragment.GoodsSvgLotsFragment;

public class SvgItemEntity {
    private String filePath;
    private String modelJson;
    private boolean isNothing = true;
    /**
     * Set by the adapter's getItem, moved between entries by addItem and delItem, and cleared in
     * destroyItem; null while the page has no live fragment.
     */
    private GoodsSvgLotsFragment goodsSvgLotsFragment;

    public boolean isNothing() {
        return isNothing;
    }

    public void setNothing(boolean nothing) {
        isNothing = nothing;
    }

    public GoodsSvgLotsFragment getGoodsSvgLotsFragment() {
        return goodsSvgLotsFragment;
    }

    public void setGoodsSvgLotsFragment(GoodsSvgLotsFragment goodsSvgLotsFragment) {
        this.goodsSvgLotsFragment = goodsSvgLotsFragment;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getModelJson() {
        return modelJson;
    }

    public void setModelJson(String modelJson) {
        this.modelJson = modelJson;
    }
}
