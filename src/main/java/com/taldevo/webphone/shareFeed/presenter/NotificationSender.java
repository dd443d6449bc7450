/*
 * Sends a batch as a push notification published through the pairing task runner, for use when no
 * live connection is available. The message text depends on the batch: one text item, one file, or
 * several items. The extra carries a JSON payload with one entry per item. Results arrive
 * asynchronously through the runner's callback.
 */
package com.taldevo.webphone.shareFeed.presenter;

import android.content.Context;

import com.heyphone.android.R;
import com.taldevo.api.ApiException;
import com.taldevo.api.model.PublishNotificationRequest;
import com.taldevo.webphone.services.state.StateManagerImpl;
import com.taldevo.webphone.setup.pairing.PairingTaskRunner;
import com.taldevo.webphone.shareFeed.model.MediaItem;
import com.taldevo.webphone.shareFeed.model.MediaPayload;
import com.taldevo.webphone.shareFeed.model.ShareFeedItem;
import com.taldevo.webphone.shareFeed.utils.MimeTypes;

import java.util.ArrayList;
import java.util.List;

public class NotificationSender implements ItemSender {
    private static final String TAG = "k";
    /**
     * Every publish from this sender uses this one id.
     */
    private static final String NOTIFICATION_ID = "push_send_file_text";
    private final PairingTaskRunner pairingTaskRunner;
    private Context context;

    public NotificationSender(Context context) {
        this.context = context;
        pairingTaskRunner = new PairingTaskRunner();
    }

    @Override
    public void send(final ArrayList<ShareFeedItem> items, final SendCallback callback) {
        String title = context.getString(R.string.app_name);
        String text = null;
        List<MediaItem> mediaItems = new ArrayList<>();
        if (items != null) {
            if (items.size() == 1) {
                ShareFeedItem item = items.get(0);
                if (item.getType() == ShareFeedItem.ItemType.TEXT) {
                    text = context.getString(R.string.share_feed_text_notification);
                } else {
                    text = context.getString(R.string.share_feed_file_notification);
                }

            } else {
                text = context.getString(R.string.share_feed_items_notification);
            }
        }
        // Text entries carry the content itself, with -1 in the id and media type slots. File
        // entries carry the local id and the numeric media type, and no content.
        for (ShareFeedItem item : items) {
            MediaItem mediaItem;
            if (item.getType() == ShareFeedItem.ItemType.TEXT) {
                mediaItem = new MediaItem(1, -1, -1, item.getContent());
            } else {
                int mediaType = MimeTypes.toMediaType(item.getType()).getNumber();
                mediaItem = new MediaItem(0, item.getLocalId(), mediaType, null);
            }
            mediaItems.add(mediaItem);
        }
        MediaPayload payload = new MediaPayload(mediaItems);
        PublishNotificationRequest request = new PublishNotificationRequest()
                .withId(NOTIFICATION_ID)
                .withTitle(title)
                .withMessage(text)
                .withExtra(payload.toJson());

        // Success is reported only for a batch of one text item, as in ConnectionSender. Failure
        // reports the first item as not sent and notifies the state manager's listeners with
        // false.
        pairingTaskRunner.publishNotification(context, request, new PairingTaskRunner.Callback() {
            @Override
            public void onSuccess() {
                if (items.size() == 1 && items.get(0).getType() == ShareFeedItem.ItemType.TEXT) {
                    callback.onSendResult(items.get(0), true);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                callback.onSendResult(items.get(0), false);
                StateManagerImpl.getInstance().notifyListeners(false);
            }
        });

    }
}
