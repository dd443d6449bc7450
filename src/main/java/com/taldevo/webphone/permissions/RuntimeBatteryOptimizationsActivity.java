/*
 * Welcome screen that sends the user to the battery optimization settings and closes once they
 * come back. onCreate picks the settings intent: the direct intent when supported, otherwise a
 * device-specific optimization intent, falling back to the direct one when none is found. A click
 * sets settingsOpened and starts that intent, and the next onResume finishes the activity.
 */
package com.taldevo.webphone.permissions;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.heyphone.android.R;
import com.taldevo.common.services.permissions.BatteryOptimizationIntents;
import com.taldevo.logging.Logger;
import com.taldevo.webphone.databinding.WelcomeRuntimeBatteryOptimizationsBinding;
import com.taldevo.webphone.util.Diagnostics;

public class RuntimeBatteryOptimizationsActivity extends AppCompatActivity {
    private static final String TAG = RuntimeBatteryOptimizationsActivity.class.getSimpleName();
    private WelcomeRuntimeBatteryOptimizationsBinding binding;
    private Intent settingsIntent;
    private View.OnClickListener clickListener = this::onSettingsClicked;
    /**
     * Set only by the click, so the first onResume after onCreate does not finish the activity.
     */
    private boolean settingsOpened = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "onCreate");
        Diagnostics.init(this);
        binding = DataBindingUtil.setContentView(this, R.layout.welcome_to_runtime_battery_optimizations);
        if (BatteryOptimizationIntents.isDirectSupported(this)) {
            settingsIntent = BatteryOptimizationIntents.getDirectIntent(this);
        } else {
            settingsIntent = BatteryOptimizationIntents.findOptimizationIntent(this);
            if (settingsIntent == null) {
                settingsIntent = BatteryOptimizationIntents.getDirectIntent(this);
            }
        }
        updateTexts();
    }

    private void updateTexts() {
        binding.subTitle.setText(String.format(getString(R.string.runtime_battery_optimizations_subtitle), getString(R.string.app_name)));
        binding.setClickListener(clickListener);
    }

    @Override
    protected void onResume() {
        Logger.d(TAG, "onResume");
        super.onResume();
        // The subtitle and click listener are bound again on every resume.
        updateTexts();
        if (settingsOpened) {
            finish();
        }
    }

    private void onSettingsClicked(View v) {
        settingsOpened = true;
        startActivity(settingsIntent);
    }
}
