package com.taldevo.webphone.helpers;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.heyphone.android.R;
import com.taldevo.notification.NotificationGroupManager;
import com.taldevo.webphone.features.FeatureProvider;
import com.taldevo.webphone.shareFeed.view.ShareFeedActivity;

/**
 * Builds transfer notifications whose tap opens the share feed, plus an optional disconnect
 * action.
 */
public class NotificationBuilders {
    /**
     * Creates a notification for when receiving files.
     *
     * @param context doesn't have to be an activity. Just something to take resources from and
     *                set the intent for when clicking in the UI.
     * @param manager typically use a notification manager/channel for transfer.
     *                See {@link NotificationChannels#getTransferChannel(Context)}
     */
    public static NotificationCompat.Builder createFileNotification(Context context, NotificationGroupManager manager) {
        return createNotification(context, manager, R.string.share_feed_file_notification);
    }

    /**
     * Creates a notification for when receiving text.
     *
     * @param context doesn't have to be an activity. Just something to take resources from and
     *                set the intent for when clicking in the UI.
     * @param manager typically use a notification manager/channel for transfer.
     *                See {@link NotificationChannels#getTransferChannel(Context)}
     */
    public static NotificationCompat.Builder createTextNotification(Context context, NotificationGroupManager manager) {
        return createNotification(context, manager, R.string.share_feed_text_notification);
    }

    /**
     * Creates a notification builder based on the provided context and channel.
     * Clicking the notification opens the share feed.
     */
    private static NotificationCompat.Builder createNotification(Context context, NotificationGroupManager manager, int message) {
        Intent notificationIntent = new Intent(context, ShareFeedActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT: file and text notifications share one
        // PendingIntent, each call updating it in place.
        PendingIntent activityIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Auto-cancel removes the notification once it is tapped and ShareFeedActivity opens.
        return manager.createBuilder(context)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(message))
                .setSmallIcon(R.drawable.ic_notification)
                .setAutoCancel(true)
                .setContentIntent(activityIntent);
    }

    /**
     * Adds the disconnect action, which starts the given service intent.
     * Only added when the feed feature is disabled.
     */
    public static void addDisconnectAction(Context context, Intent stopIntent, NotificationCompat.Builder notification) {
        // With the feed enabled, no disconnect action is added and the builder is left unchanged.
        if (!FeatureProvider.get(context).isFeedEnabled()) {
            // Request code 0 and no flags: if a matching PendingIntent already exists, it is
            // reused with its original extras, not those of this stopIntent.
            PendingIntent pendingStopIntent = PendingIntent.getService(context, 0, stopIntent, 0);
            notification.addAction(android.R.drawable.ic_delete, context.getString(R.string.disconnect_btn), pendingStopIntent);
        }
    }

}
