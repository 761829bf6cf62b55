package com.galvobex.android.tudelib.network.entity;

/**
 * A mall category (result of getMallCategory).
 */
public class MallCategory {
}
