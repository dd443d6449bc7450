/*
 * Tests the main screen once onboarding is done, reached from the launcher. Credentials, the three
 * onboarding flags, overlay permission and the battery-optimisation exemption are all set first,
 * so LauncherTest.start lands on ConnectToPcFragment. The connect button must then request the
 * camera before opening WebRTCPairingActivity, and open it directly once the camera is held. The
 * settings button opens SettingsActivity. The second test renders the QR screen with its scan
 * brackets and saves a picture.
 */
package com.taldevo.webphone.main;

import static com.taldevo.webphone.LauncherTest.shownFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.heyphone.android.R;
import com.taldevo.webphone.AppPreferences;
import com.taldevo.webphone.LauncherTest;
import com.taldevo.webphone.settings.SettingsActivity;
import com.taldevo.webphone.webrtc.WebRTCPairingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

/** The launcher once setup is done: the connect screen, pairing and settings. */
@RunWith(RobolectricTestRunner.class)
public class ConnectScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theConnectButtonOpensTheQrScreenOnceTheCameraIsGranted() {
        // Saved credentials make the app count as signed in for the launcher.
        AppPreferences.saveAuthCredentials(app, "user", "", "key", "");
        AppPreferences.setWelcomeOnboarding(app, true);
        AppPreferences.setSimplePermissionsOnboarding(app, true);
        AppPreferences.setNotifPermissionsOnboarding(app, true);
        // Each of these preconditions is set so that the launcher shows ConnectToPcFragment, as
        // the next assertion checks.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);

        FragmentActivity main = LauncherTest.start();
        assertTrue(shownFragment(main) instanceof ConnectToPcFragment);

        ComponentName qrScreen = new ComponentName(app, WebRTCPairingActivity.class);
        main.findViewById(R.id.actionButton).performClick();
        // Without the camera permission, the first click must not open the QR screen; it requests
        // CAMERA instead, as the next lines check.
        assertNotEquals(qrScreen, shadowOf(main).getNextStartedActivity().getComponent());
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric shows no permission dialog, so the result is delivered by hand. The
        // permission is granted in the shadow first so that any check made inside the callback
        // sees it.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        Intent pairing = shadowOf(main).getNextStartedActivity();
        assertEquals(qrScreen, pairing.getComponent());
        // The pairing screen opened from this path is asked to show its dialog.
        assertTrue(pairing.getBooleanExtra("EXTRAS_SHOW_DIALOG", false));

        // With the permission now held, a second click opens the QR screen at once, with no new
        // request.
        main.findViewById(R.id.actionButton).performClick();
        assertEquals(qrScreen, shadowOf(main).getNextStartedActivity().getComponent());
        main.findViewById(R.id.settingsButton).performClick();
        assertEquals(new ComponentName(app, SettingsActivity.class), shadowOf(main).getNextStartedActivity().getComponent());
    }

    /** The boarding's scanner opens the QR screen with the scan brackets; writes target/qr-brackets.png. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theQrScreenShowsTheScanBrackets() throws Exception {
        // The camera feature is declared so that the QR activity finds a camera during setup.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Intent intent = new Intent(app, WebRTCPairingActivity.class).putExtra("EXTRAS_SHOW_SCAN_BRACKETS", true);
        WebRTCPairingActivity qr = Robolectric.buildActivity(WebRTCPairingActivity.class, intent).setup().get();
        View brackets = qr.findViewById(R.id.qrBracketsLayout);
        assertEquals(View.VISIBLE, brackets.getVisibility());
        // The bracket frame is expected to be drawn as a GradientDrawable.
        assertTrue(brackets.getBackground() instanceof GradientDrawable);
        // The NATIVE graphics mode on this test makes the rendering real, so the saved image shows
        // the actual layout.
        LauncherTest.show(qr, "target/qr-brackets.png");
    }
}
