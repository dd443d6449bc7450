/*
 * Hands out the shared SessionMonitor, the lazily created SessionMonitorImpl singleton.
 */
package com.taldevo.webphone.connection;

public class ConnectionMonitors {

    public static SessionMonitor getMonitor() {
        return SessionMonitorImpl.getInstance();
    }
}
