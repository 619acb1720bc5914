package com.jalbenor;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.megatouch.handsimilar";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mtGoogleNormal";
  public static final String FLAVOR_channel = "mtGoogle";
  public static final String FLAVOR_market = "normal";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "1.0.3";
}
