/*
 * start posts a check on a Handler; each check asks CompatibilityUtils.canShowFloatingWindow and
 * then reports onGranted, reports onTimeout, or posts itself again one interval later.
 */
package com.taldevo.overlay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taldevo.compat.CompatibilityUtils;

/**
 * Checks now and then, on the looper of the thread that starts it, whether the app may draw over
 * other apps, until that is so or a time limit passes.
 */
public class OverlayAccessChecker {
    private static final long CHECK_INTERVAL_MS = 1000;
    /**
     * elapsed counts checks, not wall time: with these values onTimeout follows the 120th failed
     * check, and resetElapsed grants another 120.
     */
    private static final long TIMEOUT_MS = 120000;

    public interface OverlayAccessListener {
        void onGranted();

        void onTimeout();
    }

    private final Context context;
    private Handler handler;
    private OverlayAccessListener listener;
    private long elapsed;
    private final Runnable check = this::check;

    public OverlayAccessChecker(Context context) {
        this.context = context;
    }

    public void start(OverlayAccessListener listener) {
        stop();
        Looper looper = Looper.myLooper();
        // A thread without a looper falls back to the main looper, and the checks then run there.
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        this.listener = listener;
        elapsed = 0;
        handler.postDelayed(check, CHECK_INTERVAL_MS);
    }

    public void resetElapsed() {
        elapsed = 0;
    }

    public void stop() {
        if (handler != null) {
            handler.removeCallbacks(check);
        }
        listener = null;
    }

    private void check() {
        // Read into a local because stop() clears listener before the callback is made.
        OverlayAccessListener current = listener;
        if (current == null) {
            return;
        }
        if (CompatibilityUtils.canShowFloatingWindow(context)) {
            // stop runs before the callback, so a listener that calls start from inside it keeps
            // its new check instead of having it removed.
            stop();
            current.onGranted();
            return;
        }
        elapsed += CHECK_INTERVAL_MS;
        if (elapsed >= TIMEOUT_MS) {
            stop();
            current.onTimeout();
            return;
        }
        handler.postDelayed(check, CHECK_INTERVAL_MS);
    }
}
