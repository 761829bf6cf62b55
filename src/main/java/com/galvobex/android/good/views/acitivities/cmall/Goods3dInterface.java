/*
 * Operations a 3D goods view offers its host: toggling tips, detail-info and colour-image display,
 * applying a chosen colour, reading the goods id and cropped model image, and didGetImage.
 */
package com.galvobex.android.good.views.acitivities.cmall;

import com.galvobex.android.tudelib.network.entity.SkuResult;

public interface Goods3dInterface {
     void showNoGoodsInfo(boolean isShow);
     void enableScrollTipsViewData(boolean isShow);
     void setColorShowImageData(String url, SkuResult.ColorListEntity colorEntity);
     void setProductColor(SkuResult.ColorListEntity colorList );
     long getGoodsId();
     void enableShowColorShowImageData(boolean showImageData);
     void didGetImage(boolean isCartRefresh);
     String getCropImage3DModel();
}
