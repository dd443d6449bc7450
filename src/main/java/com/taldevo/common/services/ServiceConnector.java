package com.taldevo.common.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.taldevo.common.services.actions.NotificationServiceNames;
import com.taldevo.compat.BroadcastPermissions;
import com.taldevo.logging.Logger;

/**
 * Asks the app's components, by broadcast, for the binder published under a name, and hands it
 * on when it arrives (see BroadcastResponder). The answer comes on the looper of the thread that
 * connects.
 */
public class ServiceConnector {
    private static final String TAG = "ServiceConnector";

    public interface Callback {
        void onConnected(IBinder binder);
    }

    private final String serviceName;

    public ServiceConnector(String serviceName) {
        this.serviceName = serviceName;
    }

    public void connect(Context context, Callback callback) {
        Logger.d(TAG, "asking for " + serviceName);
        request(context, new Intent(NotificationServiceNames.ACTION_RESPOND)
                .putExtra(NotificationServiceNames.EXTRA_SERVICE_NAME, serviceName), callback);
    }

    /**
     * Broadcasts the request to the app's own package with a Messenger, and hands on the binder
     * the answer carries.
     */
    public static void request(Context context, Intent request, Callback callback) {
        Looper looper = Looper.myLooper();
        Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // An ack (no binder) may come first.
                if (msg.what == BroadcastResponder.MSG_BINDER && msg.obj instanceof Bundle) {
                    IBinder binder = ((Bundle) msg.obj).getBinder("binder");
                    if (binder != null) {
                        callback.onConnected(binder);
                    }
                }
            }
        };
        Bundle bundle = new Bundle();
        bundle.putBinder("messenger", new Messenger(handler).getBinder());
        request.setPackage(context.getPackageName()).putExtra("messenger_bundle", bundle);
        context.sendBroadcast(request, BroadcastPermissions.getBroadcastPermission(context));
    }
}
