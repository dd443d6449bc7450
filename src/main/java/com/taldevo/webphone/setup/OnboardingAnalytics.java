/*
 * Static helpers that send onboarding analytics events through a caller-supplied AnalyticsTracker,
 * each event carrying a single string property. reportStep maps a SetupState.SetupStep to one of
 * the STEP_ names via stepName and sends it as an "Android Onboarding" event. sendStepEvent is the
 * same path for step strings that no enum value maps to, such as STEP_WELCOME_SUBMITTED. Separate
 * events record EULA link clicks, whose type strings EVENT_PRIVACY and EVENT_TERMS supply, and
 * whether a permission request was fully granted.
 */
package com.taldevo.webphone.setup;

import android.content.pm.PackageManager;

import com.taldevo.common.services.analytics.AnalyticsTracker;
import com.taldevo.logging.Logger;

import java.util.HashMap;

public class OnboardingAnalytics {
    /**
     * These values are sent verbatim as the "step" property, so editing one changes the reported
     * event data.
     */
    public static final String STEP_WELCOME = "Welcome";
    public static final String STEP_WELCOME_SUBMITTED = "Welcome - submitted";
    public static final String STEP_BASIC_PERMISSIONS = "Basic permissions";
    public static final String STEP_BASIC_PERMISSIONS_DIALOG = "Basic permissions - dialog shown";
    public static final String STEP_QR_SCAN = "QR Scan";
    public static final String STEP_QR_READ = "QR Scan - QR read";
    public static final String STEP_CONNECT_TO_PC = "Connect to PC";
    public static final String STEP_CONNECT_TO_PC_CAMERA = "Connect to PC - requesting camera permissions";
    public static final String STEP_RUN_IN_BACKGROUND = "Run in background";
    public static final String STEP_RUN_IN_BACKGROUND_POPUP = "Run in background popup shown";
    public static final String STEP_ENABLE_NOTIFICATION_ACCESS = "Enable notification access";
    public static final String STEP_NOTIFICATION_ACCESS_SETTINGS_SHOWN = "Notification Access Settings shown";
    public static final String STEP_NOTIFICATION_EXPLANATION_SHOWN = "Notification access explanation shown";
    public static final String STEP_VERIFY_PHONE_NUMBER = "Verify phone number";
    public static final String STEP_VERIFY_PHONE_NUMBER_SUBMITTED = "Verify phone number - submitted";
    public static final String STEP_VERIFY_SMS_CODE = "Verify SMS code";
    public static final String STEP_VERIFY_SMS_CODE_SUBMITTED = "Verify SMS code - submitted";
    public static final String STEP_ACCESSIBILITY_EXPLANATION_SHOWN = "Accessibility explanation shown";
    public static final String STEP_ACCESSIBILITY_SETTINGS_LAUNCHED = "Accessibility permission settings launched";
    public static final String STEP_ACCESSIBILITY_SKIPPED = "Accessibility skipped";

    public static final String EVENT_PRIVACY = "privacy";
    public static final String EVENT_TERMS = "terms";

    private static String TAG = "OnboardingAnalyticsReporter";

    public static void reportStep(final AnalyticsTracker tracker, SetupState.SetupStep step) {
        String stepName = stepName(step);
        sendStepEvent(tracker, stepName);
    }

    /**
     * Public so that callers can report sub-steps that stepName never produces; the map holds the
     * single entry step to the given string.
     */
    public static void sendStepEvent(final AnalyticsTracker tracker, final String step) {
        Logger.debug(TAG, "reportOnboardingStep: " + step);
        tracker.track("Android Onboarding", new HashMap<String, String>() {{
            put("step", step);
        }});
    }

    public static void reportEulaClick(final AnalyticsTracker tracker, final String type) {
        Logger.debug(TAG, "EULA clicked: " + type);
        tracker.track("EULA clicked", new HashMap<String, String>() {{
            put("type", type);
        }});
    }

    /**
     * Sends "all granted" as "true" only when the array is non-empty and every entry equals
     * PERMISSION_GRANTED; an empty array reports "false". Example: {GRANTED, DENIED} gives true &&
     * true && false = false.
     */
    public static void reportPermissionResult(final AnalyticsTracker tracker, int[] grantResults) {
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            allGranted &= result == PackageManager.PERMISSION_GRANTED;
        }

        final boolean finalAllGranted = allGranted;
        tracker.track("Basic permissions result", new HashMap<String, String>() {{
            put("all granted", Boolean.toString(finalAllGranted));
        }});
    }

    /**
     * OVERLAY_ACCESS reports the basic-permissions dialog name and SCAN_NOW the QR scan name. Any
     * step not listed throws IllegalArgumentException, and a null step fails the switch with a
     * NullPointerException before that. Every step that SetupActivity.refreshState picks is
     * listed, so its calls do not throw.
     */
    private static String stepName(SetupState.SetupStep step) {
        switch (step) {
            case BASIC_PERMISSIONS: return OnboardingAnalytics.STEP_BASIC_PERMISSIONS;
            case OVERLAY_ACCESS: return OnboardingAnalytics.STEP_BASIC_PERMISSIONS_DIALOG;
            case WELCOME: return OnboardingAnalytics.STEP_WELCOME;
            case SCAN_NOW: return OnboardingAnalytics.STEP_QR_SCAN;
            case ASK_BATTERY_OPTIMIZATIONS: return OnboardingAnalytics.STEP_RUN_IN_BACKGROUND;
            case ASK_ENABLING_NOTIFICATION_ACCESS: return OnboardingAnalytics.STEP_ENABLE_NOTIFICATION_ACCESS;
            case VERIFY_PHONE_NUMBER: return OnboardingAnalytics.STEP_VERIFY_PHONE_NUMBER;
            case VERIFY_SMS_TOKEN: return OnboardingAnalytics.STEP_VERIFY_SMS_CODE;
        }

        throw new IllegalArgumentException("Unsupported step");
    }
}
