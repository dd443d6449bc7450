/*
 * Holds an SMS code delivered over the event bus to VerificationFragment.
 */
package com.taldevo.webphone.setup.authcode;

public class SmsCodeEvent {
    private String code;

    public SmsCodeEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
