/*
 * Basic runtime-permission step. setPermissions stores the list in the fragment arguments, and it
 * must be called before the button is pressed, since onAllowClicked reads the list back from
 * there. A press completes the step at once if everything is already granted, and otherwise shows
 * the system dialog; the result is checked again with PermissionChecker and either completes the
 * step or is only logged, leaving the user on this screen. Completing stores a preference flag and
 * asks the host activity, which must implement SetupStateListener, to refresh.
 */
package com.taldevo.webphone.setup.permissions;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.heyphone.android.R;
import com.taldevo.logging.Logger;
import com.taldevo.webphone.AppComponents;
import com.taldevo.webphone.AppPreferences;
import com.taldevo.webphone.databinding.BasicPermissionsBinding;
import com.taldevo.webphone.setup.OnboardingAnalytics;
import com.taldevo.webphone.setup.PermissionChecker;
import com.taldevo.webphone.setup.SetupFragment;
import com.taldevo.webphone.setup.SetupStateListener;

/**
 * Setup step that asks for the basic runtime permissions. It is done once all of them are
 * granted; while any is refused the step stays.
 */
public class PermissionsFragment extends SetupFragment {
    private static final String TAG = "PermissionsFragment";
    private static final String PERMISSIONS_KEY = "permissions";
    /**
     * Results that carry any other request code are ignored in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSIONS = 1;

    private BasicPermissionsBinding binding;

    public PermissionsFragment() {
    }

    /**
     * Kept in the arguments, so a recreated fragment still knows what to ask.
     */
    public void setPermissions(String[] permissions) {
        // Replaces any arguments set earlier with a fresh Bundle.
        Bundle arguments = new Bundle();
        arguments.putStringArray(PERMISSIONS_KEY, permissions);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.basic_permmissions, container, false);
        binding.subTitle.setText(getString(R.string.basic_permissions_subtitle, getString(R.string.app_name)));
        binding.setClickListener(this::onAllowClicked);
        return binding.getRoot();
    }

    private void onAllowClicked(View v) {
        // getArguments() is null if setPermissions was never called, and then this line throws.
        String[] permissions = getArguments().getStringArray(PERMISSIONS_KEY);
        // Already granted, as after a return from app settings: the dialog is skipped.
        if (new PermissionChecker().hasPermissions(getContext(), permissions)) {
            completeStep();
            return;
        }
        OnboardingAnalytics.sendStepEvent(AppComponents.getAnalyticsTracker(getContext()), "Basic permissions - dialog shown");
        requestPermissions(permissions, REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        // grantResults goes to analytics as it comes; Android passes empty arrays when the request
        // was interrupted.
        OnboardingAnalytics.reportPermissionResult(AppComponents.getAnalyticsTracker(getContext()), grantResults);
        // Success is decided by PermissionChecker on the permissions returned, not by reading
        // grantResults.
        if (new PermissionChecker().hasPermissions(getContext(), permissions)) {
            completeStep();
        } else {
            Logger.debug(TAG, "basic permissions refused");
        }
    }

    private void completeStep() {
        // The preference is written first, then the host activity is asked to refresh.
        AppPreferences.setSimplePermissionsOnboarding(getContext(), true);
        ((SetupStateListener) getActivity()).refreshState();
    }
}
