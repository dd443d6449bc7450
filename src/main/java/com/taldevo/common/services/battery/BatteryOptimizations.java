package com.taldevo.common.services.battery;

import com.taldevo.common.services.power.BatteryOptimizationChecker;

/**
 * The same check under the name the setup screens use.
 */
public class BatteryOptimizations extends BatteryOptimizationChecker {
}
