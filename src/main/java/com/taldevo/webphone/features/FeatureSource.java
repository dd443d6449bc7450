package com.taldevo.webphone.features;

/**
 * Base interface to retrieve features.
 */
public interface FeatureSource {

    /**
     * Checks if a specific feature is enabled.
     *
     * @param key The corresponding key to the feature. See {@link FeatureFlags.FeatureKey}.
     *
     * @return {@code true} if the feature is enabled or {@code false} otherwise.
     *
     * @throws FeatureNotFoundException if the feature with such key cannot be found.
     */
    boolean isFeatureEnabled(String key) throws FeatureNotFoundException;
}
