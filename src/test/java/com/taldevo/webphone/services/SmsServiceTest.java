/*
 * Robolectric tests that call SmsService the way the PC does, through an RpcTestClient, and check
 * the answers against rows put into the phone's SMS and contacts providers or against what reached
 * the shadow SmsManager. Each test gets a new service on its own HandlerThread. setUp builds it
 * after its permissions are granted and registered, and tearDown takes these down in reverse
 * order. One test reads back a seeded thread, one follows an SMS from the send call through its
 * sent and delivery intents to the delivered event, and one sends an MMS and reads it back with
 * its image.
 */
package com.taldevo.webphone.services;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.os.HandlerThread;
import android.util.Base64;
import android.os.SystemClock;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.provider.Telephony.Sms;
import android.provider.Telephony.Threads;
import android.telephony.SmsManager;

import com.google.protobuf.ByteString;
import com.taldevo.common.services.permissions.PermissionManager;
import com.taldevo.proto.rpc.services.common.Empty;
import com.taldevo.proto.rpc.services.common.Image;
import com.taldevo.proto.rpc.services.sms.Conversation;
import com.taldevo.proto.rpc.services.sms.ConversationsRequest;
import com.taldevo.proto.rpc.services.sms.ConversationsResponse;
import com.taldevo.proto.rpc.services.sms.Message;
import com.taldevo.proto.rpc.services.sms.MessageDeliveredEvent;
import com.taldevo.proto.rpc.services.sms.MessagesRequest;
import com.taldevo.proto.rpc.services.sms.MessagesResponse;
import com.taldevo.proto.rpc.services.sms.SendRequest;
import com.taldevo.proto.rpc.services.sms.SendResponse;
import com.taldevo.proto.rpc.test.RpcTestClient;
import com.taldevo.registry.ServiceRegistry;
import com.taldevo.webphone.permissions.PermissionWatcherHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.Arrays;

import proto.RpcProto.Response;
import standin.HostContentProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The plain Application replaces the manifest's application class, so setUp does all the wiring
 * itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmsServiceTest {
    /**
     * The address on every seeded row and contact; the send tests use 555-0100 instead, which must
     * reach SmsManager as 5550100.
     */
    private static final String ANN = "+15550100";

    private Application app;
    private HandlerThread thread;
    private SmsService sms;

    /**
     * Permissions are granted before registerPermissions runs and before the service is built, and
     * the content provider is installed first so the service's queries have a store to read.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(SmsService.REQUIRED_PERMISSIONS);
        HostContentProvider.install();
        PermissionWatcherHost.runWithLooper((pm, looper) -> SmsService.registerPermissions(app, pm, looper));
        thread = new HandlerThread("SmsService");
        thread.start();
        // The service gets its own looper, so its work runs off the test thread; the send test
        // relies on this and polls for the outcome.
        sms = new SmsService(app, ServiceRegistry.getInstance().get(PermissionManager.class), thread.getLooper());
    }

    /**
     * Stops the service before quitting the looper it posts to, then releases what
     * PermissionWatcherHost set up in setUp.
     */
    @After
    public void tearDown() {
        sms.stop();
        thread.quitSafely();
        PermissionWatcherHost.release();
    }

    /**
     * Seeds one SMS row for ANN. Sent rows are stored as read and every other type as unread,
     * which is why the inbox message in the listing test comes back UNREAD and its conversation's
     * read status is "no".
     */
    private void addSms(long threadId, int type, String body, long date) {
        ContentValues v = new ContentValues();
        v.put(Sms.THREAD_ID, threadId);
        v.put(Sms.ADDRESS, ANN);
        v.put(Sms.TYPE, type);
        v.put(Sms.BODY, body);
        v.put(Sms.DATE, date);
        v.put(Sms.READ, type == Sms.MESSAGE_TYPE_SENT ? 1 : 0);
        app.getContentResolver().insert(Sms.CONTENT_URI, v);
    }

    @Test
    public void listsConversationsAndTheirMessages() throws Exception {
        // The insert returns the new raw contact's URI, whose last segment is its id; the name and
        // number rows below hang off that id so the service can match ANN to a display name.
        long raw = Long.parseLong(app.getContentResolver().insert(RawContacts.CONTENT_URI, new ContentValues()).getLastPathSegment());
        ContentValues name = new ContentValues();
        name.put(Data.RAW_CONTACT_ID, raw);
        name.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        name.put(StructuredName.DISPLAY_NAME, "Ann Lee");
        app.getContentResolver().insert(Data.CONTENT_URI, name);
        ContentValues phone = new ContentValues();
        phone.put(Data.RAW_CONTACT_ID, raw);
        phone.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        phone.put(Phone.NUMBER, ANN);
        app.getContentResolver().insert(Data.CONTENT_URI, phone);
        // Both messages are filed under the thread id the system gives for ANN, so they form one
        // conversation.
        long threadId = Threads.getOrCreateThreadId(app, ANN);
        // The dates set the order: the sent row at 2000 is newer than the inbox row at 1000.
        addSms(threadId, Sms.MESSAGE_TYPE_INBOX, "See you at 6?", 1000);
        addSms(threadId, Sms.MESSAGE_TYPE_SENT, "On my way", 2000);
        RpcTestClient pc = RpcTestClient.started(sms);

        ConversationsResponse conversations = pc.call(sms, "getConversations",
                ConversationsRequest.newBuilder().setMaxCount(10).build());

        // One conversation, summarised by its newest message, the row dated 2000.
        assertEquals(1, conversations.getConversationsCount());
        Conversation c = conversations.getConversations(0);
        assertEquals("On my way", c.getSummary());
        assertEquals(Arrays.asList(ANN), c.getGroupNumbersList());
        assertEquals(Arrays.asList("Ann Lee"), c.getGroupNamesList());
        assertEquals("no", c.getReadStatus());

        MessagesResponse messages = pc.call(sms, "getMessages",
                MessagesRequest.newBuilder().setConversationId(c.getId()).setMaxCount(10).build());

        // Messages come newest first: index 0 is the sent row at 2000, index 1 the inbox row at
        // 1000.
        assertEquals(2, messages.getMessagesCount());
        Message sent = messages.getMessages(0);
        assertEquals("On my way", sent.getText());
        assertFalse(sent.getIncoming());
        assertEquals(ANN, sent.getReceiverNumber());
        assertEquals(Message.Status.SENT, sent.getStatus());
        Message received = messages.getMessages(1);
        assertEquals("See you at 6?", received.getText());
        assertEquals(ANN, received.getSenderNumber());
        assertEquals("Ann Lee", received.getSenderName());
        assertEquals(Message.Status.UNREAD, received.getStatus());
        // The message carries the id of the conversation it was fetched through.
        assertEquals(c.getId(), received.getConversationId());
    }

    @Test
    public void sentSmsReachesSmsManagerAndItsDeliveryComesBack() throws Exception {
        RpcTestClient pc = RpcTestClient.started(sms);
        // The delivered-event subscription is sent before the send request so the event has a
        // listener when it comes; each send returns an id that pc.next reads from later.
        int delivered = pc.send(sms, "registerEventOnMessageDelivered", Empty.getDefaultInstance());
        int send = pc.send(sms, "send", SendRequest.newBuilder().addSendTo("555-0100").setBody("hello").setDeliveryReport(true).build());

        // SmsManager is called on the service's thread, so the shadow is polled every 10 ms for up
        // to 20 s.
        ShadowSmsManager smsManager = shadowOf(SmsManager.getDefault());
        long deadline = SystemClock.uptimeMillis() + 20_000;
        while (smsManager.getLastSentTextMessageParams() == null && SystemClock.uptimeMillis() < deadline) {
            Thread.sleep(10);
        }
        ShadowSmsManager.TextSmsParams params = smsManager.getLastSentTextMessageParams();
        assertNotNull("nothing reached SmsManager", params);
        // The dash in 555-0100 is gone by the time the number reaches SmsManager.
        assertEquals("5550100", params.getDestinationAddress());
        assertEquals("hello", params.getText());

        // Fires the sent PendingIntent with RESULT_OK, as a successful send would; the send call's
        // answer is read only after this.
        params.getSentIntent().send(app, Activity.RESULT_OK, null);
        Response sent = pc.next(send);
        assertTrue(sent.getError(), sent.getSuccess());
        SendResponse response = SendResponse.parseFrom(sent.getPayload());
        // The delivery PendingIntent fired the same way must yield a MessageDeliveredEvent with
        // the handle send returned and no failure.
        params.getDeliveryIntent().send(app, Activity.RESULT_OK, null);
        MessageDeliveredEvent event = MessageDeliveredEvent.parseFrom(pc.next(delivered).getPayload());

        assertFalse(response.getHandle().isEmpty());
        assertEquals(response.getHandle(), event.getHandle());
        assertFalse(event.getFailure());
    }

    @Test
    public void sentMmsIsStoredWithItsImage() throws Exception {
        RpcTestClient pc = RpcTestClient.started(sms);
        // Four bytes that must come back unchanged, Base64-encoded, in the stored message.
        byte[] png = { (byte) 0x89, 'P', 'N', 'G' };

        // Sent as an MMS with one PNG image; the conversation list and its messages are then
        // fetched to find what was stored.
        SendResponse response = pc.call(sms, "send", SendRequest.newBuilder().addSendTo("555-0100").setBody("pic").setMms(true)
                .addImages(Image.newBuilder().setType(Image.MimeType.PNG).setData(ByteString.copyFrom(png))).build());
        ConversationsResponse conversations = pc.call(sms, "getConversations",
                ConversationsRequest.newBuilder().setMaxCount(10).build());
        MessagesResponse messages = pc.call(sms, "getMessages", MessagesRequest.newBuilder()
                .setConversationId(conversations.getConversations(0).getId()).setMaxCount(10).build());

        Message mms = messages.getMessages(0);
        assertEquals(response.getHandle(), mms.getHandle());
        assertEquals(Message.Type.MMS, mms.getType());
        assertEquals("pic", mms.getText());
        // The image part comes back as its mime type string and its data as Base64 without line
        // breaks, matched by encoding the same four bytes here.
        assertEquals(Arrays.asList("image/png"), mms.getMmsTypeItemsList());
        assertEquals(Base64.encodeToString(png, Base64.NO_WRAP), mms.getMmsDataItems(0));
    }
}
