package com.galvobex.android.tudelib.enums;

/**
 * Events counted by SendRequseter.statistics.
 */
public enum StatisticsType {
    LOGIN_START,
    LOGIN_END;

    /**
     * The operationType value sent to the server, e.g. "LOGIN_START".
     */
    public static String getString(StatisticsType type) {
        return type.name();
    }
}
