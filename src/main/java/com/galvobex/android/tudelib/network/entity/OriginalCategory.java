package com.galvobex.android.tudelib.network.entity;

/**
 * A material category.
 */
public class OriginalCategory {
}
