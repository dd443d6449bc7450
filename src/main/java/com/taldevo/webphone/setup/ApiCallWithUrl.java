package com.taldevo.webphone.setup;

import com.taldevo.api.ApiException;

/**
 * An API call that takes the auth token and a request body.
 */
interface ApiCallWithUrl<TBody, TResponse> {
    /**
     * Call the request.
     * @param url the authentication token.
     * @param request the request body.
     * @return the response
     */
    TResponse call(String url, TBody request) throws ApiException;
}
