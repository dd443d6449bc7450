package com.taldevo.common.services.notifications;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface of the notification listener's mute list. The listener runs in the app's own
 * process, so asInterface always finds the local Stub.
 */
public interface NotificationMuteService extends IInterface {

    /**
     * allowed = false mutes the package's notifications, allowed = true lets them through again.
     */
    void setPackageMute(String packageName, boolean allowed) throws RemoteException;

    List<String> getMutedPackages() throws RemoteException;

    abstract class Stub extends Binder implements NotificationMuteService {
        private static final String DESCRIPTOR =
                "com.taldevo.common.services.notifications.NotificationMuteService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static NotificationMuteService asInterface(IBinder binder) {
            return binder == null ? null : (NotificationMuteService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
