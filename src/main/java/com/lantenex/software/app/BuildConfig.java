package com.lantenex.software.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lantenex.software.app";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "0.4.7";
  public static final int VERSION_CODE = 47;
  public static final boolean LOG_DEBUG = false;
}
