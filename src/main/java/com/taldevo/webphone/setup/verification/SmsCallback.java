/*
 * Reports either a code read from an SMS or a receive error.
 */
package com.taldevo.webphone.setup.verification;

public interface SmsCallback {
    void onCodeReceived(String message);

    void onError();
}
