/*
 * Runnable that fetches the trusted client list through SignalApi.getProfile on the running thread
 * and passes the callback an Outcome holding either the QueryTrustedClientsResponse or the
 * ApiException. PairingTaskRunner posts it and judges the list in deliverPairingState.
 */
package com.taldevo.webphone.setup.pairing;

import android.content.Context;

import com.taldevo.api.ApiException;
import com.taldevo.api.model.QueryTrustedClientsResponse;
import com.taldevo.webphone.setup.SignalApi;
import com.taldevo.webphone.util.Outcome;

public class FetchTrustedClientsTask implements Runnable {
    private final Context context;
    private final Outcome.Callback<Outcome<QueryTrustedClientsResponse>> callback;

    public FetchTrustedClientsTask(Context context,
                                   Outcome.Callback<Outcome<QueryTrustedClientsResponse>> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            QueryTrustedClientsResponse result = SignalApi.getProfile(context);
            callback.call(new Outcome<>(result));
        } catch (ApiException e) {
            callback.call(new Outcome<>(e));
        }
    }
}
