package com.taldevo.webphone.setup;

import com.taldevo.api.ApiException;

/**
 * An API call that does not return anything.
 */
interface BodyConsumer<TBody> {
    /**
     * callVoidWithRetry may invoke this twice after a 401.
     */
    void accept(TBody body) throws ApiException;
}
