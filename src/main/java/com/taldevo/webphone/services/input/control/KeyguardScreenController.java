package com.taldevo.webphone.services.input.control;

import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.WindowManager;

import com.taldevo.compat.CompatibilityUtils;
import com.taldevo.logging.Logger;
import com.taldevo.webphone.util.RotationSettings;

/**
 * The screen through the app's own means: a wake lock wakes it, a keyguard lock lets an insecure
 * keyguard go (until cancelPending), the system rotation settings turn it, the display manager
 * reports its size. Callbacks run on the main thread.
 */
public class KeyguardScreenController implements ScreenController {
    private static final String TAG = "KeyguardScreenController";
    private static final long WAKE_MS = 3000;

    protected final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Object pendingToken = new Object();
    private KeyguardManager.KeyguardLock keyguardLock;
    private RotationSettings.Rotation savedRotation;
    private DisplayManager.DisplayListener displayListener;

    public KeyguardScreenController(Context context) {
        this.context = context;
    }

    @Override
    public void prepareKeyguard(boolean screenOff, boolean dismissable, Runnable onReady) {
        handler.postAtTime(() -> {
            if (screenOff) {
                wakeUp();
            }
            if (dismissable) {
                dismissKeyguard();
            }
            onReady.run();
        }, pendingToken, SystemClock.uptimeMillis());
    }

    private void dismissKeyguard() {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A secure keyguard stays; the activity then shows over it or behind it.
        if (keyguardManager.isKeyguardLocked() && !keyguardManager.isKeyguardSecure()) {
            if (keyguardLock == null) {
                keyguardLock = keyguardManager.newKeyguardLock(TAG);
            }
            keyguardLock.disableKeyguard();
        }
    }

    @Override
    public void cancelPending() {
        handler.removeCallbacksAndMessages(pendingToken);
        handler.post(() -> {
            if (keyguardLock != null) {
                keyguardLock.reenableKeyguard();
            }
        });
    }

    @Override
    public void wakeUp() {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE, TAG).acquire(WAKE_MS);
    }

    @Override
    public boolean toggleRotation() {
        if (!RotationSettings.canWriteSettings(context)) {
            Logger.w(TAG, "toggleRotation: no access to the system settings");
            return false;
        }
        if (savedRotation == null) {
            savedRotation = RotationSettings.getRotationSettings(context);
        }
        RotationSettings.setUserRotation(context, nextRotation());
        return true;
    }

    /**
     * The natural orientation's other side: 90 from 0 or 180, else 0.
     */
    protected int nextRotation() {
        return display().getRotation() % 2 == 0 ? Surface.ROTATION_90 : Surface.ROTATION_0;
    }

    @Override
    public void restoreRotation() {
        if (savedRotation != null) {
            RotationSettings.applyRotationSettings(context, savedRotation);
            savedRotation = null;
        }
    }

    @Override
    public boolean hasPhysicalNavigation() {
        return KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
                && KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
    }

    private Display display() {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    @Override
    public Point getDisplaySize() {
        Rect size = CompatibilityUtils.getMainDisplaySize(context);
        return new Point(size.width(), size.height());
    }

    @Override
    public void setDisplaySizeListener(DisplaySizeListener listener) {
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        if (displayListener != null) {
            displayManager.unregisterDisplayListener(displayListener);
            displayListener = null;
        }
        if (listener == null) {
            return;
        }
        final Point[] last = {getDisplaySize()};
        displayListener = new DisplayManager.DisplayListener() {
            @Override
            public void onDisplayChanged(int displayId) {
                Point size = getDisplaySize();
                if (displayId == Display.DEFAULT_DISPLAY && !size.equals(last[0])) {
                    last[0] = size;
                    listener.onDisplaySizeChanged(size.x, size.y);
                }
            }

            @Override
            public void onDisplayAdded(int displayId) {
            }

            @Override
            public void onDisplayRemoved(int displayId) {
            }
        };
        displayManager.registerDisplayListener(displayListener, handler);
    }
}
