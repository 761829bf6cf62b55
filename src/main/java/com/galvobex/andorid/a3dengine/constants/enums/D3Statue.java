/*
 * Three states, LOADING, SUCCESS and FAILED, in that ordinal order.
 */
package com.galvobex.andorid.a3dengine.constants.enums;

public enum D3Statue {
    LOADING, SUCCESS, FAILED
}
