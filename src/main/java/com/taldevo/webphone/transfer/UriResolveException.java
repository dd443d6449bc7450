/*
 * Checked exception whose message carries why a request could not be resolved.
 */
package com.taldevo.webphone.transfer;

public class UriResolveException extends Exception {
    public UriResolveException(String message) {
        super(message);
    }
}
