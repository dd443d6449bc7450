/*
 * Hosts SettingsFragment by replacing the activity's content area with it in a fragment
 * transaction, after the superclass onCreate has run.
 */
package com.taldevo.webphone.settings;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.taldevo.logging.Logger;

public class SettingsActivity extends PreferenceActivity{
    private static final String TAG = "SettingsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.debug(TAG, "SettingsActivity");
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction().replace(
                android.R.id.content, new SettingsFragment()).commit();
    }
}
