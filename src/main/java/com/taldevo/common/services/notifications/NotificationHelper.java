/*
 * Filters the listener service's events and the PC's page requests, and passes commands straight
 * on to a NotificationEventListener, which supplies the package name and the active list and
 * carries out the actions. Posts pass only when they come from another package and
 * NotificationHelper2.isValid accepts them. Removals pass on the package check alone, without an
 * icon.
 */
package com.taldevo.common.services.notifications;

import android.content.Context;
import android.graphics.Bitmap;
import android.service.notification.StatusBarNotification;
import android.util.Pair;

import com.taldevo.common.services.notifications.NotificationModels.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The RPC side's view of the phone's notifications: it passes posts and removals on as events,
 * leaving out the app's own and overlong ones, pages the active list and routes the PC's commands
 * to the listener.
 */
public class NotificationHelper {

    public interface NotificationEventListener {
        String getPackageName();

        void sendNotificationEvent(StatusBarNotification sbn, Bitmap icon, boolean posted);

        List<StatusBarNotification> getNotifications();

        List<AppInfo> getAppList();

        void activateByKey(String key);

        void activateNotificationReply(String key, int actionId, boolean wearable, String message);

        void activateReply(String key, boolean wearable, NotificationReplyData reply);

        void requestSilentDismissal(String key, StatusBarNotification sbn, String packageName);

        void cancelNotification(String key);

        List<String> getAllowedPackages();

        List<Pair<Integer, Integer>> getQuietHours();

        List<String> getBlockedKeys();

        String getStringResource(int resourceId);
    }

    private final NotificationEventListener listener;

    public NotificationHelper(NotificationEventListener listener) {
        this.listener = listener;
    }

    public void onPosted(StatusBarNotification sbn, Bitmap icon, Context context) {
        if (isOwn(sbn) || !NotificationHelper2.isValid(context, sbn)) {
            return;
        }
        listener.sendNotificationEvent(sbn, icon, true);
    }

    public void onRemoved(StatusBarNotification sbn) {
        if (isOwn(sbn)) {
            return;
        }
        listener.sendNotificationEvent(sbn, null, false);
    }

    public void activate(String key) {
        listener.activateByKey(key);
    }

    public void invokeReply(String key, int actionId, boolean wearable, String reply) {
        listener.activateNotificationReply(key, actionId, wearable, reply);
    }

    public void dismiss(String key) {
        listener.cancelNotification(key);
    }

    /** The active notifications from offset on, at most pageSize of them. */
    public List<StatusBarNotification> getPage(int offset, int pageSize) {
        List<StatusBarNotification> notifications = new ArrayList<>();
        // The list is fetched and filtered anew on every call, so consecutive pages can shift if
        // notifications came or went in between.
        for (StatusBarNotification sbn : listener.getNotifications()) {
            if (!isOwn(sbn)) {
                notifications.add(sbn);
            }
        }
        // Offset and page size are clamped to the filtered list. With 5 notifications, offset 3
        // and pageSize 10 give from 3 and to 3 + min(10, 2) = 5, two items. Offset 7 gives from =
        // to = 5, an empty page, and a negative page size also gives an empty page.
        int from = Math.min(Math.max(offset, 0), notifications.size());
        int to = from + Math.min(Math.max(pageSize, 0), notifications.size() - from);
        // subList is only a view; the copy makes the returned list independent of the temporary
        // one.
        return new ArrayList<>(notifications.subList(from, to));
    }

    private boolean isOwn(StatusBarNotification sbn) {
        return listener.getPackageName().equals(sbn.getPackageName());
    }
}
