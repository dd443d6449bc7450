package com.taldevo.common.services.notifications;

/**
 * A reply to a notification: the index of the action whose remote input gets the message.
 */
public class NotificationReplyData {
    public final int actionId;
    public final String message;

    public NotificationReplyData(int actionId, String message) {
        this.actionId = actionId;
        this.message = message;
    }
}
