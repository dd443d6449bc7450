/*
 * Process-wide singleton over an ItemStore that performs each change on the store and then tells
 * one optional Listener the affected position. New items always go to the top of the list.
 */
package com.taldevo.webphone.shareFeed.data;

import com.taldevo.logging.Logger;
import com.taldevo.webphone.shareFeed.model.ShareFeedItem;

import java.util.List;

/**
 * Provide access to list of ShareItems
 */
public class ShareItemRepository {
    public static final String TAG = "ShareItemRepository";

    private static volatile ShareItemRepository instance;
    private Listener listener;
    private ItemStore store;

    private ShareItemRepository(ItemStore store) {
        this.store = store;
    }

    /**
     * Double-checked locking on a volatile field; the store argument is used only on the first
     * call and ignored afterwards.
     */
    public static ShareItemRepository getInstance(ItemStore store) {
        if (null == instance) {
            synchronized (ShareItemRepository.class) {
                if (null == instance) {
                    instance = new ShareItemRepository(store);
                }
            }
        }
        return instance;
    }

    public List<ShareFeedItem> getItems() {
        return store.getItems();
    }

    public void addItem(ShareFeedItem item) {
        if (item == null) {
            return;
        }
        Logger.debug(TAG, "added item: " + item.toString());
        // New items are inserted at position 0, so the listener is told of an insert at index 0.
        store.insert(0, item);
        if (listener != null) {
            listener.onItemInserted(0, item);
        }
    }

    /**
     * Removes the feed item at the given position from the store.
     */
    public void removeItem(int position) {
        store.remove(position);
        if (listener != null) {
            listener.onItemRemoved(position);
        }
    }

    public void updateItem(int position, ShareFeedItem.Status status) {
        if (status == null) {
            return;
        }

        // Positions at or past the end are skipped without touching the store or notifying the
        // listener.
        if (store.getItems().size() <= position) {
            return;
        }

        store.update(position, status);

        if (listener != null) {
            listener.onItemChanged(position);
        }
    }

    public int indexOfId(int id) {
        // If no item has the id, findById returns null and indexOf(null) gives -1, because the
        // store never holds null items.
        ShareFeedItem itemById = findById(id);
        return store.getItems().indexOf(itemById);
    }

    public ShareFeedItem findById(int id) {
        // Linear scan that returns the first item with a matching local id, or null.
        for (ShareFeedItem item : store.getItems()) {
            if (item.getLocalId() == id) {
                return item;
            }
        }
        return null;
    }

    public void setListener(Listener listener) {
        // Only one listener is kept; a new one replaces the old, and null stops notifications.
        this.listener = listener;
    }

    public boolean hasListener() {
        return listener != null;
    }

    public interface Listener {
        void onItemChanged(int position);

        void onItemInserted(int position, ShareFeedItem item);

        void onItemRemoved(int position);
    }
}
