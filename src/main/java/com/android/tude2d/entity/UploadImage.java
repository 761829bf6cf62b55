package com.android.tude2d.entity;

/**
 * An upload tagged with its role: node name plus "_thumbil" or "_userImage".
 */
public class UploadImage extends UploadImageBean {
    private String imageType;

    public UploadImage(String imagePath) {
        super(imagePath);
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }
}
