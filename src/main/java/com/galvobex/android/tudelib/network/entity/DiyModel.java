/*
 * Carries three plain string fields with getters and setters and no logic; each reads null until
 * set.
 */
package com.galvobex.android.tudelib.network.entity;

/**
 * DIY模板
 */

public class DiyModel {

    private String zipFile;// 模板ZIP包下载URL

    /**
     * The ids come as a single string; this class does not split or validate it, so the caller
     * must parse it.
     */
    private String delTempIds; // 要删除的本地模板

    private String lastVersion; // 模板包版本号

    public String getZipFile() {
        return zipFile;
    }

    public void setZipFile(String zipFile) {
        this.zipFile = zipFile;
    }

    public String getDelTempIds() {
        return delTempIds;
    }

    public void setDelTempIds(String delTempIds) {
        this.delTempIds = delTempIds;
    }

    public String getLastVersion() {
        return lastVersion;
    }

    public void setLastVersion(String lastVersion) {
        this.lastVersion = lastVersion;
    }

}
