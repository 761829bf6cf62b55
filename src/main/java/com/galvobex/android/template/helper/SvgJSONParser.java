/*
 * Turns a JSON template into three layer models, always in the order background, mask, overlay,
 * which getResult returns. fastjson maps the text onto TemplateData; the background sits at 0,0,
 * while the mask and overlay positions arrive as strings and go through Integer.parseInt. A
 * position such as 12.5, or a missing one, makes the constructor throw NumberFormatException, so
 * neither a parser nor a partial list is produced.
 */
package com.galvobex.android.template.helper;

import com.alibaba.fastjson.JSON;
import com.galvobex.android.template.model.SvgModel;
import com.galvobex.android.template.model.TemplateData;

import java.util.ArrayList;
import java.util.List;

public class SvgJSONParser {
    private List<SvgModel> models = new ArrayList<SvgModel>();

    public SvgJSONParser(String jsonData) {
        SvgModel bgModel = new SvgModel();
        TemplateData templateData =  JSON.parseObject(jsonData, TemplateData.class);
        bgModel.setLayerType(SvgModel.LayerType.BG);
        bgModel.setHeight(templateData.getBackgroundHeight());
        bgModel.setWidth(templateData.getBackgroundWidth());
        bgModel.setUrl(templateData.getBackgroundImageUrl());
        bgModel.setX(0);
        bgModel.setY(0);
        models.add(bgModel);

        SvgModel maskModel = new SvgModel();
        maskModel.setLayerType(SvgModel.LayerType.MASK);
        maskModel.setHeight(templateData.getMaskHeight());
        maskModel.setWidth(templateData.getMaskWidth());
        maskModel.setY(Integer.parseInt(templateData.getMaskPointY()));
        maskModel.setX(Integer.parseInt(templateData.getMaskPointX()));
        maskModel.setUrl(templateData.getMaskImageUrl());
        models.add(maskModel);

        SvgModel decorateModel = new SvgModel();
        decorateModel.setLayerType(SvgModel.LayerType.DECORATE);
        decorateModel.setHeight(templateData.getOverlayHeight());
        decorateModel.setWidth(templateData.getOverlayWidth());
        decorateModel.setX(Integer.parseInt(templateData.getOverlayPointX()));
        decorateModel.setY(Integer.parseInt(templateData.getOverlayPointY()));
        decorateModel.setUrl(templateData.getOverlayImageUrl());
        models.add(decorateModel);
    }

    /**
     * Returns the parser's own list, not a copy, so changes made by the caller appear in later
     * calls.
     */
    public List<SvgModel> getResult() {
        return models;
    }

}
