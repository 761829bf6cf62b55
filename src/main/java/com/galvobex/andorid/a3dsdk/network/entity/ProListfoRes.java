/*
 * Holds the response of a product list query: an envelope whose result maps string keys to lists
 * of ProductVo, where ProductVo and SkuVo can be written to and rebuilt from an Android Parcel.
 * Each Parcelable pairs a writeToParcel that writes fields in a fixed order with a Parcel
 * constructor that reads them back in that same order, and its CREATOR hands that constructor to
 * the framework. ProductVo parcels its SKU list through SkuVo.CREATOR, so the two formats nest. A
 * field added to either class must be written and read at the same position, or every later field
 * is read misaligned.
 */
package com.galvobex.andorid.a3dsdk.network.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProListfoRes {

    private String code;
    private String message;
    private Object repeatToken;
    /**
     * LinkedHashMap keeps keys in insertion order, so iterating result yields the lists in the
     * order they were put.
     */
    private LinkedHashMap<String, List<ProductVo>> result;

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

    public LinkedHashMap<String, List<ProductVo>> getResult() {
        return result;
    }

    public void setResult(LinkedHashMap<String, List<ProductVo>> result) {
        this.result = result;
    }

    /**
     * A list row that is either a title or a normal product, chosen by type; nothing here checks
     * that type holds one of the two constants.
     */
    public static class ProductVo implements Parcelable {

        public static final int TYPE_TITLE = 1;
        public static final int TYPE_NORMAL = 2;

        private String categoryName;
        private String skuniCode;
        private String productId;
        private String productName;
        private String imagePath;
        /**
         * Defaults to TYPE_NORMAL (2), so a row is normal unless setType(TYPE_TITLE) is called.
         */
        private int type = TYPE_NORMAL;

        private String modelClassId;
        private String goodsId;
        private String goodsType;
        private String productDesignType;

        private List<SkuVo> skuList;

        public String getModelClassId() {
            return modelClassId;
        }

        public void setModelClassId(String modelClassId) {
            this.modelClassId = modelClassId;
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

        public String getProductDesignType() {
            return productDesignType;
        }

        public void setProductDesignType(String productDesignType) {
            this.productDesignType = productDesignType;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getSkuniCode() {
            return skuniCode;
        }

        public void setSkuniCode(String skuniCode) {
            this.skuniCode = skuniCode;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public List<SkuVo> getSkuList() {
            return skuList;
        }

        public void setSkuList(List<SkuVo> skuList) {
            this.skuList = skuList;
        }

        /**
         * Returns 0 because none of the written values is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * This order is the parcel layout: ten single values, then the SKU list; the Parcel
         * constructor reads the same sequence, so reordering only one side shifts every later
         * value into the wrong field.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.categoryName);
            dest.writeString(this.skuniCode);
            dest.writeString(this.productId);
            dest.writeString(this.productName);
            dest.writeString(this.imagePath);
            dest.writeInt(this.type);
            dest.writeString(this.modelClassId);
            dest.writeString(this.goodsId);
            dest.writeString(this.goodsType);
            dest.writeString(this.productDesignType);
            // writeTypedList records a null list as -1, which createTypedArrayList turns back into
            // null, so a missing skuList stays distinct from an empty one after the round trip.
            dest.writeTypedList(this.skuList);
        }

        public ProductVo() {
        }

        protected ProductVo(Parcel in) {
            this.categoryName = in.readString();
            this.skuniCode = in.readString();
            this.productId = in.readString();
            this.productName = in.readString();
            this.imagePath = in.readString();
            this.type = in.readInt();
            this.modelClassId = in.readString();
            this.goodsId = in.readString();
            this.goodsType = in.readString();
            this.productDesignType = in.readString();
            // Relies on SkuVo.CREATOR for each element, so SkuVo's write and read orders must
            // agree too for this list to come back intact.
            this.skuList = in.createTypedArrayList(SkuVo.CREATOR);
        }

        /**
         * Parcelable needs this public static CREATOR; createFromParcel delegates to the protected
         * Parcel constructor.
         */
        public static final Parcelable.Creator<ProductVo> CREATOR = new Parcelable.Creator<ProductVo>() {
            @Override
            public ProductVo createFromParcel(Parcel source) {
                return new ProductVo(source);
            }

            @Override
            public ProductVo[] newArray(int size) {
                return new ProductVo[size];
            }
        };
    }

    /**
     * A product's SKU option; the skuShowValue map is written by hand as a size followed by
     * key-value string pairs.
     */
    public static class SkuVo implements Parcelable {

        private String skuniCode;
        private String name;
        private String skuValue;
        private Map<String, String> skuShowValue;

        public String getSkuniCode() {
            return skuniCode;
        }

        public void setSkuniCode(String skuniCode) {
            this.skuniCode = skuniCode;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSkuValue() {
            return skuValue;
        }

        public void setSkuValue(String skuValue) {
            this.skuValue = skuValue;
        }

        public Map<String, String> getSkuShowValue() {
            return skuShowValue;
        }

        public void setSkuShowValue(Map<String, String> skuShowValue) {
            this.skuShowValue = skuShowValue;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.skuniCode);
            dest.writeString(this.name);
            dest.writeString(this.skuValue);
            // -1 marks a missing map
            if (this.skuShowValue == null) {
                dest.writeInt(-1);
                // Returning early is sound only because the map is the last value written; the
                // constructor stops at the same point after reading a negative size.
                return;
            }
            // For the map {"red":"R"} this writes 1, then "red", then "R"; an empty map writes
            // only 0 and reads back as an empty map, distinct from null.
            dest.writeInt(this.skuShowValue.size());
            for (Map.Entry<String, String> entry : this.skuShowValue.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }

        public SkuVo() {
        }

        protected SkuVo(Parcel in) {
            this.skuniCode = in.readString();
            this.name = in.readString();
            this.skuValue = in.readString();
            // A negative size means the writer had a null map, matching the -1 written above.
            int skuShowValueSize = in.readInt();
            if (skuShowValueSize < 0) {
                this.skuShowValue = null;
                return;
            }
            // Rebuilt as a HashMap sized to the count, so the written map's concrete type and
            // iteration order are not kept; a key read twice would overwrite the earlier value.
            this.skuShowValue = new HashMap<>(skuShowValueSize);
            for (int i = 0; i < skuShowValueSize; i++) {
                String key = in.readString();
                String value = in.readString();
                this.skuShowValue.put(key, value);
            }
        }

        /**
         * Used by ProductVo through createTypedArrayList to rebuild each SkuVo in its skuList.
         */
        public static final Parcelable.Creator<SkuVo> CREATOR = new Parcelable.Creator<SkuVo>() {
            @Override
            public SkuVo createFromParcel(Parcel source) {
                return new SkuVo(source);
            }

            @Override
            public SkuVo[] newArray(int size) {
                return new SkuVo[size];
            }
        };
    }
}
