/*
 * Implemented by SetupActivity, whose refreshState recomputes and shows the current onboarding
 * step.
 */
package com.taldevo.webphone.setup;

public interface SetupStateListener {
    void refreshState();
}
