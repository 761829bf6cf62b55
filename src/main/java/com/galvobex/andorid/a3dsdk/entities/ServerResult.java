/*
 * Response model that Net.initImageServer fills by parsing the server's JSON with fastjson, which
 * matches keys to these setters: a string status code, a message and a nested result.
 */
package com.galvobex.andorid.a3dsdk.entities;

public class ServerResult {

    private String code;
    private String message;
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Static nested, so the JSON parser can build it without an outer ServerResult instance. It
     * holds two parallel sets of image path, width and quality, one prefixed def and one prefixed
     * mch, all kept as strings, so a caller that needs a numeric width must parse it and handle
     * null.
     */
    public static class ResultEntity
    {
        private String defImgPath;

        private String defImgWidth;

        private String defQuality;

        private String mchImgPath;

        private String mchImgWidth;

        private String mchQuality;

        public String getMchQuality() {
            return mchQuality;
        }

        public void setMchQuality(String mchQuality) {
            this.mchQuality = mchQuality;
        }

        public String getMchImgWidth() {
            return mchImgWidth;
        }

        public void setMchImgWidth(String mchImgWidth) {
            this.mchImgWidth = mchImgWidth;
        }

        public String getDefQuality() {
            return defQuality;
        }

        public void setDefQuality(String defQuality) {
            this.defQuality = defQuality;
        }

        public String getDefImgWidth() {
            return defImgWidth;
        }

        public void setDefImgWidth(String defImgWidth) {
            this.defImgWidth = defImgWidth;
        }

        public String getMchImgPath() {
            return mchImgPath;
        }

        public void setMchImgPath(String mchImgPath) {
            this.mchImgPath = mchImgPath;
        }

        public String getDefImgPath() {
            return defImgPath;
        }

        public void setDefImgPath(String defImgPath) {
            this.defImgPath = defImgPath;
        }
    }
}
