/*
 * Shows the setup step that asks for overlay permission: the subtitle names the app, and one
 * button opens the system overlay settings. Before the settings open, OverlayAccessMonitorService
 * is started so that it can return the user to SetupActivity once access is granted.
 */
package com.taldevo.webphone.setup.overlayPermission;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.heyphone.android.R;
import com.taldevo.overlay.OverlaySettings;
import com.taldevo.webphone.AppComponents;
import com.taldevo.webphone.databinding.WelcomeToOverlayBinding;
import com.taldevo.webphone.setup.OnboardingAnalytics;
import com.taldevo.webphone.setup.SetupFragment;

public class OverlayPermissionFragment extends SetupFragment {
    private WelcomeToOverlayBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.welcome_to_overlay, container, false);
        setupViews();
        return binding.getRoot();
    }

    private void setupViews() {
        binding.setClickListener(settingsClickListener);
        // The subtitle string takes the app name as its format argument.
        binding.subTitle.setText(getString(R.string.overlay_permission_subtitle, getString(R.string.app_name)));
    }

    private void onSettingsClicked(View v) {
        OnboardingAnalytics.sendStepEvent(AppComponents.getAnalyticsTracker(getContext()), "Overlay permission - settings shown");
        // The monitor is started before the settings screen opens, so it is already running while
        // the user is in system settings.
        getContext().startService(new Intent(getContext(), OverlayAccessMonitorService.class));
        openOverlaySettings();
    }

    private void openOverlaySettings() {
        // A null intent means no settings screen is opened at all; the tap then only logs the
        // analytics event and starts the monitor.
        Intent intent = OverlaySettings.createSettingsIntent(getContext());
        if (intent != null) {
            startActivity(intent);
        }
    }

    private View.OnClickListener settingsClickListener = this::onSettingsClicked;
}
