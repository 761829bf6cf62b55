/*
 * Three levels: a list of results, each with a list of goods entries, and each entry with an id,
 * type, image path and a selected flag. A list stays null when the JSON lacks it. selected is set
 * through setSelected and read back through isVisible.
 */
package com.galvobex.andorid.a3dsdk.network.entity;

import java.util.List;

/**
 * Reply of getGoodsInfo (fastjson): the designs (goods) offered for a skuniCode.
 */
public class DesignResp {
    private String code;
    private String message;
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

    public List<ResultEntity> getResult() {
        return result;
    }

    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    public static class ResultEntity {
        /**
         * Null when an entry has no goods array.
         */
        private List<GoodsInfoVosEntity> goodsInfoVos;

        public List<GoodsInfoVosEntity> getGoodsInfoVos() {
            return goodsInfoVos;
        }

        public void setGoodsInfoVos(List<GoodsInfoVosEntity> goodsInfoVos) {
            this.goodsInfoVos = goodsInfoVos;
        }

        public static class GoodsInfoVosEntity {
            private String goodsId;
            /**
             * Kept as text, so it is compared as a string, not a number.
             */
            private String goodsType;
            private String goodsImagePath;
            /**
             * Defaults to false. It is set through setSelected and read through isVisible, and has
             * no isSelected getter.
             */
            private boolean selected;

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

            public String getGoodsImagePath() {
                return goodsImagePath;
            }

            public void setGoodsImagePath(String goodsImagePath) {
                this.goodsImagePath = goodsImagePath;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            /**
             * Whether the selection marker shows: true for the selected design.
             */
            public boolean isVisible() {
                // Returns the flag itself, so there is no separate visibility state. Calling
                // setSelected(true) shows the marker and setSelected(false) hides it.
                return selected;
            }
        }
    }
}
