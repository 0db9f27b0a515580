package com.elronor.android;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.elronor.android";
    public static final String APP_NAME = "Gilt";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "giltProd";
    public static final String GILT_PREFIX = "Gilt-";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 1353226;
    public static final String VERSION_NAME = "Gilt-13.5.1";
}
