package com.brirador.zao2o;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brirador.sgwy";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "O2OShengGao";
  public static final int VERSION_CODE = 24;
  public static final String VERSION_NAME = "3.020220112";
}
