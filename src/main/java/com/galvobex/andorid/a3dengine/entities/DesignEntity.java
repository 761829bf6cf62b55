/*
 * Holds model-wide settings plus a map of per-node DesignNodeEntity records keyed by string. Of
 * the methods shown, only addTextureItem creates that map, and it either adds a node or updates an
 * existing node's file path.
 */
package com.galvobex.andorid.a3dengine.entities;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 这个里面包含了整体的信息，
 */
public class DesignEntity {
    /**
     * 模型类型
     */
    private ModelType modelType = ModelType.D3;
    /**
     * 光照模型
     */
    private LightType lightType;
    /**
     * 模型的缩放数
     */
    private float scale;
    /**
     * 模型面数
     */
    private int faceNum = 0;
    /**
     * 漩涡顺时针还是逆时针
     */
    private int whirlPoint = 0;

    public int getWhirlPoint() {
        return whirlPoint;
    }

    public void setWhirlPoint(int whirlPoint) {
        this.whirlPoint = whirlPoint;
    }

    public int getFaceNum() {
        return faceNum;
    }

    public void setFaceNum(int faceNum) {
        this.faceNum = faceNum;
    }

    public ModelType getModelType() {
        return modelType;
    }

    public void setModelType(ModelType modelType) {
        this.modelType = modelType;
    }

    public LightType getLightType() {
        return lightType;
    }

    public void setLightType(LightType lightType) {
        this.lightType = lightType;
    }

    /**
     * When designMap is null, this returns a new empty map that is not stored, so entries put into
     * it are lost; call setDesignMap or addTextureItem first.
     */
    public HashMap<String, DesignNodeEntity> getDesignMap() {
        return designMap == null ? new HashMap<>() : designMap;
    }

    public void setDesignMap(HashMap<String, DesignNodeEntity> designMap) {
        this.designMap = designMap;
    }

    private HashMap<String, DesignNodeEntity> designMap;

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Searches the map's values for a stored nodeName equal to the argument, whatever the key. A
     * match gets the new filePath under its existing key; otherwise a new node is put under key
     * nodeName. Example: with {"a" -> node named "shirt"}, addTextureItem("shirt", p) updates
     * entry "a" and adds no "shirt" key. A null nodeName never matches, so a new entry goes under
     * the null key, which HashMap accepts.
     */
    public void addTextureItem(String nodeName, String filePath) {
        String index = null;
        if (designMap == null) {
            designMap =new HashMap<>();
        }
        for (String i : designMap.keySet()) {
            if (designMap.get(i) != null) {
                if (!TextUtils.isEmpty(designMap.get(i).getNodeName())) {
                    if (designMap.get(i).getNodeName().equals(nodeName)) {
                        index = i;
                        break;
                    }
                }
            }
        }
        if (index != null) {
            designMap.get(index).setFilePath(filePath);
        } else {
            DesignNodeEntity designNodeEntity = new DesignNodeEntity();
            designNodeEntity.setFilePath(filePath);
            designNodeEntity.setNodeName(nodeName);
            designMap.put(nodeName,designNodeEntity);
        }
    }


}
