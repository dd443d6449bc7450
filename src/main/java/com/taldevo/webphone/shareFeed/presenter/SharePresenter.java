/*
 * Drives the share feed screen. Attachments collect in a pending list until the user submits. Then
 * typed text and the pending items are added to the repository, validated, and sent, either over
 * the live connection or through the background sender. Send results come back through one shared
 * callback that sets each item to IDLE or ERROR by local id. attach must run before addItems,
 * submitText or any send result, because those reach the view without a null check. detach removes
 * the listeners that attach installs.
 */
package com.taldevo.webphone.shareFeed.presenter;

import android.text.TextUtils;

import com.taldevo.logging.Logger;
import com.taldevo.notification.NotificationGroupManager;
import com.taldevo.webphone.services.state.StateManager;
import com.taldevo.webphone.shareFeed.model.ShareFeedItem;
import com.taldevo.webphone.shareFeed.alerts.AlertFactory;
import com.taldevo.webphone.shareFeed.presenter.ItemSender.SendCallback;
import com.taldevo.webphone.shareFeed.analytics.ShareFeedEvents;
import com.taldevo.webphone.shareFeed.errors.ShareFeedErrors;
import com.taldevo.webphone.shareFeed.errors.ShareFeedException;
import com.taldevo.webphone.shareFeed.data.ShareItemRepository;

import java.util.ArrayList;
import java.util.List;

public class SharePresenter implements StateManager.Listener {
    public static final String TAG = "b";
    private ShareItemRepository itemList;
    /**
     * Attachments chosen but not yet submitted. This is null until the first addItems call and is
     * set back to null once the items are sent, so callers go through hasPending.
     */
    private ArrayList<ShareFeedItem> pendingItems;
    private PresenterView view;
    private NotificationGroupManager notificationGroupManager;
    private ItemValidator itemValidator;
    private ConnectionProvider connectionProvider;
    private ItemSender rtcSender;
    private ItemSender backgroundSender;
    private ShareFeedEvents events;
    private final StateManager stateManager;
    /**
     * Both senders use this callback. A sent item becomes IDLE with progress 0; a failed one
     * becomes ERROR and FAIL_TO_SHARE is shown. The item is found by local id, not by position,
     * because items may have been inserted or removed since the send began.
     */
    private SendCallback sendCallback = new SendCallback() {
        @Override
        public void onSendResult(ShareFeedItem item, boolean sent) {
            ShareFeedItem.Status status = new ShareFeedItem.Status(ShareFeedItem.Status.State.IDLE, 0);
            if (!sent) {
                status = new ShareFeedItem.Status(ShareFeedItem.Status.State.ERROR, 0);
                ShareFeedException exception =
                        new ShareFeedException(ShareFeedErrors.ShareErrorCode.FAIL_TO_SHARE);
                view.showError(exception.getErrorCode());
            }
            itemList.updateItem(itemList.indexOfId(item.getLocalId()), status);
        }
    };

    public SharePresenter(ShareItemRepository itemList,
                          NotificationGroupManager notificationGroupManager,
                          ItemValidator itemValidator,
                          ConnectionProvider connectionProvider,
                          ItemSender rtcSender,
                          ItemSender backgroundSender,
                          ShareFeedEvents events,
                          StateManager stateManager) {
        this.itemList = itemList;
        this.notificationGroupManager = notificationGroupManager;
        this.itemValidator = itemValidator;
        this.connectionProvider = connectionProvider;
        this.rtcSender = rtcSender;
        this.backgroundSender = backgroundSender;
        this.events = events;
        this.stateManager = stateManager;
    }

    public List<ShareFeedItem> getItems() {
        return itemList.getItems();
    }

    /**
     * Null or empty input is ignored. Otherwise the items are appended to the pending list without
     * de-duplication and shown as attachments, and the event records the size of this batch, not
     * the running total.
     */
    public void addItems(List<ShareFeedItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }

        if (pendingItems == null) {
            pendingItems = new ArrayList<>();
        }
        pendingItems.addAll(items);
        view.showAddedItems(items);
        events.onAttachmentChanged(items.size());
    }

    /**
     * Typed text is queued before the attachments, so the text item enters the repository first.
     * Empty text with nothing pending shows the no-text alert. For example, text "hi" with two
     * pending files sends all three items and records onSend(2, true).
     */
    public void submitText(String text) {
        boolean withText = !TextUtils.isEmpty(text);
        if (withText) {
            queueText(text);
        }
        // The count is taken before sendPending clears the pending list.
        int queued = 0;
        if (hasPending()) {
            queued = pendingItems.size();
            sendPending();
        }

        if (!withText && queued == 0) {
            view.showAlert(AlertFactory.AlertType.NO_TEXT_INPUT_ALERT);
        } else {
            events.onSend(queued, withText);
        }
    }

    public void onStop() {
        events.onAttachmentButtonClick();
        view.onStopped();
    }

    /**
     * Items go into the repository before validation, so failing ones are already in the feed when
     * their ERROR status is set. The pending list is then dropped so the same attachments are not
     * sent again.
     */
    private void sendPending() {
        addToRepository(pendingItems);
        validateItems(pendingItems);
        pendingItems = null;
        view.onPendingCleared();
    }

    // Typed text goes straight to the feed and is sent, apart from the pending attachments.
    private void queueText(String text) {
        ShareFeedItem item = new ShareFeedItem(ShareFeedItem.ItemType.TEXT, ShareFeedItem.Source.PHONE, text);
        ArrayList<ShareFeedItem> items = new ArrayList<>();
        items.add(item);
        addToRepository(items);
        validateItems(items);
    }

    /**
     * Removes the item only from the pending attachments; items already in the repository are
     * untouched. The drop event fires whenever a pending list exists, even if the item was not in
     * it.
     */
    public void removeItem(ShareFeedItem item) {
        if (pendingItems != null) {
            pendingItems.remove(item);
            events.onFileDrop();
        }
    }

    public boolean hasPending() {
        return pendingItems != null && !pendingItems.isEmpty();
    }

    public void updateSendState(List<ShareFeedItem> items) {
        if (items != null && !items.isEmpty()) {
            view.showSendEnabled();
        } else {
            view.showSendDisabled();
        }
    }

    /**
     * A null or empty batch shows FILE_EMPTY and adds nothing.
     */
    private void addToRepository(ArrayList<ShareFeedItem> pendingItems) {
        if(pendingItems==null||pendingItems.size()==0){
            view.showError(ShareFeedErrors.ShareErrorCode.FILE_EMPTY);
            return;
        }

        for (ShareFeedItem item : pendingItems) {
            itemList.addItem(item);
        }
    }

    /**
     * Items that fail validation get ERROR status and an error shown. Only passing items are
     * handed on; when none pass, nothing is sent.
     */
    private void validateItems(ArrayList<ShareFeedItem> pendingItems) {
        if (pendingItems == null || pendingItems.isEmpty()) {
            return;
        }
        ArrayList<ShareFeedItem> validItems = new ArrayList<ShareFeedItem>();
        for (ShareFeedItem item : pendingItems) {
            // Each item is checked on its own, so one failing item does not hold back the rest,
            // and each failure shows its own error.
            ShareFeedErrors.ShareErrorCode result = itemValidator.validate(item);
            if (result == ShareFeedErrors.ShareErrorCode.OK) {
                validItems.add(item);
            } else {
                ShareFeedItem.Status status = new ShareFeedItem.Status(ShareFeedItem.Status.State.ERROR, 0,
                        new ShareFeedItem.Status.ErrorInfo(ShareFeedItem.Status.ErrorInfo.ErrorKind.TRANSFER_VALIDATOR_FAIL, ShareFeedErrors.getErrorStringRes(result)));
                item.setStatus(status);
                view.showError(result);
            }
        }
        if (!validItems.isEmpty()) {
            sendItems(validItems);
        }
    }

    public void updateItem(int i, ShareFeedItem.Status status) {
        itemList.updateItem(i, status);
    }

    /**
     * Notifications are cancelled on every call. Re-attaching the same view returns early, so the
     * listeners are not registered twice. A different view replaces the current one, receives the
     * full list, and gets repository events from then on.
     */
    public void attach(PresenterView view) {
        notificationGroupManager.cancelAll();
        if (this.view != null && this.view == view) {
            return;
        }
        this.view = view;
        view.showItems(getItems());
        itemList.setListener(new ShareItemRepository.Listener() {
            @Override
            public void onItemInserted(int position, ShareFeedItem item) {
                if (SharePresenter.this.view != null) {
                    SharePresenter.this.view.onItemInserted(position);
                }
            }

            @Override
            public void onItemRemoved(int position) {
                // Positions outside the list as it was before the removal are ignored. A cancelled
                // item is removed from the repository instead of being passed to the view.
                if (position >= 0 && position <= getItems().size()) {
                    // For example, if the list held four items and the last one was removed,
                    // position 3 now equals the size, passes the outer check and goes to the view.
                    if (position < getItems().size() && getItems().get(position).isCanceled()) {
                        itemList.removeItem(position);
                    } else {
                        if (SharePresenter.this.view != null) {
                            SharePresenter.this.view.onItemRemoved(position);
                        }
                    }
                }
            }

            @Override
            public void onItemChanged(int position) {
                if (SharePresenter.this.view != null) {
                    SharePresenter.this.view.onItemChanged(position);
                }
            }
        });
        stateManager.addListener(this);
    }

    /**
     * Stops repository and pair-state events from reaching the old view; the repository keeps its
     * items.
     */
    public void detach() {
        view = null;
        itemList.setListener(null);
        stateManager.removeListener(this);
    }

    /**
     * Calls the presenter makes into its screen; positions are indexes into the repository's item
     * list.
     */
    public interface PresenterView {
        void onItemInserted(int position);

        void showError(ShareFeedErrors.ShareErrorCode error);

        void showAlert(AlertFactory.AlertType noFilesAlert);

        void showItems(List<ShareFeedItem> items);

        void onPairChange(boolean paired);

        void onItemChanged(int position);

        void showAddedItems(List<ShareFeedItem> items);

        void onItemRemoved(int position);

        void onPendingCleared();

        void showSendEnabled();

        void showSendDisabled();

        void onStopped();
    }

    /**
     * The route is chosen once per batch. With an active connection the whole batch goes to
     * rtcSender; otherwise it goes to backgroundSender, which is also the case when no provider
     * was given.
     */
    private void sendItems(ArrayList<ShareFeedItem> items) {
        if (connectionProvider != null && connectionProvider.getActiveConnection() != null) {
            Logger.d(TAG, "sendItem rtc: ");
            rtcSender.send(items, sendCallback);
        } else {
            Logger.d(TAG, "sendItem bg:");
            backgroundSender.send(items, sendCallback);
        }
    }


    /**
     * Runs the item through validation again, so limits that depend on the current connection are
     * rechecked. The item is not added to the repository again because it is already there.
     */
    public void retryItem(ShareFeedItem item) {
        Logger.d(TAG, "retryItem");
        ArrayList<ShareFeedItem> items = new ArrayList<>();
        items.add(item);
        validateItems(items);
        events.onRetry();
    }

    /**
     * The item is removed before the peer is told, and the flag passed is true only when the item
     * was DOWNLOADING. Without an active connection only a log line is written, and the item stays
     * in the feed.
     */
    public void cancelItem(ShareFeedItem item) {
        if (connectionProvider != null && connectionProvider.getActiveConnection() != null) {
            itemList.removeItem(itemList.indexOfId(item.getLocalId()));
            connectionProvider.getActiveConnection().sendFileWithResult(item.getLocalId(), (item.getStatus().getState() == ShareFeedItem.Status.State.DOWNLOADING));
            events.onCancelItem();
        } else {
            Logger.d(TAG, "cancelItem no active connection: " + item.toString());
        }
    }

    @Override
    public void onStateChanged(boolean paired) {
        Logger.d(TAG, "onPairChange " + paired);
        if (this.view != null) {
            this.view.onPairChange(paired);
        }
    }
}
