/*
 * Holds three category lists side by side: goods and collection categories share the tree-shaped
 * ClassifyInfoNew type, while topic categories use TopicInfoNew.
 */
package com.galvobex.android.tudelib.network.entity;

import java.util.List;

/**
 * All three lists start null and the getters return the stored list object itself, so callers must
 * check for null, and any change made through a returned list changes this holder.
 */
public class AllClassifyInfo {

    private List<ClassifyInfoNew> goodsClassifyInfo;// 商品分类
    private List<ClassifyInfoNew> collectionClassifyInfo;// 合集分类
    private List<TopicInfoNew> topicClassifyInfo;// 专题分类

    public List<ClassifyInfoNew> getGoodsClassifyInfo() {
        return goodsClassifyInfo;
    }

    public void setGoodsClassifyInfo(List<ClassifyInfoNew> goodsClassifyInfo) {
        this.goodsClassifyInfo = goodsClassifyInfo;
    }

    public List<ClassifyInfoNew> getCollectionClassifyInfo() {
        return collectionClassifyInfo;
    }

    public void setCollectionClassifyInfo(
            List<ClassifyInfoNew> collectionClassifyInfo) {
        this.collectionClassifyInfo = collectionClassifyInfo;
    }

    public List<TopicInfoNew> getTopicClassifyInfo() {
        return topicClassifyInfo;
    }

    public void setTopicClassifyInfo(List<TopicInfoNew> topicClassifyInfo) {
        this.topicClassifyInfo = topicClassifyInfo;
    }

}
