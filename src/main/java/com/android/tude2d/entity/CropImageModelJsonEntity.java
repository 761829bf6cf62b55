package com.android.tude2d.entity;

/**
 * Input and output of the background downscale of an oversized image: the source file, what to
 * do with the result (type 1: add it to the view), the model item it restores (null for a new
 * user photo) and the file written.
 */
public class CropImageModelJsonEntity {
    private String sourcePath;
    private int type;
    private ModelJson2DItemEntity modelJson2DItemEntity;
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

    public String getResultPath() {
        return resultPath;
    }

    public void setResultPath(String resultPath) {
        this.resultPath = resultPath;
    }
}
