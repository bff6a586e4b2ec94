package com.game.plant;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.game.plant";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hhzwz_g10003_c10012";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "2.0";
}
