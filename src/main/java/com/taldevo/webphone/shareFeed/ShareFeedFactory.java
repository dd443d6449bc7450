/*
 * Static wiring for the share feed: the repository comes from the process-wide item store, and
 * item actions are built on a ShareFeedTracker that wraps the app's analytics tracker. The
 * listener source combines those actions with the caller's SharePresenter.
 */
package com.taldevo.webphone.shareFeed;

import android.content.Context;

import com.taldevo.webphone.AppComponents;
import com.taldevo.webphone.shareFeed.data.ShareItemRepository;
import com.taldevo.webphone.shareFeed.data.ShareItemStore;
import com.taldevo.webphone.shareFeed.analytics.ShareFeedEvents;
import com.taldevo.webphone.shareFeed.analytics.ShareFeedTracker;
import com.taldevo.webphone.shareFeed.presenter.DefaultItemActions;
import com.taldevo.webphone.shareFeed.presenter.ItemActions;
import com.taldevo.webphone.shareFeed.presenter.ItemListenerSource;
import com.taldevo.webphone.shareFeed.presenter.ItemListenerSourceImpl;
import com.taldevo.webphone.shareFeed.presenter.SharePresenter;

public class ShareFeedFactory {
    public static ShareItemRepository getRepository() {
        // ShareItemRepository uses the store only on its first getInstance call; later calls get
        // the same repository.
        return ShareItemRepository.getInstance(ShareItemStore.getInstance());
    }

    public static ItemActions createFeedRepository(Context context) {
        return new DefaultItemActions(createStoreBackend(context));
    }

    public static ItemListenerSource createFeedController(Context context, SharePresenter sharePresenter) {
        // Each call builds a new DefaultItemActions and a new tracker; only the repository is
        // shared.
        return new ItemListenerSourceImpl(createFeedRepository(context), sharePresenter);
    }

    public static ShareFeedEvents createStoreBackend(Context context) {
        return new ShareFeedTracker(AppComponents.getAnalyticsTracker(context));
    }
}
