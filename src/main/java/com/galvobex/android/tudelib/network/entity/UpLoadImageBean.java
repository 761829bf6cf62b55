package com.galvobex.android.tudelib.network.entity;

/**
 * One file in Diy3DUtil's upload queue, kept as JSON in the preferences.
 */
public class UpLoadImageBean {

    private String diyId;
    /**
     * Name of the design node the file belongs to.
     */
    private String nodel;
    /**
     * Local file.
     */
    private String filePath;
    /**
     * Where the file is uploaded to.
     */
    private String fileUrl;
    /**
     * 0 not started, 1 done, -1 failed, in between while uploading.
     */
    private double progress;
    /**
     * 1 image, 2 video.
     */
    private int type;
    /**
     * Whether the design is in the cart, which starts the upload.
     */
    private boolean addToCard;

    public UpLoadImageBean() {
    }

    public UpLoadImageBean(String filePath, String fileUrl) {
        this.filePath = filePath;
        this.fileUrl = fileUrl;
    }

    public String getDiyId() {
        return diyId;
    }

    public void setDiyId(String diyId) {
        this.diyId = diyId;
    }

    public String getNodel() {
        return nodel;
    }

    public void setNodel(String nodel) {
        this.nodel = nodel;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isAddToCard() {
        return addToCard;
    }

    public void setAddToCard(boolean addToCard) {
        this.addToCard = addToCard;
    }
}
