/*
 * Receives SMS Retriever broadcasts and ignores every other action. When the status extra is
 * SUCCESS, the message text goes through SmsCodeExtractor and the result goes to onCodeReceived; a
 * missing Bundle, a missing status or any other status code goes to onError.
 */
package com.taldevo.webphone.setup.verification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.taldevo.logging.Logger;

/**
 * Receives the SMS Retriever's broadcast and hands the code found in the message to the callback.
 */
public class SmsReceiver extends BroadcastReceiver {
    private static final String TAG = "SmsReceiver";

    private final SmsCallback callback;

    public SmsReceiver(SmsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras();
        // With no extras the status stays null and the else branch calls onError.
        Status status = extras == null ? null : (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status != null && status.getStatusCode() == CommonStatusCodes.SUCCESS) {
            String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
            // Whatever extractCode returns, including for a message that holds no code, is passed
            // on to the callback unchanged.
            callback.onCodeReceived(SmsCodeExtractor.extractCode(message));
        } else {
            // TIMEOUT: no matching SMS arrived within the retriever's five minutes.
            Logger.debug(TAG, "SMS not retrieved: " + status);
            callback.onError();
        }
    }
}
