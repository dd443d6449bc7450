/*
 * Reads and writes app state in the private shared preferences file named "main": auth credentials
 * and FCM token, onboarding flags, one-time reporting markers, a reporting switch and the stored
 * pairing stage. Every accessor goes through getPreferences, so all keys share that one file.
 * Every write uses apply, which updates the in-memory values at once and persists them in the
 * background. Notification onboarding also consults FeatureProvider, so its answer depends on the
 * resource-based feature settings as well as on the stored flag.
 */
package com.taldevo.webphone;

import android.content.Context;
import android.content.SharedPreferences;

import com.taldevo.webphone.features.FeatureProvider;
import com.taldevo.webphone.services.PairingService;

/**
 * Access to the app's main shared preferences.
 */
public class AppPreferences {
    /**
     * File name shared by every accessor; changing it makes all previously stored values
     * unreachable.
     */
    private static final String PREFS_NAME = "main";
    /**
     * Keys used only within this class; renaming any of them makes its previously stored value
     * read back as the default.
     */
    private static final String AUTH_ID_KEY = "auth_id";
    private static final String AUTH_KEY_KEY = "auth_key";
    private static final String AUTH_TOKEN_KEY = "auth_token";
    private static final String AUTH_PHONE_NUMBER_KEY = "auth_phone_number";
    private static final String FCM_TOKEN_KEY = "fcm_token";
    private static final String NOTIF_PERMISSIONS_ONBOARDING_KEY = "notif_permissions_onboarding";
    private static final String SIMPLE_PERMISSIONS_ONBOARDING_KEY = "simple_permissions_onboarding";
    private static final String WELCOME_ONBOARDING_KEY = "welcome_onboarding";
    private static final String FIRST_CONN_REPORTED_KEY = "first_conn_reported";
    private static final String FIRST_LAUNCH_REPORTED_KEY = "first_launch_reported";
    private static final String WAS_PAIRING_ENABLED_KEY = "was_pairing_enabled";

    /**
     * Public so other code can read it through getPreferences; AppComponents requires a value here
     * before it builds the analytics tracker, and no method in this class writes it.
     */
    public static final String UNIQUE_ID = "unique_id";
    public static final String REPORTING_ENABLED = "reporting_enabled";

    /**
     * MODE_PRIVATE keeps the file private to this app; the returned instance backs every other
     * method here.
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored flag is read back by isNotifPermissionsOnboarding as whether onboarding
     * occurred.
     */
    public static void setNotifPermissionsOnboarding(Context context, boolean onboarding) {
        AppPreferences.getPreferences(context).edit().putBoolean(NOTIF_PERMISSIONS_ONBOARDING_KEY, onboarding).apply();
    }

    public static boolean isWelcomeOnboarding(Context context) {
        // Defaults to false, so a fresh install reports welcome onboarding as not done.
        return AppPreferences.getPreferences(context).getBoolean(WELCOME_ONBOARDING_KEY, false);
    }

    public static void setWelcomeOnboarding(Context context, boolean onboarding) {
        AppPreferences.getPreferences(context).edit().putBoolean(WELCOME_ONBOARDING_KEY, onboarding).apply();
    }

    public static boolean isNotifPermissionsOnboarding(Context context) {
        // if the feature does not require this permission, we'll return true and treat it as
        // if the onboarding was performed.
        boolean permRequired = FeatureProvider.get(context).isNotificationAccessRequired();
        boolean onboardingOccurred = getPreferences(context).getBoolean(NOTIF_PERMISSIONS_ONBOARDING_KEY, false);
        // For example, when the feature requires notification access and the flag was never set,
        // this returns false; if the feature does not require it, the same stored state yields
        // true.
        return !permRequired || onboardingOccurred;
    }

    public static void setSimplePermissionsOnboarding(Context context, boolean onboarding) {
        AppPreferences.getPreferences(context).edit().putBoolean(SIMPLE_PERMISSIONS_ONBOARDING_KEY, onboarding).apply();
    }

    public static boolean isSimplePermissionsOnboarding(Context context) {
        return AppPreferences.getPreferences(context).getBoolean(SIMPLE_PERMISSIONS_ONBOARDING_KEY, false);
    }

    public static boolean isReportingEnabled(Context context) {
        // Defaults to true, so reporting counts as enabled until something stores false under
        // REPORTING_ENABLED.
        return getPreferences(context).getBoolean(REPORTING_ENABLED, true);
    }

    public static boolean isAuthenticated(Context context) {
        // Only the id is checked, so a stored id with a missing token or key still counts as
        // authenticated.
        return getAuthId(context) != null;
    }

    public static void saveAuthCredentials(Context context, String id, String token, String key, String phoneNumber) {
        // All four values go through one editor and one apply, so they are updated together rather
        // than one key at a time.
        getPreferences(context).edit()
            .putString(AUTH_ID_KEY, id)
            .putString(AUTH_TOKEN_KEY, token)
            .putString(AUTH_KEY_KEY, key)
            .putString(AUTH_PHONE_NUMBER_KEY, phoneNumber)
            .apply();
    }

    /**
     * Replaces only the token, leaving the id, key and phone number as saveAuthCredentials stored
     * them.
     */
    public static void setAuthToken(Context context, String token) {
        getPreferences(context).edit()
            .putString(AUTH_TOKEN_KEY, token)
            .apply();
    }

    /**
     * Also drops the FCM token, but leaves onboarding flags, reporting markers, the unique id and
     * the pairing stage in place.
     */
    public static void clearAuth(Context context) {
        getPreferences(context).edit().remove(AUTH_ID_KEY)
                .remove(AUTH_KEY_KEY)
                .remove(AUTH_TOKEN_KEY)
                .remove(AUTH_PHONE_NUMBER_KEY)
                .remove(FCM_TOKEN_KEY)
                .apply();
    }

    public static void setFcmToken(Context context, String token) {
        getPreferences(context).edit().putString(FCM_TOKEN_KEY, token).apply();
    }

    public static String getAuthId(Context context) {
        return getPreferences(context).getString(AUTH_ID_KEY, null);
    }

    public static String getAuthKey(Context context) {
        return getPreferences(context).getString(AUTH_KEY_KEY, null);
    }

    public static String getAuthToken(Context context) {
        return getPreferences(context).getString(AUTH_TOKEN_KEY, null);
    }

    public static String getFcmToken(Context context) {
        return getPreferences(context).getString(FCM_TOKEN_KEY, null);
    }

    public static boolean isFirstConnReported(Context context) {
        return getPreferences(context).getBoolean(FIRST_CONN_REPORTED_KEY, false);
    }

    public static void setFirstConnReported(Context context) {
        // Only ever stores true; no method in this class clears this marker, so it stays set until
        // the preferences are wiped.
        getPreferences(context).edit().putBoolean(FIRST_CONN_REPORTED_KEY, true).apply();
    }

    public static boolean isFirstLaunchReported(Context context) {
        return getPreferences(context).getBoolean(FIRST_LAUNCH_REPORTED_KEY, false);
    }

    public static void setFirstLaunchReported(Context context) {
        // Like the connection marker, this is only ever set to true within this class.
        getPreferences(context).edit().putBoolean(FIRST_LAUNCH_REPORTED_KEY, true).apply();
    }

    public static void setPairingMode(Context context, PairingService.PairingStage stage) {
        // Stores the enum ordinal, so reordering or inserting PairingStage constants changes which
        // stage a saved number maps back to.
        getPreferences(context).edit().putInt(WAS_PAIRING_ENABLED_KEY, stage.ordinal()).apply();
    }

    public static PairingService.PairingStage getPairingMode(Context context) {
        // Falls back to NO_SCAN when nothing is saved; the stored ordinal indexes values()
        // directly, so it must lie within the current enum's range.
        return PairingService.PairingStage.values()[getPreferences(context).getInt(WAS_PAIRING_ENABLED_KEY, PairingService.PairingStage.NO_SCAN.ordinal())];
    }
}
