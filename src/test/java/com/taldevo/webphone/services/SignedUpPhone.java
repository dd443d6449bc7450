package com.taldevo.webphone.services;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taldevo.webphone.AppPreferences;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.ApiServer;

/**
 * A phone signed up with the stand-in API server: the server's new user is stored as the app's
 * credentials, and the app's API calls are pointed at the server.
 */
class SignedUpPhone {
    final ApiServer api;
    final String userId;

    SignedUpPhone(Context context) throws Exception {
        api = ApiServer.start(0);
        System.setProperty("taldevo.api.origin", api.origin());
        HttpURLConnection connection = (HttpURLConnection) new URL(api.origin() + "/v1/users").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write("{}".getBytes(StandardCharsets.UTF_8));
        }
        JsonObject user = JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))
                .getAsJsonObject();
        userId = user.get("id").getAsString();
        AppPreferences.saveAuthCredentials(context, userId, null, user.get("password").getAsString(), null);
    }

    void stop() {
        System.clearProperty("taldevo.api.origin");
        api.stop();
    }
}
