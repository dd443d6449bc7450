/*
 * Builds the adapter's per-item listener. Taps and menu opens go to the shared item actions, and
 * the retry button goes to the presenter. Every getListener call creates a new listener, and each
 * one keeps using the actions and presenter given at construction.
 */
package com.taldevo.webphone.shareFeed.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.taldevo.webphone.shareFeed.model.ShareFeedItem;
import com.taldevo.webphone.shareFeed.view.ItemMenu;
import com.taldevo.webphone.shareFeed.view.ShareFeedAdapter.ItemActionListener;

public class ItemListenerSourceImpl implements ItemListenerSource {
    private static final String TAG = "d";

    private ItemActions itemActions;
    private SharePresenter presenter;

    public ItemListenerSourceImpl(ItemActions itemActions, SharePresenter presenter) {
        this.itemActions = itemActions;
        this.presenter = presenter;
    }

    @Override
    public ItemActionListener getListener() {
        return new ItemActionListener() {

            @Override
            public void onItemRetry(ShareFeedItem item) {
                Log.d(TAG, "onCenterActionClicked " + item.toString());
                ShareFeedItem.Status status = item.getStatus();
                // Items marked with a missing file are left alone by this button.
                if (status.getError().getType() == ShareFeedItem.Status.ErrorInfo.ErrorKind.FILE_DOES_NOT_EXIST) {
                    return;
                }
                // The same button cancels while the item is in progress and retries after an
                // error. In any other state it does nothing.
                if (item.isInProgress()) {
                    presenter.cancelItem(item);
                } else if (status.getState() == ShareFeedItem.Status.State.ERROR) {
                    presenter.retryItem(item);
                }

            }

            @Override
            public void onItemClick(Context context, ShareFeedItem item) {
                Log.d(TAG, "OnClicked " + item.toString());
                // Only file items with non-empty content are opened; clicks on text items are
                // ignored.
                if (item.getType() == ShareFeedItem.ItemType.TEXT) {
                    return;
                }
                if (TextUtils.isEmpty(item.getContent())) {
                    return;
                }
                itemActions.openFile(context, item);
            }

            @Override
            public void onItemMenu(Context context, ShareFeedItem item, View view, int position) {
                Log.d(TAG, "OnMenuClicked " + item.toString());
                showMenu(context, item, view, position);
            }

        };
    }


    /**
     * A fresh menu is built on each tap, sharing the same item actions.
     */
    private void showMenu(Context context, ShareFeedItem item, View view, int position) {
        ItemMenu menu = new ItemMenu(itemActions);
        menu.show(context, item, view, position);
    }


}
