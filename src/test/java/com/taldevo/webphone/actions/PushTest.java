package com.taldevo.webphone.actions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.taldevo.api.ApiException;
import com.taldevo.api.model.CreateUserResponse;
import com.taldevo.webphone.AppPreferences;
import com.taldevo.webphone.WebPhoneFirebaseMessagingService;
import com.taldevo.webphone.setup.ProgressAdapter;
import com.taldevo.webphone.setup.SignalApi;
import com.taldevo.webphone.webrtc.WebRTCSessionService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import standin.ApiServer;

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

        Intent started = nextStartedService();
        assertEquals(WebRTCSessionService.class.getName(), started.getComponent().getClassName());
        assertEquals("com.taldevo.bluephone.action.CONNECT", started.getAction());
        assertEquals("header.payload.sig", started.getStringExtra("roomId"));
        assertEquals("pc-1", started.getStringExtra("instanceId"));
    }

    @Test
    public void newTokenIsSentToTheServer() throws Exception {
        ApiServer server = ApiServer.start(0);
        System.setProperty("taldevo.api.origin", server.origin());
        try {
            CompletableFuture<CreateUserResponse> user = new CompletableFuture<>();
            SignalApi.registerListener(new ProgressAdapter<CreateUserResponse>() {
                @Override
                public void onFailure(ApiException e, int code, Map<String, List<String>> headers) {
                    user.completeExceptionally(e);
                }

                @Override
                public void onSuccess(CreateUserResponse response, int code, Map<String, List<String>> headers) {
                    user.complete(response);
                }
            });
            AppPreferences.saveAuthCredentials(app, user.get(30, TimeUnit.SECONDS).getId(), "", user.get().getPassword(), "");

            push(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra(FirebaseMessagingService.EXTRA_TOKEN, "fcm-1"));

            // The token is kept only once the server has taken it.
            for (int i = 0; i < 300 && !"fcm-1".equals(AppPreferences.getFcmToken(app)); i++) {
                Thread.sleep(100);
            }
            assertEquals("fcm-1", AppPreferences.getFcmToken(app));
        } finally {
            System.clearProperty("taldevo.api.origin");
            server.stop();
        }
    }

    private void push(Intent intent) {
        Robolectric.buildService(WebPhoneFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    private Intent nextStartedService() throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            Intent intent = shadowOf(app).getNextStartedService();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no service started");
    }
}
