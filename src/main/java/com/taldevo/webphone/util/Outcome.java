/*
 * Holds the result of an operation that yields either a value or an ApiException. Each constructor
 * sets one field and leaves the other null. Callback is a one-argument consumer for passing a
 * result on.
 */
package com.taldevo.webphone.util;

import com.taldevo.api.ApiException;

public class Outcome<T> {

    private T value;
    private ApiException error;

    public T getValue() {
        return value;
    }

    public ApiException getError() {
        return error;
    }

    public Outcome(T value) {
        this.value = value;
    }

    public Outcome(ApiException error) {
        this.error = error;
    }

    public interface Callback<T> {
        void call(T value);
    }
}
