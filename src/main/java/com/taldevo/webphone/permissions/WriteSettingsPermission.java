/*
 * Models the system write-settings permission for the permission manager on API 23 and later.
 * State is read live from Settings.System.canWrite. Requesting posts to the given looper and opens
 * the system screen where the user toggles the permission for this package. setStateListener
 * registers an app-ops watcher that forwards mode changes to the listener until dispose removes
 * it, and shouldPollState returning true lets the manager also re-read the state itself.
 */
package com.taldevo.webphone.permissions;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.RequiresApi;

import com.taldevo.common.services.permissions.PermissionManager;
import com.taldevo.logging.Logger;

@RequiresApi(api = Build.VERSION_CODES.M)
public class WriteSettingsPermission implements PermissionManager.Permission {
    private final static String TAG = "f";
    private final Context context;
    private AppOpsManager appOps;
    private final String permissionName;
    private final PermissionManager.PermissionKind permissionType;
    private final Handler handler;
    private AppOpsManager.OnOpChangedListener modeListener;

    public WriteSettingsPermission(Context context, String permissionName, PermissionManager.PermissionKind permissionType, Looper looper) {
        // Keeps the application context, which serves the app-ops lookup, the canWrite check and
        // the activity launch.
        this.context = context.getApplicationContext();
        appOps = (AppOpsManager) this.context.getSystemService(Context.APP_OPS_SERVICE);
        this.permissionName = permissionName;
        this.permissionType = permissionType;
        handler = new Handler(looper);
    }

    @Override
    public String getName() {
        return permissionName;
    }

    @Override
    public PermissionManager.PermissionState getState() {
        return Settings.System.canWrite(context) ?
                PermissionManager.PermissionState.Granted :
                PermissionManager.PermissionState.NotGranted;
    }

    @Override
    public PermissionManager.PermissionKind getKind() {
        return permissionType;
    }

    @Override
    public void request(final PermissionManager.PermissionListener listener) {
        // Posting moves the activity launch onto the looper thread passed to the constructor.
        handler.post(
                () -> openWriteSettings(listener)
        );
    }

    private void openWriteSettings(PermissionManager.PermissionListener listener) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        // The package: URI scopes the settings screen to this app instead of a list of all apps.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        // Required because the activity is started from the application context rather than from
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // notify the listener once the settings screen has been opened
        listener.onStateChanged();
    }

    @Override
    public void setStateListener(final PermissionManager.PermissionListener listener) {
        // Each call replaces the stored listener, so dispose unregisters only the most
        // recent one.
        modeListener = (op, packageName) -> onModeChanged(listener, op, packageName);
        appOps.startWatchingMode(AppOpsManager.OPSTR_WRITE_SETTINGS, context.getPackageName(), modeListener);
    }

    /**
     * The op and package arguments are ignored; any change is passed on as a bare state-changed
     * event, leaving the listener to call getState.
     */
    private static void onModeChanged(PermissionManager.PermissionListener listener, String op, String packageName) {
            Logger.d(TAG, "system settings permission changed");
            listener.onStateChanged();
    }

    @Override
    public void dispose() {
        appOps.stopWatchingMode(modeListener);
    }

    @Override
    public boolean shouldPollState() {
        return true;
    }
}
