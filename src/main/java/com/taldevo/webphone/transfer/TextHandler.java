package com.taldevo.webphone.transfer;

/**
 * handler for handling text share events from PC
 */
public interface TextHandler {
    /**
     * TransferComponentFactory picks the implementation from the feed flag.
     */
    void handleText(String text);
}
