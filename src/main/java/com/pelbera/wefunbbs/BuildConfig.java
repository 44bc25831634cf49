package com.pelbera.wefunbbs;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pelbera.wefunbbs";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "app_release";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "1.1.0";
}
