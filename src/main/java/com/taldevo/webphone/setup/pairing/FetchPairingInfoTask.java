/*
 * Runnable that calls SignalApi.getAccountInfo on whichever thread runs it and gives the callback
 * an Outcome holding either the StatusResponse or the ApiException. The callback runs on that same
 * thread, and only ApiException is caught.
 */
package com.taldevo.webphone.setup.pairing;

import android.content.Context;

import com.taldevo.api.ApiException;
import com.taldevo.api.model.StatusResponse;
import com.taldevo.webphone.setup.SignalApi;
import com.taldevo.webphone.util.Outcome;

public class FetchPairingInfoTask implements Runnable {
    private final Context context;
    private final Outcome.Callback<Outcome<StatusResponse>> callback;

    public FetchPairingInfoTask(Context context,
                                Outcome.Callback<Outcome<StatusResponse>> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            StatusResponse result = SignalApi.getAccountInfo(context);
            callback.call(new Outcome<>(result));
        } catch (ApiException e) {
            callback.call(new Outcome<>(e));
        }
    }
}
