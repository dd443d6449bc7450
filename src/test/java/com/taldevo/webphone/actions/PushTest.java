/*
 * Drives WebPhoneFirebaseMessagingService with intents shaped like Firebase deliveries and checks
 * what follows. An invite push must start WebRTCSessionService with the room and instance. A new
 * token must end up stored once the server accepts it. A reply push with an empty action id must
 * be refused by ReplyHandler. Handling can finish off the test thread, so nextStartedService and
 * the token test poll up to 300 times at 100 ms, about 30 seconds.
 */
package com.taldevo.webphone.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.taldevo.webphone.AppPreferences;
import com.taldevo.webphone.WebPhoneFirebaseMessagingService;
import com.taldevo.webphone.services.SignedUpPhone;
import com.taldevo.webphone.webrtc.WebRTCSessionService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Pushes as Firebase delivers them to the app's messaging service.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void invitePushStartsTheSessionForItsRoom() throws Exception {
        push(new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("type", "invite").putExtra("room", "header.payload.sig").putExtra("instanceId", "pc-1"));

        // This polls rather than reading once, because the session service may be started
        // asynchronously after the push.
        Intent started = nextStartedService();
        assertEquals(WebRTCSessionService.class.getName(), started.getComponent().getClassName());
        // The action is compared as a literal, so changing the string the app sends breaks this
        // assertion.
        assertEquals("com.taldevo.bluephone.action.CONNECT", started.getAction());
        assertEquals("header.payload.sig", started.getStringExtra("roomId"));
        assertEquals("pc-1", started.getStringExtra("instanceId"));
    }

    @Test
    public void newTokenIsSentToTheServer() throws Exception {
        // The phone object is created before the push and stopped in finally, so it does not
        // outlive the test even when the wait times out.
        SignedUpPhone phone = new SignedUpPhone(app);
        try {
            push(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra(FirebaseMessagingService.EXTRA_TOKEN, "fcm-1"));

            // The token is kept only once the server has taken it.
            for (int i = 0; i < 300 && !"fcm-1".equals(AppPreferences.getFcmToken(app)); i++) {
                Thread.sleep(100);
            }
            assertEquals("fcm-1", AppPreferences.getFcmToken(app));
        } finally {
            phone.stop();
        }
    }

    @Test
    public void aReplyPushWithANonNumericActionIdIsNotHandled() {
        Bundle data = new Bundle();
        data.putString("type", "reply");
        data.putString("replyText", "on my way");
        data.putString("notificationKey", "0|com.example.chat|1|null|10001");
        data.putString("isWearable", "false");
        data.putString("actionId", "");

        // Every other field looks valid, so the empty actionId alone makes handle return false.
        assertFalse(new ReplyHandler().handle(app, new RemoteMessage(data)));
    }

    private void push(Intent intent) {
        // create must run before startCommand so the service exists when the intent is handled;
        // startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(WebPhoneFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    private Intent nextStartedService() throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            // getNextStartedService removes the intent it returns, so each call sees the next
            // start, or null if none has happened yet.
            Intent intent = shadowOf(app).getNextStartedService();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(100);
        }
        // After about 30 seconds with no start, the test fails here rather than returning null.
        throw new AssertionError("no service started");
    }
}
