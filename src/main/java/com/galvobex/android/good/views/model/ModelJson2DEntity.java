/*
 * Holds the three lists that make up one parsed 2D model description: two lists of image items and
 * one list of text items. Each list is stored and returned as given, with no copy and no empty
 * default, so an absent list stays null.
 */
package com.galvobex.android.good.views.model;

import com.android.tude2d.entity.ModelJson2DItemTextEntity;

import java.util.List;

public class ModelJson2DEntity {
    /**
     * Item type for both image lists; the text list uses a separate entity type from another
     * package.
     */
    private List<ModelJson2DItemEntity> svgModelImgVo;
    private List<ModelJson2DItemEntity> svgImgVo;
    private List<ModelJson2DItemTextEntity> svgTextVo;

    public List<ModelJson2DItemEntity> getSvgModelImgVo() {
        return svgModelImgVo;
    }

    public void setSvgModelImgVo(List<ModelJson2DItemEntity> svgModelImgVo) {
        this.svgModelImgVo = svgModelImgVo;
    }

    public List<ModelJson2DItemEntity> getSvgImgVo() {
        return svgImgVo;
    }

    public void setSvgImgVo(List<ModelJson2DItemEntity> svgImgVo) {
        this.svgImgVo = svgImgVo;
    }

    public List<ModelJson2DItemTextEntity> getSvgTextVo() {
        return svgTextVo;
    }

    public void setSvgTextVo(List<ModelJson2DItemTextEntity> svgTextVo) {
        this.svgTextVo = svgTextVo;
    }
}
