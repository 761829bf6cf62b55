package com.galvobex.android.tudelib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.galvobex.android.tudelib";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final boolean DEBUG_TAG = false;
  public static final boolean CN = true;
  public static final boolean NEW_VERSION_TAG = true;
  public static final boolean GAME_TAG = false;
}
