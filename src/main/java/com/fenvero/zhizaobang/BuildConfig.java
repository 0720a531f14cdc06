package com.fenvero.zhizaobang;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.fenvero.zhizaobang";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "zhitongdaohe";
  public static final int VERSION_CODE = 21;
  public static final String VERSION_NAME = "1.0.7";
  public static final String GIT_REVISION = "";
  public static final String BUILD_DATE = "2018-5-31 17:33:26";
}
