/*
 * Models a goods' sku choices as three flat lists rather than a tree: levels, colours and price
 * entries, each held in its own list. The entries relate only through string codes. A colour
 * carries a parentCode, and a price entry's parentCode is a level code followed by a colour code.
 * So the prices for a chosen level and colour are found by matching both codes against a price
 * entry's parentCode. Each price entry also holds its own quantity tiers and sizes. All lists are
 * null until set, and nothing here checks that the codes actually match.
 */
package com.galvobex.android.tudelib.network.entity;

import java.util.List;

/**
 * Skus and prices of a goods: levels, the colours of each level and the price tiers of each colour.
 */
public class SkuResult {

    /**
     * Nothing in these classes ties list positions together; entries relate only through their
     * code strings, not by index.
     */
    private List<LevelListEntity> levelList;
    private List<ColorListEntity> colorList;
    private List<PriceListEntityX> priceList;

    public List<LevelListEntity> getLevelList() {
        return levelList;
    }

    public void setLevelList(List<LevelListEntity> levelList) {
        this.levelList = levelList;
    }

    public List<ColorListEntity> getColorList() {
        return colorList;
    }

    public void setColorList(List<ColorListEntity> colorList) {
        this.colorList = colorList;
    }

    public List<PriceListEntityX> getPriceList() {
        return priceList;
    }

    public void setPriceList(List<PriceListEntityX> priceList) {
        this.priceList = priceList;
    }

    /**
     * A first-level sku (e.g. a material).
     */
    public static class LevelListEntity {

        private String skuCode;
        private String skuName;
        /**
         * With accessors isDefault() and setDefault(), the bean property name is default, not
         * isDefault. It reads false when unset, and nothing enforces a single default, so a list
         * may mark none or several entries.
         */
        private boolean isDefault;

        public String getSkuCode() {
            return skuCode;
        }

        public void setSkuCode(String skuCode) {
            this.skuCode = skuCode;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public boolean isDefault() {
            return isDefault;
        }

        public void setDefault(boolean isDefault) {
            this.isDefault = isDefault;
        }
    }

    /**
     * A colour of a level.
     */
    public static class ColorListEntity {

        private String skuCode;
        private String skuName;
        private String skuValue;
        private String skuType;
        /**
         * skunicode here and skuniCode in ProductItemBean differ in case, and each bean property
         * follows its own spelling.
         */
        private String skunicode;
        /**
         * Held as a plain string; nothing in this class checks it against any LevelListEntity
         * skuCode.
         */
        private String parentCode;
        private String showType;
        private String showTypeName;
        /**
         * Same accessor pattern as in LevelListEntity, so the bean property is default.
         */
        private boolean isDefault;

        public String getSkuCode() {
            return skuCode;
        }

        public void setSkuCode(String skuCode) {
            this.skuCode = skuCode;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public String getSkuValue() {
            return skuValue;
        }

        public void setSkuValue(String skuValue) {
            this.skuValue = skuValue;
        }

        public String getSkuType() {
            return skuType;
        }

        public void setSkuType(String skuType) {
            this.skuType = skuType;
        }

        public String getSkunicode() {
            return skunicode;
        }

        public void setSkunicode(String skunicode) {
            this.skunicode = skunicode;
        }

        public String getParentCode() {
            return parentCode;
        }

        public void setParentCode(String parentCode) {
            this.parentCode = parentCode;
        }

        public String getShowType() {
            return showType;
        }

        public void setShowType(String showType) {
            this.showType = showType;
        }

        public String getShowTypeName() {
            return showTypeName;
        }

        public void setShowTypeName(String showTypeName) {
            this.showTypeName = showTypeName;
        }

        public boolean isDefault() {
            return isDefault;
        }

        public void setDefault(boolean isDefault) {
            this.isDefault = isDefault;
        }
    }

    /**
     * Prices of one sku combination.
     */
    public static class PriceListEntityX {

        /**
         * Example: the prices for level code L1 and colour code C2 are in the entry whose
         * parentCode is L1 followed by C2, that is "L1C2".
         */
        private String productDetailCode;
        /**
         * Sku code of its level followed by that of its colour.
         */
        private String parentCode;
        private String skuGroup;
        private String skuType;
        private String skuCode;
        private String skuName;
        /**
         * Count chosen by the buyer.
         */
        private int num;
        /**
         * Smallest count that can be ordered.
         */
        private int minNum;
        /**
         * Quantity tiers for this combination. With tiers starting at 1 and 50, a num of 60 is
         * priced by the tier starting at 50, the largest start not above 60. Nothing here sorts
         * the tiers, so choose a tier by its num, not by its position in the list.
         */
        private List<PriceListEntity> priceList;
        private List<SizeListEntity> sizeList;

        public String getProductDetailCode() {
            return productDetailCode;
        }

        public void setProductDetailCode(String productDetailCode) {
            this.productDetailCode = productDetailCode;
        }

        public String getParentCode() {
            return parentCode;
        }

        public void setParentCode(String parentCode) {
            this.parentCode = parentCode;
        }

        public String getSkuGroup() {
            return skuGroup;
        }

        public void setSkuGroup(String skuGroup) {
            this.skuGroup = skuGroup;
        }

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

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public int getNum() {
            return num;
        }

        /**
         * num reads 0 until set, which is below any positive minNum. setNum stores the value
         * without comparing it to minNum.
         */
        public void setNum(int num) {
            this.num = num;
        }

        public int getMinNum() {
            return minNum;
        }

        public void setMinNum(int minNum) {
            this.minNum = minNum;
        }

        public List<PriceListEntity> getPriceList() {
            return priceList;
        }

        public void setPriceList(List<PriceListEntity> priceList) {
            this.priceList = priceList;
        }

        public List<SizeListEntity> getSizeList() {
            return sizeList;
        }

        public void setSizeList(List<SizeListEntity> sizeList) {
            this.sizeList = sizeList;
        }

        /**
         * Unit price from a quantity on.
         */
        public static class PriceListEntity {

            private int num;
            /**
             * A double, so sums of prices can carry binary rounding error; for example, 0.1 * 3
             * gives 0.30000000000000004. Round before display.
             */
            private double price;
            /**
             * Kept per tier, and nothing here makes the tiers of one entry agree on it.
             */
            private String currencySymbol;

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public String getCurrencySymbol() {
                return currencySymbol;
            }

            public void setCurrencySymbol(String currencySymbol) {
                this.currencySymbol = currencySymbol;
            }
        }

        /**
         * A size and its count.
         */
        public static class SizeListEntity {

            private String name;
            /**
             * The count is kept as a String, so arithmetic needs parsing. Integer.parseInt, for
             * example, throws NumberFormatException on empty or non-numeric text.
             */
            private String value;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
