package com.taldevo.overlay;

import android.content.Context;
import android.content.Intent;

/**
 * The overlay settings screen under the name the setup screens use.
 */
public class OverlaySettings {

    public static Intent createSettingsIntent(Context context) {
        return OverlayIntents.getOverlaySettingsIntent(context);
    }
}
