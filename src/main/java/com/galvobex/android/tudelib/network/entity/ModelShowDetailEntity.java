package com.galvobex.android.tudelib.network.entity;

/**
 * 2D model of a goods (result of fetchGoods2DDetail).
 */
public class ModelShowDetailEntity {
}
