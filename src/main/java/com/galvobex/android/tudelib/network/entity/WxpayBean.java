/*
 * Holds the seven string values of an app payment order and carries them between components as a
 * Parcelable. writeToParcel writes the strings in declaration order, and the Parcel constructor
 * reads them back in that order. CREATOR lets Android rebuild the object, and null values survive
 * the round trip. The package value lives in packageValue because package is a reserved word in
 * Java and cannot name a field.
 */
package com.galvobex.android.tudelib.network.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A WeChat app payment order as the server makes it (the fields of WeChat's PayReq).
 */
public class WxpayBean implements Parcelable {

    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * The "package" value, e.g. "Sign=WXPay".
     */
    private String packageValue;
    private String noncestr;
    /**
     * Kept as text; nothing here parses or checks it.
     */
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public WxpayBean() {
    }

    /**
     * Must mirror the order in writeToParcel exactly. Since every field is a String, swapping
     * noncestr with timestamp would misplace both values without any error.
     */
    protected WxpayBean(Parcel in) {
        appid = in.readString();
        partnerid = in.readString();
        prepayid = in.readString();
        packageValue = in.readString();
        noncestr = in.readString();
        timestamp = in.readString();
        sign = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appid);
        dest.writeString(partnerid);
        dest.writeString(prepayid);
        dest.writeString(packageValue);
        dest.writeString(noncestr);
        dest.writeString(timestamp);
        dest.writeString(sign);
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written, since only strings go into the Parcel.
        return 0;
    }

    /**
     * Must remain public, static and named CREATOR for Android to unparcel this class.
     */
    public static final Creator<WxpayBean> CREATOR = new Creator<WxpayBean>() {
        @Override
        public WxpayBean createFromParcel(Parcel in) {
            return new WxpayBean(in);
        }

        @Override
        public WxpayBean[] newArray(int size) {
            return new WxpayBean[size];
        }
    };
}
