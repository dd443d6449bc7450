/*
 * Chooses the transfer collaborators by the share feed feature flag. With the feed on, file events
 * update the feed and text becomes feed items with notifications. With it off, received files are
 * opened directly by LocalShareListener and text is dropped. Each call builds new objects, and the
 * feed-backed ones take their repository from ShareFeedFactory.
 */
package com.taldevo.webphone.transfer;

import android.content.Context;

import com.heyphone.android.R;
import com.taldevo.common.services.media.config.NotificationChannel2;
import com.taldevo.common.services.media.source.NotificationSource;
import com.taldevo.notification.NotificationGroupManager;
import com.taldevo.webphone.features.FeatureFlags;
import com.taldevo.webphone.features.FeatureProvider;
import com.taldevo.webphone.helpers.NotificationChannels;
import com.taldevo.webphone.services.input.control.ScreenController;
import com.taldevo.webphone.shareFeed.ShareFeedFactory;

public class TransferComponentFactory {
    public static TransferListener createTransferListener(Context context,
                                                          ScreenController fileSharer) {
        if (FeatureProvider.get(context).isFeedEnabled()) {
            // The channel is named with the app name string. The NotificationSource built from it
            // is passed as the UploadSource that ShareTransferListener publishes received files
            // through.
            NotificationChannel2 notificationChannel = new NotificationChannel2(context.getString(R.string.app_name));
            NotificationSource notificationSource = new NotificationSource(context, notificationChannel);
            NotificationGroupManager notificationGroupManager =
                    NotificationChannels.getTransferChannel(context);
            return new ShareTransferListener(context, ShareFeedFactory.getRepository(),
                    notificationSource, notificationGroupManager);
        } else {
            return new LocalShareListener(context, fileSharer);
        }
    }

    public static TextHandler createTextHandler(Context context) {
        FeatureFlags featureProvider = FeatureProvider.get(context);
        NotificationGroupManager notificationGroupManager =
                NotificationChannels.getTransferChannel(context);
        if (featureProvider.isFeedEnabled()) {
            return new TextShareHandler(context, ShareFeedFactory.getRepository(),
                    notificationGroupManager);
        } else {
            return new NoOpTextHandler();
        }
    }
}
