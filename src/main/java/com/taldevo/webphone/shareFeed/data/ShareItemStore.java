/*
 * Keeps the share-feed items in memory in one process-wide ArrayList behind a lazily created
 * singleton. Callers get a copy of the list, while the item objects themselves are shared, so
 * status changes made through update are seen by everyone. Out-of-range positions and null
 * arguments are ignored without error.
 */
package com.taldevo.webphone.shareFeed.data;

import com.taldevo.webphone.shareFeed.model.ShareFeedItem;

import java.util.ArrayList;
import java.util.List;

public class ShareItemStore implements ItemStore {

    private static volatile ShareItemStore instance;
    private List<ShareFeedItem> items = new ArrayList<>();

    public static ShareItemStore getInstance() {
        if (null == instance) {
            synchronized (ShareItemStore.class) {
                if (null == instance) {
                    instance = new ShareItemStore();
                }
            }
        }
        return instance;
    }

    private ShareItemStore() {
    }

    @Override
    public List<ShareFeedItem> getItems() {
        // The copy protects the list's order and size from callers, but the item objects inside
        // are the same ones the store holds.
        return new ArrayList<>(items);
    }

    @Override
    public void update(int position, ShareFeedItem.Status status) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        if (status == null) {
            return;
        }
        ShareFeedItem item = items.get(position);
        // Status is changed on the stored object itself.
        item.setStatus(status);
    }

    @Override
    public void remove(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        items.remove(position);
    }

    @Override
    public void insert(int position, ShareFeedItem item) {
        if (null == item) {
            return;
        }
        // A position equal to the size appends; anything larger is ignored.
        if (position > items.size()) {
            return;
        }
        items.add(position, item);
    }
}
