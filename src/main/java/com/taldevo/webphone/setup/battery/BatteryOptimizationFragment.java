/*
 * Setup screen that shows a subtitle naming the app and, when its button is pressed, opens the
 * system dialog asking the user to exempt this package from battery optimizations. onCreateView
 * inflates the layout and calls refreshUi, which fills the subtitle and hands the click listener
 * to the binding. The listener starts the settings dialog for a result and records an onboarding
 * analytics step.
 */
package com.taldevo.webphone.setup.battery;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.heyphone.android.R;
import com.taldevo.logging.Logger;
import com.taldevo.webphone.AppComponents;
import com.taldevo.webphone.databinding.WelcomeBatteryOptimizationsBinding;
import com.taldevo.webphone.setup.OnboardingAnalytics;
import com.taldevo.webphone.setup.SetupFragment;

public class BatteryOptimizationFragment extends SetupFragment {
    private static final String TAG = "a";
    WelcomeBatteryOptimizationsBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateView");

        // attachToRoot is false because the fragment returns the root view and the container
        // attaches it itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.welcome_to_battery_optimizations, container, false);

        refreshUi();

        return binding.getRoot();
    }

    private void refreshUi() {
        Logger.debug(TAG, "refreshUi");

        binding.subTitle.setText(getString(R.string.battery_optimizations_subtitle, getString(R.string.app_name)));

        // okClickListener is a field initializer, so it is already set when onCreateView reaches
        // this call.
        binding.setClickListener(this.okClickListener);
    }

    private View.OnClickListener okClickListener =
            v -> {
                Logger.debug(TAG, "BatteryOptimizerOkClickListener");
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                // The "package:" URI names this app as the one the dialog asks about.
                Uri uri = Uri.parse("package:" + getActivity().getPackageName());
                intent.setData(uri);
                int BATTERY_OPTIMIZATION_REQUEST_CODE = 4;
                startActivityForResult(intent, BATTERY_OPTIMIZATION_REQUEST_CODE);
                // The event is sent as soon as the dialog is launched, whatever the user then
                // chooses.
                OnboardingAnalytics.sendStepEvent(AppComponents.getAnalyticsTracker(getContext()),
                        "Run in background popup shown");
            };
}
