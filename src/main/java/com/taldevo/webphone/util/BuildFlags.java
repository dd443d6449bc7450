package com.taldevo.webphone.util;

/**
 * Both checks compare two fixed literals, so each returns the same result on every call.
 */
public class BuildFlags {


    public static boolean isDemo() {
        return "production".equals("demo");
    }

    public static boolean isInternalBuild(){
        return "raanana".equals("raanana") || "raanana".equals("virtoobeta");
    }
}
