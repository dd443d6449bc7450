/*
 * Onboarding screen for notification-listener access. Creating the view fills in the text, wires
 * the button and logs that the explanation was shown; the button starts notification monitoring
 * and opens the system listener settings. Every onResume checks whether this package is an enabled
 * listener and, if it is, stores the preference, marks the shared SetupState and asks the host
 * activity to refresh. The host activity must implement SetupStateListener, or the cast in
 * onResume fails.
 */
package com.taldevo.webphone.setup.notifications;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationManagerCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.heyphone.android.R;
import com.taldevo.webphone.AppComponents;
import com.taldevo.webphone.AppPreferences;
import com.taldevo.webphone.databinding.WelcomeNotificationsBinding;
import com.taldevo.webphone.helpers.WebRtcSessionLauncher;
import com.taldevo.webphone.setup.OnboardingAnalytics;
import com.taldevo.webphone.setup.SetupFragment;
import com.taldevo.webphone.setup.SetupState;
import com.taldevo.webphone.setup.SetupStateListener;

/**
 * Setup step that explains and opens the notification access settings. It is done when the user
 * comes back with access granted; without it the step stays.
 */
public class NotificationAccessFragment extends SetupFragment {
    private WelcomeNotificationsBinding binding;

    public NotificationAccessFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.welcome_to_notifications, container, false);
        // The subtitle string is a format that takes the app name.
        binding.subTitle.setText(getString(R.string.notification_access_subtitle, getString(R.string.app_name)));
        binding.setClickListener(this::onSettingsClicked);
        OnboardingAnalytics.sendStepEvent(AppComponents.getAnalyticsTracker(getContext()), "Notification access explanation shown");
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs when the step first shows and again on return from settings, so one check
        // covers both access granted earlier and access granted just now.
        if (NotificationManagerCompat.getEnabledListenerPackages(getContext()).contains(getContext().getPackageName())) {
            AppPreferences.setNotifPermissionsOnboarding(getContext(), true);
            // stateRef, or the state it points to, can be null; then only the preference is stored
            // before the refresh.
            SetupState state = stateRef == null ? null : stateRef.get();
            if (state != null) {
                // The flag set for this step is batteryOptimizationsDone.
                state.setBatteryOptimizationsDone(true);
            }
            ((SetupStateListener) getActivity()).refreshState();
        }
    }

    /**
     * The analytics event and the monitoring start both happen before the settings screen covers
     * this fragment.
     */
    private void onSettingsClicked(View v) {
        OnboardingAnalytics.sendStepEvent(AppComponents.getAnalyticsTracker(getContext()), "Notification Access Settings shown");
        // Brings setup back to the front once access is granted.
        new WebRtcSessionLauncher().startNotificationMonitoring(getContext());
        startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
    }
}
