/*
 * Holds one mall category's display name and image path; both start null and change only through
 * the setters, so readers should null-check them.
 */
package com.galvobex.android.tudelib.network.entity;

/**
 * A mall category (result of getMallCategory).
 */
public class MallCategory {

    private String name;
    private String imagePath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
