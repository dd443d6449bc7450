/*
 * Base for push-message actions: each subclass names its action, lists the data keys it needs and
 * handles a RemoteMessage, and the shared check here confirms those keys are present.
 */
package com.taldevo.webphone.actions;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.taldevo.logging.Logger;

public abstract class ActionHandler {
    private String TAG = InviteHandler.class.getSimpleName();

    public abstract String getName();

    public abstract boolean handle(Context context, RemoteMessage message);

    public abstract String[] getRequiredParams();

    /**
     * Stops at the first absent key, logs it and returns false.
     */
    public boolean hasRequiredParams(RemoteMessage remoteMessage) {
        for (String param : getRequiredParams()) {
            if (!remoteMessage.getData().containsKey(param)) {
                Logger.warn(TAG, String.format("Remote message %s: missing required param %s", getName(), param));
                return false;
            }
        }
        return true;
    }

}
