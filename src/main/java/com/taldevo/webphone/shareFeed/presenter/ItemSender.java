/*
 * Sends a batch of share items; implementations report per-item outcomes through SendCallback,
 * possibly later and asynchronously.
 */
package com.taldevo.webphone.shareFeed.presenter;

import com.taldevo.webphone.shareFeed.model.ShareFeedItem;

import java.util.ArrayList;

public interface ItemSender {

    void send(ArrayList<ShareFeedItem> items, SendCallback callback);

    public interface SendCallback{
        void onSendResult(ShareFeedItem item, boolean sent);
    }
}
