/*
 * Runs pairing network calls one at a time on a private background looper thread and turns each
 * task's Outcome into a call on a simple Callback. Each public method wraps a task with a lambda
 * that forwards to a static deliver helper, then posts it, so tasks run in the order posted and
 * the Callback fires on the background thread, not the main thread. fetchPairingState pairs with
 * FetchPairingInfoTask, fetchTrustedClients with FetchTrustedClientsTask, publishNotification with
 * SendFileTask. After shutdown the looper stops, so tasks posted later never run.
 */
package com.taldevo.webphone.setup.pairing;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.taldevo.api.ApiException;
import com.taldevo.api.model.PublishNotificationRequest;
import com.taldevo.api.model.QueryTrustedClientsResponse;
import com.taldevo.api.model.TrustedClientStatus;
import com.taldevo.logging.Logger;
import com.taldevo.webphone.AppPreferences;
import com.taldevo.webphone.services.PairingService;
import com.taldevo.webphone.util.Outcome;

public class PairingTaskRunner {
    public static final String TAG = "b";

    private final Handler handler;

    public PairingTaskRunner() {
        // The thread must be started before getLooper, which returns null for a thread that has
        // not started.
        HandlerThread thread = new HandlerThread(PairingTaskRunner.class.getSimpleName());
        thread.start();

        this.handler = new Handler(thread.getLooper());
    }

    public void fetchPairingState(Context context, Callback callback) {
        FetchPairingInfoTask fetchPairingInfoTask =
                new FetchPairingInfoTask(context, result -> deliverTrustedClients(callback, result));

        handler.post(fetchPairingInfoTask);
    }

    /**
     * Only the error is checked; the StatusResponse in the Outcome is discarded, so any successful
     * fetch is success.
     */
    private static void deliverTrustedClients(Callback callback, Outcome outcome) {
        if (outcome.getError() != null) {
            callback.onFailure(outcome.getError());
        } else {
            callback.onSuccess();
        }
    }

    public void fetchTrustedClients(Context context, Callback callback) {
        FetchTrustedClientsTask fetchPairingStateTask =
                new FetchTrustedClientsTask(context, result -> deliverPairingState(callback, result));

        handler.post(fetchPairingStateTask);
    }

    /**
     * Success requires at least one client with a push subscription. An empty list, or one where
     * no client has a subscription, is reported as failure. A null response or null client list
     * is also reported as failure.
     */
    private static void deliverPairingState(Callback callback,
                                            Outcome<QueryTrustedClientsResponse> outcome) {
        if (outcome.getError() != null) {
            callback.onFailure(outcome.getError());
        } else if (outcome.getValue() == null || outcome.getValue().getClients() == null) {
            callback.onFailure(new ApiException("No trusted client list returned"));
        } else if (outcome.getValue().getClients().isEmpty()) {
            callback.onFailure(new ApiException("No trusted client found"));
        } else {
            boolean hasTrustedClient = false;

            for (TrustedClientStatus client : outcome.getValue().getClients()) {
                // The scan stops at the first client with a push subscription; e.g. clients [no,
                // yes, no] end on the second one.
                if (client.getHasPushSubscription()) {
                    hasTrustedClient = true;
                    break;
                }
            }

            if (!hasTrustedClient) {
                callback.onFailure(new ApiException("No trusted client found"));
            } else {
                callback.onSuccess();
            }
        }
    }

    public void publishNotification(Context context, PublishNotificationRequest client, Callback callback) {
        SendFileTask sendFileTask =
                new SendFileTask(context, client, result -> deliverSendFileResult(callback, context,
                        result));

        handler.post(sendFileTask);
    }

    private static void deliverSendFileResult(Callback callback, Context context,
                                              Outcome<Void> outcome) {
        if (outcome.getError() != null) {
            Logger.info(TAG, "sendFile fail " + outcome.getError());
            // The failure callback runs before the pairing mode changes below, so it still sees
            // the old mode.
            callback.onFailure(outcome.getError());
            // Only code 410 resets pairing to NO_SCAN; 404 and 503 are just logged, and any other
            // code only reaches the callback.
            if (outcome.getError().getCode() == 410) {
                Logger.info(TAG, "trusted client is gone, removing pairing");
                AppPreferences.setPairingMode(context, PairingService.PairingStage.NO_SCAN);
            } else if (outcome.getError().getCode() == 404) {
                Logger.info(TAG, "not found");
            } else if (outcome.getError().getCode() == 503) {
                Logger.info(TAG, "push service is unavailable");
            }
        } else {
            callback.onSuccess();
        }
    }

    public void shutdown() {
        // quitSafely lets messages already due finish, then ends the loop and its thread.
        handler.getLooper().quitSafely();
    }

    /**
     * A class with empty methods rather than an interface, so callers override only the outcome
     * they care about.
     */
    public static class Callback {
        public void onSuccess() {
        }

        public void onFailure(ApiException e) {
        }
    }
}
