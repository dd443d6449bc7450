package com.taldevo.webphone;

/**
 * Place for all intent definitions
 */
public final class Intents {
    /**
     * Each action is prefixed with APPLICATION_ID, so changing the application ID changes every
     * action string.
     */
    public static final class Actions {
        /**
         * Action for accessing the app's components.
         */
        public static final String ACTION_ACCESS_COMPONENTS = BuildConfig.APPLICATION_ID + ".ACCESS_TALDEVO_COMPONENTS_GLOBAL_NEW";

        /**
         * Action for SMS broadcasts.
         */
        public static final String ACTION_SMS_BROADCAST = BuildConfig.APPLICATION_ID + ".SMS_BROADCAST";
    }
}
