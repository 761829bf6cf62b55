package com.galvobex.android.tudelib.network.entity;

/**
 * A topic category of AllClassifyInfo.
 */
public class TopicInfoNew {
}
