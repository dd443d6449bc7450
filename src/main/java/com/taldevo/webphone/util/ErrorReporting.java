/*
 * Keeps a single static flag recording whether Sentry error reporting is on. initErrorReporting
 * sets it from AppPreferences. setErrorReportingEnabled either starts Sentry with the token from
 * resources and tags events with the stored unique id, or closes Sentry.
 */
package com.taldevo.webphone.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.heyphone.android.R;
import com.taldevo.common.services.analytics.AnalyticsTracker;
import com.taldevo.logging.Logger;
import com.taldevo.webphone.AppPreferences;

import io.sentry.Sentry;
import io.sentry.android.AndroidSentryClientFactory;
import io.sentry.event.UserBuilder;

public class ErrorReporting {

    private static final String TAG = "c";

    private static boolean errorReportingEnabled = false;

    public static void initErrorReporting(Context context) {
        setErrorReportingEnabled(context, AppPreferences.isReportingEnabled(context));
    }

    public static boolean isErrorReportingEnabled() {
        return errorReportingEnabled;
    }

    public static void setErrorReportingEnabled(Context context, boolean enabled) {
        // Returns when the state is unchanged. Because the flag starts false, a first call with
        // false never reaches Sentry.close().
        if (enabled == errorReportingEnabled) {
            return;
        }

        errorReportingEnabled = enabled;
        Logger.d(TAG, "setErrorReportingEnabled: enabled=" + enabled);

        if (enabled) {
            String token = context.getResources().getString(R.string.cloud_error_reporting_token);
            // When the token is empty or analytics is off, the flag still becomes true without
            // Sentry starting. Later calls with true then return early, until the flag goes false
            // and back to true.
            if (!token.isEmpty() && AnalyticsTracker.isEnabled()) {
                Logger.d(TAG, "Initializing error reporting");
                Sentry.init(token, new AndroidSentryClientFactory(context));
                SharedPreferences preferences = AppPreferences.getPreferences(context);
                // If no unique_id has been stored, the user is built with a null id.
                String uniqueId = preferences.getString("unique_id", null);
                Sentry.getContext().setUser(new UserBuilder().setId(uniqueId).build());
            }
        } else {
            Sentry.close();
        }
    }
}
