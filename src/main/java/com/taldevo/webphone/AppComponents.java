package com.taldevo.webphone;

import android.content.Context;

import com.heyphone.android.R;
import com.taldevo.common.services.analytics.AnalyticsTracker;
import com.taldevo.registry.ServiceRegistry;
import com.taldevo.webphone.transfer.TransferStatsListener;
import com.taldevo.webphone.transfer.TransferStatsReporter;
import com.taldevo.webphone.shareFeed.data.ServicesProvider;

/**
 * Access point for app-wide services (services across lifecycle of a single app process).
 */
public class AppComponents {
    private static final String LOG_TAG = "a";

    /**
     * Gets the tracker for usage stats, creating and registering it on first use.
     * The unique ID must already be available from preferences.
     *
     * @param context any context. MUST be initialized application context since it may be stored in a singleton. -
     * our copy of the object will live as long as the application lives.
     * @return the tracker instance
     * @throws IllegalStateException if no unique ID is stored
     */
    public static AnalyticsTracker getAnalyticsTracker(Context context) {
        // The ID is read on every call, so a missing ID throws even after a tracker has been
        // registered.
        String uniqueId = AppPreferences.getPreferences(context).getString(AppPreferences.UNIQUE_ID, null);
        if (uniqueId != null) {
            // Only the first call that has an ID creates the tracker. Later calls reuse the
            // registered one and ignore their context.
            if (ServiceRegistry.getInstance().get(AnalyticsTracker.class) == null) {
                // no instance is found (first time)
                // creating a new instance and register it
                AnalyticsTracker tracker = new AnalyticsTracker(
                        context,
                        context.getResources().getString(R.string.mixpanel_token),
                        uniqueId);
                ServiceRegistry.getInstance().register(AnalyticsTracker.class, tracker);
            }
        } else {
            throw new IllegalStateException("No unique ID");
        }

        return ServiceRegistry.getInstance().get(AnalyticsTracker.class);
    }

    /**
     * Provides a new object that reports stats about transferring items.
     * Each call returns a new object.
     *
     * @param context initialized application context.
     */
    public static TransferStatsListener getShareFeedPresenter(Context context) {
        // Throws IllegalStateException when no unique ID is stored, because the tracker is
        // obtained first.
        return
                new TransferStatsReporter(getAnalyticsTracker(context), new ServicesProvider());
    }

}
