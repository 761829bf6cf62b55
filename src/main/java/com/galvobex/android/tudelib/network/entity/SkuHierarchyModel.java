/*
 * Arranges SKU data in three levels: this model holds a list of FirstLevel entries, each pairing a
 * SkuResult.LevelListEntity with a list of SecondLevel entries, and each SecondLevel pairs a
 * SkuResult.ColorListEntity with a list of SkuResult.PriceListEntityX. Every list starts as an
 * empty ArrayList and every wrapped entity as a fresh instance, so getters return non-null values
 * until a setter stores null.
 */
package com.galvobex.android.tudelib.network.entity;

import java.util.ArrayList;
import java.util.List;

//多sku 数据层级
public class SkuHierarchyModel {
    List<FirstLevel> levelList=new ArrayList<>();
    /**
     * defaultPosition starts at 0 here and in FirstLevel; no code in this class checks it against
     * the size of the matching list.
     */
    int defaultPosition=0;

    public int getDefaultPosition() {
        return defaultPosition;
    }

    public void setDefaultPosition(int defaultPosition) {
        this.defaultPosition = defaultPosition;
    }

    public List<FirstLevel> getLevelList() {
        return levelList;
    }

    public void setLevelList(List<FirstLevel> levelList) {
        this.levelList = levelList;
    }

    /**
     * FirstLevel and SecondLevel are static nested classes, so they can be created without a
     * SkuHierarchyModel instance.
     */
    public static class FirstLevel {
        SkuResult.LevelListEntity levelentity=new SkuResult.LevelListEntity();
        List<SecondLevel> colorList=new ArrayList<>();
        int defaultPosition=0;

        public int getDefaultPosition() {
            return defaultPosition;
        }

        public void setDefaultPosition(int defaultPosition) {
            this.defaultPosition = defaultPosition;
        }

        public SkuResult.LevelListEntity getLevelentity() {
            return levelentity;
        }

        public void setLevelentity(SkuResult.LevelListEntity levelentity) {
            this.levelentity = levelentity;
        }

        public List<SecondLevel> getColorList() {
            return colorList;
        }

        public void setColorList(List<SecondLevel> colorList) {
            this.colorList = colorList;
        }
    }
    public static class SecondLevel{
        SkuResult.ColorListEntity colorEntity=new SkuResult.ColorListEntity();
        List<SkuResult.PriceListEntityX> priceList=new ArrayList<>();

        public SkuResult.ColorListEntity getColorEntity() {
            return colorEntity;
        }

        public void setColorEntity(SkuResult.ColorListEntity colorEntity) {
            this.colorEntity = colorEntity;
        }

        public List<SkuResult.PriceListEntityX> getPriceList() {
            return priceList;
        }

        public void setPriceList(List<SkuResult.PriceListEntityX> priceList) {
            this.priceList = priceList;
        }
    }
}
