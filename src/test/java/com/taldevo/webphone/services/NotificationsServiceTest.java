/*
 * Checks NotificationsService against a Robolectric NotificationListenerService, with an
 * RpcTestClient acting as the PC. setUp starts the service on a "General" HandlerThread, then
 * alternates between draining that thread and idling the main looper until the listener's binder
 * has come back. Each test posts notifications through the listener and then checks the
 * added-event stream, the paged list, dismissal or the reply broadcast. The event tests subscribe
 * first and then complete a call, so the subscription is in place before anything is posted.
 */
package com.taldevo.webphone.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.taldevo.proto.rpc.services.common.Empty;
import com.taldevo.proto.rpc.services.notifications.DismissNotificationRequest;
import com.taldevo.proto.rpc.services.notifications.GetNotificationListRequest;
import com.taldevo.proto.rpc.services.notifications.GetNotificationListResponse;
import com.taldevo.proto.rpc.services.notifications.InvokeNotificationReplyActionRequest;
import com.taldevo.proto.rpc.services.notifications.NotificationAddedEvent;
import com.taldevo.proto.rpc.test.RpcTestClient;
import com.taldevo.webphone.services.notifications.NotificationListenerService;
import com.taldevo.webphone.services.notifications.NotificationPublishServiceTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import proto.RpcProto.Response;

@RunWith(RobolectricTestRunner.class)
public class NotificationsServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private NotificationListenerService listener;
    private HandlerThread thread;
    private NotificationsService service;
    private RpcTestClient pc;

    @Before
    public void setUp() throws Exception {
        // The listener is created before the service starts, so it is already there when the start
        // broadcast arrives on the main looper.
        listener = Robolectric.setupService(NotificationListenerService.class);
        thread = new HandlerThread("General");
        thread.start();
        service = new NotificationsService(app, thread.getLooper());
        pc = new RpcTestClient(service);
        // The ready callback is left empty; setUp waits with the drain, idle, drain sequence
        // instead, and skipping any step could leave the binder unset when a test posts.
        service.start(() -> { });
        // the ACTION_INIT broadcast reaches the listener on the main looper; its binder comes back
        drain();
        shadowOf(Looper.getMainLooper()).idle();
        drain();
    }

    @After
    public void tearDown() {
        pc.close();
        thread.quit();
    }

    @Test
    public void postedNotificationReachesPc() throws Exception {
        // The sequence number identifies the subscription, and next reads the events that arrive
        // under it.
        int events = pc.send(service, "registerEventOnNotificationAdded", Empty.getDefaultInstance());
        // answered after the subscription, which the server handled first
        pc.call(service, "getNotificationList", GetNotificationListRequest.getDefaultInstance());

        // Posting goes through the listener, the same path a system notification takes into the
        // service.
        post("com.example.chat", 1, notification("Ann", "Lunch at noon?"));

        // next blocks until a response carrying that sequence number arrives.
        Response response = pc.next(events);
        NotificationAddedEvent event = NotificationAddedEvent.parseFrom(response.getPayload());
        assertEquals("Ann", event.getNotification().getExtraTitle());
        assertEquals("Lunch at noon?", event.getNotification().getExtraText());
        assertEquals("com.example.chat", event.getNotification().getPackageName());
    }

    @Test
    public void listPages() throws Exception {
        // The ids are distinct, so the three notifications exist side by side instead of replacing
        // one another.
        for (int i = 1; i <= 3; i++) {
            post("com.example.chat", i, notification("Ann", "message " + i));
        }
        // An offset of 1 with a page size of 1 returns only the second notification, "message 2",
        // so the list keeps the order of posting.
        GetNotificationListResponse page = pc.call(service, "getNotificationList",
                GetNotificationListRequest.newBuilder().setOffset(1).setPageSize(1).build());
        assertEquals(1, page.getNotificationsCount());
        assertEquals("message 2", page.getNotifications(0).getExtraText());
        // An offset of 2 with a page size of 5 over three notifications returns the single one
        // that is left: a short page is returned, not an error.
        page = pc.call(service, "getNotificationList",
                GetNotificationListRequest.newBuilder().setOffset(2).setPageSize(5).build());
        assertEquals(1, page.getNotificationsCount());
    }

    @Test
    public void dismissCancels() throws Exception {
        StatusBarNotification sbn = post("com.example.chat", 1, notification("Ann", "Lunch at noon?"));

        // The key comes from the posted StatusBarNotification, and the call's reply means the
        // cancel has run before the listener is checked.
        pc.call(service, "dismissNotification", DismissNotificationRequest.newBuilder().setKey(sbn.getKey()).build());

        assertEquals(0, listener.getActiveNotifications().length);
    }

    @Test
    public void replyReachesRemoteInput() throws Exception {
        // FLAG_MUTABLE lets the remote-input results be filled into the intent when it is sent.
        PendingIntent replyIntent = PendingIntent.getBroadcast(app, 0, new Intent("com.example.chat.REPLY"),
                PendingIntent.FLAG_MUTABLE);
        // The notification has exactly one action, a reply action with a RemoteInput, so actionId
        // 0 below refers to it.
        Notification notification = new Notification.Builder(app, "chat")
                .setSmallIcon(android.R.drawable.sym_def_app_icon)
                .addAction(new Notification.Action.Builder(null, "Reply", replyIntent)
                        .addRemoteInput(new RemoteInput.Builder("reply_text").build()).build())
                .build();
        StatusBarNotification sbn = post("com.example.chat", 1, notification);

        pc.call(service, "invokeNotificationReplyAction", InvokeNotificationReplyActionRequest.newBuilder()
                .setKey(sbn.getKey()).setActionId(0).setWearable(false).setReply("On my way").build());

        // The reply comes out as a broadcast of the action's PendingIntent, and the filter picks
        // it out from any other broadcasts.
        Intent sent = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.example.chat.REPLY".equals(i.getAction())).findFirst().get();
        // The typed text is read from the results bundle under the RemoteInput's key "reply_text".
        assertEquals("On my way", RemoteInput.getResultsFromIntent(sent).getCharSequence("reply_text").toString());
    }

    @Test
    public void styledSubTextReachesPc() throws Exception {
        int events = pc.send(service, "registerEventOnNotificationAdded", Empty.getDefaultInstance());
        pc.call(service, "getNotificationList", GetNotificationListRequest.getDefaultInstance());
        SpannableString sub = new SpannableString("work");
        // The bold span covers all four characters, and the event must still carry the plain
        // string "work".
        sub.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, 0);

        post("com.example.chat", 1, new Notification.Builder(app, "chat").setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle("Ann").setContentText("Lunch at noon?").setSubText(sub).build());

        NotificationAddedEvent event = NotificationAddedEvent.parseFrom(pc.next(events).getPayload());
        assertEquals("work", event.getNotification().getExtraSubText());
    }

    private Notification notification(String title, String text) {
        return new Notification.Builder(app, "chat").setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle(title).setContentText(text).build();
    }

    private StatusBarNotification post(String pkg, int id, Notification n) {
        // Delegates to the shared helper, which posts through the listener and returns the
        // StatusBarNotification, whose key the tests reuse.
        return NotificationPublishServiceTest.post(listener, pkg, id, n);
    }

    /** Waits until the service thread has run what is posted to it so far. */
    private void drain() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        // Messages posted for the same time run in FIFO order, so this runnable runs only after
        // everything already queued on the service thread.
        new Handler(thread.getLooper()).post(latch::countDown);
        // The ten-second bound makes a stuck thread fail the test instead of hanging it.
        assertTrue(latch.await(10, TimeUnit.SECONDS));
    }
}
