// Stand-in for the transaction class of the klinker android-smsmms library (under the obfuscated
// name the code calls), which no registry serves. It does the sending on the host: an SMS is stored
// in the outbox and handed to the platform SmsManager, whose sent and delivered results come back
// as the caller's broadcasts (extras "tempId" and "uri"); an MMS (no carrier here) is stored in the
// provider as sent and answered at once with an OK m-send-conf in SmsManager.EXTRA_MMS_DATA.
package com.klinker.android.send_message;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.SmsManager;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

public class o {
    private static final AtomicInteger requestCodes = new AtomicInteger();
    /** m-send-conf: message type, transaction id "T1", MMS version 1.2, response status OK (128). */
    private static final byte[] SEND_CONF_OK = { (byte) 0x8C, (byte) 0x81, (byte) 0x98, 'T', '1', 0,
            (byte) 0x8D, (byte) 0x92, (byte) 0x92, (byte) 0x80 };

    private final Context context;
    private final k settings;
    private Intent smsSent;
    private Intent mmsSent;
    private Intent smsDelivered;

    public o(Context context, k settings) {
        this.context = context;
        this.settings = settings;
    }

    /** Whether the message needs MMS: it carries media, or goes to several recipients as a group. */
    public boolean a(e_2 message) {
        return !message.media.isEmpty() || (settings.group && message.addresses.length > 1);
    }

    /** The broadcast for a sent SMS. */
    public void a(Intent sent, String tempId) {
        smsSent = withId(sent, tempId);
    }

    /** The broadcast for a sent MMS. */
    public void b(Intent sent, String tempId) {
        mmsSent = withId(sent, tempId);
    }

    /** The broadcast for an SMS delivery report; null for none. */
    public void c(Intent delivered, String tempId) {
        smsDelivered = withId(delivered, tempId);
    }

    private static Intent withId(Intent intent, String tempId) {
        return (intent == null) ? null : intent.putExtra("tempId", tempId);
    }

    /** threadId 0: the thread of the recipients, created when new. */
    public void a(e_2 message, long threadId) {
        if (a(message)) {
            sendMms(message, threadId);
            return;
        }
        SmsManager smsManager = SmsManager.getDefault();
        for (String address : message.addresses) {
            ContentValues values = new ContentValues();
            values.put(Telephony.Sms.ADDRESS, address);
            values.put(Telephony.Sms.BODY, message.text);
            values.put(Telephony.Sms.DATE, System.currentTimeMillis());
            values.put(Telephony.Sms.READ, 1);
            values.put(Telephony.Sms.TYPE, Telephony.Sms.MESSAGE_TYPE_OUTBOX);
            values.put(Telephony.Sms.THREAD_ID, (threadId != 0) ? threadId : Telephony.Threads.getOrCreateThreadId(context, address));
            Uri uri = context.getContentResolver().insert(Telephony.Sms.CONTENT_URI, values);
            PendingIntent delivered = (settings.deliveryReports && smsDelivered != null) ? broadcast(smsDelivered, uri) : null;
            smsManager.sendTextMessage(address, null, message.text, broadcast(smsSent, uri), delivered);
        }
    }

    private void sendMms(e_2 message, long threadId) {
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(Telephony.Mms.THREAD_ID, (threadId != 0) ? threadId
                : Telephony.Threads.getOrCreateThreadId(context, new HashSet<>(Arrays.asList(message.addresses))));
        values.put(Telephony.Mms.DATE, System.currentTimeMillis() / 1000);
        values.put(Telephony.Mms.READ, 1);
        values.put(Telephony.Mms.MESSAGE_BOX, Telephony.Mms.MESSAGE_BOX_SENT);
        values.put(Telephony.Mms.MESSAGE_TYPE, 128);
        Uri uri = cr.insert(Telephony.Mms.CONTENT_URI, values);
        Uri parts = uri.buildUpon().appendPath("part").build();
        if (message.text != null && !message.text.isEmpty()) {
            ContentValues text = new ContentValues();
            text.put(Telephony.Mms.Part.CONTENT_TYPE, "text/plain");
            text.put(Telephony.Mms.Part.TEXT, message.text);
            cr.insert(parts, text);
        }
        try {
            for (int i = 0; i < message.media.size(); i++) {
                ContentValues part = new ContentValues();
                part.put(Telephony.Mms.Part.CONTENT_TYPE, message.mediaTypes.get(i));
                try (OutputStream out = cr.openOutputStream(cr.insert(parts, part))) {
                    out.write(message.media.get(i));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("storing MMS part failed", e);
        }
        for (String address : message.addresses) {
            ContentValues addr = new ContentValues();
            addr.put(Telephony.Mms.Addr.ADDRESS, address);
            addr.put(Telephony.Mms.Addr.TYPE, 151);
            addr.put(Telephony.Mms.Addr.CHARSET, 106);
            cr.insert(uri.buildUpon().appendPath("addr").build(), addr);
        }
        try {
            Intent sent = new Intent(mmsSent).putExtra(SmsManager.EXTRA_MMS_DATA, SEND_CONF_OK);
            broadcast(sent, uri).send(context, Activity.RESULT_OK, null);
        } catch (PendingIntent.CanceledException e) {
            throw new IllegalStateException(e);
        }
    }

    private PendingIntent broadcast(Intent intent, Uri uri) {
        Intent withUri = new Intent(intent).putExtra("uri", uri.toString());
        return PendingIntent.getBroadcast(context, requestCodes.incrementAndGet(), withUri,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }
}
