package com.taldevo.common.services.permissions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Intents that let the user take the app out of battery optimizations: the direct system dialog
 * for this package, or a settings screen listing the apps.
 */
public class BatteryOptimizationIntents {

    public static Intent getDirectIntent(Context context) {
        return new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.parse("package:" + context.getPackageName()));
    }

    public static boolean isDirectSupported(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && getDirectIntent(context).resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * The first settings screen that resolves, or null.
     */
    public static Intent findOptimizationIntent(Context context) {
        String[] actions = {Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, Intent.ACTION_POWER_USAGE_SUMMARY};
        for (String action : actions) {
            Intent intent = new Intent(action);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                return intent;
            }
        }
        return null;
    }
}
