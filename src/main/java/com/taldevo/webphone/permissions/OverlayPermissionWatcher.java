/*
 * Treats overlay access as a mandatory permission whose state is computed on each getState call
 * and polled rather than pushed. request posts to the handler, which shows a high-priority
 * notification pointing at the overlay settings and starts OverlayAccessChecker watching for the
 * grant. While a check is running, a repeated request only resets the checker's elapsed time. The
 * requesting flag tracks this and is cleared on grant or on timeout, and both paths dismiss the
 * notification. dispose stops the checker on the handler thread.
 */
package com.taldevo.webphone.permissions;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.heyphone.android.R;
import com.taldevo.common.services.permissions.PermissionManager.Permission;
import com.taldevo.common.services.permissions.PermissionManager.PermissionKind;
import com.taldevo.common.services.permissions.PermissionManager.PermissionListener;
import com.taldevo.common.services.permissions.PermissionManager.PermissionState;
import com.taldevo.compat.CompatibilityUtils;
import com.taldevo.overlay.OverlayAccessChecker;
import com.taldevo.overlay.OverlayIntents;
import com.taldevo.webphone.helpers.SentryLogger;

public class OverlayPermissionWatcher implements Permission {
    private static final String TAG = "d";
    private final Context context;
    private final String name;
    private final Handler handler;
    private final OverlayAccessChecker overlayController;
    private PermissionListener listener;
    /**
     * A fixed id means each request replaces the same notification, and dismissNotification can
     * cancel it.
     */
    private static final int NOTIFICATION_ID = 1000;
    /**
     * The same id is given to the builder and to createChannel; on API 26 and later a notification
     * is posted to the channel with this id.
     */
    private static final String CHANNEL_ID = "Overlay Permission";
    /**
     * Set when a checker run starts; cleared by onGranted or onTimeout.
     */
    boolean requesting;

    public OverlayPermissionWatcher(Context context, String name, Looper looper) {
        this.context = context;
        this.name = name;
        handler = new Handler(looper);
        overlayController = new OverlayAccessChecker(context);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public PermissionState getState() {
        // While overlay still has to be requested, the state is Rejected, otherwise Granted; this
        // watcher never reports NotGranted.
        boolean shouldRequestOverlay = CompatibilityUtils.shouldRequestOverlay(context, true);
        return shouldRequestOverlay ? PermissionState.Rejected : PermissionState.Granted;
    }

    @Override
    public PermissionKind getKind() {
        return PermissionKind.Mandatory;
    }

    @Override
    public boolean shouldPollState() {
        // The state is computed on demand and nothing pushes a revocation, so changes made outside
        // a request show up only when the manager polls.
        return true;
    }

    @Override
    public void request(PermissionListener listener) {
        // The listener argument is not used; a grant is reported to the listener set through
        // setStateListener.
        handler.post(this::showOverlayRequest);
    }

    private void showOverlayRequest() {
        // The notification is shown again on every request, even while a check is already running.
        showNotification();

        if (requesting) {
            // A second request while waiting restarts the timeout instead of starting another
            // checker.
            overlayController.resetElapsed();
        } else {
            requesting = true;
            overlayController.start(new OverlayAccessChecker.OverlayAccessListener() {
                @Override
                public void onGranted() {
                    requesting = false;
                    dismissNotification();
                    listener.onStateChanged();
                }

                @Override
                public void onTimeout() {
                    dismissNotification();
                    requesting = false;
                }
            });
        }
    }

    private void dismissNotification () {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID);
    }

    private void createChannel() {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from API 26; on earlier versions the channel id given
        // to the builder is ignored.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = context.getResources().getString(R.string.permissions_notification_channel_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    private void showNotification() {
        Intent intent = OverlayIntents.getOverlaySettingsIntent(context);
        // With no overlay settings activity on the device, the problem is logged locally and to
        // Sentry and no notification is shown, though showOverlayRequest still starts the checker.
        if (intent == null) {
            Log.e(TAG, "showNotif: Unable to find overlay permission activity");
            SentryLogger.getInstance().logMessage("Unable to find overlay permission activity");
            return;
        }
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // A full-screen intent at high priority can open the settings screen directly instead of
        // only showing a heads-up entry.
        Notification notification =
                new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(context.getResources().getString(R.string.overlay_permission_notification_title))
                        .setContentText(context.getResources().getString(R.string.overlay_permission_notification_text))
                        .setAutoCancel(true)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setCategory(NotificationCompat.CATEGORY_EVENT)
                        .setFullScreenIntent(pendingIntent, true)
                        .build();

        // Created just before notify, so the channel exists by the time the notification is
        // posted.
        createChannel();

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    private void setListener(PermissionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setStateListener(PermissionListener listener) {
        handler.post(() -> setListener(listener));
    }

    private void stopOverlayRequest() {
        overlayController.stop();
    }

    @Override
    public void dispose() {
        handler.post(this::stopOverlayRequest);
    }
}
