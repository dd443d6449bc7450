package com.taldevo.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide registry of notification groups, one channel and one manager per group id.
 */
public class NotificationGroupRegistry {
    private static final NotificationGroupRegistry instance = new NotificationGroupRegistry();

    private final Map<String, NotificationGroupManager> managers = new HashMap<>();

    public static NotificationGroupRegistry getInstance() {
        return instance;
    }

    /**
     * Null until ensureGroup has made the group.
     */
    public synchronized NotificationGroupManager getManager(String id) {
        return managers.get(id);
    }

    /**
     * Creates the group's channel (from Android O on) and its manager, unless the group exists.
     */
    public synchronized void ensureGroup(Context context, String id, String name, int importance,
                                         boolean showBadge, int iconRes) {
        if (managers.containsKey(id)) {
            return;
        }
        Context appContext = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(id, name, importance);
            channel.setShowBadge(showBadge);
            appContext.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        managers.put(id, new NotificationGroupManager(appContext, id, iconRes));
    }
}
