/*
 * Mutable bag of order fields: a ModelJson, a skuniCode, a client type and a tckd value, each with
 * a plain getter and a setter that stores the reference unchanged.
 */
package com.galvobex.andorid.a3dsdk.entities;

import com.galvobex.andorid.a3dengine.entities.ModelJson;

/**
 * 功 能：下单参数
 */

public class OrderParams {
    private ModelJson svgInfo;
    private String skuniCode;
    /**
     * Defaults to "00", so an object that never calls setClientType still carries a client type.
     */
    private String clientType  = "00";
    private String tckd;

    public ModelJson getSvgInfo() {
        return svgInfo;
    }

    public void setSvgInfo(ModelJson svgInfo) {
        this.svgInfo = svgInfo;
    }

    public String getSkuniCode() {
        return skuniCode;
    }

    public void setSkuniCode(String skuniCode) {
        this.skuniCode = skuniCode;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getTckd() {
        return tckd;
    }

    public void setTckd(String tckd) {
        this.tckd = tckd;
    }
}
