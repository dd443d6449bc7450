/*
 * Trampoline activity: it shows itself over the lock screen and wakes the display, opens the
 * system accessibility settings in a new task, then finishes at once so only the settings screen
 * remains.
 */
package com.taldevo.webphone.permissions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.Window;
import android.view.WindowManager;

/**
 * Empty activity that launches the accessibility settings.
 */
public class AccessibilityPermissionRequestActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // These flags keep the screen on, show the window above the keyguard and turn the display
        // on, so the settings launch happens even on a locked, sleeping device.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        startActivityForResult(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0);
        finish();
    }

    public static class AccessibilityExtras {
        public static final String SETUP_STATE_KEY = "setupState";
    }
}
