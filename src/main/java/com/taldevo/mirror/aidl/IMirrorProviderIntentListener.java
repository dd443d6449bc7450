/*
 * Defines a binder interface for a listener that receives a result code with an optional Intent,
 * status codes, a stop signal and an isActive query. The receiving side extends Stub, whose
 * onTransact reads each incoming Parcel and calls the matching method. The calling side gets a
 * Proxy from asInterface, which writes the same arguments in the same order and waits for the
 * reply. Both ends must agree on the descriptor string and the transaction codes, or calls are
 * rejected or reach the wrong method.
 */
package com.taldevo.mirror.aidl;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMirrorProviderIntentListener extends IInterface {

  void onIntent(int resultCode, Intent data) throws RemoteException;

  void onStatus(int status) throws RemoteException;

  void onStop() throws RemoteException;

  boolean isActive() throws RemoteException;

  abstract class Stub extends Binder implements IMirrorProviderIntentListener {

    /**
     * Proxy writes this string as the interface token and onTransact checks it with
     * enforceInterface, so both processes must use exactly the same string.
     */
    private static final String DESCRIPTOR =
        "com.taldevo.source.mirrorprovider.IMirrorProviderIntentListener";

    /**
     * Codes are assigned by position from FIRST_CALL_TRANSACTION; reordering or inserting a method
     * changes the codes the other side expects.
     */
    static final int TRANSACTION_onIntent = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_onStatus = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_onStop = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_isActive = IBinder.FIRST_CALL_TRANSACTION + 3;

    /**
     * Registering this object under DESCRIPTOR lets queryLocalInterface return it, so callers in
     * the same process skip marshalling.
     */
    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    /**
     * Returns null for a null binder, the object itself when it lives in this process, and
     * otherwise a new Proxy that sends each call across the binder.
     */
    public static IMirrorProviderIntentListener asInterface(IBinder iBinder) {
      if ((iBinder == null)) {
        return null;
      }
      IInterface iin = iBinder.queryLocalInterface(DESCRIPTOR);
      if (((iin != null)
          && (iin instanceof IMirrorProviderIntentListener))) {
        return ((IMirrorProviderIntentListener) iin);
      }
      return new Proxy(iBinder);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {
      switch (code) {
        case TRANSACTION_onIntent: {
          data.enforceInterface(DESCRIPTOR);
          int _arg0;
          _arg0 = data.readInt();
          Intent _arg1;
          // An int flag comes before the Intent: 1 means an Intent parcel follows and 0 means
          // null, matching what Proxy.onIntent writes.
          if ((0 != data.readInt())) {
            _arg1 = Intent.CREATOR.createFromParcel(data);
          } else {
            _arg1 = null;
          }
          this.onIntent(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }

        case TRANSACTION_onStatus: {
          data.enforceInterface(DESCRIPTOR);
          int _arg0;
          _arg0 = data.readInt();
          this.onStatus(_arg0);
          reply.writeNoException();
          return true;
        }

        case TRANSACTION_onStop:
          data.enforceInterface(DESCRIPTOR);
          this.onStop();
          reply.writeNoException();
          return true;

        case TRANSACTION_isActive:
          data.enforceInterface(DESCRIPTOR);
          // The boolean goes back as an int, 1 for true and 0 for false, after the no-exception
          // marker that Proxy.isActive reads first.
          boolean result = this.isActive();
          reply.writeNoException();
          if (result) {
            reply.writeInt(1);
          } else {
            reply.writeInt(0);
          }
          return true;

        // Answers the descriptor query without enforceInterface, because this transaction carries
        // no interface token.
        case INTERFACE_TRANSACTION:
          reply.writeString(DESCRIPTOR);
          return true;
      }
      // Codes not handled above go to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    private static class Proxy implements IMirrorProviderIntentListener {

      private IBinder remote;

      Proxy(IBinder iBinder) {
        this.remote = iBinder;
      }

      @Override
      public IBinder asBinder() {
        return remote;
      }

      public String getInterfaceDescriptor() {
        return DESCRIPTOR;
      }

      @Override
      public void onIntent(int resultCode, Intent data) throws RemoteException {
        // Parcels come from a shared pool and are recycled in finally, even when transact or
        // readException throws.
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(resultCode);
          if ((data != null)) {
            _data.writeInt(1);
            data.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          // Flags 0 makes a synchronous call, so this blocks until the remote onTransact has
          // replied.
          this.remote.transact(TRANSACTION_onIntent, _data, _reply, 0);
          // Rethrows an exception that the remote side wrote into the reply; on success it
          // consumes the no-exception marker.
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void onStatus(int status) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(status);
          this.remote.transact(TRANSACTION_onStatus, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void onStop() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          this.remote.transact(TRANSACTION_onStop, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public boolean isActive() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          this.remote.transact(TRANSACTION_isActive, _data, _reply, 0);
          _reply.readException();
          // Any non-zero int reads as true.
          return (0 != _reply.readInt());
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
  }
}
