package com.taldevo.webphone.services.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.taldevo.webphone.AppPreferences;
import com.taldevo.webphone.WebPhoneFirebaseMessagingService;
import com.taldevo.webphone.services.SignedUpPhone;
import com.taldevo.webphone.setup.SignalApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.util.ArrayList;
import java.util.List;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NotificationPublishServiceTest.CapturingJobScheduler.class)
public class NotificationPublishServiceTest {

    /** Keeps the work the app enqueues, which Robolectric's job scheduler drops. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class CapturingJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        static final List<Intent> work = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            work.add(item.getIntent());
            return super.enqueue(job, item);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private SignedUpPhone phone;

    @After
    public void tearDown() {
        CapturingJobScheduler.work.clear();
        if (phone != null) {
            phone.stop();
        }
    }

    @Test
    public void postedNotificationIsPublished() throws Exception {
        // A signed-up user with a paired PC subscribed to its pushes.
        phone = new SignedUpPhone(app);
        ApiServer server = phone.api;
        server.subscribe(SignalApi.checkUser(app, "pc-password").getClientToken());
        NotificationListenerService listener = Robolectric.setupService(NotificationListenerService.class);
        PendingIntent reply = PendingIntent.getBroadcast(app, 0, new Intent("reply"), PendingIntent.FLAG_MUTABLE);
        Notification notification = new Notification.Builder(app, "chat")
                .setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle("Ann")
                .setContentText("Lunch at noon?")
                .setLargeIcon(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888))
                .addAction(new Notification.Action.Builder(null, "Reply", reply)
                        .addRemoteInput(new RemoteInput.Builder("text").setLabel("Message").build()).build())
                .build();

        post(listener, "com.example.chat", 7, notification);
        assertEquals(1, CapturingJobScheduler.work.size());
        Robolectric.setupService(NotificationPublishService.class).onHandleWork(CapturingJobScheduler.work.get(0));

        JsonObject published = server.notifications(phone.userId).get(0);
        assertEquals("Ann", published.get("title").getAsString());
        assertEquals("Lunch at noon?", published.get("message").getAsString());
        assertEquals("com.example.chat", published.get("packageName").getAsString());
        assertTrue(published.get("iconUrl").getAsString().startsWith(server.origin()));
        JsonObject action = published.getAsJsonArray("actions").get(0).getAsJsonObject();
        assertEquals("Reply", action.get("name").getAsString());
        assertTrue(action.get("freeform").getAsBoolean());
    }

    @Test
    public void mutePushDropsThePackage() {
        AppPreferences.saveAuthCredentials(app, "user", null, null, null);
        NotificationListenerService listener = Robolectric.setupService(NotificationListenerService.class);
        push("type", "mute", "packageName", "com.example.noisy");

        post(listener, "com.example.noisy", 1, text("Sale today"));
        assertEquals(0, CapturingJobScheduler.work.size());
        post(listener, "com.example.chat", 2, text("See you"));
        assertEquals(1, CapturingJobScheduler.work.size());
    }

    @Test
    public void replyPushReachesRemoteInput() {
        NotificationListenerService listener = Robolectric.setupService(NotificationListenerService.class);
        PendingIntent replyIntent = PendingIntent.getBroadcast(app, 0, new Intent("com.example.chat.REPLY"),
                PendingIntent.FLAG_MUTABLE);
        StatusBarNotification sbn = post(listener, "com.example.chat", 3, new Notification.Builder(app, "chat")
                .setSmallIcon(android.R.drawable.sym_def_app_icon)
                .addAction(new Notification.Action.Builder(null, "Reply", replyIntent)
                        .addRemoteInput(new RemoteInput.Builder("reply_text").build()).build())
                .build());

        push("type", "reply", "notificationKey", sbn.getKey(), "replyText", "On my way",
                "actionId", "0", "isWearable", "false");

        Intent sent = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.example.chat.REPLY".equals(i.getAction())).findFirst().get();
        assertEquals("On my way", RemoteInput.getResultsFromIntent(sent).getCharSequence("reply_text").toString());
    }

    /** A push message from the server, as Firebase delivers it. */
    private void push(String... data) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < data.length; i += 2) {
            bundle.putString(data[i], data[i + 1]);
        }
        Robolectric.setupService(WebPhoneFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(bundle));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification text(String text) {
        return new Notification.Builder(app, "chat").setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentText(text).build();
    }

    /** Adds the notification to the system's active ones and tells the listener, as the system does. */
    public static StatusBarNotification post(NotificationListenerService listener, String pkg, int id, Notification n) {
        String key = shadowOf(listener).addActiveNotification(pkg, id, n);
        for (StatusBarNotification sbn : listener.getActiveNotifications()) {
            if (sbn.getKey().equals(key)) {
                listener.onNotificationPosted(sbn);
                return sbn;
            }
        }
        throw new AssertionError("not active: " + key);
    }
}
