/*
 * Holds a three-level tree of data that can be passed through an Android Parcel. The top object
 * holds three status strings and a list of ResultEntity. Each ResultEntity holds descriptive
 * strings and a list of ChildrenEntity, and each ChildrenEntity holds strings, ints and a list of
 * SvgModel. Each level writes its own fields and then hands its nested list to writeTypedList,
 * which calls the element type's writeToParcel. Reading mirrors this through createTypedArrayList
 * and the element's CREATOR. At every level the write order must match the read order exactly,
 * because a Parcel stores no field names.
 */
package com.galvobex.android.template.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AutoTemplateResult implements Parcelable {

    private String code;
    private String message;
    private String repeatToken;
    /**
     * May be null: writeTypedList writes a -1 length for a null list and createTypedArrayList
     * turns that back into null, so a null result stays null after a round trip instead of
     * becoming an empty list.
     */
    private List<ResultEntity> result;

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

    public String getRepeatToken() {
        return repeatToken;
    }

    public void setRepeatToken(String repeatToken) {
        this.repeatToken = repeatToken;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller who changes it also changes this
     * object.
     */
    public List<ResultEntity> getResult() {
        return result;
    }

    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    /**
     * Returns 0 because the contents are only strings, ints and nested Parcelables, with no file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the format: code, message, repeatToken, result. The Parcel constructor
     * reads in that same order. A new field must go at the same position in both, or every later
     * field is read from the wrong offset. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.message);
        dest.writeString(this.repeatToken);
        // Writes the list size and then each ResultEntity through its own writeToParcel, without
        // class names, so the reader must supply ResultEntity.CREATOR.
        dest.writeTypedList(this.result);
    }

    /**
     * Leaves every field null, so the object is built up through the setters.
     */
    public AutoTemplateResult() {
    }

    /**
     * CREATOR calls this; it consumes values in the exact order writeToParcel produced them.
     */
    protected AutoTemplateResult(Parcel in) {
        this.code = in.readString();
        this.message = in.readString();
        this.repeatToken = in.readString();
        this.result = in.createTypedArrayList(ResultEntity.CREATOR);
    }

    /**
     * The Android framework looks up a public static final field named CREATOR to rebuild
     * instances when unparceling; newArray lets it allocate typed arrays.
     */
    public static final Parcelable.Creator<AutoTemplateResult> CREATOR = new Parcelable.Creator<AutoTemplateResult>() {
        @Override
        public AutoTemplateResult createFromParcel(Parcel source) {
            return new AutoTemplateResult(source);
        }

        @Override
        public AutoTemplateResult[] newArray(int size) {
            return new AutoTemplateResult[size];
        }
    };

    /**
     * One entry of the result list. Its children list is serialized recursively in the same way as
     * the parent's list.
     */
    public static class ResultEntity implements Parcelable {

        private String name;
        private String nameUs;
        private String modelTypeId;
        /**
         * Sizes are kept as strings here, unlike ChildrenEntity's int picWidth and picHeight, so
         * callers must parse them before doing arithmetic.
         */
        private String oriWidth;
        private String oriHeight;
        /**
         * A string here, while ChildrenEntity's showSort is an int.
         */
        private String showSort;
        private List<ChildrenEntity> children;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNameUs() {
            return nameUs;
        }

        public void setNameUs(String nameUs) {
            this.nameUs = nameUs;
        }

        public String getModelTypeId() {
            return modelTypeId;
        }

        public void setModelTypeId(String modelTypeId) {
            this.modelTypeId = modelTypeId;
        }

        public String getOriWidth() {
            return oriWidth;
        }

        public void setOriWidth(String oriWidth) {
            this.oriWidth = oriWidth;
        }

        public String getOriHeight() {
            return oriHeight;
        }

        public void setOriHeight(String oriHeight) {
            this.oriHeight = oriHeight;
        }

        public String getShowSort() {
            return showSort;
        }

        public void setShowSort(String showSort) {
            this.showSort = showSort;
        }

        public List<ChildrenEntity> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenEntity> children) {
            this.children = children;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes six strings, then the children list, in the same order the Parcel constructor
         * below reads them.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.nameUs);
            dest.writeString(this.modelTypeId);
            dest.writeString(this.oriWidth);
            dest.writeString(this.oriHeight);
            dest.writeString(this.showSort);
            dest.writeTypedList(this.children);
        }

        public ResultEntity() {
        }

        protected ResultEntity(Parcel in) {
            this.name = in.readString();
            this.nameUs = in.readString();
            this.modelTypeId = in.readString();
            this.oriWidth = in.readString();
            this.oriHeight = in.readString();
            this.showSort = in.readString();
            // Uses ChildrenEntity.CREATOR to rebuild each child; a list that was null when written
            // comes back as null.
            this.children = in.createTypedArrayList(ChildrenEntity.CREATOR);
        }

        /**
         * The bare Creator name resolves to Parcelable.Creator, because the nested interface is
         * inherited through implements Parcelable.
         */
        public static final Creator<ResultEntity> CREATOR = new Creator<ResultEntity>() {
            @Override
            public ResultEntity createFromParcel(Parcel source) {
                return new ResultEntity(source);
            }

            @Override
            public ResultEntity[] newArray(int size) {
                return new ResultEntity[size];
            }
        };

        /**
         * The leaf level of the tree, apart from its own svgModels list. It mixes strings and ints
         * in one parcel layout.
         */
        public static class ChildrenEntity implements Parcelable {

            private String modelClassId;
            private String modelId;
            private String modelClassName;
            private String modelTypeId;
            private String modelTypeName;
            private String productId;
            private String goodsId;
            private String goodsType;
            private String svgContent;
            private List<SvgModel> svgModels;
            private String picType;
            /**
             * The int fields default to 0 when never set, so unlike the string fields they cannot
             * show "absent" as null.
             */
            private int picWidth;
            private int picHeight;
            private int isCreateGoods;
            private int showSort;
            private int productDesignType;
            private String skunicode;

            public List<SvgModel> getSvgModels() {
                return svgModels;
            }

            public void setSvgModels(List<SvgModel> svgModels) {
                this.svgModels = svgModels;
            }

            public String getModelClassId() {
                return modelClassId;
            }

            public void setModelClassId(String modelClassId) {
                this.modelClassId = modelClassId;
            }

            public String getModelId() {
                return modelId;
            }

            public void setModelId(String modelId) {
                this.modelId = modelId;
            }

            public String getModelClassName() {
                return modelClassName;
            }

            public void setModelClassName(String modelClassName) {
                this.modelClassName = modelClassName;
            }

            public String getModelTypeId() {
                return modelTypeId;
            }

            public void setModelTypeId(String modelTypeId) {
                this.modelTypeId = modelTypeId;
            }

            public String getModelTypeName() {
                return modelTypeName;
            }

            public void setModelTypeName(String modelTypeName) {
                this.modelTypeName = modelTypeName;
            }

            public String getProductId() {
                return productId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public String getSvgContent() {
                return svgContent;
            }

            public void setSvgContent(String svgContent) {
                this.svgContent = svgContent;
            }

            public String getPicType() {
                return picType;
            }

            public void setPicType(String picType) {
                this.picType = picType;
            }

            public int getPicWidth() {
                return picWidth;
            }

            public void setPicWidth(int picWidth) {
                this.picWidth = picWidth;
            }

            public int getPicHeight() {
                return picHeight;
            }

            public void setPicHeight(int picHeight) {
                this.picHeight = picHeight;
            }

            public int getIsCreateGoods() {
                return isCreateGoods;
            }

            public void setIsCreateGoods(int isCreateGoods) {
                this.isCreateGoods = isCreateGoods;
            }

            public int getShowSort() {
                return showSort;
            }

            public void setShowSort(int showSort) {
                this.showSort = showSort;
            }

            public int getProductDesignType() {
                return productDesignType;
            }

            public void setProductDesignType(int productDesignType) {
                this.productDesignType = productDesignType;
            }

            public String getSkunicode() {
                return skunicode;
            }

            public void setSkunicode(String skunicode) {
                this.skunicode = skunicode;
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

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * The layout interleaves types: nine strings, the svgModels list, picType, five ints,
             * then skunicode. Moving one write without moving the matching read in the constructor
             * shifts every later field, for example reading the list's length int as if it were a
             * string.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.modelClassId);
                dest.writeString(this.modelId);
                dest.writeString(this.modelClassName);
                dest.writeString(this.modelTypeId);
                dest.writeString(this.modelTypeName);
                dest.writeString(this.productId);
                dest.writeString(this.goodsId);
                dest.writeString(this.goodsType);
                dest.writeString(this.svgContent);
                dest.writeTypedList(this.svgModels);
                dest.writeString(this.picType);
                dest.writeInt(this.picWidth);
                dest.writeInt(this.picHeight);
                dest.writeInt(this.isCreateGoods);
                dest.writeInt(this.showSort);
                dest.writeInt(this.productDesignType);
                dest.writeString(this.skunicode);
            }

            public ChildrenEntity() {
            }

            protected ChildrenEntity(Parcel in) {
                this.modelClassId = in.readString();
                this.modelId = in.readString();
                this.modelClassName = in.readString();
                this.modelTypeId = in.readString();
                this.modelTypeName = in.readString();
                this.productId = in.readString();
                this.goodsId = in.readString();
                this.goodsType = in.readString();
                this.svgContent = in.readString();
                this.svgModels = in.createTypedArrayList(SvgModel.CREATOR);
                this.picType = in.readString();
                this.picWidth = in.readInt();
                this.picHeight = in.readInt();
                this.isCreateGoods = in.readInt();
                this.showSort = in.readInt();
                this.productDesignType = in.readInt();
                this.skunicode = in.readString();
            }

            /**
             * The framework uses this to rebuild children through the constructor above and to
             * allocate typed arrays.
             */
            public static final Creator<ChildrenEntity> CREATOR = new Creator<ChildrenEntity>() {
                @Override
                public ChildrenEntity createFromParcel(Parcel source) {
                    return new ChildrenEntity(source);
                }

                @Override
                public ChildrenEntity[] newArray(int size) {
                    return new ChildrenEntity[size];
                }
            };
        }
    }
}
