/*
 * Receives the hotspot callback: HotspotStartCallbackStub is a Binder that decodes incoming
 * transactions and dispatches them to onStarted or onReady, which a subclass implements.
 */
package com.taldevo.plugin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback the plugin calls once a hotspot start ends: onStarted with the SSID and key, or
 * onReady when none was started.
 */
public interface HotspotStartCallback extends IInterface {

    void onStarted(String ssid, String preSharedKey) throws RemoteException;

    void onReady() throws RemoteException;

    abstract class HotspotStartCallbackStub extends Binder implements HotspotStartCallback {
        static final String DESCRIPTOR = "com.taldevo.plugin.HotspotStartCallback";
        /**
         * These codes are the contract with the caller: onStarted is the first call transaction
         * and onReady the next, so reordering them changes which method a sent call reaches.
         */
        static final int TRANSACTION_onStarted = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onReady = IBinder.FIRST_CALL_TRANSACTION + 1;

        public HotspotStartCallbackStub() {
            // attachInterface lets queryLocalInterface with DESCRIPTOR find this object from
            // inside the same process.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onStarted:
                    // Rejects a parcel whose interface token is not DESCRIPTOR; the two strings
                    // are then read in the order written, SSID first, then key.
                    data.enforceInterface(DESCRIPTOR);
                    String ssid = data.readString();
                    String key = data.readString();
                    onStarted(ssid, key);
                    // Writes the no-exception marker that the caller's readException expects.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onReady:
                    data.enforceInterface(DESCRIPTOR);
                    onReady();
                    reply.writeNoException();
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
