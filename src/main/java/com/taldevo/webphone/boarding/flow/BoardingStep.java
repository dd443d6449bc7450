/*
 * Ordered boarding steps. The ordinals pick resource names, so the order matters.
 */
package com.taldevo.webphone.boarding.flow;

public enum BoardingStep {
    WELCOME,
    PERMISSION,
    OPEN_SCAN,
    SCAN_QR,
    FEED
}
