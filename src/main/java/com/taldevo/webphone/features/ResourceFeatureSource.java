/*
 * Supplies feature settings from four boolean resources, read once into a map when the single
 * lazily created instance is built. Lookups go by the FeatureFlags key strings, and any key not
 * loaded at construction raises FeatureNotFoundException.
 */
package com.taldevo.webphone.features;

import android.content.Context;
import android.content.res.Resources;

import com.heyphone.android.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of {@link FeatureSource} based on resources.
 */
public class ResourceFeatureSource implements FeatureSource {

    private static volatile ResourceFeatureSource instance;

    private Map<String, Boolean> features;

    private ResourceFeatureSource(Context context) {
        Resources resources = context.getResources();
        features = new HashMap<>();
        features.put(FeatureFlags.FEED, resources.getBoolean(R.bool.feed_enabled));
        features.put(FeatureFlags.BASIC_PERMISSIONS_SMS, resources.getBoolean(R.bool.basic_permissions_sms_required));
        features.put(FeatureFlags.BASIC_PERMISSIONS_STORAGE, resources.getBoolean(R.bool.basic_permissions_storage_required));
        features.put(FeatureFlags.PERMISSIONS_NOTIFICATION_ACCESS, resources.getBoolean(R.bool.permissions_notification_access_required));
    }

    /**
     * Only the first caller's context is used to read resources; later contexts are ignored and
     * the values are not read again.
     */
    public static ResourceFeatureSource getInstance(Context context) {
        if (instance == null) {
            synchronized (ResourceFeatureSource.class) {
                if (instance == null) {
                    instance = new ResourceFeatureSource(context);
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isFeatureEnabled(String key) throws FeatureNotFoundException {
        Boolean enabled = features.get(key);
        // A null lookup means the key was never loaded here; throwing lets FeatureFlags treat it
        // as disabled.
        if (enabled == null) {
            throw new FeatureNotFoundException();
        }
        return enabled;
    }
}
