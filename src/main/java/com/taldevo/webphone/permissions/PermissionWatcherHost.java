/*
 * Replaces the PermissionManager registered in ServiceRegistry with a new one that runs on its own
 * HandlerThread looper. runWithLooper first releases any registered manager, then, under LOCK,
 * starts the thread, registers a manager built on its looper and passes both to the callback.
 * release calls the manager's release and sets the registry entry to null.
 */
package com.taldevo.webphone.permissions;

import android.os.HandlerThread;
import android.os.Looper;

import com.taldevo.common.services.permissions.PermissionManager;
import com.taldevo.registry.ServiceRegistry;

/**
 * Use this host to provide a disposable instance of PermissionManager.
 */
public class PermissionWatcherHost {

    private static final Object LOCK = new Object();

    public interface LooperCallback {
        void run(PermissionManager manager, Looper looper);
    }

    public static void runWithLooper(LooperCallback callback) {
        // if there's previous instance, release it.
        release();
        synchronized (LOCK) {
            HandlerThread handlerThread = new HandlerThread(PermissionWatcherHost.class.getSimpleName());
            handlerThread.start();
            PermissionManager permissionManager = new PermissionManager(handlerThread.getLooper());
            ServiceRegistry.getInstance().register(PermissionManager.class, permissionManager);
            // The callback runs while LOCK is held, so a concurrent release waits until it
            // returns.
            callback.run(permissionManager, handlerThread.getLooper());
        }
    }

    public static void release() {
        synchronized (LOCK) {
            PermissionManager permissionManager = ServiceRegistry.getInstance().get(PermissionManager.class);
            if (permissionManager != null) {
                permissionManager.release();
                ServiceRegistry.getInstance().register(PermissionManager.class, null);
            }
        }
    }
}
