package com.ralnobex.meishe;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.ralnobex.meishe";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  // Field from build type: release
  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = false;
  public static final int VERSION_CODE = 506;
  public static final String VERSION_NAME = "5.0.6";
}
