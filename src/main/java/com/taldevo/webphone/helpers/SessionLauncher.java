/*
 * Contract for starting notification monitoring and for connecting a session by token, optionally
 * with an instance id.
 */
package com.taldevo.webphone.helpers;

import android.content.Context;

/**
 * Launch helper
 */
public interface SessionLauncher {
    void startNotificationMonitoring(Context context);
    void connect(Context context, String token);
    void connectWithInstance(Context context, String token, String instance);
}
