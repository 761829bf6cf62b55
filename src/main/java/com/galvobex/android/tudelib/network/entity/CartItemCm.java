/*
 * Holds one cart line: the goods, count, prices, status and two JSON strings kept as text, plus a
 * checked flag for selection. Two setters, setCheckedNotify and the two-argument setGoodsPrice,
 * also call DataSetObserver.onChanged so a listener can refresh. The line is Parcelable, and the
 * Parcel constructor reads its 14 values in exactly the order writeToParcel writes them.
 */
package com.galvobex.android.tudelib.network.entity;

import android.database.DataSetObserver;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One line of the cart. New lines count as checked.
 */
public class CartItemCm implements Parcelable {

    /**
     * The only long in the parcel, written and read first.
     */
    private long id;
    private String goodsId;
    /**
     * Id of the design shown for the goods.
     */
    private String showGoodsId;
    private String goodsName;
    private String goodsImage;
    private int goodsCount;
    private float goodsPrice;
    /**
     * Currency symbol of the prices.
     */
    private String goodsSympay;
    /**
     * Price of the photo service, 0 when there is none.
     */
    private float servicePrice;
    /**
     * 0 when the goods can be bought.
     */
    private int goodsStatus;
    /**
     * Smallest count that can be ordered.
     */
    private int minNum;
    /**
     * JSON array of GoodSku.
     */
    private String goodsSkuJson;
    /**
     * JSON object of the goods, with productCode.
     */
    private String goodsJson;
    /**
     * A parcel carries the current value, so a line unchecked before parcelling stays unchecked
     * after it is rebuilt.
     */
    private boolean checked = true;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getShowGoodsId() {
        return showGoodsId;
    }

    public void setShowGoodsId(String showGoodsId) {
        this.showGoodsId = showGoodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public float getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(float goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsSympay() {
        return goodsSympay;
    }

    public void setGoodsSympay(String goodsSympay) {
        this.goodsSympay = goodsSympay;
    }

    public float getServicePrice() {
        return servicePrice;
    }

    public void setServicePrice(float servicePrice) {
        this.servicePrice = servicePrice;
    }

    public int getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(int goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public int getMinNum() {
        return minNum;
    }

    public void setMinNum(int minNum) {
        this.minNum = minNum;
    }

    public String getGoodsSkuJson() {
        return goodsSkuJson;
    }

    public void setGoodsSkuJson(String goodsSkuJson) {
        this.goodsSkuJson = goodsSkuJson;
    }

    public String getGoodsJson() {
        return goodsJson;
    }

    public void setGoodsJson(String goodsJson) {
        this.goodsJson = goodsJson;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * A plain setter that tells no observer; use setCheckedNotify when the cart display must
     * refresh.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Sets the checked state and tells the observer (if any) that the cart changed.
     */
    public void setCheckedNotify(boolean checked, DataSetObserver observer) {
        // The field is set before onChanged, so the observer already sees the new state when it
        // reads the line.
        this.checked = checked;
        if (observer != null) {
            observer.onChanged();
        }
    }

    /**
     * Sets the price and tells the observer (if any) that the cart changed.
     */
    public void setGoodsPrice(float goodsPrice, DataSetObserver observer) {
        // Same order as setCheckedNotify: price first, then onChanged. With a null observer this
        // behaves like the one-argument setGoodsPrice.
        this.goodsPrice = goodsPrice;
        if (observer != null) {
            observer.onChanged();
        }
    }

    /**
     * Declared because the Parcel constructor would otherwise remove the default no-argument
     * constructor.
     */
    public CartItemCm() {
    }

    protected CartItemCm(Parcel in) {
        id = in.readLong();
        goodsId = in.readString();
        showGoodsId = in.readString();
        goodsName = in.readString();
        goodsImage = in.readString();
        goodsCount = in.readInt();
        goodsPrice = in.readFloat();
        goodsSympay = in.readString();
        servicePrice = in.readFloat();
        goodsStatus = in.readInt();
        minNum = in.readInt();
        goodsSkuJson = in.readString();
        goodsJson = in.readString();
        // Any non-zero byte reads as true; writeToParcel only writes 1 or 0.
        checked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the Parcel constructor field by field. A new field must be added at the same
        // place in both, or every later value is read into the wrong field.
        dest.writeLong(id);
        dest.writeString(goodsId);
        dest.writeString(showGoodsId);
        dest.writeString(goodsName);
        dest.writeString(goodsImage);
        dest.writeInt(goodsCount);
        dest.writeFloat(goodsPrice);
        dest.writeString(goodsSympay);
        dest.writeFloat(servicePrice);
        dest.writeInt(goodsStatus);
        dest.writeInt(minNum);
        dest.writeString(goodsSkuJson);
        dest.writeString(goodsJson);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field Android looks up to rebuild this class from a Parcel; it
     * delegates to the Parcel constructor.
     */
    public static final Creator<CartItemCm> CREATOR = new Creator<CartItemCm>() {
        @Override
        public CartItemCm createFromParcel(Parcel in) {
            return new CartItemCm(in);
        }

        @Override
        public CartItemCm[] newArray(int size) {
            return new CartItemCm[size];
        }
    };
}
