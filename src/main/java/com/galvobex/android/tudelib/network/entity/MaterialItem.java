/*
 * Carries one material image's path, width and high between Android components as a Parcelable.
 * writeToParcel flattens the three fields in a fixed order, and CREATOR rebuilds an object by
 * reading them back in that same order.
 */
package com.galvobex.android.tudelib.network.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A material image with its pixel size.
 */
public class MaterialItem implements Parcelable {

    private String path;
    private int width;
    private int high;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHigh() {
        return high;
    }

    public void setHigh(int high) {
        this.high = high;
    }

    public MaterialItem() {
    }

    /**
     * Reads path, width and high in exactly the order writeToParcel wrote them. A Parcel stores no
     * field names, so reordering either side silently shifts values into the wrong fields.
     */
    protected MaterialItem(Parcel in) {
        path = in.readString();
        width = in.readInt();
        high = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(width);
        dest.writeInt(high);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field named CREATOR when unparcelling, so renaming it
     * breaks that lookup.
     */
    public static final Creator<MaterialItem> CREATOR = new Creator<MaterialItem>() {
        @Override
        public MaterialItem createFromParcel(Parcel in) {
            return new MaterialItem(in);
        }

        @Override
        public MaterialItem[] newArray(int size) {
            return new MaterialItem[size];
        }
    };
}
