package com.galvobex.android.photoshop;

/**
 * The image file to send and the style model to render it with (empty for a cutout).
 */
public class RenderParam {

    private final String filePath;
    private final String model;

    public RenderParam(String filePath, String model) {
        this.filePath = filePath;
        this.model = model;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getModel() {
        return model;
    }
}
