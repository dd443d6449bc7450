package com.taldevo.compat.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import com.taldevo.logging.Logger;

/**
 * Watches the phone's internet connectivity while started and logs each loss and return of a
 * network, so a dropped session can be told apart from a dropped network.
 */
public class ConnectivityMonitor {
    private static final String TAG = ConnectivityMonitor.class.getSimpleName();

    private final ConnectivityManager connectivityManager;
    private ConnectivityManager.NetworkCallback callback;

    public ConnectivityMonitor(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * @param reportCurrent also log whether a network is there right now
     */
    public synchronized void start(boolean reportCurrent) {
        if (callback != null || connectivityManager == null) {
            return;
        }
        if (reportCurrent) {
            Logger.info(TAG, "network available: " + (connectivityManager.getActiveNetworkInfo() != null
                    && connectivityManager.getActiveNetworkInfo().isConnected()));
        }
        callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                Logger.info(TAG, "network available: " + network);
            }

            @Override
            public void onLost(Network network) {
                Logger.warn(TAG, "network lost: " + network);
            }
        };
        connectivityManager.registerNetworkCallback(new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(), callback);
    }

    public synchronized void stop() {
        if (callback != null) {
            connectivityManager.unregisterNetworkCallback(callback);
            callback = null;
        }
    }
}
