/*
 * Sends a batch item by item over the active connection, fetched again for each item and not
 * null-checked here. Text goes as text; files go by local id with their media type.
 */
package com.taldevo.webphone.shareFeed.presenter;

import android.text.TextUtils;

import com.taldevo.webphone.shareFeed.model.ShareFeedItem;
import com.taldevo.webphone.shareFeed.utils.MimeTypes;

import java.util.ArrayList;

public class ConnectionSender implements ItemSender {

    private ConnectionProvider connectionProvider;

    public ConnectionSender(ConnectionProvider connectionProvider) {
        this.connectionProvider = connectionProvider;
    }

    @Override
    public void send(ArrayList<ShareFeedItem> items, SendCallback callback) {
        boolean sent = false;
        // sent is overwritten on every pass, so after the loop it describes only the last item. An
        // item with empty content, or with a local id of -1, is skipped and leaves sent false.
        for (ShareFeedItem item : items) {
            if (!TextUtils.isEmpty(item.getContent())) {
                if (item.getType() == ShareFeedItem.ItemType.TEXT) {
                    connectionProvider.getActiveConnection().sendText(item.getContent());
                    sent = true;
                } else {
                    int id = item.getLocalId();
                    if (id != -1) {
                        connectionProvider.getActiveConnection().sendFile(id, MimeTypes.toMediaType(item.getType()));
                        sent = true;
                    } else {
                        sent = false;
                    }
                }
            } else {
                sent = false;
            }
        }

        // Only a single text item gets its result reported here.
        if (items.size() == 1 && (items.get(0).getType() == ShareFeedItem.ItemType.TEXT)) {
            callback.onSendResult(items.get(0), sent);
        }
    }
}
