package com.taldevo.webphone.setup;

import android.os.Process;

/**
 * What the app may turn on depending on how it is installed.
 */
public class ServiceEnabler {
    /**
     * True when the app runs with the system uid (installed as part of the system image), where
     * audio capture for calls is open to it.
     */
    public static boolean isSystemProcess() {
        return Process.myUid() == Process.SYSTEM_UID;
    }
}
