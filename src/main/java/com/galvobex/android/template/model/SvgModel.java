/*
 * Describes one template layer and makes it Parcelable, so it can be written into a Parcel and
 * rebuilt from one. The parcel holds six values in a fixed order: the layer type as an ordinal,
 * then width, height, x, y and url.
 */
package com.galvobex.android.template.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One layer of a template: its kind, size, position in template units and image url.
 */
public class SvgModel implements Parcelable {

    /**
     * SvgAdapter matches getLayerType against these constants with ==.
     */
    public enum LayerType {BG, MASK, DECORATE, USER_IMAGE}

    private LayerType layerType;
    private int width;
    private int height;
    private int x;
    private int y;
    private String url;

    public SvgModel() {
    }

    protected SvgModel(Parcel in) {
        int type = in.readInt();
        // -1 marks a null type; any other number is an ordinal, so writer and reader must share
        // the same constant order.
        layerType = type < 0 ? null : LayerType.values()[type];
        width = in.readInt();
        height = in.readInt();
        x = in.readInt();
        y = in.readInt();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must write in the same order the Parcel constructor reads, because a Parcel carries no
        // field names.
        dest.writeInt(layerType == null ? -1 : layerType.ordinal());
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(x);
        dest.writeInt(y);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    public static final Creator<SvgModel> CREATOR = new Creator<SvgModel>() {
        @Override
        public SvgModel createFromParcel(Parcel source) {
            return new SvgModel(source);
        }

        @Override
        public SvgModel[] newArray(int size) {
            return new SvgModel[size];
        }
    };

    public LayerType getLayerType() {
        return layerType;
    }

    public void setLayerType(LayerType layerType) {
        this.layerType = layerType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "SvgModel{" + layerType + " " + width + "x" + height + " at " + x + "," + y + " " + url + "}";
    }
}
