/*
 * Discards text shares; the factory uses it when the share feed is disabled.
 */
package com.taldevo.webphone.transfer;

public class NoOpTextHandler implements TextHandler {
    @Override
    public void handleText(String text) {
    }
}
