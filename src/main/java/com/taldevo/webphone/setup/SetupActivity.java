/*
 * Runs onboarding as a sequence of steps that is recomputed from current conditions, not advanced
 * in order. On each onResume, and on any outside call to refreshState, it checks preferences, the
 * shared SetupState flags and system settings in a fixed priority. It stores the first unmet step
 * in SetupState, puts that step's fragment in the placeholder and reports the step to analytics
 * when it has changed. When every check passes, the activity finishes with RESULT_OK; backing out
 * of the first shown fragment finishes it with RESULT_CANCELED.
 */
package com.taldevo.webphone.setup;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.heyphone.android.R;
import com.taldevo.common.services.analytics.AnalyticsTracker;
import com.taldevo.common.services.battery.BatteryOptimizations;
import com.taldevo.compat.CompatibilityUtils;
import com.taldevo.logging.Logger;
import com.taldevo.webphone.AppComponents;
import com.taldevo.webphone.AppPreferences;
import com.taldevo.webphone.features.FeatureFlags;
import com.taldevo.webphone.features.FeatureProvider;
import com.taldevo.webphone.helpers.FragmentUtils;
import com.taldevo.webphone.helpers.PlayServicesChecker;
import com.taldevo.webphone.main.WelcomeFragment;
import com.taldevo.webphone.services.SmsService;
import com.taldevo.webphone.setup.battery.BatteryOptimizationFragment;
import com.taldevo.webphone.setup.notifications.NotificationAccessFragment;
import com.taldevo.webphone.setup.overlayPermission.OverlayPermissionFragment;
import com.taldevo.webphone.setup.permissions.PermissionsFragment;
import com.taldevo.webphone.setup.authcode.VerificationFragment;
import com.taldevo.webphone.setup.verification.PhoneVerificationFragment;
import com.taldevo.webphone.setup.verification.SmsListener;
import com.taldevo.webphone.util.Diagnostics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SetupActivity extends FragmentActivity implements SetupStateListener {
    private static final String TAG = SetupActivity.class.getSimpleName();

    /**
     * Shared with step fragments through setSetupState and saved as a Parcelable;
     * onRestoreInstanceState replaces the whole object.
     */
    private SetupState state = new SetupState();
    private AnalyticsTracker analytics;

    /**
     * Non-null only after startSmsRetriever has run with Play services available; onStop stops it.
     */
    private SmsListener smsRetriever;

    private FeatureFlags featureFlags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        featureFlags = FeatureProvider.get(getApplicationContext());
        Diagnostics.init(this);
        Logger.debug(TAG, "onCreate");

        state.setInOnboarding(true);
        analytics = AppComponents.getAnalyticsTracker(this);

        setContentView(R.layout.setup);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume");
        refreshState();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (smsRetriever != null) {
            smsRetriever.stopListening();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("SetupState", state);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onRestoreInstanceState runs after onStart and before onResume, so the restored state is
        // in place before refreshState first reads it.
        state = savedInstanceState.getParcelable("SetupState");
    }

    @Override
    public void refreshState() {
        Logger.debug(TAG, "refreshState, state=" + state);
        // Kept so that the analytics event fires only when the step changes, not on every resume
        // that lands on the same step.
        SetupState.SetupStep previous = state.getStep();
        SetupState.SetupStep newStep;
        // Checks run in priority order and the first unmet one wins. Example: an authenticated
        // user who has seen the welcome step but not finished simple permissions gets
        // BASIC_PERMISSIONS, even if notification access is also missing.
        if (!AppPreferences.isWelcomeOnboarding(this)) {
            newStep = SetupState.SetupStep.WELCOME;
        } else if (needsPhoneVerification()) {
            newStep = SetupState.SetupStep.VERIFY_PHONE_NUMBER;
        } else if (needsSmsVerification()) {
            newStep = SetupState.SetupStep.VERIFY_SMS_TOKEN;
        } else if (!AppPreferences.isSimplePermissionsOnboarding(this)) {
            newStep = SetupState.SetupStep.BASIC_PERMISSIONS;
        } else if (CompatibilityUtils.shouldRequestOverlay(this, true)) {
            newStep = SetupState.SetupStep.OVERLAY_ACCESS;
        } else if (!AppPreferences.isNotifPermissionsOnboarding(this)) {
            newStep = SetupState.SetupStep.ASK_ENABLING_NOTIFICATION_ACCESS;
        } else if (!BatteryOptimizations.isIgnoringOptimizations(this)) {
            newStep = SetupState.SetupStep.ASK_BATTERY_OPTIMIZATIONS;
        } else {
            // No step is left, so the state is not updated and no fragment or analytics event is
            // produced.
            finishSetup();
            return;
        }

        state.setStep(newStep);
        // showStepFragment reads the step just stored, so setStep must come first.
        showStepFragment();
        if (previous != newStep) {
            OnboardingAnalytics.reportStep(analytics, newStep);
        }

        Logger.debug(TAG, "refreshState new state=" +  newStep);
    }

    public void startSmsRetriever(SmsListener.Callback callback) {
        if (PlayServicesChecker.isPlayServicesAvailable(this)) {
            smsRetriever = new SmsListener(this);
            // Wraps the caller's callback so that analytics and SetupState's scan-started flag are
            // updated before each result is forwarded.
            smsRetriever.startListening(new SmsListener.Callback() {
                @Override
                public void onStarted() {
                    setSmsRetrieverStatus(true);
                    state.setScanStarted(true);
                    callback.onStarted();
                }

                @Override
                public void onFailed(final String msg) {
                    setSmsRetrieverStatus(false);
                    state.setScanStarted(false);
                    callback.onFailed(msg);
                }
            });
        } else {
            // Without Play services, the failure is reported synchronously on the calling thread,
            // with a fixed message.
            setSmsRetrieverStatus(false);
            state.setScanStarted(false);
            callback.onFailed("Auto SMS retriever unavailable");
        }
    }

    private void setSmsRetrieverStatus(final boolean available) {
        analytics.track("SMS auto retriever status", new HashMap<String, String>() {{
            put("available", Boolean.toString(available));
        }});
    }

    /**
     * True only while SetupState's permissions-granted flag is false and AppPreferences does not
     * report the user as authenticated.
     */
    private boolean needsPhoneVerification() {
        return !state.isPermissionsGranted() && !AppPreferences.isAuthenticated(this);
    }

    /**
     * Same rule as above, but keyed on SetupState's overlay-granted flag.
     */
    private boolean needsSmsVerification() {
        return !state.isOverlayGranted() && !AppPreferences.isAuthenticated(this);
    }

    private void finishSetup() {
        Logger.debug(TAG, "onSetupCompleted");
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Exactly one branch matches each step that refreshState chooses; a step with no branch, such
     * as SCAN_NOW, shows nothing.
     */
    private void showStepFragment() {
        SetupState.SetupStep step = state.getStep();

        if (step == SetupState.SetupStep.WELCOME) {
            showFragment(new WelcomeFragment());
        }

        if (step == SetupState.SetupStep.VERIFY_PHONE_NUMBER) {
            showFragment(new PhoneVerificationFragment());
        }

        if (step == SetupState.SetupStep.VERIFY_SMS_TOKEN) {
            showFragment(new VerificationFragment());
        }

        if (step == SetupState.SetupStep.BASIC_PERMISSIONS) {
            PermissionsFragment permissions = new PermissionsFragment();
            // The list depends on feature flags and is empty when neither flag is set.
            List<String> basicPermissions = new ArrayList<>();
            if (featureFlags.isSmsPermissionRequired()) {
                Collections.addAll(basicPermissions, SmsService.REQUIRED_PERMISSIONS);
            }
            if (featureFlags.isStoragePermissionRequired()) {
                basicPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            permissions.setPermissions(basicPermissions.toArray(new String[0]));
            showFragment(permissions);
        }

        if (step == SetupState.SetupStep.OVERLAY_ACCESS) {
            showFragment(new OverlayPermissionFragment());
        }

        if (step == SetupState.SetupStep.ASK_ENABLING_NOTIFICATION_ACCESS) {
            showFragment(new NotificationAccessFragment());
        }

        if (step == SetupState.SetupStep.ASK_BATTERY_OPTIMIZATIONS) {
            showFragment(new BatteryOptimizationFragment());
        }
    }

    /**
     * Skips the transaction when FragmentUtils reports this fragment as already shown. Otherwise
     * it hands the fragment the shared state before committing, so the state is there when the
     * fragment is created.
     */
    private void showFragment(SetupFragment fragment) {
        if (FragmentUtils.isFragmentShown(this, fragment)) {
            return;
        }

        fragment.setSetupState(state);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        View fragmentPlaceHolder = findViewById(R.id.fragmentPlaceHolder);
        fragmentPlaceHolder.setVisibility(View.VISIBLE);

        // The arguments are enter, exit, popEnter and popExit: a new step slides in from the
        // right, and back navigation slides the previous step in from the left.
        transaction.setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_left,
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right
        );
        transaction.replace(R.id.fragmentPlaceHolder, fragment);
        // Every shown step adds one back-stack entry, and onBackPressed counts these entries.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // With more than one entry, back returns to the previous step's fragment; with one entry
        // or none, setup ends as cancelled.
        if (fm.getBackStackEntryCount() > 1) {
            fm.popBackStack();
        } else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }
}
