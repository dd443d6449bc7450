/*
 * Contract for observing session state: listeners hear connected, ready, connecting and
 * disconnecting changes, and callers can query connection or disconnect.
 */
package com.taldevo.webphone.connection;

public interface SessionMonitor {

    interface SessionListener {
        void onConnected();

        void onReady();

        void onConnecting();

        void onDisconnecting();
    }

    void addListener(SessionListener callback);

    void removeListener(SessionListener callback);

    boolean isConnected();

    void disconnect();
}
