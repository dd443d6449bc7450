package com.taldevo.common.services.notifications;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.service.notification.StatusBarNotification;

/**
 * Binder interface of the notification listener, handed to the RPC side on ACTION_INIT. The
 * listener runs in the app's own process, so asInterface always finds the local Stub.
 */
public interface INotificationService extends IInterface {

    /** A {@link NotificationListener} binder that gets posts and removals, or null to detach. */
    void setCallback(IBinder callback) throws RemoteException;

    /** Sends the notification's content intent. */
    void activate(String key) throws RemoteException;

    /** Answers the notification's action reply.actionId through its remote input. */
    void activateReply(String key, boolean wearable, NotificationReplyData reply) throws RemoteException;

    void cancel(String key) throws RemoteException;

    /** The importance of the notification's channel, -1 when unknown. */
    int getImportance(String key) throws RemoteException;

    /** The sound of the notification's channel, null when unknown. */
    Uri getSound(String key) throws RemoteException;

    StatusBarNotification[] getActiveNotifications() throws RemoteException;

    abstract class Stub extends Binder implements INotificationService {
        private static final String DESCRIPTOR =
                "com.taldevo.common.services.notifications.INotificationService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static INotificationService asInterface(IBinder binder) {
            return binder == null ? null : (INotificationService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
