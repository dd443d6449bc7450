/*
 * Numbers each notification key on its first post and forgets it on removal, then hands posts
 * (with the large icon from NotificationHelper2) and removals to the attached callback, if there
 * is one. The nested NotificationService answers the RPC side's binder calls. It finds a
 * notification by key in the system's active list to open its content intent, fill its reply
 * inputs or cancel it. It also reads importance and sound from the current ranking and lists the
 * active notifications minus muted packages. The key numbers sit in a map guarded by its own lock,
 * and setCallback can replace the volatile callback field at any time.
 */
package com.taldevo.common.services.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;

import com.taldevo.common.services.mute.MuteManager;
import com.taldevo.logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The listener service's notification state. It numbers notifications by key, reports posts and
 * removals to the attached RPC side, and serves that side's {@link INotificationService} calls.
 */
public class NotificationHandler {
    private static final String TAG = NotificationHandler.class.getSimpleName();

    private final NotificationListenerService service;
    private final MuteManager muteManager;
    private final NotificationService binderService = new NotificationService();
    /**
     * Key to number; every read and write locks the map itself.
     */
    private final Map<String, Integer> ids = new HashMap<>();
    /**
     * Starts at 1 so that 0 stays free as getNotificationId's answer for an unknown key. A key
     * that is removed and then posted again gets a new number: posted as 1, removed, reposted as 2
     * if nothing else was posted in between.
     */
    private int nextId = 1;
    /**
     * Written by setCallback on the binder side and read by onPosted and onRemoved. Each reader
     * copies it into a local once, so a setCallback(null) between the null check and the call
     * can't lead to a null dereference.
     */
    private volatile NotificationListener callback;

    public NotificationHandler(NotificationListenerService service, MuteManager muteManager) {
        this.service = service;
        this.muteManager = muteManager;
    }

    public void onPosted(StatusBarNotification sbn) {
        synchronized (ids) {
            // An update of a notification reposts the same key, which keeps its first number.
            if (!ids.containsKey(sbn.getKey())) {
                ids.put(sbn.getKey(), nextId++);
            }
        }
        NotificationListener listener = callback;
        if (listener != null) {
            try {
                // A failed delivery is only logged; the number is already recorded either way.
                listener.onPosted(sbn, NotificationHelper2.getLargeIcon(service, sbn));
            } catch (RemoteException e) {
                Logger.error(TAG, "onPosted failed", e);
            }
        }
    }

    public void onRemoved(StatusBarNotification sbn) {
        synchronized (ids) {
            ids.remove(sbn.getKey());
        }
        NotificationListener listener = callback;
        if (listener != null) {
            try {
                listener.onRemoved(sbn);
            } catch (RemoteException e) {
                Logger.error(TAG, "onRemoved failed", e);
            }
        }
    }

    /**
     * True while a PC session listens: it gets the notifications directly, so they aren't
     * published through the server.
     */
    public boolean isSuppressed() {
        return callback != null;
    }

    /** The number given to the key's notification when it was first posted; 0 if unknown. */
    public int getNotificationId(String key) {
        synchronized (ids) {
            Integer id = ids.get(key);
            return id == null ? 0 : id;
        }
    }

    public NotificationService getService() {
        return binderService;
    }

    public class NotificationService extends INotificationService.Stub {

        @Override
        public void setCallback(IBinder binder) {
            // asInterface yields null for a null binder and for one that isn't a local
            // NotificationListenerCallback, so either one detaches the listener and ends
            // suppression.
            callback = NotificationListener.NotificationListenerCallback.asInterface(binder);
        }

        @Override
        public void activate(String key) {
            // find looks in the system's current active list, so a key that is already gone is
            // silently ignored, as is a notification without a content intent.
            StatusBarNotification sbn = find(key);
            if (sbn != null && sbn.getNotification().contentIntent != null) {
                send(sbn.getNotification().contentIntent, null);
            }
        }

        @Override
        public void activateReply(String key, boolean wearable, NotificationReplyData reply) {
            StatusBarNotification sbn = find(key);
            if (sbn == null) {
                Logger.warn(TAG, "no notification to reply to: " + key);
                return;
            }
            Notification notification = sbn.getNotification();
            Intent results = new Intent();
            // The wearable flag picks which list actionId indexes: the WearableExtender's actions
            // or Notification.actions, matching NotificationActionData.id.
            if (wearable) {
                List<NotificationCompat.Action> actions = new NotificationCompat.WearableExtender(notification).getActions();
                // An index outside the list is logged and dropped: with two actions, only 0 and 1
                // pass.
                if (reply.actionId < 0 || reply.actionId >= actions.size()) {
                    Logger.warn(TAG, "no wearable action " + reply.actionId + " in " + key);
                    return;
                }
                NotificationCompat.Action action = actions.get(reply.actionId);
                android.support.v4.app.RemoteInput[] inputs = action.getRemoteInputs();
                if (inputs == null) {
                    Logger.warn(TAG, "wearable action " + reply.actionId + " takes no input");
                    return;
                }
                Bundle answers = new Bundle();
                // Every input of the action gets the same message under its own result key.
                for (android.support.v4.app.RemoteInput input : inputs) {
                    answers.putCharSequence(input.getResultKey(), reply.message);
                }
                // The answers go into the results intent, which is sent as the fill-in of the
                // action's pending intent, so the receiving app can read them back through
                // RemoteInput.
                android.support.v4.app.RemoteInput.addResultsToIntent(inputs, results, answers);
                send(action.getActionIntent(), results);
            } else {
                if (notification.actions == null || reply.actionId < 0 || reply.actionId >= notification.actions.length) {
                    Logger.warn(TAG, "no action " + reply.actionId + " in " + key);
                    return;
                }
                Notification.Action action = notification.actions[reply.actionId];
                android.app.RemoteInput[] inputs = action.getRemoteInputs();
                if (inputs == null) {
                    Logger.warn(TAG, "action " + reply.actionId + " takes no input");
                    return;
                }
                Bundle answers = new Bundle();
                for (android.app.RemoteInput input : inputs) {
                    answers.putCharSequence(input.getResultKey(), reply.message);
                }
                android.app.RemoteInput.addResultsToIntent(inputs, results, answers);
                send(action.actionIntent, results);
            }
        }

        /** Invoked by the "reply" push, which comes without a PC session. */
        public void invokeReply(String key, int actionId, boolean wearable, String reply) {
            // Goes through activateReply, so both routes get the same lookups and bounds checks.
            activateReply(key, wearable, new NotificationReplyData(actionId, reply));
        }

        @Override
        public void cancel(String key) {
            service.cancelNotification(key);
        }

        @Override
        public int getImportance(String key) {
            NotificationListenerService.Ranking ranking = ranking(key);
            // -1 when the current ranking has no entry for the key.
            return ranking == null ? -1 : ranking.getImportance();
        }

        @Override
        public Uri getSound(String key) {
            NotificationListenerService.Ranking ranking = ranking(key);
            // null when the key isn't ranked or its ranking has no channel.
            return ranking == null || ranking.getChannel() == null ? null : ranking.getChannel().getSound();
        }

        /** The system's active notifications, less those of muted packages. */
        @Override
        public StatusBarNotification[] getActiveNotifications() {
            List<StatusBarNotification> active = new ArrayList<>();
            StatusBarNotification[] all = service.getActiveNotifications();
            if (all != null) {
                for (StatusBarNotification sbn : all) {
                    if (!muteManager.isMuted(sbn.getPackageName())) {
                        active.add(sbn);
                    }
                }
            }
            // A null list from the system gives an empty array.
            return active.toArray(new StatusBarNotification[0]);
        }
    }

    /**
     * First active notification whose key matches, or null.
     */
    private StatusBarNotification find(String key) {
        StatusBarNotification[] all = service.getActiveNotifications();
        if (all != null) {
            for (StatusBarNotification sbn : all) {
                if (sbn.getKey().equals(key)) {
                    return sbn;
                }
            }
        }
        return null;
    }

    private NotificationListenerService.Ranking ranking(String key) {
        NotificationListenerService.RankingMap map = service.getCurrentRanking();
        // getRanking fills the passed object and returns false when the map lacks the key, which
        // turns into a null result.
        NotificationListenerService.Ranking ranking = new NotificationListenerService.Ranking();
        return map != null && map.getRanking(key, ranking) ? ranking : null;
    }

    private void send(PendingIntent intent, Intent fillIn) {
        try {
            // Request code 0; a null fill-in sends the intent as it was created. A pending intent
            // that its owner has cancelled throws, and that is only logged.
            intent.send(service, 0, fillIn);
        } catch (PendingIntent.CanceledException e) {
            Logger.error(TAG, "pending intent canceled", e);
        }
    }
}
