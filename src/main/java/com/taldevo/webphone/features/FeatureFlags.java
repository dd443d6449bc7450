/*
 * Answers whether each known feature is on by asking a FeatureSource, treating a missing feature
 * as off. A single process-wide instance is built lazily from the source passed on the first
 * getInstance call. The four public checks all funnel into one private lookup keyed by the string
 * constants at the bottom.
 */
package com.taldevo.webphone.features;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Tells which features are enabled, based on a {@link FeatureSource}.
 * Features that cannot be found are treated as disabled.
 */
public class FeatureFlags {

    // keys of the known features
    @StringDef({FEED, BASIC_PERMISSIONS_SMS, BASIC_PERMISSIONS_STORAGE, PERMISSIONS_NOTIFICATION_ACCESS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FeatureKey {
    }

    private FeatureSource source;

    /**
     * Volatile so the double-checked locking in getInstance hands a fully constructed object to
     * other threads.
     */
    private static volatile FeatureFlags instance;

    private FeatureFlags(FeatureSource source) {
        this.source = source;
    }

    /**
     * The source argument is used only on the first call; later calls return the existing instance
     * and ignore the source they pass.
     */
    public static FeatureFlags getInstance(FeatureSource source) {
        if (instance == null) {
            synchronized (FeatureFlags.class) {
                if (instance == null) {
                    instance = new FeatureFlags(source);
                }
            }
        }
        return instance;
    }

    public boolean isFeedEnabled() {
        return isFeatureEnabled(FEED);
    }

    public boolean isSmsPermissionRequired() {
        return isFeatureEnabled(BASIC_PERMISSIONS_SMS);
    }

    public boolean isStoragePermissionRequired() {
        return isFeatureEnabled(BASIC_PERMISSIONS_STORAGE);
    }

    public boolean isNotificationAccessRequired() {
        return isFeatureEnabled(PERMISSIONS_NOTIFICATION_ACCESS);
    }

    private boolean isFeatureEnabled(@FeatureKey String key) {
        boolean enabled = false;
        try {
            enabled = source.isFeatureEnabled(key);
        } catch (FeatureNotFoundException e) {
        }
        // Stays false when the source throws FeatureNotFoundException, so an unknown key reads as
        // disabled instead of failing.
        return enabled;
    }

    /**
     * Package-private so ResourceFeatureSource can map the same keys to its resource booleans.
     */
    static final String FEED = "feed";
    static final String BASIC_PERMISSIONS_SMS = "basic_permissions_sms";
    static final String BASIC_PERMISSIONS_STORAGE = "basic_permissions_storage";
    static final String PERMISSIONS_NOTIFICATION_ACCESS = "permissions_notification_access";
}
