package com.taldevo.webphone.boarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.heyphone.android.R;
import com.taldevo.webphone.AppPreferences;
import com.taldevo.webphone.LauncherTest;
import com.taldevo.webphone.boarding.ui.BoardingActivity;
import com.taldevo.webphone.services.PairingService;
import com.taldevo.webphone.shareFeed.view.ShareFeedActivity;
import com.taldevo.webphone.webrtc.WebRTCPairingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.ApiServer;

/**
 * The feed variant's boarding, step by step as a new user goes through it from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoardingTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        // The push token goes to the server as each screen resumes; its failed attempt before
        // sign-up clears any credentials, so it runs at once here instead of racing the sign-up.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        System.setProperty("taldevo.api.origin", server.origin());
    }

    @After
    public void tearDown() {
        System.clearProperty("taldevo.api.origin");
        server.stop();
    }

    /** Also the feed build's start command (README): it prints the Welcome and writes its picture. */
    @Test
    public void welcomeSignUpPermissionsScanThenFeed() throws Exception {
        Intent launch = LauncherTest.launcherIntent();
        assertEquals(BoardingActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<BoardingActivity> controller = Robolectric.buildActivity(BoardingActivity.class, launch).setup();
        BoardingActivity boarding = controller.get();
        assertEquals("Welcome", text(boarding, R.id.boarding_title));
        assertEquals(View.VISIBLE, boarding.findViewById(R.id.boarding_terms).getVisibility());
        LauncherTest.show(boarding, "target/start-screen.png");

        // Sign-up at the server, then the storage step.
        boarding.findViewById(R.id.boarding_continue_btn).performClick();
        for (int i = 0; i < 300 && !"Access to your files".equals(text(boarding, R.id.boarding_title)); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(AppPreferences.isAuthenticated(boarding));
        assertEquals("Access to your files", text(boarding, R.id.boarding_title));

        boarding.findViewById(R.id.boarding_continue_btn).performClick();
        grant(boarding, Manifest.permission.READ_EXTERNAL_STORAGE);
        controller.pause().resume();
        assertEquals("Connect to your PC", text(boarding, R.id.boarding_title));

        // The camera is asked for, then the QR scanner opens.
        boarding.findViewById(R.id.boarding_continue_btn).performClick();
        grant(boarding, Manifest.permission.CAMERA);
        assertEquals(WebRTCPairingActivity.class.getName(),
                shadowOf(boarding).getNextStartedActivity().getComponent().getClassName());

        // Once the code is scanned, boarding ends in the feed.
        AppPreferences.setPairingMode(boarding, PairingService.PairingStage.SCAN_COMPLETE);
        controller.pause().resume();
        assertEquals(ShareFeedActivity.class.getName(),
                shadowOf(boarding).getNextStartedActivity().getComponent().getClassName());
        assertTrue(boarding.isFinishing());
    }

    /** Sign-up that ends after the screen has paused still keeps the new account. */
    @Test
    public void signUpEndingWhilePausedKeepsTheAccount() throws Exception {
        ActivityController<BoardingActivity> controller = Robolectric.buildActivity(BoardingActivity.class, LauncherTest.launcherIntent()).setup();
        controller.get().findViewById(R.id.boarding_continue_btn).performClick();
        controller.pause();
        for (int i = 0; i < 300 && !AppPreferences.isAuthenticated(controller.get()); i++) {
            Thread.sleep(100);
        }
        assertTrue(AppPreferences.isAuthenticated(controller.get()));
    }

    /** Storage allowed before sign-up (Android 5 grants it at install): the Welcome step still signs up first. */
    @Test
    public void storageAllowedBeforeSignUpStillShowsWelcome() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        BoardingActivity boarding = Robolectric.buildActivity(BoardingActivity.class, LauncherTest.launcherIntent()).setup().get();
        assertEquals("Welcome", text(boarding, R.id.boarding_title));
    }

    /** All is ready for the feed but the phone is offline: the feed opens once the network is back. */
    @Test
    public void feedOpensOnceTheNetworkIsBack() throws Exception {
        ActivityController<BoardingActivity> controller = Robolectric.buildActivity(BoardingActivity.class, LauncherTest.launcherIntent()).setup();
        BoardingActivity boarding = controller.get();
        boarding.findViewById(R.id.boarding_continue_btn).performClick();
        for (int i = 0; i < 300 && !AppPreferences.isAuthenticated(boarding); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(boarding.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        AppPreferences.setPairingMode(boarding, PairingService.PairingStage.SCAN_COMPLETE);
        ConnectivityManager connectivity = (ConnectivityManager) boarding.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        controller.pause().resume();
        assertFalse(boarding.isFinishing());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        controller.pause().resume();
        assertEquals(ShareFeedActivity.class.getName(),
                shadowOf(boarding).getNextStartedActivity().getComponent().getClassName());
    }

    private static void grant(BoardingActivity boarding, String permission) {
        assertEquals(permission, shadowOf(boarding).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(boarding.getApplication()).grantPermissions(permission);
        boarding.onRequestPermissionsResult(shadowOf(boarding).getLastRequestedPermission().requestCode,
                new String[]{permission}, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    private static String text(BoardingActivity boarding, int id) {
        return ((TextView) boarding.findViewById(id)).getText().toString();
    }
}
