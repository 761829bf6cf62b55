/*
 * Per-node record of names, local paths, flags and an optional AppJsonEntity; DesignEntity stores
 * these in its map. clone builds a new instance by copying every field and deep-copies appJson
 * through AppJsonEntity.clone. The copy's JSON text and material lists are therefore independent,
 * while its SlitTypeItem is still shared with the original.
 */
package com.galvobex.andorid.a3dengine.entities;

public class DesignNodeEntity implements Cloneable {
    /**
     * nodeName
     */
    private String nodeName;
    /**
     * 2.5D nodeName
     */
    private String nodeName25;
    /**
     * 文件路径本地路径
     */
    private String filePath;
    /**
     * sku路径本地路径
     */
    private String skuPath;
    /**
     * 是否可编辑
     */
    private boolean clickAble;
    /**
     * 用户的本地路径
     */
    private String userImage;
    /**
     * 法线贴图
     */
    private String normalPath;

    /**
     * 是否是全白色
     */
    private boolean isWhite = false;

    /**
     * 数据是否一改变
     */
    private boolean isChanged = false;

    /**
     * May be null; clone then leaves the copy's appJson null as well.
     */
    private AppJsonEntity appJson;

    /**
     * Uses setters rather than super.clone(), so the declared CloneNotSupportedException can only
     * come from the nested appJson.clone call.
     */
    @Override
    public DesignNodeEntity clone() throws CloneNotSupportedException {

        DesignNodeEntity designNodeEntity = new DesignNodeEntity();
        designNodeEntity.setNodeName(this.nodeName);
        designNodeEntity.setNodeName25(this.nodeName25);
        designNodeEntity.setFilePath(this.filePath);
        designNodeEntity.setSkuPath(this.skuPath);
        designNodeEntity.setClickAble(this.clickAble);
        designNodeEntity.setUserImage(this.userImage);
        designNodeEntity.setNormalPath(this.normalPath);
        designNodeEntity.setWhite(this.isWhite);
        designNodeEntity.setChanged(this.isChanged);
        if (this.appJson != null) {
            designNodeEntity.setAppJson(this.appJson.clone());
        }
        return designNodeEntity;
    }

    /**
     * Changes only through setChanged or when clone copies it; none of the other setters touch it,
     * so callers must raise it themselves after editing.
     */
    public boolean isChanged() {
        return isChanged;
    }

    public void setChanged(boolean changed) {
        isChanged = changed;
    }

    public boolean isWhite() {
        return isWhite;
    }

    public void setWhite(boolean white) {
        isWhite = white;
    }

    public String getNodeName25() {
        return nodeName25;
    }

    public void setNodeName25(String nodeName25) {
        this.nodeName25 = nodeName25;
    }

    public AppJsonEntity getAppJson() {
        return appJson;
    }

    public void setAppJson(AppJsonEntity appJson) {
        this.appJson = appJson;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getNormalPath() {
        return normalPath;
    }

    public void setNormalPath(String normalPath) {
        this.normalPath = normalPath;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getSkuPath() {
        return skuPath;
    }

    public void setSkuPath(String skuPath) {
        this.skuPath = skuPath;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isClickAble() {
        return clickAble;
    }

    public void setClickAble(boolean clickAble) {
        this.clickAble = clickAble;
    }

}
