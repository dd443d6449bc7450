/*
 * Sends a one-time "First Launch" analytics event that carries the Play install referrer.
 * reportIfFirstLaunch returns at once when the first-launch flag in AppPreferences is set;
 * otherwise it initialises Diagnostics and opens an asynchronous InstallReferrerClient connection.
 * The listener turns the setup response code into a referrer string. reportReferrer sets the flag
 * before it tracks the event, so only a code that reaches reportReferrer stops later calls from
 * trying again.
 */
package com.taldevo.webphone.setup;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.taldevo.common.services.analytics.AnalyticsTracker;
import com.taldevo.webphone.AppComponents;
import com.taldevo.webphone.AppPreferences;
import com.taldevo.webphone.util.Diagnostics;

import java.util.HashMap;

public class FirstLaunchReporter {
    private static final String TAG = "FirstLaunchReporter";

    private final Context context;

    public FirstLaunchReporter(Context context) {
        this.context = context;
    }

    public void reportIfFirstLaunch() {
        if (AppPreferences.isFirstLaunchReported(context)) {
            return;
        }

        Diagnostics.init(context);

        fetchReferrer();
    }

    private void fetchReferrer() {
        Log.d(TAG, "fetchAndReportReferrer");
        InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                Log.d(TAG, "onInstallReferrerSetupFinished: " + responseCode);

                // Only OK, FEATURE_NOT_SUPPORTED and SERVICE_UNAVAILABLE are handled. Any other
                // code skips reportReferrer and leaves the flag unset, so the next
                // reportIfFirstLaunch connects again.
                switch (responseCode) {
                    case InstallReferrerResponse.OK:
                        try {
                            ReferrerDetails response = client.getInstallReferrer();
                            reportReferrer(response.getInstallReferrer());
                        } catch (RemoteException e) {
                            // A RemoteException while reading the details is still reported, as
                            // the literal "Failed", so the flag is set in this case too.
                            reportReferrer("Failed");
                        }
                        break;
                    case InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        reportReferrer("Not supported");
                        break;
                    case InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        reportReferrer("Service unavailable");
                        break;
                }
                // Runs for handled and unhandled codes alike, so the client is used for exactly
                // one lookup per fetch.
                client.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                Log.d(TAG, "Disconnected");
            }
        });
    }

    private void reportReferrer(final String referrer) {
        Log.d(TAG, "reportReferrer: " + referrer);
        AppPreferences.setFirstLaunchReported(context);
        AnalyticsTracker analyticsTracker = AppComponents.getAnalyticsTracker(context);

        analyticsTracker.track("First Launch", new HashMap<String, String>() {{
            put("referrer", referrer);
        }});
    }
}
