/*
 * Stores three one-way "already prompted" flags in the "setup" SharedPreferences file, opened with
 * MODE_MULTI_PROCESS. Each getter returns false until its setter writes true, and nothing here
 * clears a flag. The setters use apply(), which updates the in-memory values at once and writes to
 * disk in the background.
 */
package com.taldevo.webphone.setup;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class SetupPreferences extends Activity {
    private static final String PREFS_NAME = "setup";
    /**
     * These keys are the stored names; changing one makes existing installs read false again.
     */
    private static final String KEY_OPPO_POWER = "oppo_power";
    private static final String KEY_VIVO_APPFILTER = "vivo_appfilter";
    private static final String KEY_VIVO_REBOOT_WARNING = "vivo_reboot_warning";

    private SharedPreferences prefs;

    public SetupPreferences(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
    }

    public boolean isOppoPowerPrompted() {
        return prefs.getBoolean(KEY_OPPO_POWER, false);
    }

    public void setOppoPowerPrompted() {
        prefs.edit().putBoolean(KEY_OPPO_POWER, true).apply();
    }

    public boolean isVivoAppFilterPrompted() {
        return prefs.getBoolean(KEY_VIVO_APPFILTER, false);
    }

    public boolean isVivoRebootWarningShown() {
        return prefs.getBoolean(KEY_VIVO_REBOOT_WARNING, false);
    }

    public void setVivoAppFilterPrompted() {
        prefs.edit().putBoolean(KEY_VIVO_APPFILTER, true).apply();
    }

    public void setVivoRebootWarningShown() {
        prefs.edit().putBoolean(KEY_VIVO_REBOOT_WARNING, true).apply();
    }
}
