/*
 * Builds a MuteManager over the private "notification_mute" preferences file, so every instance
 * shares one muted set.
 */
package com.taldevo.common.services.mute;

import android.content.Context;

public class MuteManagerFactory {
    private static final String PREFERENCES_NAME = "notification_mute";

    public static MuteManager create(Context context) {
        return new MuteManager(context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE));
    }
}
