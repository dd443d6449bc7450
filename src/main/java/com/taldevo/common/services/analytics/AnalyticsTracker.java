/*
 * Writes usage events to the log, tagged with the install's unique id, while a shared flag is on.
 * Every overload and report lead into track(String, Map), which is the only place the flag is
 * checked.
 */
package com.taldevo.common.services.analytics;

import android.content.Context;

import com.taldevo.logging.Logger;
import com.taldevo.webphone.AppPreferences;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Usage events of this install (identified by its unique id), written to the log while reporting
 * is enabled. Reporting follows the user's "reporting_enabled" setting.
 */
public class AnalyticsTracker implements AnalyticsReporter {
    private static final String TAG = "AnalyticsTracker";

    /**
     * Static and volatile, so one flag is shared by every instance and seen across threads. Each
     * new tracker overwrites it with the stored preference, and setReportingEnabled changes it for
     * all instances without storing anything.
     */
    private static volatile boolean enabled = true;

    private final String uniqueId;

    public AnalyticsTracker(Context context, String token, String uniqueId) {
        this.uniqueId = uniqueId;
        enabled = AppPreferences.isReportingEnabled(context);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public void setReportingEnabled(boolean reportingEnabled) {
        enabled = reportingEnabled;
    }

    public void track(String event) {
        track(event, Collections.<String, Object>emptyMap());
    }

    public void track(String event, Map<String, ?> properties) {
        if (enabled) {
            // The line includes the map's toString, for example: event "call" {dir=in} from abc.
            Logger.info(TAG, "event \"" + event + "\" " + properties + " from " + uniqueId);
        }
    }

    public void trackEvent(String event, Map<String, String> properties) {
        track(event, properties);
    }

    public void logEvent(String event) {
        track(event);
    }

    public void logEvent(String event, HashMap<String, String> properties) {
        track(event, properties);
    }

    @Override
    public void report(String event, HashMap<String, String> properties) {
        track(event, properties);
    }
}
