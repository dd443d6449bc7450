/*
 * Runs the system runtime-permission dialog for the permissions named in an intent bundle, and
 * answers over a Messenger whose binder came in the same bundle. handleRequest checks the bundle,
 * drops permissions already held, and either replies at once or calls requestPermissions.
 * onRequestPermissionsResult then reports and finishes. The reply is a Message whose what is
 * RESULT_GRANTED unless some permission is denied with its rationale suppressed, which is the
 * never-ask-again case.
 */
package com.taldevo.webphone.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.Window;
import android.view.WindowManager;

import com.taldevo.logging.Logger;

import java.util.ArrayList;

/**
 * Empty activity that launches permissions request window.
 */
public class PermissionRequestActivity extends Activity {

    /**
     * Compared in onRequestPermissionsResult so results for other request codes are ignored.
     */
    public static final int REQUEST_CODE = 0;

    /**
     * Keys shared with PermissionRequestWatcher, which builds the request bundle with them.
     */
    static class RequestExtras {
        static final String REQUEST_KEY = "requestKey";
        static final String LISTENER_KEY = "listenerKey";
        static final String PERMISSION_KEY = "permissionKey";
    }

    static class ResultCodes {
        /**
         * Sent as Message.what to the reply messenger.
         */
        static final int RESULT_GRANTED = 100;
        static final int RESULT_DENIED = 101;
    }

    static final String TAG = PermissionRequestActivity.class.getSimpleName();

    private Messenger replyMessenger;
    /**
     * Starts true and only a permanently denied permission sets it false; a denial that can still
     * be asked again leaves it true and is reported as RESULT_GRANTED.
     */
    private boolean allowed = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        handleRequest();
    }

    private void handleRequest() {
        Bundle request = getIntent().getBundleExtra(RequestExtras.REQUEST_KEY);
        // Without a bundle there is no messenger to reply to, so the activity just finishes.
        if (request == null) {
            Logger.error(TAG, "no request bundle.");
            // we failed to handle the request, we're done.
            finish();
            return;
        }
        IBinder binder = request.getBinder(RequestExtras.LISTENER_KEY);
        if (binder == null) {
            Logger.error(TAG, "no messenger binder.");
            // no listener provided.
            finish();
            return;
        }
        replyMessenger = new Messenger(binder);
        String[] permissions = filterUngrantedPermissions(request.getStringArray(RequestExtras.PERMISSION_KEY));
        // Null means no list was supplied, and empty means every listed permission is already
        // held; both reply at once with allowed still true, that is RESULT_GRANTED.
        if (permissions == null || permissions.length == 0) {
            // nothing to ask.
            Logger.error(TAG, "no permissions provided.");
            sendResultToListener();
            finish();

            return;
        }

        ActivityCompat.requestPermissions(this,
                permissions,
                REQUEST_CODE);
    }

    private String[] filterUngrantedPermissions(String[] input) {
        if (input == null || input.length == 0) {
            return null;
        }
        ArrayList<String> outputList = new ArrayList<>();
        for (String permission : input) {
            // Below API 23 permissions are granted at install time and
            // Activity.checkSelfPermission is unavailable, so every entry is kept.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                    checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                // is not granted
                outputList.add(permission);
            }
        }
        Logger.d(TAG, "filterPermissions output: " + outputList.toString());
        // Returns an empty array, not null, when every permission is already granted.
        return outputList.toArray(new String[outputList.size()]);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE ) {
            return;
        }
        Logger.d(TAG, "done with permission request.");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                // Example: CAMERA denied while shouldShowRequestPermissionRationale returns false
                // means the user chose not to be asked again, so the reply becomes RESULT_DENIED.
                if ((checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) && !shouldShowRequestPermissionRationale(permission)) {
                    // permission is denied (and never ask again is checked)
                    allowed = false;
                }
            }
        }
        sendResultToListener();
        finish();
    }

    private void sendResultToListener() {
        if (replyMessenger == null) {
            Logger.d(TAG, "updateListener no messenger found.");
            return;
        }
        Message msg = Message.obtain();
        msg.what = allowed ? ResultCodes.RESULT_GRANTED : ResultCodes.RESULT_DENIED;
        try {
            replyMessenger.send(msg);
            Logger.d(TAG, "message sent to messsenger.");
        } catch (RemoteException e) {
            // A dead caller process shows up as RemoteException; it is only logged, and the
            // activity still finishes.
            Logger.error(TAG, "remote exception : " + e.getMessage());
        }
    }
}
