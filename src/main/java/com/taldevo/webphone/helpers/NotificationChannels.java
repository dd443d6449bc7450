package com.taldevo.webphone.helpers;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.heyphone.android.R;
import com.taldevo.notification.NotificationGroupManager;
import com.taldevo.notification.NotificationGroupRegistry;

/**
 * Use this for declaring and accessing channels we're using through {@link NotificationGroupRegistry}.
 */
public class NotificationChannels {
    private static final String TRANSFER_CHANNEL_ID = "transfer";

    /**
     * Gets the manager intended for showing transfer related messages,
     * creating the channel on first use.
     *
     * @param context used to get the manager or the channel creation.
     */
    public static NotificationGroupManager getTransferChannel(Context context) {
        NotificationGroupRegistry notificationRegistry = NotificationGroupRegistry.getInstance();
        // The group is created once. Later calls reuse it, so changes to the name or importance
        // here do not apply to an existing group.
        if (notificationRegistry.getManager(TRANSFER_CHANNEL_ID) == null) {
            int importance = NotificationManager.IMPORTANCE_NONE;
            // Below Android N the group gets IMPORTANCE_NONE; from N on it gets IMPORTANCE_HIGH.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                importance = NotificationManager.IMPORTANCE_HIGH;
            }
            notificationRegistry.ensureGroup(
                    context, TRANSFER_CHANNEL_ID, context.getString(R.string.transfer_notification_channel_name),
                    importance, true, R.drawable.ic_notification);
        }
        return notificationRegistry.getManager(TRANSFER_CHANNEL_ID);
    }
}
