/*
 * Plain field holders describing a notification and its actions; none of the classes carries
 * behaviour.
 */
package com.taldevo.common.services.notifications;

import java.util.List;

public class NotificationModels {

    /**
     * Has no fields; it only serves as the element type of NotificationEventListener.getAppList.
     */
    public static class AppInfo {
    }

    /** A notification as NotificationHelper2.createEvent describes it. */
    public static class NotificationData {
        public long when;
        public byte[] statusBarIcon;
        public String appName;
        public String key;
        public String groupId;
        public String groupKey;
        public String category;
        public String text;
        public String subText;
        public String title;
        public String lines;
        public String packageName;
        public byte[] icon;
        public boolean incoming;
        public boolean groupSummary;
        public String originalKey;
        public int id;
        public String summaryText;
        public String tickerText;
        public String tag;
        public List<NotificationActionData> actions;
        public String bigText;
        public boolean fullScreen;
        public boolean alertOnce;
        public int groupAlertBehavior;
        public int importance;
        public boolean hasSound;
        public String template;
        public boolean clearable;
    }

    /**
     * One action of a notification. id is its index among the notification's wearable actions
     * (wearable = true) or its native actions.
     */
    public static class NotificationActionData {
        /**
         * When a wearable and a native action share a name, NotificationActionList.prepare keeps
         * the wearable one and drops the native one.
         */
        public boolean wearable;
        public int id;
        /**
         * The key prepare matches on: native actions that share a name with no wearable action are
         * all kept, and so are wearable actions that share a name with each other.
         */
        public String name;
        public boolean freeform;
        public List<String> choices;
    }
}
