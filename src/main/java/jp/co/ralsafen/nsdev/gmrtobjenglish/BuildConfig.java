package jp.co.ralsafen.nsdev.gmrtobjenglish;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "jp.co.ralsafen.nsdev.gmrtobjenglish01";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "GMRtoBJEnglish01";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "1.1.2";
  // Fields from build type: release
  public static final Boolean bDEBUG = false;
  public static final int iVideoRerwardTimerMillisec = 1 * 1000;
}
