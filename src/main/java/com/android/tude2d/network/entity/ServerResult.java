/*
 * Reply with a nested result that holds the image path and width. Both are strings, so any numeric
 * use of the width has to parse it first.
 */
package com.android.tude2d.network.entity;

/**
 * The image-server settings reply of stprop/{clientId}/mchcfg.
 */
public class ServerResult {
    private String code;
    private String message;
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {
        private String mchImgPath;
        private String mchImgWidth;

        public String getMchImgPath() {
            return mchImgPath;
        }

        public String getMchImgWidth() {
            return mchImgWidth;
        }
    }
}
