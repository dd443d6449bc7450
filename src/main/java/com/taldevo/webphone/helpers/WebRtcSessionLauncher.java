/*
 * Implements SessionLauncher by sending start-service intents. Both connect methods target
 * WebRTCSessionService with the same CONNECT action, and notification monitoring starts
 * NotificationAccessMonitorService. Each call builds a fresh intent and returns without waiting
 * for the service to act.
 */
package com.taldevo.webphone.helpers;

import android.content.Context;
import android.content.Intent;

import com.taldevo.common.services.notifications.NotificationAccessMonitorService;
import com.taldevo.webphone.services.notifications.NotificationListenerService;
import com.taldevo.webphone.setup.SetupActivity;
import com.taldevo.webphone.webrtc.WebRTCSessionService;

/**
 * Launch helper
 */
public class WebRtcSessionLauncher implements SessionLauncher {
    @Override
    public void connect(Context context, String token) {
        // The token travels as the roomId extra; unlike connectWithInstance, no instanceId extra
        // is added.
        context.startService(new Intent(context, WebRTCSessionService.class)
                .setAction("com.taldevo.bluephone.action.CONNECT")
                .putExtra("roomId", token));
    }

    @Override
    public void connectWithInstance(Context context, String token, String instance) {
        context.startService(new Intent(context, WebRTCSessionService.class)
                .setAction("com.taldevo.bluephone.action.CONNECT")
                .putExtra("roomId", token)
                .putExtra("instanceId", instance));
    }

    @Override
    public void startNotificationMonitoring(Context context) {
        Intent notificationListenerServiceIntent = new Intent(context, NotificationAccessMonitorService.class);
        // Passes the setup activity and the listener service as class-name strings for the monitor
        // service to use.
        notificationListenerServiceIntent.putExtra(NotificationAccessMonitorService.EXTRA_ACTIVITY_CLASS_NAME, SetupActivity.class.getName());
        notificationListenerServiceIntent.putExtra(NotificationAccessMonitorService.EXTRA_LISTENER_CLASS_NAME, NotificationListenerService.class.getName());
        context.startService(notificationListenerServiceIntent);
    }
}
