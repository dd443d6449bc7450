package com.taldevo.webphone.setup;

import android.content.Context;

/***
 * Creates a request body from a Context.
 */
interface RequestFactory<TBody> {
    /**
     * Called again for a retry, so read the auth token here.
     */
    TBody create(Context context);
}
