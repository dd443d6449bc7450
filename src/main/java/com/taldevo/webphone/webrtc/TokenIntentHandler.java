/*
 * Turns a link into a room connection: the query parameter 't' is read as the token and, when it
 * matches VirtooSignalingClient.ROOM_ID_PATTERN, passed to SessionLauncher.connect. launchService
 * also requires the link's host to equal the web_link string resource, while isRunning checks only
 * the token.
 */
package com.taldevo.webphone.webrtc;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.heyphone.android.R;
import com.taldevo.logging.Logger;
import com.taldevo.webphone.helpers.SessionLauncher;

public class TokenIntentHandler implements ConnectionHelper {

    private static final String TAG = "g";

    private SessionLauncher loginManager;

    public TokenIntentHandler(SessionLauncher manager) {
        loginManager = manager;
    }

    @Override
    public void launchService(Context context, Intent intent) {
        // An intent with no data URI is ignored and the launcher is never called.
        if (intent == null || intent.getData() == null) {
            return;
        }

        Uri data = intent.getData();

        if (data != null) {
            Logger.d(TAG, "dbg " + data.getHost());
        }

        if (!isEnabled(context, data.getHost())) {
            return;
        }

        String token = getValue(data.toString());
        Logger.d(TAG, "Using token from intent: " + token);
        // A missing or malformed token ends here; for example, a link whose t parameter is "ab.cd"
        // connects with "ab.cd", while "abcd" does nothing.
        if (TextUtils.isEmpty(token) || !VirtooSignalingClient.ROOM_ID_PATTERN.matcher(token).matches()) {
            return;
        }

        loginManager.connect(context, token);
    }

    @Override
    public boolean isRunning(Context context, String url) {
        String token = getValue(url);
        if (TextUtils.isEmpty(token)) {
            return false;
        }

        if (!VirtooSignalingClient.ROOM_ID_PATTERN.matcher(token).matches()) {
            return false;
        }

        loginManager.connect(context, token);
        // A true result means a connect was started for this URL; false means the launcher was not
        // called.
        return true;

    }

    @Override
    public String getValue(String url) {
        Uri uri = Uri.parse(url);
        // Returns null when there is no 't' parameter, and the callers' TextUtils.isEmpty checks
        // treat null the same as an empty value.
        return uri.getQueryParameter("t");
    }

    @Override
    public boolean isEnabled(Context context, String urlDomain) {
        // This is an exact string comparison with the resource value, and a null host never
        // matches.
        return urlDomain != null && urlDomain.equals(context.getString(R.string.web_link));
    }
}
