package com.taldevo.common.services.cache;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.taldevo.common.services.ServiceConnector;
import com.taldevo.logging.Logger;

/**
 * The RPC side's end of the inter-process cache: init asks the notification listener, through the
 * given broadcast action, for its {@link CacheHandler} binder and keeps it.
 */
public class InterProcessCache {
    private static final String TAG = InterProcessCache.class.getSimpleName();

    private volatile IBinder handlerBinder;

    public void init(Context context, String action) {
        ServiceConnector.request(context, new Intent(action), binder -> {
            handlerBinder = binder;
            Logger.debug(TAG, "connected to the cache handler: " + handlerBinder);
        });
    }
}
