/*
 * Position-indexed list of share-feed items that supports inserting, removing and updating an
 * item's status; ShareItemStore silently ignores out-of-range positions.
 */
package com.taldevo.webphone.shareFeed.data;

import com.taldevo.webphone.shareFeed.model.ShareFeedItem;

import java.util.List;

public interface ItemStore {
    List<ShareFeedItem> getItems();

    void update(int position, ShareFeedItem.Status status);

    void remove(int position);

    void insert(int position, ShareFeedItem item);
}
