package com.taldevo.webphone.services.input.control;

import android.graphics.Point;

/**
 * Brings the screen to a state where an activity can be shown to the user. SessionManager picks
 * the implementation: KeyguardScreenController, or ScreenStateController with the vendor plugin.
 */
public interface ScreenController {

    /**
     * Wakes the screen if {@code screenOff} and asks to dismiss the keyguard, then runs
     * {@code onReady} once the activity can be launched.
     *
     * @param screenOff   true when the screen is not interactive
     * @param dismissable true to ask the keyguard to go away
     * @param onReady     run once the screen is ready
     */
    void prepareKeyguard(boolean screenOff, boolean dismissable, Runnable onReady);

    /**
     * Drops any prepareKeyguard call still waiting (its callback is not run) and lets a keyguard
     * that prepareKeyguard dismissed come back.
     */
    void cancelPending();

    /**
     * Turns the screen on.
     */
    void wakeUp();

    /**
     * Turns the screen between portrait and landscape, keeping it there.
     *
     * @return false when the rotation could not be set
     */
    boolean toggleRotation();

    /**
     * Puts back the rotation settings that toggleRotation changed.
     */
    void restoreRotation();

    boolean hasPhysicalNavigation();

    /**
     * The real size of the default display in pixels.
     */
    Point getDisplaySize();

    /**
     * Hears every change of the display size; null stops listening.
     */
    void setDisplaySizeListener(DisplaySizeListener listener);

    interface DisplaySizeListener {
        void onDisplaySizeChanged(int width, int height);
    }
}
