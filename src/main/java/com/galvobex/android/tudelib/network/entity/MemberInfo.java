/*
 * Holds a member's nikeName, imageUrl and description as plain settable strings, each null until
 * set. UserInfoDetailNew wraps one instance as its memberInfo.
 */
package com.galvobex.android.tudelib.network.entity;

/**
 * Profile of the signed-in member.
 */
public class MemberInfo {

    /**
     * The accessors getNikeName and setNikeName keep this spelling, so the bean property is
     * nikeName.
     */
    private String nikeName;
    private String imageUrl;
    private String description;

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
