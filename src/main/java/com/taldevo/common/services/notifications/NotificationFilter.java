package com.taldevo.common.services.notifications;

import android.service.notification.StatusBarNotification;

import java.util.HashMap;
import java.util.Map;

/**
 * Decides which posted notifications are published: a notification is published again only when
 * its text, sub text or title changed since it was last published.
 */
public class NotificationFilter {
    private static final Map<Integer, String> publishedHashes = new HashMap<>();

    public static synchronized boolean isAllowed(StatusBarNotification sbn, int id) {
        String hash = NotificationHelper2.getContentHash(sbn);
        if (hash.equals(publishedHashes.get(id))) {
            return false;
        }
        publishedHashes.put(id, hash);
        return true;
    }
}
