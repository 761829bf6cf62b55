/*
 * Plain holder for one stroke. The Path is made once per item and has no setter, so callers build
 * the stroke by adding to the object getPath returns. Colour, type and width stay 0 until set.
 */
package com.android.imageps.model;

import android.graphics.Path;

/**
 * One brush stroke: its path, colour, type (0 restore, other erase) and width.
 */
public class PaintViewItem {

    private final Path path = new Path();
    private int itemColor;
    private int type;
    private int strokeWidth;

    public Path getPath() {
        return path;
    }

    public int getItemColor() {
        return itemColor;
    }

    public void setItemColor(int itemColor) {
        this.itemColor = itemColor;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }
}
