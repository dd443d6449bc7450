package com.taldevo.webphone.setup;

import static com.taldevo.webphone.LauncherTest.shownFragment;
import static com.taldevo.webphone.LauncherTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.heyphone.android.R;
import com.lamudi.phonefield.PhoneInputLayout;
import com.taldevo.webphone.AppPreferences;
import com.taldevo.webphone.services.notifications.NotificationListenerService;
import com.taldevo.webphone.setup.authcode.VerificationFragment;
import com.taldevo.webphone.setup.battery.BatteryOptimizationFragment;
import com.taldevo.webphone.setup.notifications.NotificationAccessFragment;
import com.taldevo.webphone.setup.overlayPermission.OverlayPermissionFragment;
import com.taldevo.webphone.setup.permissions.PermissionsFragment;
import com.taldevo.webphone.setup.verification.PhoneVerificationFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;

import standin.ApiServer;

/** The steps of setup after the welcome one (LauncherTest), each through its own screen. */
@RunWith(RobolectricTestRunner.class)
public class SetupStepsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ApiServer api;

    @Test
    public void eachStepPassesWhenItsPermissionIsGrantedAndRepeatsWhileRefused() {
        AppPreferences.setWelcomeOnboarding(app, true);
        AppPreferences.saveAuthCredentials(app, "user", "", "key", "");
        ActivityController<SetupActivity> controller = Robolectric.buildActivity(SetupActivity.class).setup();
        SetupActivity setup = controller.get();

        assertStep(setup, PermissionsFragment.class);
        setup.findViewById(R.id.actionButton).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(setup).getLastRequestedPermission();
        setup.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                results(request.requestedPermissions, PackageManager.PERMISSION_DENIED));
        assertStep(setup, PermissionsFragment.class);
        setup.findViewById(R.id.actionButton).performClick();
        request = shadowOf(setup).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        setup.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                results(request.requestedPermissions, PackageManager.PERMISSION_GRANTED));

        assertStep(setup, OverlayPermissionFragment.class);
        setup.findViewById(R.id.actionButton).performClick();
        controller.pause().resume();
        assertStep(setup, OverlayPermissionFragment.class);
        ShadowSettings.setCanDrawOverlays(true);
        controller.pause().resume();

        assertStep(setup, NotificationAccessFragment.class);
        setup.findViewById(R.id.actionButton).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(setup).getNextStartedActivity().getAction());
        controller.pause().resume();
        assertStep(setup, NotificationAccessFragment.class);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationListenerService.class).flattenToString());
        controller.pause().resume();

        assertStep(setup, BatteryOptimizationFragment.class);
        setup.findViewById(R.id.actionButton).performClick();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(setup).getNextStartedActivityForResult().intent.getAction());
        controller.pause().resume();
        assertStep(setup, BatteryOptimizationFragment.class);
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        controller.pause().resume();

        assertTrue(setup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
    }

    @Test
    public void aPhoneNumberAndTheSmsCodeSentToItSignIn() throws Exception {
        ApiServer api = ApiServer.start(0);
        System.setProperty("taldevo.api.origin", api.origin());
        try {
            AppPreferences.setWelcomeOnboarding(app, true);
            SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();

            assertStep(setup, PhoneVerificationFragment.class);
            PhoneInputLayout phone = setup.findViewById(R.id.phoneInputLayout);
            phone.getEditText().setText("12");
            setup.findViewById(R.id.submitButton).performClick();
            assertStep(setup, PhoneVerificationFragment.class);
            phone.getEditText().setText("202 555 0123");
            setup.findViewById(R.id.submitButton).performClick();
            waitFor(() -> shownFragment(setup) instanceof VerificationFragment);

            EditText code = setup.findViewById(R.id.sms_token);
            code.setText("000000".equals(api.smsSentTo("+12025550123")) ? "111111" : "000000");
            setup.findViewById(R.id.secondaryButton).performClick();
            waitFor(() -> code.getError() != null);
            assertStep(setup, VerificationFragment.class);
            code.setText(api.smsSentTo("+12025550123"));
            setup.findViewById(R.id.secondaryButton).performClick();
            waitFor(() -> shownFragment(setup) instanceof PermissionsFragment);
            assertEquals(api.userOfToken(AppPreferences.getAuthToken(app)), AppPreferences.getAuthId(app));
        } finally {
            System.clearProperty("taldevo.api.origin");
            api.stop();
        }
    }

    /** A new code asked for while the countdown runs restarts it at its pace of one second a second. */
    @Test
    public void aNewCodeRestartsTheCountdown() throws Exception {
        SetupActivity setup = codeStep();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ArrayList<View> resend = new ArrayList<>();
        setup.getWindow().getDecorView().findViewsWithText(resend, setup.getString(R.string.verification_resend), View.FIND_VIEWS_WITH_TEXT);
        resend.get(0).performClick();
        TextView counter = setup.findViewById(R.id.counter);
        waitFor(() -> "00:20".equals(counter.getText().toString()));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("00:19", counter.getText().toString());
    }

    /** A code check answered after the user went back to the number is taken without a crash. */
    @Test
    public void aCodeCheckAnsweredAfterGoingBackIsTakenQuietly() throws Exception {
        SetupActivity setup = codeStep();
        EditText code = setup.findViewById(R.id.sms_token);
        code.setText("000000".equals(api.smsSentTo("+12025550123")) ? "111111" : "000000");
        // The stand-in answers while it holds its own lock: holding it keeps the answer back
        // until the code screen has slid away.
        synchronized (api) {
            setup.findViewById(R.id.secondaryButton).performClick();
            setup.onBackPressed();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertStep(setup, PhoneVerificationFragment.class);
        }

        waitFor(() -> code.getError() != null);
        assertFalse(setup.isFinishing());
    }

    /** Setup at its SMS code step for a US number, with the API stand-in answering. */
    private SetupActivity codeStep() throws Exception {
        api = ApiServer.start(0);
        System.setProperty("taldevo.api.origin", api.origin());
        AppPreferences.setWelcomeOnboarding(app, true);
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        ((PhoneInputLayout) setup.findViewById(R.id.phoneInputLayout)).getEditText().setText("202 555 0123");
        setup.findViewById(R.id.submitButton).performClick();
        waitFor(() -> shownFragment(setup) instanceof VerificationFragment);
        return setup;
    }

    @After
    public void tearDown() {
        if (api != null) {
            System.clearProperty("taldevo.api.origin");
            api.stop();
        }
    }

    private static void assertStep(SetupActivity setup, Class<? extends Fragment> step) {
        assertEquals(step, shownFragment(setup).getClass());
    }

    private static int[] results(String[] permissions, int result) {
        int[] results = new int[permissions.length];
        java.util.Arrays.fill(results, result);
        return results;
    }
}
