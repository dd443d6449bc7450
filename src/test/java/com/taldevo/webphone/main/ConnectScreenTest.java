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
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;

import com.heyphone.android.R;
import com.taldevo.webphone.AppPreferences;
import com.taldevo.webphone.LauncherTest;
import com.taldevo.webphone.settings.SettingsActivity;
import com.taldevo.webphone.webrtc.WebRTCPairingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

/** The launcher once setup is done: the connect screen, pairing and settings. */
@RunWith(RobolectricTestRunner.class)
public class ConnectScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theConnectButtonOpensTheQrScreenOnceTheCameraIsGranted() {
        AppPreferences.saveAuthCredentials(app, "user", "", "key", "");
        AppPreferences.setWelcomeOnboarding(app, true);
        AppPreferences.setSimplePermissionsOnboarding(app, true);
        AppPreferences.setNotifPermissionsOnboarding(app, true);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf((PowerManager) app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);

        FragmentActivity main = LauncherTest.start();
        assertTrue(shownFragment(main) instanceof ConnectToPcFragment);

        ComponentName qrScreen = new ComponentName(app, WebRTCPairingActivity.class);
        main.findViewById(R.id.actionButton).performClick();
        assertNotEquals(qrScreen, shadowOf(main).getNextStartedActivity().getComponent());
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        Intent pairing = shadowOf(main).getNextStartedActivity();
        assertEquals(qrScreen, pairing.getComponent());
        assertTrue(pairing.getBooleanExtra("EXTRAS_SHOW_DIALOG", false));

        main.findViewById(R.id.actionButton).performClick();
        assertEquals(qrScreen, shadowOf(main).getNextStartedActivity().getComponent());
        main.findViewById(R.id.settingsButton).performClick();
        assertEquals(new ComponentName(app, SettingsActivity.class), shadowOf(main).getNextStartedActivity().getComponent());
    }
}
