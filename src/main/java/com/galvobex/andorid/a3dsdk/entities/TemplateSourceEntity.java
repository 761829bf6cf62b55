/*
 * Parcelable value for the user's photo: remote URL, local path, pixel size, an optional template
 * image, and a map from face node name to image path. The parcel constructor must read the fields
 * in exactly the order writeToParcel writes them.
 */
package com.galvobex.andorid.a3dsdk.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's template photo and the faces (node name to image path) it is put on.
 */
public class TemplateSourceEntity implements Parcelable {
    private String imageUrl;
    private String imagePath;
    private String skuCode;
    private boolean template;
    private int imageWidth;
    private int imageHeight;
    private String templateImagePath;
    /**
     * Starts empty and is never replaced. The parcel constructor reads into it in place, and
     * adding the same node name again overwrites its path.
     */
    private Map<String, String> nodeNameMap = new HashMap<>();

    public TemplateSourceEntity() {
    }

    /**
     * Must mirror writeToParcel field by field. Adding, removing or reordering a field on one side
     * only would shift every later read.
     */
    protected TemplateSourceEntity(Parcel in) {
        imageUrl = in.readString();
        imagePath = in.readString();
        skuCode = in.readString();
        // The boolean is sent as a byte: 1 for true, 0 for false.
        template = in.readByte() != 0;
        imageWidth = in.readInt();
        imageHeight = in.readInt();
        templateImagePath = in.readString();
        // Fills the existing map. The String class loader is enough because keys and values are
        // strings.
        in.readMap(nodeNameMap, String.class.getClassLoader());
    }

    public static final Creator<TemplateSourceEntity> CREATOR = new Creator<TemplateSourceEntity>() {
        @Override
        public TemplateSourceEntity createFromParcel(Parcel in) {
            return new TemplateSourceEntity(in);
        }

        @Override
        public TemplateSourceEntity[] newArray(int size) {
            return new TemplateSourceEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeString(imagePath);
        dest.writeString(skuCode);
        dest.writeByte((byte) (template ? 1 : 0));
        dest.writeInt(imageWidth);
        dest.writeInt(imageHeight);
        dest.writeString(templateImagePath);
        // writeMap writes the entry count and then the key/value pairs, which is the layout
        // readMap in the constructor expects.
        dest.writeMap(nodeNameMap);
    }

    @Override
    public int describeContents() {
        // No file descriptors in the content, so 0.
        return 0;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public boolean isTemplate() {
        return template;
    }

    public void setTemplate(boolean template) {
        this.template = template;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public String getTemplateImagePath() {
        return templateImagePath;
    }

    public void setTemplateImagePath(String templateImagePath) {
        this.templateImagePath = templateImagePath;
    }

    /**
     * Returns the live map, so a caller's changes show up here and in the next parcel written.
     */
    public Map<String, String> getNodeNameMap() {
        return nodeNameMap;
    }

    public void addNodeNameMap(String nodeName, String imagePath) {
        nodeNameMap.put(nodeName, imagePath);
    }
}
