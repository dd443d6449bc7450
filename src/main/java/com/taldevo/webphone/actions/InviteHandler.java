/*
 * Handles an invite push message. It reads a room and an instance id from the message data,
 * rejects either when empty, and rejects a room that fails the signaling client's room-id pattern.
 * It then asks a WebRtcSessionLauncher to connect to that instance, returning true only when that
 * launch was requested.
 */
package com.taldevo.webphone.actions;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.taldevo.compat.Strings;
import com.taldevo.logging.Logger;
import com.taldevo.webphone.helpers.WebRtcSessionLauncher;
import com.taldevo.webphone.webrtc.VirtooSignalingClient;

public class InviteHandler extends ActionHandler {

    public static final String ACTION_INVITE = "invite";

    public static final String EXTRA_ROOM = "room";
    public static final String EXTRA_INSTANCE_ID = "instanceId";
    public static final String[] REQUIRED_PARAMS = new String[]{
            EXTRA_ROOM, EXTRA_INSTANCE_ID
    };
    private String TAG = InviteHandler.class.getSimpleName();

    /**
     * One launcher per handler instance, reused for every invite it handles.
     */
    private WebRtcSessionLauncher launcher = new WebRtcSessionLauncher();

    @Override
    public String[] getRequiredParams() {
        return REQUIRED_PARAMS;
    }

    @Override
    public boolean handle(Context context, RemoteMessage remoteMessage) {

        // Values are read straight from the message data; the checks below reject empty ones
        // before any launch.
        String room = remoteMessage.getData().get(EXTRA_ROOM);
        String instanceId = remoteMessage.getData().get(EXTRA_INSTANCE_ID);

        if (Strings.isEmpty(room)) {
            Logger.error(TAG, "received empty channel");
            return false;
        }

        if (Strings.isEmpty(instanceId)) {
            Logger.error(TAG, "received empty instanceId");
            return false;
        }

        // check with pattern
        if (!VirtooSignalingClient.ROOM_ID_PATTERN.matcher(room).matches()) {
            // Reached when the room fails matches(), which needs the whole string, not just a
            // prefix, to fit the pattern.
            Logger.warn(TAG, "channel didn't match pattern");
            return false;
        }

        Logger.info(TAG, "launching session");
        launcher.connectWithInstance(context, room, instanceId);
        return true;
    }

    @Override
    public String getName() {
        return ACTION_INVITE;
    }
}
