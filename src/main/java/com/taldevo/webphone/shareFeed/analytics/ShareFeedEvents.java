/*
 * Analytics hooks for share-feed actions; the amounts are numbers of files, and onRemoveMessage
 * takes the removed item's status as text.
 */
package com.taldevo.webphone.shareFeed.analytics;

/**
 * The share feed's user actions, as analytics events.
 */
public interface ShareFeedEvents {
    void onAttachmentChanged(int filesAmount);

    void onAttachmentButtonClick();

    void onFileDrop();

    void onSend(int filesAmount, boolean hasText);

    void onOpenFile();

    void onShareFile();

    void onRemoveMessage(String status);

    void onCopyText();

    void onCancelItem();

    void onRetry();
}
