/*
 * Holds two values as raw strings with no parsing, so callers must convert them before doing
 * arithmetic; toString prints freexp before sympay, the reverse of declaration order.
 */
package com.galvobex.android.tudelib.network.entity;

/**
 * 砍价详情
 */

public class PriceReductionBean {

    private String sympay; // 当前狂赚的价格

    private String freexp; // 剩余免费领取张数

    public String getFreexp() {
        return freexp;
    }

    public void setFreexp(String freexp) {
        this.freexp = freexp;
    }

    public String getSympay() {
        return sympay;
    }

    public void setSympay(String sympay) {
        this.sympay = sympay;
    }

    @Override
    public String toString() {
        return "PriceReductionBean{" +
                "freexp='" + freexp + '\'' +
                ", sympay='" + sympay + '\'' +
                '}';
    }
}
