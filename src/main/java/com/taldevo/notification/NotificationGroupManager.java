/*
 * Hands out notification ids, builds notifications for the group's channel, and posts them with
 * the group id as tag while recording each id, so cancelAll cancels exactly the ones posted here.
 */
package com.taldevo.notification;

import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Posts the notifications of one group. They are tagged with the group id, so ids allocated here
 * never clash with other notifications, and cancelAll removes this group's notifications only.
 */
public class NotificationGroupManager {
    private final Context context;
    private final String groupId;
    private final int iconRes;
    /**
     * Ids start at 1 and are shared by all callers of allocateId; the tag keeps them apart from
     * other groups that use the same numbers.
     */
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final Set<Integer> posted = new HashSet<>();

    NotificationGroupManager(Context context, String groupId, int iconRes) {
        this.context = context;
        this.groupId = groupId;
        this.iconRes = iconRes;
    }

    public int allocateId() {
        return nextId.getAndIncrement();
    }

    public NotificationCompat.Builder createBuilder(Context context) {
        // The group id is also the channel id, matching the channel
        // NotificationGroupRegistry.ensureGroup creates under that id.
        return new NotificationCompat.Builder(context, groupId)
                .setSmallIcon(iconRes)
                .setGroup(groupId);
    }

    public void postNotification(int id, NotificationCompat.Builder builder) {
        synchronized (posted) {
            // Recorded before notify; posting the same id again adds no second entry, since a set
            // keeps one.
            posted.add(id);
        }
        NotificationManagerCompat.from(context).notify(groupId, id, builder.build());
    }

    public void cancelAll() {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        synchronized (posted) {
            for (int id : posted) {
                manager.cancel(groupId, id);
            }
            posted.clear();
        }
    }
}
