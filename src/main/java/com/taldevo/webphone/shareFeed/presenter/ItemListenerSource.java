/*
 * Supplies the adapter's listener for taps and buttons on feed items.
 */
package com.taldevo.webphone.shareFeed.presenter;

import com.taldevo.webphone.shareFeed.view.ShareFeedAdapter.ItemActionListener;

public interface ItemListenerSource {
    ItemActionListener getListener();
}
