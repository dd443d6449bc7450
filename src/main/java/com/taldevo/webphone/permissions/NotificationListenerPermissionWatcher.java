/*
 * Constructing the watcher registers the up and down receiver and at once broadcasts ACTION_STATUS
 * carrying a Messenger binder, so a running NotificationListenerService can answer with a RESPONSE
 * message. Broadcast callbacks, Messenger replies and posted work all run on the looper given to
 * the constructor, because the receiver is registered with the same handler the Messenger wraps.
 * request opens FragmentContainerPermissionRequestActivity at the notification access step, and
 * dispose unregisters the receiver. The listener from setStateListener is told on every reported
 * change.
 */
package com.taldevo.webphone.permissions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.taldevo.common.services.permissions.PermissionManager.Permission;
import com.taldevo.common.services.permissions.PermissionManager.PermissionKind;
import com.taldevo.common.services.permissions.PermissionManager.PermissionListener;
import com.taldevo.common.services.permissions.PermissionManager.PermissionState;
import com.taldevo.compat.BroadcastPermissions;
import com.taldevo.compat.CompatibilityUtils;
import com.taldevo.logging.Logger;
import com.taldevo.webphone.services.notifications.NotificationListenerService;
import com.taldevo.webphone.setup.SetupState;
import com.taldevo.webphone.setup.notifications.NotificationAccessFragment;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Tracks notification listener access from two sources. One is the up and down broadcasts; the
 * other is a message on a Messenger sent out with ACTION_STATUS. The state stays
 * NotGranted until one of them reports.
 */
public class NotificationListenerPermissionWatcher implements Permission {
    /**
     * Atomic because getState can be called from any thread, while updates happen on the looper
     * thread.
     */
    private AtomicReference<PermissionState> state;
    private final PermissionKind policy;
    private final String name;
    private final Context context;
    private final Handler handler;
    private Messenger messenger;
    private static final String TAG = "c";
    private PermissionListener listener;

    public NotificationListenerPermissionWatcher(Context context, String name, PermissionKind policy, Looper looper) {
        this.context = context;
        this.name = name;
        this.policy = policy;
        // One handler serves as the Messenger target, the receiver scheduler and the target of
        // posted work, so state and listener changes happen on a single thread.
        handler = new NotificationMessageHandler(looper);
        messenger = new Messenger(handler);
        state = new AtomicReference<>(PermissionState.NotGranted);
        registerReceiver();
    }

    /**
     * Field initializers run before the constructor body, so the receiver already exists when the
     * constructor calls registerReceiver.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null) {
                return;
            }
            // UP and DOWN are separate checks, not else-if; an intent carries one action, so at
            // most one branch runs.
            if (intent.getAction().equals(NotificationListenerService.ACTION_NOTIFICATION_LISTENER_SERVICE_UP)) {
                Logger.d(TAG, "got ACTION_NOTIFICATION_LISTENER_SERVICE_UP");
                state.set(PermissionState.Granted);
                if (listener != null) {
                    listener.onStateChanged();
                }
            }
            if (intent.getAction().equals(NotificationListenerService.ACTION_NOTIFICATION_LISTENER_SERVICE_DOWN)) {
                Logger.d(TAG, "got ACTION_NOTIFICATION_LISTENER_SERVICE_DOWN");
                state.set(PermissionState.NotGranted);
                if (listener != null) {
                    listener.onStateChanged();
                }
            }
        }
    };

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NotificationListenerService.ACTION_NOTIFICATION_LISTENER_SERVICE_UP);
        intentFilter.addAction(NotificationListenerService.ACTION_NOTIFICATION_LISTENER_SERVICE_DOWN);
        // The broadcast permission limits which senders can reach this receiver, and passing
        // handler makes onReceive run on the watcher's looper.
        context.registerReceiver(receiver, intentFilter, BroadcastPermissions.getBroadcastPermission(context), handler);
        Bundle bundle = new Bundle();
        // The Messenger binder goes into a nested Bundle under the key messenger, which gives the
        // service a channel to reply on.
        CompatibilityUtils.putBinder(bundle, "messenger", messenger.getBinder());
        Intent intent = new Intent(NotificationListenerService.ACTION_STATUS);
        // setPackage keeps the status query inside this app, and the permission argument requires
        // receivers to hold it.
        intent.setPackage(context.getPackageName());
        intent.putExtra("messenger_bundle", bundle);
        context.sendBroadcast(intent, BroadcastPermissions.getBroadcastPermission(context));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public PermissionState getState() {
        return state.get();
    }

    @Override
    public PermissionKind getKind() {
        return policy;
    }

    @Override
    public boolean shouldPollState() {
        return false;
    }

    @Override
    public void request(PermissionListener listener) {
        handler.post(() -> launchSetup(listener));
    }

    private void launchSetup(PermissionListener listener) {
        SetupState setupState = new SetupState();
        // The SetupState starts at the notification access step before it is parcelled into the
        // intent.
        setupState.setStep(SetupState.SetupStep.ASK_ENABLING_NOTIFICATION_ACCESS);
        Intent intent = new Intent(context, FragmentContainerPermissionRequestActivity.class);
        intent.putExtra(FragmentContainerPermissionRequestActivity.FragmentContainerExtras.SETUP_FRAGMENT_KEY,
                NotificationAccessFragment.class.getName());
        intent.putExtra(FragmentContainerPermissionRequestActivity.FragmentContainerExtras.SETUP_STATE_KEY, setupState);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Notified right after the screen opens; the real grant is reported later by an UP
        // broadcast or a RESPONSE message.
        listener.onStateChanged();
    }

    @Override
    public void setStateListener(PermissionListener listener) {
        handler.post(() -> setListener(listener));
    }

    private void setListener(PermissionListener listener) {
        this.listener = listener;
    }

    @Override
    public void dispose() {
        handler.post(this::unregisterReceiver);
    }

    private void unregisterReceiver() {
        context.unregisterReceiver(receiver);
    }

    private class NotificationMessageHandler extends Handler {
        NotificationMessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only RESPONSE is handled here and it can only grant; revocation arrives only through
            // the DOWN broadcast.
            switch (msg.what) {
                case NotificationListenerService.MessageCodes.RESPONSE:
                    Logger.d(TAG, "got NotificationListenerService.Messages.MSG_STATUS_OK.");
                    state.set(PermissionState.Granted);
                    if (listener != null) {
                        listener.onStateChanged();
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}
