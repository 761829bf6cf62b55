package com.android.imageps.model;

/**
 * An AI style of the style strip: type 0 is the original picture, type 1 a style rendered by the
 * server under its name.
 */
public class AIStyleItemEntity {

    private String name;
    private String path;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
