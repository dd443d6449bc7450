/*
 * Hosts the main screen and decides on every resume what it shows. While onboarding is incomplete
 * it launches SetupActivity and does nothing else. Otherwise it processes the launch intent, swaps
 * in ConnectedFragment or ConnectToPcFragment according to the session state, acts on a permission
 * request passed in the intent's bundle and requests a messaging token. A SessionController
 * listener, added in onResume and removed in onPause, repeats the fragment choice on each state
 * change. ConnectToPcFragment starts pairing through startPairing, which opens
 * WebRTCPairingActivity either right away or after the camera permission is granted.
 */
package com.taldevo.webphone.main;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.heyphone.android.R;
import com.taldevo.common.services.analytics.AnalyticsTracker;
import com.taldevo.common.services.setup.SetupState;
import com.taldevo.compat.CompatibilityUtils;
import com.taldevo.logging.Logger;
import com.taldevo.webphone.AppComponents;
import com.taldevo.webphone.AppPreferences;
import com.taldevo.webphone.WebPhoneFirebaseMessagingService;
import com.taldevo.webphone.boarding.BoardingFactory;
import com.taldevo.webphone.connection.DeviceNameProvider;
import com.taldevo.webphone.connection.SessionController;
import com.taldevo.webphone.helpers.FragmentUtils;
import com.taldevo.webphone.helpers.WebRtcSessionLauncher;
import com.taldevo.webphone.setup.OnboardingAnalytics;
import com.taldevo.webphone.setup.PermissionChecker;
import com.taldevo.webphone.setup.SetupActivity;
import com.taldevo.webphone.util.Diagnostics;
import com.taldevo.webphone.webrtc.ConnectionHelper;
import com.taldevo.webphone.webrtc.TokenIntentHandler;
import com.taldevo.webphone.webrtc.WebRTCPairingActivity;
import com.taldevo.webphone.webrtc.WebRtcSession;

public class MainActivity extends FragmentActivity {
    private static final String TAG = "MainActivity";

    /**
     * REQUEST_SETUP is handled in onActivityResult and REQUEST_CAMERA_PERMISSION in
     * onRequestPermissionsResult. A result for REQUEST_PAIRING passes through onActivityResult
     * without any action.
     */
    private static final int REQUEST_SETUP = 1;
    private static final int REQUEST_CAMERA_PERMISSION = 2;
    private static final int REQUEST_PAIRING = 3;
    public static final int REQUEST_CODE_EXTRA = 4;

    /**
     * Keys read from the Bundle stored under the "bundle" extra of the activity's intent.
     */
    public static final String EXTRA_REQUEST_PERMISSION = "requestPermission";
    public static final String EXTRA_REQUEST_PERMISSION_NAME = "requestPermissionName";

    private BroadcastReceiver pairingReceiver;

    private ConnectionHelper connectionController;
    private SessionController sessionManager;
    private AnalyticsTracker statusReporter;
    private PermissionChecker cameraPermissionChecker;

    private DeviceNameProvider.Listener stateListener = () -> {
        onSessionStateChanged();
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Diagnostics.init returns early after its first success, so creating this activity again
        // does not reconfigure logging.
        Diagnostics.init(this);
        Logger.d(TAG, "onCreate");
        setContentView(R.layout.main_activity);
        // handleIntent passes the current intent to this handler on every resume that does not
        // need setup.
        connectionController = new TokenIntentHandler(new WebRtcSessionLauncher());
        statusReporter = AppComponents.getAnalyticsTracker(this);
        sessionManager = new SessionController();

        cameraPermissionChecker = BoardingFactory.createPermissionChecker();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume");
        sessionManager.addListener(stateListener);

        // Setup takes precedence over everything else. The SetupActivity result comes back through
        // onActivityResult, and the activity resumes afterwards, so this check is made again with
        // the updated preferences.
        if (needsSetup(this)) {
            startSetup();
        } else {
            handleIntent();
            showConnectionFragment();
            // getIntent returns the same intent on each resume, so the bundle's permission request
            // is examined again every time the activity comes back to the foreground.
            handleRequestPermissionIntent(getIntent());
            WebPhoneFirebaseMessagingService.requestToken(this);
        }
    }

    private void handleIntent() {
        connectionController.launchService(getApplicationContext(), getIntent());
    }

    @Override
    protected void onPause() {
        Logger.d(TAG, "onPause");
        sessionManager.removeListener();
        // Clearing the field after unregistering keeps a later onPause from unregistering the same
        // receiver a second time, which would throw IllegalArgumentException.
        if (pairingReceiver != null) {
            unregisterReceiver(pairingReceiver);
            pairingReceiver = null;
        }
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any setup result other than RESULT_OK finishes the activity, including the user backing
        // out, so the main screen never appears before setup has completed.
        if (requestCode == REQUEST_SETUP) {
            if (resultCode == Activity.RESULT_OK) {
                showConnectionFragment();
            } else {
                finish();
            }
        }
    }

    private void showConnectionFragment() {
        WebRtcSession.ConnectionState state = sessionManager.getSessionState();
        // CONNECTED and CONNECTING both map to ConnectedFragment, which then picks its own
        // connected or connecting layout; every other state maps to ConnectToPcFragment. The class
        // checks stop repeated notifications from replacing a visible fragment of the same class,
        // and from sending the "Connect to PC" step event again.
        if (state == WebRtcSession.ConnectionState.CONNECTED
                || state == WebRtcSession.ConnectionState.CONNECTING) {
            if (!FragmentUtils.isFragmentClassShown(this, ConnectedFragment.class)) {
                showFragment(new ConnectedFragment(), false);
            }
        } else {
            if (!FragmentUtils.isFragmentClassShown(this, ConnectToPcFragment.class)) {
                reportStatus("Connect to PC");
                showFragment(new ConnectToPcFragment(), false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.d(TAG, "onRequestPermissionsResult");

        Intent intent = getIntent();
        // When the intent's bundle carries the request-permission flag, the activity finishes on
        // any permission result, whatever the request code.
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            Logger.d(TAG, "got bundle");
            final boolean requestPermission = bundle.getBoolean(EXTRA_REQUEST_PERMISSION, false);
            if (requestPermission) {
                finish();
            }
        }

        // Pairing goes ahead only when exactly one result came back and it is a grant. A denial
        // leaves the user on the current screen.
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startWebRtcPairing();
        }
    }

    private void handleRequestPermissionIntent(Intent intent) {
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            Logger.d(TAG, "got bundle");
            final boolean requestPermission = bundle.getBoolean(EXTRA_REQUEST_PERMISSION, false);
            String permissionName = bundle.getString(EXTRA_REQUEST_PERMISSION_NAME);

            if (requestPermission) {
                Logger.d(TAG, "requesting permission");
                // Runtime permission requests exist only from API 23 on, so on older devices the
                // bundle's request is ignored. The request code 0 is not
                // REQUEST_CAMERA_PERMISSION, so its result never starts pairing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // call requesting permissions, but without the requestCode (onRequestPermissionsResult will be emitted)
                    requestPermissions(new String[]{permissionName}, 0);
                }
            }
        }
    }


    /**
     * Setup is needed when any one of five conditions holds: the user is not authenticated, either
     * permission onboarding step is not done, SetupState requires it, or the overlay permission
     * still has to be requested. The checks short-circuit from left to right.
     */
    private static boolean needsSetup(Context context) {
        return !AppPreferences.isAuthenticated(context) ||
                !AppPreferences.isSimplePermissionsOnboarding(context) ||
                !AppPreferences.isNotifPermissionsOnboarding(context) ||
                SetupState.isRequired(context) ||
                CompatibilityUtils.shouldRequestOverlay(context, true);
    }

    private void startSetup() {
        Intent intent = new Intent(this, SetupActivity.class);
        startActivityForResult(intent, REQUEST_SETUP);
    }

    private void onSessionStateChanged() {
        Logger.d(TAG, "session state change");
        showConnectionFragment();
    }

    /**
     * Called by ConnectToPcFragment's connect click. Without the camera permission, pairing
     * resumes from onRequestPermissionsResult after a grant.
     */
    public void startPairing() {
        Logger.d(TAG, "startPairing");
        if (cameraPermissionChecker.hasCameraPermission(this)) {
            Logger.d(TAG, "Start Scanning");
            startWebRtcPairing();
        } else {
            // Request Camera Permission
            Logger.d(TAG, "request Camera Permissions");
            reportStatus("Connect to PC - requesting camera permissions");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
    }


    private void startWebRtcPairing() {
        Intent intent = new Intent(this, WebRTCPairingActivity.class);
        // Both extras are set to true for WebRTCPairingActivity to read.
        intent.putExtra("EXTRAS_SHOW_TITLE", true);
        intent.putExtra("EXTRAS_SHOW_DIALOG", true);
        startActivityForResult(intent, REQUEST_PAIRING);
    }

    /**
     * Returns early when this same fragment instance is already shown. Custom animations and a
     * back stack entry are added only when addBackStack is true. Both callers pass false, so swaps
     * between the two fragments cannot be undone with Back.
     */
    private void showFragment(Fragment fragment, boolean addBackStack) {
        if (FragmentUtils.isFragmentShown(this, fragment)) {
            return;
        }

        // The placeholder is made visible before the replace so that the new fragment's view can
        // be seen.
        findViewById(R.id.fragmentPlaceHolder).setVisibility(View.VISIBLE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (addBackStack) {
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                    .addToBackStack(null);
        }
        transaction.replace(R.id.fragmentPlaceHolder, fragment).commit();
        Logger.d(TAG, "AddFragment: " + fragment.getClass().getSimpleName());
    }

    /**
     * Sends an onboarding step event through the tracker fetched in onCreate.
     */
    private void reportStatus(String status) {
        OnboardingAnalytics.sendStepEvent(statusReporter, status);
    }
}
