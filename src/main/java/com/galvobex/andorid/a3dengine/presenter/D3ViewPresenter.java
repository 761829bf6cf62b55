/*
 * Holds the current 3D entity for a D3View and exposes its design node map for texture edits and
 * lookups. The texture methods treat a missing entity or design as empty, doing nothing or
 * returning false, "" or an empty map instead of failing.
 */
package com.galvobex.andorid.a3dengine.presenter;

import android.text.TextUtils;

import com.galvobex.andorid.a3dengine.entities.D3Entity;
import com.galvobex.andorid.a3dengine.entities.DesignEntity;
import com.galvobex.andorid.a3dengine.entities.DesignNodeEntity;
import com.galvobex.andorid.a3dengine.view.D3View;

import java.util.HashMap;

public class D3ViewPresenter {

    private D3View mView;
    private D3Entity d3Entity;

    public D3ViewPresenter(D3View mView) {
        this.mView = mView;
    }

    public void setD3Entity(D3Entity d3Entity) {
        this.d3Entity = d3Entity;
    }

    /**
     * Creates and keeps an empty entity when none has been set. The texture methods read the field
     * directly, so they never trigger this creation.
     */
    public D3Entity getD3Entity() {
        if (d3Entity == null)
            d3Entity = new D3Entity();
        return d3Entity;
    }

    /***
     * 按照key绘图
     *
     * @param nodelName 要绘图的key值
     * @param url       图片的路径
     */
    public void setTextureItem(String nodelName, String url) {
        // Does nothing when no entity or design is present, so calls made before setD3Entity are
        // dropped.
        if (d3Entity != null && d3Entity.getDesignEntity() != null)
            d3Entity.getDesignEntity().addTextureItem(nodelName, url);
    }

    public void removeTextureItem(String nodelName) {
        DesignEntity designEntity = d3Entity != null ? d3Entity.getDesignEntity() : null;
        // Clears the user image to "" instead of removing the node. The node still exists, and
        // getTexturePicPath then falls back to its skuPath.
        if (designEntity != null && designEntity.getDesignMap().get(nodelName) != null)
            designEntity.getDesignMap().get(nodelName).setUserImage("");
    }

    public HashMap<String, DesignNodeEntity> getTextureMap() {
        // With no design the result is a fresh empty map, so entries put into it are not kept.
        return d3Entity != null && d3Entity.getDesignEntity() != null ? d3Entity.getDesignEntity().getDesignMap() : new HashMap<>();
    }

    /**
     * 是否有画图区域
     */
    public boolean isTexturePic(String nodelName) {
        // True only when the node exists and has no user image yet; an absent node gives false.
        return d3Entity != null && d3Entity.getDesignEntity() != null && d3Entity.getDesignEntity().getDesignMap().get(nodelName) != null ? TextUtils.isEmpty(d3Entity.getDesignEntity().getDesignMap().get(nodelName).getUserImage()) : false;
    }
    /**
     * 获取图片路径
     */
    public String getTexturePicPath(String nodelName){
        String picPath="";
        // The user image wins over skuPath, and "" is returned when the node is missing or neither
        // path is set.
        if (d3Entity != null && d3Entity.getDesignEntity() != null&&d3Entity.getDesignEntity().getDesignMap().get(nodelName)!=null) {
           DesignNodeEntity designNodeEntity =  d3Entity.getDesignEntity().getDesignMap().get(nodelName);
           if(!TextUtils.isEmpty(designNodeEntity.getUserImage()))
               picPath=designNodeEntity.getUserImage();
           else if(!TextUtils.isEmpty(designNodeEntity.getSkuPath()))
               picPath=designNodeEntity.getSkuPath();
        }
        return picPath;
    }

}
