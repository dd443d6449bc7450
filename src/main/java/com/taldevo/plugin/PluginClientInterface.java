/*
 * Client side of the plugin client binding: asInterface turns a binder into a
 * PluginClientInterface, and each Proxy method writes the interface token and its arguments into a
 * parcel and hands it to call, which performs a blocking transaction and rethrows any exception
 * the remote side reports.
 */
package com.taldevo.plugin;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of one plugin client: rotation mode, pause and release, and the hotspot
 * callback. Every call is synchronous.
 */
public interface PluginClientInterface extends IInterface {

    void setMode(int mode) throws RemoteException;

    void pause() throws RemoteException;

    void release() throws RemoteException;

    void setCallback(HotspotStartCallback callback) throws RemoteException;

    /**
     * Holds only the descriptor, transaction codes, asInterface and Proxy; it is not itself a
     * Binder.
     */
    abstract class PluginClientInterfaceStub {
        static final String DESCRIPTOR = "com.taldevo.plugin.PluginClientInterface";
        /**
         * Codes must match the order on the receiving side: setMode first, then pause, release and
         * setCallback.
         */
        static final int TRANSACTION_setMode = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_pause = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_release = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_setCallback = IBinder.FIRST_CALL_TRANSACTION + 3;

        public static PluginClientInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A binder living in this process yields its own local object, so calls skip
            // parceling; any other binder gets a Proxy.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof PluginClientInterface) {
                return (PluginClientInterface) local;
            }
            return new Proxy(binder);
        }

        private static class Proxy implements PluginClientInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void setMode(int mode) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(mode);
                call(TRANSACTION_setMode, data);
            }

            @Override
            public void pause() throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                call(TRANSACTION_pause, data);
            }

            @Override
            public void release() throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                call(TRANSACTION_release, data);
            }

            @Override
            public void setCallback(HotspotStartCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                // A null callback is sent as a null binder.
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                call(TRANSACTION_setCallback, data);
            }

            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    // Flags 0 makes the call synchronous: transact blocks until the remote side
                    // replies.
                    remote.transact(code, data, reply, 0);
                    // Rethrows an exception the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    // Both parcels are recycled here, including the caller's data, so a caller
                    // must not use or recycle data after call.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
