/*
 * Turns a reply push message into a local invoke-reply broadcast carrying the notification key,
 * reply text, action id and wearable flag. Values are parsed and validated first, and any failure
 * logs an error and returns false without broadcasting. The intent is confined to this app's
 * package and sent with the permission from BroadcastPermissions.
 */
package com.taldevo.webphone.actions;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.taldevo.compat.BroadcastPermissions;
import com.taldevo.compat.Strings;
import com.taldevo.logging.Logger;
import com.taldevo.webphone.services.notifications.NotificationListenerService;

public class ReplyHandler extends ActionHandler {

    public static final String ACTION_REPLY = "reply";
    public static final String KEY_REPLY_TEXT = "replyText";
    public static final String KEY_NOTIFICATION_KEY = "notificationKey";
    public static final String KEY_IS_WEARABLE = "isWearable";
    public static final String KEY_ACTION_ID = "actionId";
    private static final String TAG = "d";

    public static final String[] REQUIRED_PARAMS = new String[]{
            KEY_REPLY_TEXT, KEY_NOTIFICATION_KEY, KEY_IS_WEARABLE, KEY_ACTION_ID
    };

    @Override
    public String[] getRequiredParams() {
        return REQUIRED_PARAMS;
    }

    @Override
    public boolean handle(Context context, RemoteMessage remoteMessage) {
        String replyText = remoteMessage.getData().get(KEY_REPLY_TEXT);
        String notificationKey = remoteMessage.getData().get(KEY_NOTIFICATION_KEY);
        // parseBoolean gives true only for a case-insensitive "true"; any other value, null
        // included, becomes false, so this key never causes a rejection.
        boolean isWearable = Boolean.parseBoolean(remoteMessage.getData().get(KEY_IS_WEARABLE));
        // This is parsed before the empty checks below. A missing or non-integer actionId
        // is logged and makes handle return false.
        int actionId;
        try {
            // Example: "3" gives 3, while "3.0", "" or null throw NumberFormatException and are
            // caught below.
            actionId = Integer.parseInt(remoteMessage.getData().get(KEY_ACTION_ID));
        } catch (NumberFormatException e) {
            Logger.error(TAG, "received invalid actionId");
            return false;
        }

        // Only reached once actionId parsed, so a bad id is reported even when the text is also
        // empty.
        if (Strings.isEmpty(replyText)) {
            Logger.error(TAG, "received empty replyText");
            return false;
        }

        if (Strings.isEmpty(notificationKey)) {
            Logger.error(TAG, "received empty notificationKey");
            return false;
        }

        Intent reply = new Intent(NotificationListenerService.ACTION_INVOKE_REPLY);
        reply.setPackage(context.getPackageName());
        // Extras travel under these literal keys, with the action id as an int and the wearable
        // flag as a boolean.
        reply.putExtra("EXTRA_NOTIFICATION_KEY",
                notificationKey);
        reply.putExtra(
                "EXTRA_REPLY_TEXT",
                replyText);
        reply.putExtra(
                "EXTRA_ACTION_ID",
                actionId);
        reply.putExtra(
                "EXTRA_IS_WEARABLE",
                isWearable);
        context.sendBroadcast(
                reply,
                BroadcastPermissions.getPermission(context));
        return true;
    }

    @Override
    public String getName() {
        return ACTION_REPLY;
    }


}
