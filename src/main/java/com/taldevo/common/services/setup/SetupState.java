package com.taldevo.common.services.setup;

import android.content.Context;

import com.taldevo.common.services.battery.BatteryOptimizations;

/**
 * Setup the system still asks of the user beyond the app's own onboarding flags.
 */
public class SetupState {
    /**
     * True while the app is not exempt from battery optimizations, the step SetupActivity asks
     * last.
     */
    public static boolean isRequired(Context context) {
        return !BatteryOptimizations.isIgnoringOptimizations(context);
    }
}
