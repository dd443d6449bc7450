/*
 * Runnable that sends a PublishNotificationRequest through SignalApi.updateProfile on the running
 * thread and reports an Outcome<Void>: a null value on success, or the ApiException on failure.
 */
package com.taldevo.webphone.setup.pairing;

import android.content.Context;

import com.taldevo.api.ApiException;
import com.taldevo.api.model.PublishNotificationRequest;
import com.taldevo.webphone.setup.SignalApi;
import com.taldevo.webphone.util.Outcome;

public class SendFileTask implements Runnable {
    private final Context context;
    private final PublishNotificationRequest client;
    private final Outcome.Callback<Outcome<Void>> callback;

    public SendFileTask(Context context, PublishNotificationRequest client,
                        Outcome.Callback<Outcome<Void>> callback) {
        this.context = context;
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            SignalApi.updateProfile(context, client);
            // The cast makes the null a Void, so the value constructor is chosen rather than the
            // one taking an exception.
            callback.call(new Outcome<Void>((Void) null));
        } catch (ApiException e) {
            callback.call(new Outcome<>(e));
        }
    }
}
