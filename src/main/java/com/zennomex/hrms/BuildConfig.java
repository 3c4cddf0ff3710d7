package com.zennomex.hrms;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.huitong.prod";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "thuitong_prod";
    public static final int VERSION_CODE = 3;
    public static final String VERSION_NAME = "3.0.1";
    public static final Boolean ENVIRONMENT = false;
    public static final String APP_Id = "YOUR_APP_ID";

    public static final String APP_SECRET = "YOUR_APP_SECRET";

    public static final String BASEURL = "https://app.example/hmap/";
    /**
     * h5基础路径，用于基于不同环境下访问对应的H5环境
     */
    public static final String H5_PACKAGE = "/portal/";

    public static final String XIAOMI_PUSH_APPID = "YOUR_XIAOMI_PUSH_APPID";

    public static final String XIAOMI_PUSH_APPKEY = "YOUR_XIAOMI_PUSH_APPKEY";

}
