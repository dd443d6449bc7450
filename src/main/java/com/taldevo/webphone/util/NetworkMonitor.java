/*
 * Reports connectivity changes to one NetworkListener by registering itself with
 * ConnectivityManager for cellular or Wi-Fi networks. The callbacks forward to the listener that
 * startMonitoring stores, and stopMonitoring unregisters this same instance. isNetworkConnected
 * gives a one-off check based on the active network's info.
 */
package com.taldevo.webphone.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.support.annotation.NonNull;

public class NetworkMonitor extends ConnectivityManager.NetworkCallback {

    public interface NetworkListener {
        void onNetworkChanged(boolean connected);
    }

    public boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // A missing active network counts as disconnected. A network that is still connecting
            // counts as connected.
            return activeNetwork != null && (activeNetwork.isConnectedOrConnecting());
        }
        return false;
    }

    private NetworkListener listener;

    public void startMonitoring(Context context, NetworkListener listener) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Listing two transport types in one request matches a network that has either of them.
        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build();
        this.listener = listener;
        connectivityManager.requestNetwork(networkRequest,this);
        // onAvailable reports true once a matching network is available. Sending false right away
        // when nothing is connected gives the listener a starting state in that case too.
        if (!isNetworkConnected(context)) {
            this.listener.onNetworkChanged(false);
        }
    }

    public void stopMonitoring(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivityManager.unregisterNetworkCallback(this);
    }

    @Override
    public void onAvailable(@NonNull Network network) {
        super.onAvailable(network);
        listener.onNetworkChanged(true);
    }

    @Override
    public void onLost(@NonNull Network network) {
        super.onLost(network);
        listener.onNetworkChanged(false);
    }

    /**
     * An unsatisfiable request is reported the same way as a lost network.
     */
    @Override
    public void onUnavailable() {
        super.onUnavailable();
        listener.onNetworkChanged(false);
    }
}
