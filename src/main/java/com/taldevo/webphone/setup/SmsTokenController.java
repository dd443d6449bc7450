/*
 * Requests an SMS verification code through SignalApi.sendSmsToken and delivers the outcome to a
 * Callback on the thread that called sendSmsToken. OkHttp runs its callbacks on its own threads,
 * so each result is posted through a Handler created at call time. Failures and unsuccessful HTTP
 * responses also show a toast and are logged to SentryLogger.
 */
package com.taldevo.webphone.setup;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.heyphone.android.R;
import com.taldevo.logging.Logger;
import com.taldevo.webphone.helpers.SentryLogger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class SmsTokenController {
    private static final String TAG = "SendSmsTokenController";

    public static void sendSmsToken(final Context context, String phoneNumber, final Callback callback) {
        // The no-argument Handler binds to the calling thread's Looper, so sendSmsToken must be
        // called from a Looper thread, such as the main thread, where toasts can be shown.
        final Handler handler = new Handler();

        // When SignalApi.sendSmsToken returns false, neither Callback method is invoked.
        SignalApi.sendSmsToken(phoneNumber, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.error(TAG, "sendToken failed: " + e);
                SentryLogger.getInstance().logMessage("Send token failed: " + e);

                handler.post(() -> reportException(context, callback, e));
            }

            private void reportException(Context context, Callback callback, IOException e) {
                showAuthFailedToast(context);
                callback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    Logger.debug(TAG, "sendToken response success");

                    handler.post( () -> reportSuccess(callback));
                } else {
                    SentryLogger.getInstance().logMessage("Send token response failed");
                    Logger.error(TAG, "sendToken response failure");

                    handler.post(() -> reportFailure(context, callback));
                }
                // Closes the response in both branches; the body is never read.
                response.close();
            }

            private void reportSuccess(Callback callback) {
                callback.onSuccess();
            }

            private void reportFailure(Context context, Callback callback) {
                showAuthFailedToast(context);
                callback.onFailure("failed");
            }
        });
    }

    private static void showAuthFailedToast(Context context) {
        Toast.makeText(context, R.string.verification_auth_failed_to_initiate, Toast.LENGTH_SHORT).show();
    }

    public interface Callback {
        void onSuccess();
        void onFailure(String errorMessage);
    }
}
