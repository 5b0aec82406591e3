package com.wc310.gl.edu_bean;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  @Deprecated
  public static final String APPLICATION_ID = "com.wc310.gl.edu_bean";
  public static final String LIBRARY_PACKAGE_NAME = "com.wc310.gl.edu_bean";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String EDU_HOST = "http://www.edu-host.example/";
}
