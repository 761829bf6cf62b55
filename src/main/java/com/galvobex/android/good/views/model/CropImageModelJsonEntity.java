package com.galvobex.android.good.views.model;

import com.galvobex.android.tudelib.network.entity.Edit3dImageBean;

/**
 * A downscale job for an oversized picture, taken to the io thread and back: the source file, what
 * the result is for (type 1: a layer of the 2D SVG editor, type 2: a picture of the 3D node
 * editor), the item it restores (null for a new user picture) and the file written.
 */
public class CropImageModelJsonEntity {
    private String sourcePath;
    private int type;
    private ModelJson2DItemEntity modelJson2DItemEntity;
    private Edit3dImageBean itemEntity;
    private boolean material;
    private String resultPath;

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ModelJson2DItemEntity getModelJson2DItemEntity() {
        return modelJson2DItemEntity;
    }

    public void setModelJson2DItemEntity(ModelJson2DItemEntity modelJson2DItemEntity) {
        this.modelJson2DItemEntity = modelJson2DItemEntity;
    }

    public Edit3dImageBean getItemEntity() {
        return itemEntity;
    }

    public void setItemEntity(Edit3dImageBean itemEntity) {
        this.itemEntity = itemEntity;
    }

    public boolean isMaterial() {
        return material;
    }

    public void setMaterial(boolean material) {
        this.material = material;
    }

    public String getResultPath() {
        return resultPath;
    }

    public void setResultPath(String resultPath) {
        this.resultPath = resultPath;
    }
}
