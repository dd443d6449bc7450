package com.taldevo.common.services.cache;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.taldevo.common.services.BroadcastResponder;
import com.taldevo.compat.BroadcastPermissions;
import com.taldevo.logging.Logger;

/**
 * The RPC side's end of the inter-process cache: init asks the notification listener, through the
 * given broadcast action, for its {@link CacheHandler} binder and keeps it.
 */
public class InterProcessCache {
    private static final String TAG = InterProcessCache.class.getSimpleName();

    private volatile IBinder handlerBinder;

    public void init(Context context, String action) {
        Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == BroadcastResponder.MSG_BINDER) {
                    handlerBinder = ((Bundle) msg.obj).getBinder("binder");
                    Logger.debug(TAG, "connected to the cache handler: " + handlerBinder);
                }
            }
        });
        Bundle bundle = new Bundle();
        bundle.putBinder("messenger", messenger.getBinder());
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("messenger_bundle", bundle);
        context.sendBroadcast(intent, BroadcastPermissions.getPermission(context));
    }
}
