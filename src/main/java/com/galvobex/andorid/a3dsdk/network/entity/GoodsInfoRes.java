/*
 * Holds the response of a single-goods query: an envelope with a status code, a message, an
 * untyped repeat token and one GoodsVo payload, plus two nested value types that the payload
 * lists. Every class is a plain holder whose setters store and whose getters return the field
 * unchanged, with no validation, conversion or copying, so whatever fills these objects decides
 * what each field contains. GoodsVo keeps several values in two forms, a raw string and an engine
 * object, and nothing here keeps the two in step. Lists and maps are shared by reference between
 * the holder and its callers.
 */
package com.galvobex.andorid.a3dsdk.network.entity;

import com.galvobex.andorid.a3dengine.entities.LocationMapItem;
import com.galvobex.andorid.a3dengine.entities.ModelJson;
import com.galvobex.andorid.a3dengine.entities.SlitTypeItem;

import java.util.List;
import java.util.Map;

/**
 * result is null until setResult is called, so chaining getResult().getGoodsId() on an unfilled
 * envelope throws NullPointerException.
 */
public class GoodsInfoRes {

    private String code;
    private String message;
    /**
     * Typed as Object, so it accepts any value the filler supplies; nothing in this file reads or
     * interprets it.
     */
    private Object repeatToken;
    private GoodsVo result;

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

    public Object getRepeatToken() {
        return repeatToken;
    }

    public void setRepeatToken(Object repeatToken) {
        this.repeatToken = repeatToken;
    }

    public GoodsVo getResult() {
        return result;
    }

    public void setResult(GoodsVo result) {
        this.result = result;
    }

    /**
     * Payload describing one goods item and its 3D model. Every field starts at its Java default
     * (null, 0, 0.0, 0.0f, false) except productAngleRotation, so a value never set cannot be told
     * apart from a real zero or false.
     */
    public static class GoodsVo {

        /**
         * Starts at 1 rather than 0, so an instance whose filler never sets it reports 1 while
         * every other int field here reports 0.
         */
        private int productAngleRotation = 1;

        private String userId;
        private String goodsId;
        private String goodsType;
        private String modelPath;
        private String editFace;
        /**
         * modelJson keeps the model description as a string and jsonModel as an engine ModelJson
         * object; setModelJson does not fill jsonModel or the reverse, so code that changes one
         * must also set the other if both are read.
         */
        private String modelJson;
        private ModelJson jsonModel;
        private String modelClassId;
        private String modelDetailId;
        private String designName;
        private String productId;
        private String productCode;
        /**
         * The map passed to setLocationMap is stored as is, so later edits by the caller show
         * through getLocationMap.
         */
        private Map<String, LocationMapItem> locationMap;
        /**
         * slitTypes and sheetSlitTypes are raw strings kept beside slitTypeMap; no method here
         * derives one from another.
         */
        private String slitTypes;
        /**
         * Held as a double, so amounts such as 0.1 are binary approximations; currencySymbol is a
         * separate string and is never combined with it here.
         */
        private double salePrice;
        private String showFaces;
        private String lightColors;
        private String goodsImagePath;
        private String defaultModelSkin;
        /**
         * Reads 0.0f when never set, so multiplying a size by it without a check yields zero.
         */
        private float scale;
        private String currencySymbol;
        private int whirlPoint;
        private String modelName;
        private String modelType;
        private String detailImagePath;
        /**
         * The accessors isDecorativePaintings and setDecorativePaintings follow the bean pattern
         * for a property named decorativePaintings, while the field itself is named
         * isDecorativePaintings; anything that maps by field name sees the longer name and
         * anything that maps by accessor sees the shorter one.
         */
        private boolean isDecorativePaintings;
        private String sheetSlitTypes;

        /**
         * Both lists and slitTypeMap stay null until set, so a missing list and an empty one are
         * different states for callers.
         */
        private List<TudeGoodsPriceSkuApiVo> skuGroup;
        private Map<String, SlitTypeItem> slitTypeMap;

        private List<TudeGoodsImagesInfoVo> detailImagesInfoVos;

        public int getProductAngleRotation() {
            return productAngleRotation;
        }

        public void setProductAngleRotation(int productAngleRotation) {
            this.productAngleRotation = productAngleRotation;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductCode() {
            return productCode;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public String getModelDetailId() {
            return modelDetailId;
        }

        public void setModelDetailId(String modelDetailId) {
            this.modelDetailId = modelDetailId;
        }

        public String getModelClassId() {
            return modelClassId;
        }

        public ModelJson getJsonModel() {
            return jsonModel;
        }

        public void setJsonModel(ModelJson jsonModel) {
            this.jsonModel = jsonModel;
        }

        public void setModelClassId(String modelClassId) {
            this.modelClassId = modelClassId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsType() {
            return goodsType;
        }

        public void setGoodsType(String goodsType) {
            this.goodsType = goodsType;
        }

        public String getModelPath() {
            return modelPath;
        }

        public void setModelPath(String modelPath) {
            this.modelPath = modelPath;
        }

        public String getEditFace() {
            return editFace;
        }

        public void setEditFace(String editFace) {
            this.editFace = editFace;
        }

        public String getModelJson() {
            return modelJson;
        }

        public void setModelJson(String modelJson) {
            this.modelJson = modelJson;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing elements through it
         * changes this GoodsVo.
         */
        public List<TudeGoodsPriceSkuApiVo> getSkuGroup() {
            return skuGroup;
        }

        public void setSkuGroup(List<TudeGoodsPriceSkuApiVo> skuGroup) {
            this.skuGroup = skuGroup;
        }

        public Map<String, SlitTypeItem> getSlitTypeMap() {
            return slitTypeMap;
        }

        public void setSlitTypeMap(Map<String, SlitTypeItem> slitTypeMap) {
            this.slitTypeMap = slitTypeMap;
        }

        public String getModelName() {
            return modelName;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }

        public String getDesignName() {
            return designName;
        }

        public void setDesignName(String designName) {
            this.designName = designName;
        }


        public Map<String, LocationMapItem> getLocationMap() {
            return locationMap;
        }

        public void setLocationMap(Map<String, LocationMapItem> locationMap) {
            this.locationMap = locationMap;
        }

        public String getShowFaces() {
            return showFaces;
        }

        public void setShowFaces(String showFaces) {
            this.showFaces = showFaces;
        }

        public String getSlitTypes() {
            return slitTypes;
        }

        public void setSlitTypes(String slitTypes) {
            this.slitTypes = slitTypes;
        }

        public String getCurrencySymbol() {
            return currencySymbol;
        }

        public void setCurrencySymbol(String currencySymbol) {
            this.currencySymbol = currencySymbol;
        }

        public double getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(double salePrice) {
            this.salePrice = salePrice;
        }

        public float getScale() {
            return scale;
        }

        public void setScale(float scale) {
            this.scale = scale;
        }

        public int getWhirlPoint() {
            return whirlPoint;
        }

        public void setWhirlPoint(int whirlPoint) {
            this.whirlPoint = whirlPoint;
        }

        public String getModelType() {
            return modelType;
        }

        public void setModelType(String modelType) {
            this.modelType = modelType;
        }

        public boolean isDecorativePaintings() {
            return isDecorativePaintings;
        }

        public void setDecorativePaintings(boolean decorativePaintings) {
            isDecorativePaintings = decorativePaintings;
        }

        public String getSheetSlitTypes() {
            return sheetSlitTypes;
        }

        public void setSheetSlitTypes(String sheetSlitTypes) {
            this.sheetSlitTypes = sheetSlitTypes;
        }

        public String getDetailImagePath() {
            return detailImagePath;
        }

        public void setDetailImagePath(String detailImagePath) {
            this.detailImagePath = detailImagePath;
        }

        public String getLightColors() {
            return lightColors;
        }

        public void setLightColors(String lightColors) {
            this.lightColors = lightColors;
        }

        public List<TudeGoodsImagesInfoVo> getDetailImagesInfoVos() {
            return detailImagesInfoVos;
        }

        public void setDetailImagesInfoVos(List<TudeGoodsImagesInfoVo> detailImagesInfoVos) {
            this.detailImagesInfoVos = detailImagesInfoVos;
        }

        public String getGoodsImagePath() {
            return goodsImagePath;
        }

        public void setGoodsImagePath(String goodsImagePath) {
            this.goodsImagePath = goodsImagePath;
        }

        public String getDefaultModelSkin() {
            return defaultModelSkin;
        }

        public void setDefaultModelSkin(String defaultModelSkin) {
            this.defaultModelSkin = defaultModelSkin;
        }
    }

    /**
     * One entry of skuGroup, holding only a code string and a type string.
     */
    public static class TudeGoodsPriceSkuApiVo {
        private String skuCode;
        private String skuType;

        public String getSkuType() {
            return skuType;
        }

        public void setSkuType(String skuType) {
            this.skuType = skuType;
        }

        public String getSkuCode() {
            return skuCode;
        }

        public void setSkuCode(String skuCode) {
            this.skuCode = skuCode;
        }
    }

    /**
     * One entry of detailImagesInfoVos; width and height read 0.0 until set, so a ratio such as
     * imageWidth / imageHigh gives NaN for an unfilled entry and infinity when only the width is
     * set.
     */
    public static class TudeGoodsImagesInfoVo {
        private String imagePath;
        private double imageHigh;
        private double imageWidth;

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public double getImageHigh() {
            return imageHigh;
        }

        public void setImageHigh(double imageHigh) {
            this.imageHigh = imageHigh;
        }

        public double getImageWidth() {
            return imageWidth;
        }

        public void setImageWidth(double imageWidth) {
            this.imageWidth = imageWidth;
        }
    }
}
