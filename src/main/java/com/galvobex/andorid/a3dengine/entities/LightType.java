/*
 * Five light types; DesignEntity's lightType field starts as null.
 */
package com.galvobex.andorid.a3dengine.entities;

public enum LightType {
    D3_LIGHT, D3_DARK, D3_TWO_SIDE, D25, D2
}
