package cn.cyrilin;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.cyrilin";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 5091;
  public static final String VERSION_NAME = "5.9.1";
  public static final boolean IS_DEBUG = false;
  public static final boolean IS_ABTEST = false;
  public static final String buildTime = "20210913104423";
  public static final String gitCommitHash = "4b15981616b961c19ac8caf6627f7d7966840093";
  public static final String gitBranchName = "";
  public static final String KEY_UMENG = "YOUR_UMENG_APP_KEY";
  public static final String KEY_TING_YUN = "YOUR_TINGYUN_APP_KEY";
}
