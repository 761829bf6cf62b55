/*
 * Declares callbacks a fragment host implements: view and mask sizing, a cropped product bitmap,
 * load and loading-indicator events, font file lookup by name, and reading cached template JSON
 * and SKU data.
 */
package com.android.tude2d.tude2dinterface;

import android.graphics.Bitmap;

import java.io.File;

public interface Tude2DFragmentListener {

    /**
     * 初始商品图片size
     */
    void initViewSize(int width, int height);

    void initMaskData(float offsetX,float offsetY,int width,int height);

    /**
     * 发送截取的商品图片
     * @param bitmap
     */
    void OnSendCropGoodsImage(Bitmap bitmap);

    void OnLoadComplate();

    void OnShowLoading();

    void OnDismissLoading();

    File getFontPathFormName(String name);

    String readCacheModelJson();

    String readCacheSkuData();
}
