package com.taldevo.common.services;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.taldevo.logging.Logger;

/**
 * Answers a binder request broadcast. The request carries a Messenger binder under "messenger" in
 * its Bundle extra "messenger_bundle"; the answer is a Message with what = {@link #MSG_BINDER} and
 * obj = a Bundle holding the binder under "binder", the same shape as the listener's ACTION_INIT
 * reply.
 */
public final class BroadcastResponder {
    private static final String TAG = BroadcastResponder.class.getSimpleName();

    public static final int MSG_BINDER = 1;

    /** Gives the binder a request asks for, or null when it has none to give. */
    public interface Responder {
        IBinder getBinder(Intent request);
    }

    private BroadcastResponder() {
    }

    public static void respond(Intent request, Responder responder) {
        Bundle messengerBundle = request.getBundleExtra("messenger_bundle");
        IBinder messengerBinder = messengerBundle == null ? null : messengerBundle.getBinder("messenger");
        if (messengerBinder == null) {
            Logger.warn(TAG, "request has no messenger: " + request);
            return;
        }
        IBinder binder = responder.getBinder(request);
        if (binder == null) {
            Logger.warn(TAG, "nothing to answer for: " + request);
            return;
        }
        Message message = Message.obtain();
        message.what = MSG_BINDER;
        Bundle bundle = new Bundle();
        bundle.putBinder("binder", binder);
        message.obj = bundle;
        try {
            new Messenger(messengerBinder).send(message);
        } catch (RemoteException e) {
            Logger.error(TAG, "failed sending the binder", e);
        }
    }
}
