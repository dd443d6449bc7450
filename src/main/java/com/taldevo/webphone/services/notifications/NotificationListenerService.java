package com.taldevo.webphone.services.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.service.notification.StatusBarNotification;

import com.taldevo.common.services.BroadcastResponder;
import com.taldevo.common.services.mute.MuteManager;
import com.taldevo.common.services.mute.MuteManagerFactory;
import com.taldevo.common.services.actions.NotificationServiceNames;
import com.taldevo.common.services.cache.CacheHandler;
import com.taldevo.common.services.notifications.NotificationHandler;
import com.taldevo.compat.BroadcastPermissions;
import com.taldevo.logging.Logger;

/**
 * Service that receives callbacks for notifications from the system.
 */
public class NotificationListenerService extends android.service.notification.NotificationListenerService {
    /**
     * Listens for system notifications and answers in-package command broadcasts. onCreate
     * announces the service with the UP broadcast, and onDestroy with DOWN.
     */
    private static final String TAG = NotificationListenerService.class.getSimpleName();

    public static final String ACTION_INIT =
            NotificationListenerService.class.getCanonicalName() + ".INIT";

    public static final String ACTION_STATUS =
            NotificationListenerService.class.getCanonicalName() + ".STATUS";

    public static final String ACTION_NOTIFICATION_LISTENER_SERVICE_UP =
            NotificationListenerService.class.getCanonicalName() + ".ACTION_NOTIFICATION_LISTENER_SERVICE_UP";

    public static final String ACTION_NOTIFICATION_LISTENER_SERVICE_DOWN =
            NotificationListenerService.class.getCanonicalName() + ".ACTION_NOTIFICATION_LISTENER_SERVICE_DOWN";

    public static final String ACTION_CACHE_INIT =
            NotificationListenerService.class.getCanonicalName() + ".ACTION_CACHE_INIT";


    public static final String ACTION_INVOKE_MUTE =
            NotificationListenerService.class.getCanonicalName() + ".ACTION_INVOKE_MUTE";
    public static final String EXTRA_PACKAGE_NAME = "EXTRA_PACKAGE_NAME";

    public static final String ACTION_INVOKE_REPLY =
            NotificationListenerService.class.getCanonicalName() + ".ACTION_INVOKE_REPLY";
    public static final String EXTRA_NOTIFICATION_KEY = "EXTRA_NOTIFICATION_KEY";
    public static final String EXTRA_REPLY_TEXT = "EXTRA_REPLY_TEXT";
    public static final String EXTRA_ACTION_ID = "EXTRA_ACTION_ID";
    public static final String EXTRA_IS_WEARABLE = "EXTRA_IS_WEARABLE";

    /**
     * All four extras must be present, even though actionId and isWearable have read defaults.
     */
    private static final String[] REPLY_REQUIRED_EXTRAS =  new String[] {
            EXTRA_NOTIFICATION_KEY, EXTRA_REPLY_TEXT, EXTRA_ACTION_ID, EXTRA_IS_WEARABLE
    };

    private static final String[] MUTE_REQUIRED_EXTRAS =  new String[] {
            EXTRA_PACKAGE_NAME
    };

    /**
     * RESPONSE is the what of an ack. sendBinder uses what = 1 instead.
     */
    public static class MessageCodes {
        public static final int RESPONSE = 100;
    }

    /**
     * Set true before the receiver is registered and false before it is unregistered. This drops
     * broadcasts that are still delivered after onDestroy.
     */
    private boolean running = false;
    private NotificationHandler notificationHandler;
    private NotificationServiceNames actionResponder;
    private MuteManager muteManager;
    private CacheHandler cacheHandler;


    private BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checked first so the equals calls below never run on a null action.
            if (intent.getAction() == null) {
                Logger.warn(TAG, "intent has no action : " + intent);
                return;
            }
            if (!running) {
                Logger.warn(TAG, "got an intent action post destruction.");
                return;
            }
            if (intent.getAction().equals(ACTION_INIT)) {
                Logger.info(TAG, "ACTION_INIT Initializing and replying");
                sendBinder(intent);
            } else if (intent.getAction().equals(com.taldevo.common.services.actions.NotificationServiceNames.ACTION_RESPOND)) {
                Logger.info(TAG, com.taldevo.common.services.actions.NotificationServiceNames.ACTION_RESPOND + " responding.");
                // The ack goes out before the response work, so the sender is answered even if
                // respond fails.
                sendAck(intent);
                BroadcastResponder.respond(intent, actionResponder);
            } else if (intent.getAction().equals(ACTION_STATUS)) {
                Logger.info(TAG, "ACTION_STATUS responding.");
                sendAck(intent);
            } else if (intent.getAction().equals(ACTION_CACHE_INIT)) {
                Logger.info(TAG, ACTION_CACHE_INIT);
                BroadcastResponder.respond(intent, cacheHandler);
            } else if (intent.getAction().equals(ACTION_INVOKE_REPLY)) {
                // The reply is invoked directly, so no sendBinder/sendAck here.
                Logger.info(TAG, ACTION_INVOKE_REPLY);

                if (!hasRequiredExtras(intent, REPLY_REQUIRED_EXTRAS)) {
                    return;
                }

                String notificationKey = intent.getStringExtra(EXTRA_NOTIFICATION_KEY);
                String replyText = intent.getStringExtra(EXTRA_REPLY_TEXT);
                // The -1 default only applies if the extra exists but is not an int.
                int actionId = intent.getIntExtra(EXTRA_ACTION_ID, -1);
                boolean isWearable = intent.getBooleanExtra(EXTRA_IS_WEARABLE, false);
                // Exceptions are logged here so a failed reply never escapes onReceive.
                try {
                    notificationHandler.getService().invokeReply(
                            notificationKey,
                            actionId, isWearable, replyText);
                } catch (Exception e) {
                    Logger.error(TAG, "failed to activate notification reply", e);
                }
            } else if (intent.getAction().equals(ACTION_INVOKE_MUTE)) {
                // The package is muted directly, so no sendBinder/sendAck here.
                Logger.info(TAG, ACTION_INVOKE_MUTE);

                if (!hasRequiredExtras(intent, MUTE_REQUIRED_EXTRAS)) {
                    return;
                }

                String packageName = intent.getStringExtra(EXTRA_PACKAGE_NAME);
                muteManager.mute(packageName);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.debug(TAG, "onCreate: created, listening for init broadcasts");
        running = true;
        // Created first because NotificationHandler and the responder both take it.
        muteManager = MuteManagerFactory.create(getApplicationContext());

        notificationHandler = new NotificationHandler(this, muteManager);
        actionResponder = new com.taldevo.common.services.actions.NotificationServiceNames(muteManager);
        cacheHandler = new CacheHandler();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_INIT);
        intentFilter.addAction(ACTION_STATUS);
        intentFilter.addAction(ACTION_CACHE_INIT);
        intentFilter.addAction(ACTION_INVOKE_REPLY);
        intentFilter.addAction(ACTION_INVOKE_MUTE);
        intentFilter.addAction(com.taldevo.common.services.actions.NotificationServiceNames.ACTION_RESPOND);
        // Every handler field is assigned above, so onReceive never sees them null. Only senders
        // holding the BroadcastPermissions permission reach this receiver.
        registerReceiver(commandReceiver, intentFilter, BroadcastPermissions.getPermission(this), null);

        Logger.debug(TAG, "onCreate() sending ACTION_NOTIFICATION_LISTENER_SERVICE_UP broadcast");

        Intent upIntent = new Intent(ACTION_NOTIFICATION_LISTENER_SERVICE_UP);
        // Limits delivery to this app's own package. The same permission is required to receive
        // it.
        upIntent.setPackage(getPackageName());
        sendBroadcast(upIntent, BroadcastPermissions.getPermission(this));
    }

    @Override
    public void onDestroy() {
        // Cleared before unregistering so any in-flight command is ignored.
        running = false;
        Logger.debug(TAG, "onDestroy()");
        unregisterReceiver(commandReceiver);

        Intent downIntent = new Intent(ACTION_NOTIFICATION_LISTENER_SERVICE_DOWN);
        downIntent.setPackage(getPackageName());
        sendBroadcast(downIntent, BroadcastPermissions.getPermission(this));
        super.onDestroy();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification statusBarNotification) {
        // Muted packages are dropped before the handler sees them, so they neither change its
        // state nor get published.
        if (muteManager.isMuted(statusBarNotification.getPackageName())) {
            return;
        }

        notificationHandler.onPosted(statusBarNotification);
        // The id is looked up by key only after onPosted has recorded the notification.
        if (!notificationHandler.isSuppressed()) {
            int id = notificationHandler.getNotificationId(statusBarNotification.getKey());
            NotificationPublishService.enqueue(this, statusBarNotification, id);
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification statusBarNotification) {
        // Removals are always forwarded, even for muted packages.
        notificationHandler.onRemoved(statusBarNotification);
    }

    /**
     * Receive a messenger from the phone service and send our Binder back.
     * @param intent received, must contain a messenger bundle extra.
     */
    private void sendBinder(Intent intent) {
        // Replies on the Messenger stored under "messenger" in "messenger_bundle". The reply
        // carries our service Binder under "binder" in a Bundle set as obj.
        Bundle messengerBundle = intent.getBundleExtra("messenger_bundle");
        IBinder iBinder = messengerBundle.getBinder("messenger");
        Messenger messenger = new Messenger(iBinder);
        Message message = new Message();
        message.what = 1;
        Bundle bundle = new Bundle();
        bundle.putBinder("binder", notificationHandler.getService().asBinder());
        message.obj = bundle;
        try {
            messenger.send(message);
        } catch (RemoteException e) {
            Logger.error(TAG, "failed sending messenger message", e);
        }
    }

    /**
     * Receive a messenger from the phone service and respond to it.
     * @param intent received, may contain a messenger bundle extra.
     */
    private void sendAck(Intent intent) {
        Bundle messengerBundle = intent.getBundleExtra("messenger_bundle");
        // With no bundle or no binder, no ack is sent and nothing is logged.
        if (messengerBundle == null) {
            return;
        }

        IBinder iBinder = messengerBundle.getBinder("messenger");
        if (iBinder == null) {
            return;
        }

        Messenger messenger = new Messenger(iBinder);
        Message message = new Message();
        message.what = MessageCodes.RESPONSE;
        try {
            messenger.send(message);
        } catch (RemoteException e) {
            Logger.error(TAG, "failed sending messenger message", e);
        }
    }

    /**
     * Stops at the first missing extra and logs its name. An empty array always passes.
     */
    private static boolean hasRequiredExtras(Intent intent, String[] extras) {
        for (String extra : extras) {
            if (!intent.hasExtra(extra)) {
                Logger.debug(TAG, "intent is missing mandatory extra " + extra);
                return false;
            }
        }

        return true;
    }
}
