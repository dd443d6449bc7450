package com.taldevo.common.services.power;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

/**
 * Whether the system leaves the app out of battery optimizations (always so before M, which has
 * none).
 */
public class BatteryOptimizationChecker {

    public static boolean isIgnoringOptimizations(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }
}
