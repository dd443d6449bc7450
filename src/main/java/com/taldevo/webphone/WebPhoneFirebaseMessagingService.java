/*
 * Receives Firebase Cloud Messaging traffic. onCreate indexes the fixed ActionHandler set by
 * getName, and onMessageReceived routes each data message to the handler named by its "type"
 * entry. Both token paths, onNewToken and requestToken with onTokenResult, follow one rule. A
 * token equal to the cached one is ignored. Otherwise updateFcmToken sends it through SignalApi
 * and caches it only on success.
 */
package com.taldevo.webphone;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.taldevo.api.ApiException;
import com.taldevo.logging.Logger;
import com.taldevo.webphone.actions.ActionHandler;
import com.taldevo.webphone.actions.InviteHandler;
import com.taldevo.webphone.actions.MuteHandler;
import com.taldevo.webphone.actions.ReplyHandler;
import com.taldevo.webphone.helpers.SentryLogger;
import com.taldevo.webphone.setup.SignalApi;
import com.taldevo.webphone.util.Diagnostics;

import java.util.HashMap;

/**
 * Class WebPhoneFirebaseMessagingService - Handles FCM notifications.
 */
public class WebPhoneFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "WebPhoneFirebaseMessagingService";

    public static final String TYPE_KEY = "type";

    /**
     * Shared by every service instance. If two handlers report the same name, the later one in
     * this array wins in handlersByType.
     */
    private static final ActionHandler[] HANDLERS = new ActionHandler[]{
            new InviteHandler(),
            new ReplyHandler(),
            new MuteHandler(),
    };

    private HashMap<String, ActionHandler> handlersByType;

    @Override
    public void onCreate() {
        super.onCreate();
        Diagnostics.init( this );

        handlersByType = new HashMap<>();
        for (ActionHandler handler : HANDLERS) {
            handlersByType.put(handler.getName(), handler);
        }
    }

    @Override
    public void onNewToken(String token) {
        Logger.debug(TAG, "Refreshed token: " + token);
        String cachedFcmToken = AppPreferences.getFcmToken(this);
        // An empty or different cached token triggers the update. It runs on whichever thread
        // delivers onNewToken, while requestToken moves the same work to an AsyncTask.
        if ((TextUtils.isEmpty(cachedFcmToken)) || (!cachedFcmToken.contentEquals(token))) {
            updateFcmToken(this, token);
        }
    }

    public static void requestToken(Context context) {
        // Returns at once; onTokenResult runs when the instance-ID task completes.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(task -> onTokenResult(context, task));

    }

    private static void onTokenResult(Context context, Task<InstanceIdResult> task) {
        if (!task.isSuccessful()) {
            Logger.warn(TAG, "getInstanceId failed", task.getException());
        } else {
            // Get new Instance ID token
            String token = task.getResult().getToken();
            String cachedFcmToken = AppPreferences.getFcmToken(context);
            // A null cache means no token has been stored yet, so the update goes ahead.
            if (cachedFcmToken != null) {
                if (token.contentEquals(cachedFcmToken)) {
                    return;
                }
            }
            Logger.debug(TAG, "new token found, starting update fcm job");
            // The AsyncTask keeps the SignalApi call off the completion listener's thread.
            new UpdateTokenTask(context).execute(token);
        }
    }


    /**
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Logger.debug(TAG, "From: " + remoteMessage.getFrom());


        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Logger.debug(TAG, "Message data payload: " + remoteMessage.getData());

            if (!remoteMessage.getData().containsKey(TYPE_KEY)) {
                Logger.warn(TAG, "ignoring remote message without type key");
                return;
            }

            String type = remoteMessage.getData().get(TYPE_KEY);
            if (!handlersByType.containsKey(type)) {
                Logger.warn(TAG, "ignoring remote message with unknown type");
                return;
            }

            // Parameters are checked before handle, so a handler only sees messages that pass its
            // own check.
            if (!handlersByType.get(type).hasRequiredParams(remoteMessage)) {
                Logger.warn(TAG, "ignoring remote message with invalid parameters");
                return;
            }

            if (!handlersByType.get(type).handle(this, remoteMessage)) {
                Logger.warn(TAG, "unhandled message " + type);
                return;
            }


        } else {
            Logger.warn(TAG, "ignoring empty remote message");
        }

    }


    /**
     * The cached token is written only after SignalApi.queryUser succeeds. A failed update keeps
     * the old cache, so the next differing token triggers another attempt. The ApiException is
     * logged, reported to SentryLogger, and false is returned.
     */
    private static boolean updateFcmToken( Context context, String token ) {
        try {
            SignalApi.queryUser( context, token );
        } catch (ApiException e) {
            Logger.error(TAG, "update fcm token failed: " + e);

            SentryLogger.getInstance().logException(e);

            return false;
        }
        AppPreferences.setFcmToken( context, token );
        Logger.debug( TAG, "update fcm token success" );
        return true;
    }

    private static final class UpdateTokenTask extends AsyncTask<String, Void, String> {

        private final Context context;


        UpdateTokenTask( Context context ) {
            super();
            this.context = context;
        }

        @Override
        protected String doInBackground( String... params ) {
            // params[0] is the single token passed to execute in onTokenResult.
            Logger.debug(TAG, "initiating update FCM token: " + params[ 0 ] );

            return updateToken( params );
        }

        protected String updateToken( String[] tokens ) {
            // Converts updateFcmToken's boolean into "updated" or "not updated".
            if ( updateFcmToken(context, tokens[0])) {
                return "updated";
            }

            return "not updated";
        }

    }
}
