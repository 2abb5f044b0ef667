package com.velrivik.lib.common;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.velrivik.lib.common";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  // Field from build type: release
  public static final int HOST_TYPE = 5;
  public static final int APP_TYPE = 1;
  public static final int NEUTRAL_TYPE = 2;
  public static final String URL_UPGRAD_FILE = "http://update.example/config.json";
}
