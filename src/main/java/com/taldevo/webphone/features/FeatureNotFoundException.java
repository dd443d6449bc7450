package com.taldevo.webphone.features;

/**
 * Exception to be thrown when the feature setting is not found.
 */
public class FeatureNotFoundException extends Exception {
    /**
     * Fixed message; the key that was not found is not included.
     */
    public FeatureNotFoundException() {
        super("Feature setting not found.");
    }
}
