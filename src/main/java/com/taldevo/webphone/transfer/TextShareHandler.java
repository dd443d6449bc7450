/*
 * Turns text received from the PC into a TEXT share feed item: the text is the item's content, its
 * status starts IDLE at 0, and it is added to the repository. A notification is posted under an id
 * allocated once per handler, and only when the repository has no listener at that moment.
 */
package com.taldevo.webphone.transfer;

import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.taldevo.logging.Logger;
import com.taldevo.notification.NotificationGroupManager;
import com.taldevo.webphone.helpers.NotificationBuilders;
import com.taldevo.webphone.shareFeed.data.ShareItemRepository;
import com.taldevo.webphone.shareFeed.model.ShareFeedItem;

/**
 * An handler for text packages received from PC
 */
public class TextShareHandler implements TextHandler {
    private static final String TAG = "d";

    private Context context;
    private ShareItemRepository shareItems;
    private int deviceId;
    private NotificationGroupManager notifier;

    public TextShareHandler(Context context,
                            ShareItemRepository shareItems,
                            NotificationGroupManager notificationGroupManager) {
        this.context = context;
        this.shareItems = shareItems;
        this.notifier = notificationGroupManager;
        deviceId = notificationGroupManager.allocateId();
    }

    @Override
    public void handleText(String text) {
        Logger.d(TAG, "handle text: " + text);
        ShareFeedItem item = new ShareFeedItem(ShareFeedItem.ItemType.TEXT, ShareFeedItem.Source.PC, text);
        // Because the status is set before addItem, the item never sits in the repository without
        // one.
        item.setStatus(new ShareFeedItem.Status(ShareFeedItem.Status.State.IDLE, 0));
        shareItems.addItem(item);
        if (!shareItems.hasListener()) {
            showNotification();
        }
    }

    private void showNotification() {
        NotificationCompat.Builder builder =
                NotificationBuilders.
                        createTextNotification(context, notifier);
        notifier.postNotification(deviceId, builder);
    }
}
