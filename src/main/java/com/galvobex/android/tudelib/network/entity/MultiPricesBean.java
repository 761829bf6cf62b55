package com.galvobex.android.tudelib.network.entity;

/**
 * A price tier of CategoryItem.
 */
public class MultiPricesBean {
}
