package com.taldevo.webphone.features;

import android.content.Context;

/**
 * A thin layer above {@link FeatureFlags} so it can have a hard dependency on {@link Context}
 */
public class FeatureProvider {
    /**
     * @param context Any context to get the {@link FeatureFlags} with
     * @return see {@link FeatureFlags}
     */
    public static FeatureFlags get(Context context) {
        // The context matters only on the first call; afterwards both cached singletons are
        // returned unchanged.
        return FeatureFlags.getInstance(ResourceFeatureSource.getInstance(context));
    }
}
