/*
 * Client side of the plugin service binding: asInterface wraps the service binder, and connect
 * sends the app's token in a blocking transaction and wraps the binder it gets back with
 * PluginClientInterfaceStub.asInterface, so later calls go through that client.
 */
package com.taldevo.plugin;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the vendor plugin service (another program): connect hands it the app's
 * token and returns the client through which the app drives the device.
 */
public interface PluginInterface extends IInterface {

    PluginClientInterface connect(IBinder token) throws RemoteException;

    abstract class PluginInterfaceStub {
        static final String DESCRIPTOR = "com.taldevo.plugin.PluginInterface";
        static final int TRANSACTION_connect = IBinder.FIRST_CALL_TRANSACTION;

        public static PluginInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A binder in this process yields its local object; any other is wrapped in a Proxy.
            if (local instanceof PluginInterface) {
                return (PluginInterface) local;
            }
            return new Proxy(binder);
        }

        private static class Proxy implements PluginInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public PluginClientInterface connect(IBinder token) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(token);
                    remote.transact(TRANSACTION_connect, data, reply, 0);
                    reply.readException();
                    // A null binder in the reply gives a null client; the client is built before
                    // finally recycles reply.
                    return PluginClientInterface.PluginClientInterfaceStub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
