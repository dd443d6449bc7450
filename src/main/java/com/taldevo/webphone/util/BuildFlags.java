package com.taldevo.webphone.util;

import com.taldevo.webphone.BuildConfig;

/**
 * Both checks read the build's flavor constants, so each returns the same result on every call.
 */
public class BuildFlags {


    public static boolean isDemo() {
        return BuildConfig.FLAVOR_ENVIRONMENT.equals("demo");
    }

    public static boolean isInternalBuild(){
        return BuildConfig.FLAVOR_REGION.equals("raanana") || BuildConfig.FLAVOR_REGION.equals("virtoobeta");
    }
}
