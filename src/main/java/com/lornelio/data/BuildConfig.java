package com.lornelio.data;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.lornelio.data";
  public static final String BUILD_TYPE = "release";
  public static final String JSON_PATH = "/bitrise/src/android_studio/RueLaLa/config/json";
}
