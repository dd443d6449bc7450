package com.taldevo.webphone;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.heyphone.android";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "productionRaanana";
    public static final int VERSION_CODE = 10001141;
    public static final String VERSION_NAME = "1.0.1141";
    // Fields from product flavor: productionRaanana
    public static final String FLAVOR_ENVIRONMENT = "production";
    public static final String FLAVOR_REGION = "raanana";
}
