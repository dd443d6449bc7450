package com.taldevo.common.services.cache;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.taldevo.common.services.BroadcastResponder;

/**
 * The notification listener's end of the inter-process cache: it answers ACTION_CACHE_INIT with
 * its binder.
 */
public class CacheHandler implements BroadcastResponder.Responder {
    private final Binder binder = new Binder();

    @Override
    public IBinder getBinder(Intent request) {
        return binder;
    }
}
