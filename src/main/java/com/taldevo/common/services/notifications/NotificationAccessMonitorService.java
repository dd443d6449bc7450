/*
 * Handles one grant of notification access at a time. onStartCommand checks both extras, stores
 * the listener's component and the activity's class name, and registers an observer once on the
 * secure setting that lists enabled listeners. It then checks right away. Each change to that
 * setting runs checkAccess again on the main thread. Once the listener appears in the list, the
 * activity is opened in a new task and the service stops. onDestroy removes the observer.
 */
package com.taldevo.common.services.notifications;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;

import com.taldevo.logging.Logger;

/**
 * Waits until the user grants notification access to the listener named by
 * EXTRA_LISTENER_CLASS_NAME, then opens the activity named by EXTRA_ACTIVITY_CLASS_NAME and stops.
 */
public class NotificationAccessMonitorService extends Service {
    private static final String TAG = NotificationAccessMonitorService.class.getSimpleName();
    private static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";

    public static final String EXTRA_ACTIVITY_CLASS_NAME = "EXTRA_ACTIVITY_CLASS_NAME";
    public static final String EXTRA_LISTENER_CLASS_NAME = "EXTRA_LISTENER_CLASS_NAME";

    private ComponentName listener;
    private String activityClassName;
    private ContentObserver observer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without both extras there is nothing to wait for; START_NOT_STICKY keeps the system from
        // restarting the service after its process is killed.
        if (intent == null || intent.getStringExtra(EXTRA_LISTENER_CLASS_NAME) == null
                || intent.getStringExtra(EXTRA_ACTIVITY_CLASS_NAME) == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // A later start replaces the listener and activity that an earlier start stored.
        listener = new ComponentName(this, intent.getStringExtra(EXTRA_LISTENER_CLASS_NAME));
        activityClassName = intent.getStringExtra(EXTRA_ACTIVITY_CLASS_NAME);
        // The observer is registered only once, however many times the service is started.
        if (observer == null) {
            observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    checkAccess();
                }
            };
            getContentResolver().registerContentObserver(
                    Settings.Secure.getUriFor(ENABLED_NOTIFICATION_LISTENERS), false, observer);
        }
        // The observer fires only on later changes, so this call covers access that was already
        // granted before the start.
        checkAccess();
        return START_NOT_STICKY;
    }

    private void checkAccess() {
        String enabled = Settings.Secure.getString(getContentResolver(), ENABLED_NOTIFICATION_LISTENERS);
        // The setting holds flattened component names ("package/class"); a null setting means no
        // listener is enabled yet.
        if (enabled == null || !enabled.contains(listener.flattenToString())) {
            return;
        }
        Logger.debug(TAG, "notification access granted to " + listener);
        startActivity(new Intent().setClassName(this, activityClassName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Stopping leads to onDestroy, which unregisters the observer.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        if (observer != null) {
            getContentResolver().unregisterContentObserver(observer);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
