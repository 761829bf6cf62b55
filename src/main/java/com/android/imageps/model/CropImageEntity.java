package com.android.imageps.model;

/**
 * A picture on its way into the editor: the source file, the (downscaled) file used, the step
 * (1 render, 2 load as base) and the style model.
 */
public class CropImageEntity {

    private String sourcePath;
    private String resultPath;
    private int type;
    private String model;

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public String getResultPath() {
        return resultPath;
    }

    public void setResultPath(String resultPath) {
        this.resultPath = resultPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
