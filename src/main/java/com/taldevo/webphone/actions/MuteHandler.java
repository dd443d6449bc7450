/*
 * Turns a mute push message into a local broadcast. It reads the target package name from the data
 * and sends an invoke-mute intent, restricted to this app's own package and guarded by the
 * permission from BroadcastPermissions.
 */
package com.taldevo.webphone.actions;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.taldevo.compat.BroadcastPermissions;
import com.taldevo.compat.Strings;
import com.taldevo.logging.Logger;
import com.taldevo.webphone.services.notifications.NotificationListenerService;

public class MuteHandler extends ActionHandler {

    public static final String ACTION_MUTE = "mute";

    private static final String TAG = "c";
    public static final String KEY_PACKAGE_NAME = "packageName";

    public static final String[] REQUIRED_PARAMS = new String[]{
            KEY_PACKAGE_NAME
    };

    @Override
    public String[] getRequiredParams() {
       return REQUIRED_PARAMS;
    }

    @Override
    public boolean handle(Context context, RemoteMessage remoteMessage) {
        String packageName = remoteMessage.getData().get(KEY_PACKAGE_NAME);
        // An empty package name ends handling with false and no broadcast.
        if (Strings.isEmpty(packageName)) {
            Logger.error(TAG, "received empty packageName");
            return false;
        }
        Intent mute = new Intent(NotificationListenerService.ACTION_INVOKE_MUTE);
        // Setting the package limits delivery to receivers inside this app.
        mute.setPackage(context.getPackageName());
        mute.putExtra( "EXTRA_PACKAGE_NAME",
                packageName);
        // Receivers must hold this permission to get the intent.
        context.sendBroadcast(
                mute,
                BroadcastPermissions.getPermission(context));
        return true;
    }

    @Override
    public String getName() {
        return ACTION_MUTE;
    }
}
