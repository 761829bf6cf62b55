/*
 * Holds the data for one editor region: its size, texts, image layers, mask, thumbnails,
 * background, placement and print geometry, plus several flags. setStaticData copies the layout
 * and flag fields from another instance while leaving that instance's text, image and thumbnail
 * content behind, so one region's fixed settings can be reused and new content filled in.
 * SlitTypeMap, a non-static inner class, holds picture and print dimensions with a DPI and x and y
 * axis values.
 */
package com.galvobex.android.tudelib.network.entity;

import java.util.List;

public class Edit3DInputBean {
    /**
     * Width and height are plain floats with no unit or range check here; setStaticData copies
     * both.
     */
    private float editorRegionWidth;
    private boolean overranging;//是否越界
    private float editorRegionHeight;
    private String nodeName;
    /**
     * texts and materials are lists and mask is a single image bean; all three start null and
     * setStaticData does not copy them.
     */
    private List<Edit3dTextBean> texts;
    private List<Edit3dImageBean> materials;
    private Edit3dImageBean mask;
    private String outLineMaskUrl;
    private String thumbilUrl;
    /**
     * Holds a SlitTypeMap reference; since that type is an inner class, each map is bound to some
     * enclosing Edit3DInputBean, yet setStaticData can place it on a different bean.
     */
    private SlitTypeMap slitTypeMap;
    private String backgroundColor;
    private Edit3DDiyLocationMapBean locationMap;
    /**
     * userImage and backgroundImageUrl are left untouched by setStaticData.
     */
    private Edit3dImageBean userImage;

    private String backgroundImageUrl;

    /**
     * sourceType, isSmart, createImage and showable are strings, not booleans, so their meaning
     * rests on whatever strings are stored; setStaticData copies all four.
     */
    private String sourceType;
    private String isSmart;
    private String createImage;
    /**
     * editable and flash are primitive booleans that default to false when never set.
     */
    private boolean editable;
    private boolean flash;
    /**
     * thumbilFilePath and thumbilUrl are not copied by setStaticData, so a bean filled that way
     * keeps its own thumbnail values.
     */
    private String thumbilFilePath;

    private String showable;

    /**
     * Defaults to false and is not copied by setStaticData; neither is overranging.
     */
    private boolean usePrintingProcess;

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getCreateImage() {
        return createImage;
    }

    public void setCreateImage(String createImage) {
        this.createImage = createImage;
    }

    public String getIsSmart() {
        return isSmart;
    }

    public void setIsSmart(String isSmart) {
        this.isSmart = isSmart;
    }

    public String getShowable() {
        return showable;
    }

    public void setShowable(String showable) {
        this.showable = showable;
    }


    public SlitTypeMap getSlitTypeMap() {
        return slitTypeMap;
    }

    public void setSlitTypeMap(SlitTypeMap slitTypeMap) {
        this.slitTypeMap = slitTypeMap;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isFlash() {
        return flash;
    }

    public void setFlash(boolean flash) {
        this.flash = flash;
    }

    public String getThumbilFilePath() {
        return thumbilFilePath;
    }

    public void setThumbilFilePath(String thumbilFilePath) {
        this.thumbilFilePath = thumbilFilePath;
    }

    public boolean isOverranging() {
        return overranging;
    }

    public void setOverranging(boolean overranging) {
        this.overranging = overranging;
    }

    public void setUsePrintingProcess(boolean usePrintingProcess) {
        this.usePrintingProcess = usePrintingProcess;
    }

    public boolean isUsePrintingProcess() {
        return usePrintingProcess;
    }

    public Edit3DDiyLocationMapBean getLocationMap() {
        return locationMap;
    }

    public void setLocationMap(Edit3DDiyLocationMapBean locationMap) {
        this.locationMap = locationMap;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public Edit3dImageBean getUserImage() {
        return userImage;
    }

    public void setUserImage(Edit3dImageBean userImage) {
        this.userImage = userImage;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
    }

    public float getEditorRegionWidth() {
        return editorRegionWidth;
    }

    public void setEditorRegionWidth(float editorRegionWidth) {
        this.editorRegionWidth = editorRegionWidth;
    }

    public float getEditorRegionHeight() {
        return editorRegionHeight;
    }

    public void setEditorRegionHeight(float editorRegionHeight) {
        this.editorRegionHeight = editorRegionHeight;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getOutLineMaskUrl() {
        return outLineMaskUrl;
    }

    public void setOutLineMaskUrl(String outLineMaskUrl) {
        this.outLineMaskUrl = outLineMaskUrl;
    }

    public List<Edit3dTextBean> getTexts() {
        return texts;
    }

    public void setTexts(List<Edit3dTextBean> texts) {
        this.texts = texts;
    }

    public List<Edit3dImageBean> getMaterials() {
        return materials;
    }

    public void setMaterials(List<Edit3dImageBean> materials) {
        this.materials = materials;
    }

    public Edit3dImageBean getMask() {
        return mask;
    }

    public void setMask(Edit3dImageBean mask) {
        this.mask = mask;
    }

    public String getThumbilUrl() {
        return thumbilUrl;
    }

    public void setThumbilUrl(String thumbilUrl) {
        this.thumbilUrl = thumbilUrl;
    }

    /**
     * Copies thirteen fields from the given bean by calling this bean's setters one by one; the
     * order does not matter since each setter writes only its own field. A null argument throws
     * NullPointerException at the first call, before anything changes.
     */
    public void setStaticData(Edit3DInputBean edit3DInputBean) {
        setEditorRegionHeight(edit3DInputBean.getEditorRegionHeight());
        setEditorRegionWidth(edit3DInputBean.getEditorRegionWidth());
        setBackgroundColor(edit3DInputBean.getBackgroundColor());
        setSourceType(edit3DInputBean.getSourceType());
        setIsSmart(edit3DInputBean.getIsSmart());
        setCreateImage(edit3DInputBean.getCreateImage());
        setEditable(edit3DInputBean.isEditable());
        setFlash(edit3DInputBean.isFlash());
        setShowable(edit3DInputBean.getShowable());
        setNodeName(edit3DInputBean.getNodeName());
        setOutLineMaskUrl(edit3DInputBean.getOutLineMaskUrl());
        // The location and slit maps are assigned by reference, not cloned, so afterward both
        // beans share the same objects and a change made through one shows in the other.
        setLocationMap(edit3DInputBean.getLocationMap());
        setSlitTypeMap(edit3DInputBean.getSlitTypeMap());
    }

    /**
     * Being a non-static inner class, an instance needs an enclosing Edit3DInputBean (outer.new
     * SlitTypeMap()) and keeps a hidden reference to it.
     */
    public class SlitTypeMap {
        private float picHeight;
        private float picWidth;
        private int isAllowedMask;

        /**
         * Print width, height, DPI and the x and y axis values are floats defaulting to 0 with no
         * range checks.
         */
        private float printWidth;
        private float printHeight;
        private float printDpi;
        private float xaxis;
        private float yaxis;

        /**
         * This float overload and the int overload below both store into the same float field; an
         * int argument picks the int overload, which widens it to float, so either path stores the
         * same value.
         */
        public void setPicHeight(float picHeight) {
            this.picHeight = picHeight;
        }

        public float getPrintWidth() {
            return printWidth;
        }

        public void setPrintWidth(float printWidth) {
            this.printWidth = printWidth;
        }

        public float getPrintHeight() {
            return printHeight;
        }

        public void setPrintHeight(float printHeight) {
            this.printHeight = printHeight;
        }

        public float getPrintDpi() {
            return printDpi;
        }

        public void setPrintDpi(float printDpi) {
            this.printDpi = printDpi;
        }

        public float getXaxis() {
            return xaxis;
        }

        public void setXaxis(float xaxis) {
            this.xaxis = xaxis;
        }

        public float getYaxis() {
            return yaxis;
        }

        public void setYaxis(float yaxis) {
            this.yaxis = yaxis;
        }


        public float getPicWidth() {
            return picWidth;
        }

        public void setPicWidth(float picWidth) {
            this.picWidth = picWidth;
        }

        public int getIsAllowedMask() {
            return isAllowedMask;
        }

        public void setIsAllowedMask(int isAllowedMask) {
            this.isAllowedMask = isAllowedMask;
        }

        public float getPicHeight() {
            return picHeight;
        }

        public void setPicHeight(int picHeight) {
            this.picHeight = picHeight;
        }
    }
}
