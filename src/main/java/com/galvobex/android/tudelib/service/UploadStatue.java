package com.galvobex.android.tudelib.service;

/**
 * One progress report of an upload made by UploadService: the local file, where it goes, how
 * far it is and its state. A failed upload ends the stream with onError.
 */
public class UploadStatue {

    public enum State {
        UPLOADING,
        UPLOADED
    }

    private State state;
    private String filePath;
    private String url;
    private String prefix;
    private String suffix;
    /**
     * Share of the file sent, 0 to 1.
     */
    private double progress;
    /**
     * Bytes sent so far.
     */
    private long currentSize;

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    @Override
    public String toString() {
        return "UploadStatue{state=" + state + ", filePath='" + filePath + "', url='" + url + "', progress=" + progress
                + ", currentSize=" + currentSize + "}";
    }
}
