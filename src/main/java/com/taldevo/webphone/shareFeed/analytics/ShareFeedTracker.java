/*
 * Forwards share-feed user actions to an AnalyticsTracker as named events. Each ShareFeedEvents
 * callback maps to one event-name constant. Callbacks that carry data build a small map of string
 * parameters keyed by the constants below, while the others log the bare event.
 */
package com.taldevo.webphone.shareFeed.analytics;

import com.taldevo.common.services.analytics.AnalyticsTracker;

import java.util.HashMap;

public class ShareFeedTracker implements ShareFeedEvents {
    /**
     * These strings are the event names exactly as logged, so renaming one changes what is
     * recorded for that action.
     */
    private static final String attachmentChangeEvent = "share_feed_attachement_change";
    private static final String attachmentButtonClickEvent = "share_feed_attachment_button_click";
    private static final String fileDropEvent = "share_feed_file_drop";
    private static final String sendEvent = "share_feed_send";
    private static final String openFileEvent = "share_feed_open_file";
    private static final String removeMessageEvent = "share_feed_remove_message";
    private static final String shareFileEvent = "share_feed_share_file";
    private static final String copyTextEvent = "share_feed_copy_text";
    private static final String cancelItemEvent = "share_feed_cancel_item";
    private static final String retryEvent = "share_feed_retry";

    /**
     * Parameter keys. Every value is passed as a String, so numbers and booleans are converted
     * with String.valueOf.
     */
    private static final String filesAmountKey = "files_amount";
    private static final String hasTextKey = "has_text";
    private static final String statusKey = "status";

    private AnalyticsTracker eventLogger;

    public ShareFeedTracker(AnalyticsTracker logger) {
        eventLogger = logger;
    }

    @Override
    public void onAttachmentChanged(final int filesAmount) {
        // The double-brace map is an anonymous HashMap subclass whose initializer reads the final
        // parameter; onAttachmentChanged(2) sends files_amount = "2".
        eventLogger.logEvent(attachmentChangeEvent, new HashMap<String, String>() {{
            put(filesAmountKey, String.valueOf(filesAmount));
        }});
    }

    @Override
    public void onAttachmentButtonClick() {
        eventLogger.logEvent(attachmentButtonClickEvent);
    }

    @Override
    public void onFileDrop() {
        eventLogger.logEvent(fileDropEvent);
    }

    @Override
    public void onSend(final int filesAmount, final boolean hasText) {
        // For onSend(3, true) the map holds files_amount = "3" and has_text = "true".
        eventLogger.logEvent(sendEvent, new HashMap<String, String>() {{
            put(filesAmountKey, String.valueOf(filesAmount));
            put(hasTextKey, String.valueOf(hasText));
        }});
    }

    @Override
    public void onOpenFile() {
        eventLogger.logEvent(openFileEvent);
    }

    @Override
    public void onShareFile() {
        eventLogger.logEvent(shareFileEvent);
    }

    @Override
    public void onRemoveMessage(final String status) {
        // The status is passed through unchanged; a null status is stored as a null value, which
        // HashMap accepts.
        eventLogger.logEvent(removeMessageEvent, new HashMap<String, String>() {{
            put(statusKey, status);
        }});
    }

    @Override
    public void onCopyText() {
        eventLogger.logEvent(copyTextEvent);
    }

    @Override
    public void onCancelItem() {
        eventLogger.logEvent(cancelItemEvent);
    }

    @Override
    public void onRetry() {
        eventLogger.logEvent(retryEvent);
    }
}
