package com.taldevo.webphone.services.input.control;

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
     * Drops any prepareKeyguard call still waiting; its callback is not run.
     */
    void cancelPending();
}
