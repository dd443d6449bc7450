package com.taldevo.webphone.services;

import android.content.Context;

import com.taldevo.api.ApiException;
import com.taldevo.api.model.CreateUserResponse;
import com.taldevo.webphone.AppPreferences;
import com.taldevo.webphone.setup.ProgressAdapter;
import com.taldevo.webphone.setup.SignalApi;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import standin.ApiServer;

/**
 * A phone signed up with the stand-in API server as the welcome screen signs it up: the app's API
 * calls are pointed at the server, and the new user is stored as the app's credentials.
 */
public class SignedUpPhone {
    public final ApiServer api;
    public final String userId;

    public SignedUpPhone(Context context) throws Exception {
        api = ApiServer.start(0);
        System.setProperty("taldevo.api.origin", api.origin());
        CompletableFuture<CreateUserResponse> user = new CompletableFuture<>();
        SignalApi.registerListener(new ProgressAdapter<CreateUserResponse>() {
            @Override
            public void onFailure(ApiException e, int code, Map<String, List<String>> headers) {
                user.completeExceptionally(e);
            }

            @Override
            public void onSuccess(CreateUserResponse response, int code, Map<String, List<String>> headers) {
                user.complete(response);
            }
        });
        CreateUserResponse created = user.get(30, TimeUnit.SECONDS);
        userId = created.getId();
        AppPreferences.saveAuthCredentials(context, userId, "", created.getPassword(), "");
    }

    public void stop() {
        System.clearProperty("taldevo.api.origin");
        api.stop();
    }
}
