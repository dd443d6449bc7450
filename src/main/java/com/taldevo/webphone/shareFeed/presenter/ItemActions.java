/*
 * User actions on a single feed item. Implementations get a context for launching activities, and
 * dismissal takes the repository and the item's position.
 */
package com.taldevo.webphone.shareFeed.presenter;

import android.content.Context;

import com.taldevo.webphone.shareFeed.model.ShareFeedItem;
import com.taldevo.webphone.shareFeed.data.ShareItemRepository;

public interface ItemActions {
    void copyText(Context context, ShareFeedItem item);

    void openFile(Context context, ShareFeedItem item);

    void shareFile(Context context, ShareFeedItem item);

    void dismissItem(ShareItemRepository list, ShareFeedItem item, int position);
}
