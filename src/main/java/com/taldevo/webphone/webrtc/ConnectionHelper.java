package com.taldevo.webphone.webrtc;

import android.content.Context;
import android.content.Intent;

public interface ConnectionHelper {
    /**
     * Handles a scanned QR code.
     * @param context Context
     * @param code QR code
     * @return whether the code was accepted
     */
    boolean isRunning(Context context, String code);

    void launchService(Context context, Intent serviceIntent);
    String getValue(String key);
    boolean isEnabled(Context context, String packageName);
}
