package com.taldevo.common.services.notifications;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.service.notification.StatusBarNotification;

/**
 * Binder interface through which the notification listener reports posts (with the large icon)
 * and removals to the RPC side. Both run in the app's own process.
 */
public interface NotificationListener extends IInterface {

    void onPosted(StatusBarNotification sbn, Bitmap icon) throws RemoteException;

    void onRemoved(StatusBarNotification sbn) throws RemoteException;

    abstract class NotificationListenerCallback extends Binder implements NotificationListener {
        private static final String DESCRIPTOR =
                "com.taldevo.common.services.notifications.NotificationListener";

        public NotificationListenerCallback() {
            attachInterface(this, DESCRIPTOR);
        }

        public static NotificationListener asInterface(IBinder binder) {
            return binder == null ? null : (NotificationListener) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
