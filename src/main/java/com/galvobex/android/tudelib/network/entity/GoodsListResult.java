package com.galvobex.android.tudelib.network.entity;

/**
 * Goods of a product (result of fetchGoodsList).
 */
public class GoodsListResult {
}
