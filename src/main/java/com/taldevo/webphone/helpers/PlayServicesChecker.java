package com.taldevo.webphone.helpers;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Play services checker
 */
public class PlayServicesChecker {
    /**
     * Passed as the minimum version. Any result other than SUCCESS gives false, including an
     * installed but outdated version.
     */
    private static final int MIN_PLAY_SERVICES_VERSION = 11;

    /**
     * Whether or not play services is available with at least the minimal version.
     */
    public static boolean isPlayServicesAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context, MIN_PLAY_SERVICES_VERSION)
                == ConnectionResult.SUCCESS;
    }
}
