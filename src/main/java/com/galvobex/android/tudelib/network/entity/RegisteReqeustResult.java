/*
 * Keeps the signed-in user's account identifiers, profile fields, login details, tokens and role
 * data in one mutable bean. Every String starts null, bindphone starts false and rolesId starts 0.
 * Nothing here checks or links fields, so each setter just overwrites its own value. Unlike
 * ProductItemBean it implements neither Parcelable nor Serializable, so it cannot be put into a
 * Bundle as is.
 */
package com.galvobex.android.tudelib.network.entity;

/**
 * The signed-in user as the app keeps it (StaticCache), made from the login answer.
 */
public class RegisteReqeustResult {

    private String accountNo;
    private String nickName;
    private String custName;
    /**
     * customerId, memberId and accountNo are separate strings, and nothing here keeps them in
     * step.
     */
    private String customerId;
    private String memberId;
    private String email;
    private String phone;
    private String regional;
    private String picture;
    private String countryName;
    private String interest;
    private String loginType;
    /**
     * currentToken and toKen are separate fields with separate accessors, so setting one leaves
     * the other untouched.
     */
    private String currentToken;
    /**
     * The accessors getToKen and setToKen keep this casing, so the bean property is toKen,
     * distinct from currentToken.
     */
    private String toKen;
    /**
     * The boolean accessor is isBindphone, so the bean property name is bindphone. It reads false
     * when never set.
     */
    private boolean bindphone;
    /**
     * An int, so an unset value reads as 0 and cannot be told apart from a real rolesId of 0.
     */
    private int rolesId;
    /**
     * mchRoles is a String while rolesId is an int, and neither is derived from the other here.
     */
    private String mchRoles;
    private String channelId;
    private String bussion;

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRegional() {
        return regional;
    }

    public void setRegional(String regional) {
        this.regional = regional;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getCurrentToken() {
        return currentToken;
    }

    public void setCurrentToken(String currentToken) {
        this.currentToken = currentToken;
    }

    public String getToKen() {
        return toKen;
    }

    public void setToKen(String toKen) {
        this.toKen = toKen;
    }

    public boolean isBindphone() {
        return bindphone;
    }

    public void setBindphone(boolean bindphone) {
        this.bindphone = bindphone;
    }

    public int getRolesId() {
        return rolesId;
    }

    public void setRolesId(int rolesId) {
        this.rolesId = rolesId;
    }

    public String getMchRoles() {
        return mchRoles;
    }

    public void setMchRoles(String mchRoles) {
        this.mchRoles = mchRoles;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getBussion() {
        return bussion;
    }

    public void setBussion(String bussion) {
        this.bussion = bussion;
    }
}
