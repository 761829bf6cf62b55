package com.android.imageps.model;

/**
 * A render step: the result URL and the style model that made it.
 */
public class AIHistoryItem {

    private final String url;
    private final String modelName;

    public AIHistoryItem(String url, String modelName) {
        this.url = url;
        this.modelName = modelName;
    }

    public String getModelName() {
        return modelName;
    }
}
