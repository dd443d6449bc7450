/*
 * Reports connection state and hands out the active connection, which callers null-check.
 */
package com.taldevo.webphone.shareFeed.presenter;

public interface ConnectionProvider {
    boolean isConnected();

    ActiveConnection getActiveConnection();
}
