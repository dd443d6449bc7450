/*
 * Starts the Play services SMS Retriever and, once it has started, registers a broadcast receiver
 * for SMS_RETRIEVED_ACTION; a received code is posted on the event bus as an SmsCodeEvent and the
 * receiver is removed. The listening flag blocks a second start; it is cleared on start failure
 * and by unregisterReceiver, so startListening works again after a code, an error or
 * stopListening. The Callback only learns whether the retriever started.
 */
package com.taldevo.webphone.setup.verification;

import android.content.Context;
import android.content.IntentFilter;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;
import com.taldevo.logging.Logger;
import com.taldevo.webphone.helpers.EventBusHolder;
import com.taldevo.webphone.helpers.SentryLogger;
import com.taldevo.webphone.setup.authcode.SmsCodeEvent;

/**
 * SMS Listener used to listen for SMS for code.
 */
public class SmsListener {
    private static final String TAG = "d";

    private Context context;
    private SmsReceiver smsReceiver;
    private boolean listening = false;

    public SmsListener(Context context) {
        this.context = context;
    }

    public void startListening(Callback callback) {
        // A second call while listening is ignored, and its callback never runs.
        if (listening) {
            return;
        }
        listening = true;
        registerSmsTask(callback);
    }

    public void stopListening() {
        Logger.debug(TAG, "Stopping SMS Listener task.");
        unregisterReceiver();
    }

    private void registerSmsTask(final Callback callback) {
        Task<Void> task = SmsRetriever.getClient(context).startSmsRetriever();
        task.addOnSuccessListener(aVoid -> onStartSuccess(callback, aVoid));
        task.addOnFailureListener(e -> onStartFailure(callback, e));
    }

    private void onStartSuccess(final Callback callback, Void aVoid) {
        Logger.debug(TAG, "Successfully started retriever, expect broadcast intent ");
        // The receiver is registered before onStarted, so a reply SMS is not missed once the
        // caller sends the code.
        registerReceiver();
        callback.onStarted();
    }

    private void onStartFailure(Callback callback, Exception e) {
        SentryLogger.getInstance().logMessage("Failed to start listening to SMS.");
        Logger.info(TAG, "SMS task listening failed.: " + e);
        listening = false;
        callback.onFailed(e.getMessage());
    }

    private void registerReceiver() {
        // If stopListening ran before the retriever started, no receiver is registered, though
        // onStarted still runs.
        if (!listening) {
            return;
        }
        if (smsReceiver == null) {
            smsReceiver = new SmsReceiver(new SmsCallback() {
                @Override
                public void onCodeReceived(String code) {
                    // Unregistering first means at most one code is posted per start.
                    unregisterReceiver();
                    EventBusHolder.getBus().post(new SmsCodeEvent(code));
                }

                @Override
                public void onError() {
                    SentryLogger.getInstance().logMessage("Failed to receive SMS into application.");

                    unregisterReceiver();
                }
            });
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
        context.registerReceiver(smsReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        // Clearing smsReceiver below makes a second call skip unregistering, so calling this twice
        // does no harm.
        if (context != null && smsReceiver != null) {
            context.unregisterReceiver(smsReceiver);
        }
        smsReceiver = null;
        listening = false;
    }

    public interface Callback {
        void onStarted();

        void onFailed(String reason);
    }
}
