package com.galvobex.android.good.views.model;

import android.support.v7.widget.RecyclerView;

import io.reactivex.disposables.Disposable;

/**
 * Carries one selectable font through a list screen: its name, the download link and local path of
 * its file, and the image links for the selected and unselected looks. It also holds the transient
 * state of a download in progress: the RxJava Disposable of the running request, the ViewHolder
 * currently bound to this entry, a downloading flag and a progress number. This lets the code that
 * drives the download find the row to refresh from the item alone. The two handle fields are
 * package-private, so classes in this package can read them without the getters.
 */
public class TextFontResult {
    private String fontName;//字体名字
    private String fontPath;//字体文件本地地址
    private String imgUrl_on;//字体图片 选中状态
    private String imgUrl_off;//字体图片 非选中状态
    private String imgUrl_offe;
    private String fontDownUrl;//字体文件下载地址
    /**
     * Keeps the handle of the running subscription so it can be disposed when the download must
     * stop; it stays null until setDisposable is called.
     */
    Disposable disposable;
    /**
     * This reference must be replaced when the RecyclerView rebinds or recycles the row; otherwise
     * progress updates land on a row now showing a different font.
     */
    RecyclerView.ViewHolder viewHolder;//adapter中持有页面容器 ，用于更新页面
    /**
     * Starts false and changes only through setDownloading; nothing in this class flips it when
     * progress changes.
     */
    private boolean isDownloading = false;
    /**
     * Starts at 0, and the setter has no range check, so any int a caller passes is kept.
     */
    private int progress = 0;

    public boolean isDownloading() {
        return isDownloading;
    }

    public void setDownloading(boolean downloading) {
        isDownloading = downloading;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public String getImgUrl_on() {
        return imgUrl_on;
    }

    public void setImgUrl_on(String imgUrl_on) {
        this.imgUrl_on = imgUrl_on;
    }

    public String getImgUrl_off() {
        return imgUrl_off;
    }

    public void setImgUrl_off(String imgUrl_off) {
        this.imgUrl_off = imgUrl_off;
    }

    public String getFontDownUrl() {
        return fontDownUrl;
    }

    public void setFontDownUrl(String fontDownUrl) {
        this.fontDownUrl = fontDownUrl;
    }

    public String getFontPath() {
        return fontPath;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    public Disposable getDisposable() {
        return disposable;
    }

    public void setDisposable(Disposable disposable) {
        this.disposable = disposable;
    }

    public RecyclerView.ViewHolder getViewHolder() {
        return viewHolder;
    }

    public void setViewHolder(RecyclerView.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getImgUrl_offe() {
        return imgUrl_offe;
    }

    public void setImgUrl_offe(String imgUrl_offe) {
        this.imgUrl_offe = imgUrl_offe;
    }
}
