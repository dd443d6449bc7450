package com.taldevo.api;

/**
 * A failed API call, with the HTTP status code (0 when no response arrived).
 */
public class ApiException extends Exception {
    private int code = 0;

    public ApiException(String message) {
        super(message);
    }

    public ApiException(Throwable throwable) {
        super(throwable);
    }

    public ApiException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
