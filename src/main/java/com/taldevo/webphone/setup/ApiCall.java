package com.taldevo.webphone.setup;

import com.taldevo.api.ApiException;

/**
 * An API call that sends a request body and returns the response.
 */
interface ApiCall<TBody, TResponse> {
    /**
     * Runs twice for one request when the first attempt gets 401.
     */
    TResponse call(TBody body) throws ApiException;
}
