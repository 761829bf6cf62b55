/*
 * Describes one image as a plain holder: a local path, a remote URL and a remote original URL, an
 * id, an optional artistic edit name, original width and height, a lock flag and a transform held
 * in an EditMatrixBean, with getters and setters and no logic.
 */
package com.galvobex.android.tudelib.network.entity;

import com.galvobex.android.baselib.entity.EditMatrixBean;

public class Edit3dImageBean {

    private String artisticName;//附加艺术编辑名称
    private String imageOriPath;
    /**
     * isLocked is an int, not a boolean, and starts at 1 rather than the default 0, so a new bean
     * reads as 1 until setIsLocked changes it.
     */
    private int isLocked = 1;
    private String id;
    private String remoteImageUrl;
    private String remoteOriginalImageUrl;//网络图
    /**
     * The original height and width are ints defaulting to 0, so a bean with no size set reports 0
     * by 0; guard any division by them.
     */
    private int orig_height;
    private int orig_width;
    private EditMatrixBean matrix;

    public String getArtisticName() {
        return artisticName;
    }

    public void setArtisticName(String artisticName) {
        this.artisticName = artisticName;
    }

    public String getImageOriPath() {
        return imageOriPath;
    }

    public void setImageOriPath(String imageOriPath) {
        this.imageOriPath = imageOriPath;
    }

    public int getIsLocked() {
        return isLocked;
    }

    public void setIsLocked(int isLocked) {
        this.isLocked = isLocked;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRemoteOriginalImageUrl() {
        return remoteOriginalImageUrl;
    }

    public void setRemoteOriginalImageUrl(String remoteOriginalImageUrl) {
        this.remoteOriginalImageUrl = remoteOriginalImageUrl;
    }

    public int getOrig_height() {
        return orig_height;
    }

    public void setOrig_height(int orig_height) {
        this.orig_height = orig_height;
    }

    public void setOrig_width(int orig_width) {
        this.orig_width = orig_width;
    }

    public int getOrig_width() {
        return orig_width;
    }

    public EditMatrixBean getMatrix() {
        return matrix;
    }

    public void setMatrix(EditMatrixBean matrix) {
        this.matrix = matrix;
    }

    public String getRemoteImageUrl() {
        return remoteImageUrl;
    }

    public void setRemoteImageUrl(String remoteImageUrl) {
        this.remoteImageUrl = remoteImageUrl;
    }
}
