package com.taldevo.common.services.notifications;

/**
 * Names of the binders the notification listener hands out on request (see
 * {@link com.taldevo.common.services.actions.NotificationServiceNames}).
 */
public final class NotificationServiceNames {
    /** The {@link NotificationMuteService} binder. */
    public static final String SERVICE_NAME = "notification_mute_service";

    private NotificationServiceNames() {
    }
}
