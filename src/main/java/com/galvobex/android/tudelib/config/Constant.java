package com.galvobex.android.tudelib.config;

/**
 * App-wide switches.
 */
public class Constant {

    /**
     * True for an ordinary shopper, who buys one design at a time; false for a buyer of lots.
     */
    public static boolean isNormalUser = true;
}
