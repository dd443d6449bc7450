package com.taldevo.common.services.sms;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Telephony;
import android.provider.Telephony.Mms;
import android.provider.Telephony.MmsSms;
import android.provider.Telephony.Sms;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Pair;

import com.google.android.mms.ContentType;
import com.google.android.mms.pdu_alt.EncodedStringValue;
import com.google.android.mms.pdu_alt.GenericPdu;
import com.google.android.mms.pdu_alt.PduParser;
import com.google.android.mms.pdu_alt.PduPersister;
import com.google.android.mms.pdu_alt.SendConf;
import com.klinker.android.send_message.o;
import com.taldevo.common.services.contacts.ContactData;
import com.taldevo.common.services.contacts.ContactLookup;
import com.taldevo.common.services.contacts.NumberFormatter;
import com.taldevo.compat.BroadcastPermissions;
import com.taldevo.logging.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

// ------------------------------------------------------------------------------------------------
//    A P I   V E R S I O N   21 +    I M P L E M E N T A T I O N
// ------------------------------------------------------------------------------------------------
@TargetApi(21)
public class SmsMmsService {
    private static final String TAG = "f";
    private static final int SEND_TIMEOUT_MS = 60 * 1000;
    private static final String ACTION_SMS_SENT = "com.taldevo.bluephone.action.sms_sent";
    private static final String ACTION_MMS_SENT = "com.taldevo.bluephone.action.mms_sent";

    private static final String ACTION_SMS_DELIVERED = "com.taldevo.bluephone.action.sms_delivered";
    /**
     * Conversation rows are sorted by this column. getConversation passes its value to
     * readMessageFromCursor unscaled, while the observer scales MMS dates itself.
     */
    private static final String DATE_COLUMN = "normalized_date";
    private static final String[] CONVERSATION_COLUMNS = new String[] { "_id",     //  0
            "body",                                             //  1
            DATE_COLUMN,                                        //  2
            "thread_id",                                        //  3
            "type",                                             //  4
            "msg_box",                                          //  5
            "sub",                                              //  6
            "sub_cs",                                           //  7
            "read",                                             //  8
            "address",                                          //  9
            "transport_type"                                    // 10
    };

    private final Context context;
    private final boolean loadPartData;
    private final SmsEventListener listener;
    private SentSmsReceiver sentReceiver = new SentSmsReceiver();
    private DeliveredSmsReceiver deliveredReceiver = new DeliveredSmsReceiver();
    private MessageContentObserver smsObserver = null;
    private MessageContentObserver mmsObserver = null;
    /**
     * Filled by SentSmsReceiver for successful SMS sends that carry a content uri, and emptied
     * entry by entry by DeliveredSmsReceiver. Only SMS ids appear here.
     */
    private Map<String, String> tempIdToUri = new HashMap<>();
    /**
     * Holds each send's callback from submission until one of the sent broadcast, the timeout or
     * an error path removes it.
     */
    private Map<String, MessagingTypes.ResultCallback> pendingCallbacks = new HashMap<>();

    private int nextTempId = 1000;
    private Handler handler;
    private MessageHandleResolver handleResolver;

    public SmsMmsService(Context context,
                         SmsEventListener listener,
                         boolean loadPartData,
                         MessageHandleResolver handleResolver) {
        this.context = context;
        this.listener = listener;
        this.loadPartData = loadPartData;
        this.handleResolver = handleResolver;
    }

    public SmsMmsService(Context context, SmsEventListener listener, MessageHandleResolver handleResolver) {
        this(context, listener, false, handleResolver);
    }

    /**
     * The receivers, both observers and the send timeouts are all dispatched on this handler, so
     * they never interleave with each other. sentReceiver is registered once per action.
     * Constructing each observer runs its initial scan right here.
     */
    public void start(Handler handler) {
        Logger.debug(TAG, "start");

        this.handler = handler;
        context.registerReceiver(sentReceiver,
                new IntentFilter(ACTION_SMS_SENT),
                BroadcastPermissions.receiverPermission(context),
                handler);
        context.registerReceiver(sentReceiver,
                new IntentFilter(ACTION_MMS_SENT),
                BroadcastPermissions.receiverPermission(context),
                handler);
        context.registerReceiver(deliveredReceiver,
                new IntentFilter(ACTION_SMS_DELIVERED),
                BroadcastPermissions.receiverPermission(context),
                handler);

        ContentResolver cr = context.getContentResolver();

        smsObserver = new MessageContentObserver(handler, true);
        cr.registerContentObserver(Sms.CONTENT_URI, true, smsObserver);

        mmsObserver = new MessageContentObserver(handler, false);
        cr.registerContentObserver(MmsSms.CONTENT_URI, true, mmsObserver);
    }

    /**
     * Clearing pendingCallbacks first makes later sent broadcasts and timeouts find nothing, so
     * callbacks still outstanding are never invoked. A single unregisterReceiver call removes both
     * filters of sentReceiver.
     */
    public void stop() {
        Logger.debug(TAG, "stop");
        pendingCallbacks.clear();
        ContentResolver cr = context.getContentResolver();
        cr.unregisterContentObserver(smsObserver);
        smsObserver.timer.cancel();
        smsObserver = null;
        cr.unregisterContentObserver(mmsObserver);
        mmsObserver.timer.cancel();
        mmsObserver = null;
        context.unregisterReceiver(sentReceiver);
        context.unregisterReceiver(deliveredReceiver);
    }

    public void launchMessagingApp(String number, String message) {

        Logger.debug(TAG, "LaunchMessagingApp sendto=" + number + " body=" + message);

        // For one particular default messaging package, ';' is replaced with ',' in the recipient
        // string before the sms: uri is built.
        String packageName = Telephony.Sms.getDefaultSmsPackage(context);
        String specialPackage = "com.textra";
        if((packageName != null) && (packageName.equals(specialPackage))) {
            number = number.replace(';', ',');
        }
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:" + number));
        // NEW_TASK is required when starting an activity from a non-Activity context. CLEAR_TASK
        // also drops whatever that task already held.
        smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        smsIntent.putExtra("sms_body", message);
        context.startActivity(smsIntent);
    }

    // Get the state of airplane mode.
    @SuppressWarnings("deprecation")
    private static boolean isAirplaneModeOn(Context context) {
        // A missing setting reads as 0, i.e. airplane mode off.
        return android.provider.Settings.Global.getInt(
                context.getContentResolver(),
                android.provider.Settings.Global.AIRPLANE_MODE_ON,
                0) != 0;
    }

    /**
    * Sends an SMS or MMS message, without attachments
    */
    public void sendMessage(String phone,
                            String message,
                            boolean sendAsMms,
                            boolean deliveryReport,
                            MessagingTypes.ResultCallback resultCallback) {
        sendMessageWithAttachments(
                phone,
                message,
                sendAsMms,
                deliveryReport,
                new ArrayList<Pair<String, byte[]>>(),
                resultCallback);
    }

    /**
     * Remove separators (`` ``) and convert keypad alphabetic keys to digits
     */
    private static String normalizeNumber(String inputNumber) {
        // Letters map to keypad digits first, then separators are removed, so "555-CALL" gives
        // "5552255".
        return PhoneNumberUtils.stripSeparators(PhoneNumberUtils.convertKeypadLettersToDigits(inputNumber));
    }

    /**
     * Sends an SMS or MMS message, with attachments
     */
    public void sendMessageWithAttachments(String phone,
                                           String message,
                                           boolean sendAsMms,
                                           boolean deliveryReport,
                                           List<Pair<String, byte[]>> parts,
                                           MessagingTypes.ResultCallback resultCallback) {

        Logger.debug(TAG, "sendSmsMmsThroughApp sendTo=" + phone + " body=" + message +
                ", mms=" + sendAsMms +
                ", deliveryReport=" + deliveryReport);

        // we don't support sending while airplane mode is on.
        if (isAirplaneModeOn(context)) {
            Logger.debug(TAG, "ERROR: sendSmsMmsThroughApp(). Device is in airplane mode");
            // Answered before any id is allocated, so nothing is pending and no timeout is posted.
            resultCallback.run("", MessagingTypes.SendResult.SendAirplaneMode);
            return;
        }

        // Add to pending callbacks
        final String tempId = Integer.toString(++nextTempId);
        // Ids start at "1001" and grow by one per call. The callback must be stored before
        // anything is sent, because the sent broadcast, onSendTimeout and the catch blocks all
        // look it up by this id. Whichever of them removes it first is the only one to invoke it.
        pendingCallbacks.put(tempId, resultCallback);

        try {

            com.klinker.android.send_message.k settings = new com.klinker.android.send_message.k();
            settings.g(true);
            settings.b(deliveryReport);

            // A comma in phone marks several recipients. Each is normalized and they are joined
            // with spaces, e.g. "555-1234,555 9876" becomes "5551234 5559876".
            boolean multipleRecipients = phone.contains(",");
            Logger.debug(TAG, "sendSmsMmsThroughApp() multiple recipients=" + multipleRecipients);

            settings.a(sendAsMms && multipleRecipients);
            settings.f(sendAsMms);
            settings.c(false);

            String numbers;
            if (multipleRecipients) {
                String[] phones = phone.split(",");
                for(int i= 0; i < phones.length; i++) {
                    phones[i] = normalizeNumber(phones[i]);
                }
                numbers = TextUtils.join(" ", phones);
            } else {
                numbers = normalizeNumber(phone);
            }
            Logger.debug(TAG, "sendSmsMmsThroughApp numbers cleared=" + numbers);
            o sender = new o(context, settings);
            com.klinker.android.send_message.e_2 data = new com.klinker.android.send_message.e_2(message, numbers);

            // Add attachments, if there are any
            for (Pair<String, byte[]> part : parts) {
                data.d(part.second, part.first);
            }

            // The requested type must match the type the message actually needs
            boolean actuallySendAsMms = sender.a(data);
            // On a mismatch the callback is removed and answered synchronously with
            // SendWrongTypeRequested, and no timeout is posted for this id.
            if (actuallySendAsMms != sendAsMms) {
                Logger.error(TAG, "ERROR: sendSmsMmsThroughApp(). message should be sent as " + (sendAsMms ? "sms" : "mms"));
                pendingCallbacks.remove(tempId);
                resultCallback.run("", MessagingTypes.SendResult.SendWrongTypeRequested);
                return;
            }

            // if MMS
            if (sendAsMms) {
                Logger.debug(TAG, "sendSmsMmsThroughApp() will be sent as MMS");
                sender.b(new Intent(ACTION_MMS_SENT), tempId);
            }

            // if SMS
            else {
                Logger.debug(TAG, "sendSmsMmsThroughApp() will be sent as SMS");
                sender.a(new Intent(ACTION_SMS_SENT), tempId);
                sender.c((deliveryReport) ? new Intent(ACTION_SMS_DELIVERED) : null, (deliveryReport) ? tempId : null);
            }

            // set a timeout its possible that onSends is not called
            // in that case, we call back with a timeout
            handler.postDelayed(
                    () -> onSendTimeout(tempId),
                    SEND_TIMEOUT_MS);

            // The timeout is already posted at this point, whatever this call does. handler is set
            // only by start, so start must run before any send. An exception thrown here removes
            // the id, which turns the posted timeout into a no-op.
            sender.a(data, 0L);

        } catch (SecurityException e) {
            Logger.error(TAG, "ERROR: sendSmsMmsThroughApp(). SecurityException: Failed to send SMS: " + e.getMessage());
            pendingCallbacks.remove(tempId);
            // A message naming READ_PHONE_STATE gets its own result. Any other SecurityException
            // maps to the general permission error.
            MessagingTypes.SendResult sendResult;
            if (e.getMessage().contains("android.permission.READ_PHONE_STATE")) {
                sendResult = MessagingTypes.SendResult.SendReadPhoneStatePermissionDenied;
            } else {
                sendResult = MessagingTypes.SendResult.SendPermissionDenied;
            }
            resultCallback.run("", sendResult);
        } catch (Exception e) {
            Logger.error(TAG, "ERROR: sendSmsMmsThroughApp(). Failed to send SMS: " + e.getMessage());
            pendingCallbacks.remove(tempId);
            resultCallback.run("", MessagingTypes.SendResult.SendException);
        }
    }

    /**
     * Runs SEND_TIMEOUT_MS (60,000 ms) after the send, on the handler. If the sent broadcast or an
     * error path has already removed the id, this does nothing. Otherwise the caller gets
     * SendTimeout once.
     */
    private void onSendTimeout(String tempId) {
        // just in case we never get around calling the listener..
        if (pendingCallbacks.containsKey(tempId)) {
            Logger.error(TAG, "ERROR: sendSmsMmsThroughApp() timeout waiting for sms");
            pendingCallbacks.get(tempId).run("", MessagingTypes.SendResult.SendTimeout);
            pendingCallbacks.remove(tempId);
        }
    }

    private static boolean isMediaType(String ct) {
        return ContentType.isImageType(ct) || ContentType.isVideoType(ct);
    }

    /**
     * Result of readMmsContent: the concatenated text parts and whether any image or video part
     * was found.
     */
    private static class MmsContent {
        public String text = "";
        public boolean containsMedia = false;

        public MmsContent(String text, boolean containsMedia) {
            this.text = text;
            this.containsMedia = containsMedia;
        }

        public MmsContent() {
            this("", false);
        }
    }

    private static class MmsPart {
        public String contentType;
        public String partId;
        public byte[] data;

        public MmsPart(String contentType, String partId, byte[] data) {
            this.contentType = contentType;
            this.partId = partId;
            this.data = data;
        }
    }


    // Get MMS text content, and any media items
    private MmsContent readMmsContent(long mmsId, List<MmsPart> parts) {
        // Text parts are concatenated in row order with no separator, and the other parts are
        // appended to the caller's list. With no rows, text is empty and containsMedia is false.
        Uri partURI = Uri.withAppendedPath(Telephony.Mms.CONTENT_URI, "part");
        String[] projection = {"_id", "ct", "_data", "text"};
        String WHERE_MESSAGE_ID = "mid=" + mmsId;

        try (Cursor cursor = context.getContentResolver().query(
                partURI,
                projection,
                WHERE_MESSAGE_ID,
                null, null)) {
            if (cursor != null && cursor.getCount() > 0) {

                if (cursor.moveToFirst()) {
                    StringBuilder mmsText = new StringBuilder();
                    boolean isMMSFile = false;
                    do {
                        final String partId = cursor.getString(cursor.getColumnIndex("_id"));
                        String contentType = cursor.getString(cursor.getColumnIndex("ct"));

                        Logger.verbose(TAG, "getMmsContent: partId=" + partId + ", contentType=" + contentType);

                        if ("text/plain".equals(contentType)) {
                            final String data = cursor.getString(cursor.getColumnIndex("_data"));
                            // Text stored in a file (_data set) is read through the part uri;
                            // otherwise the inline text column is used. A null result adds
                            // nothing.
                            String body = (data != null) ? readMmsTextPart(partId) : cursor.getString(cursor.getColumnIndex("text"));
                            if (body != null)
                                mmsText.append(body);
                        } else if (ContentType.APP_SMIL.equals(contentType)) {
                            Logger.verbose(TAG, "getMmsContent: adding dummy smil data");
                            // put an empty part with the smil content type
                            parts.add(new MmsPart(contentType, partId, new byte[] { }));

                        } else {
                            // Only image and video set containsMedia. Other types, such as audio,
                            // are still listed as parts.
                            if (isMediaType(contentType)) {
                                isMMSFile = true;
                            }

                            // When loadPartData is off, every part carries an empty array and no
                            // part bytes are read. A part whose read fails yields null and is
                            // dropped.
                            final byte[] data =
                                    loadPartData
                                            ? readMmsBinaryPart(partId)
                                            : new byte[] { };

                            Logger.debug(TAG, "getMmsContent: found " + contentType + " of size=" + ((data != null)? data.length : "null") + " for mms id=" + mmsId);
                            if (data != null) {
                                parts.add(new MmsPart(contentType, partId, data));
                            }
                        }
                    } while (cursor.moveToNext());
                    return new MmsContent(mmsText.toString(), isMMSFile);
                }
            }
            return new MmsContent();
        }
    }

    // reads a MMS message text part body
    private String readMmsTextPart(String partId) {
        Uri uri = Uri.withAppendedPath(Telephony.Mms.CONTENT_URI, "part/" + partId);
        StringBuilder text = new StringBuilder();

        try (InputStream is = context.getContentResolver().openInputStream(uri)) {
            if (is == null) {
                return null;
            }
            try (InputStreamReader isr = new InputStreamReader(is, "UTF-8")) {
                try (BufferedReader reader = new BufferedReader(isr)) {
                    // readLine strips line breaks, so "a\nb" comes back as "ab".
                    String temp = reader.readLine();
                    while (temp != null) {
                        text.append(temp);
                        temp = reader.readLine();
                    }
                }
            }
            return text.toString();
        } catch (IOException iee) {
            Logger.error(TAG, "getMmsLine IOException=" + iee.getMessage(), iee);
        }
        return null;
    }

    // reads a MMS message binary part
    private byte[] readMmsBinaryPart(String partId) {
        Uri uri = Uri.parse(Telephony.Mms.CONTENT_URI + "/part/" + partId);
        try (InputStream is = context.getContentResolver().openInputStream(uri)) {
            if (is == null) {
                return null;
            }
            try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
                // Copies in 4096-byte chunks. null is returned when the stream cannot be opened or
                // reading fails.
                byte[] buffer = new byte[4096];
                int len;
                while ((len = is.read(buffer, 0, buffer.length)) != -1) {
                    baos.write(buffer, 0, len);
                }
                baos.flush();
                return baos.toByteArray();
            }
        } catch (IOException iee) {
            Logger.error(TAG, "getMmsData IOException=" + iee.getMessage(), iee);
        }
        return null;
    }

    /**
     * Get the list of messages associated with a conversation.
     */

    public Pair<List<MessagingTypes.MessageRecord>, MessagingTypes.SendResult>
    getConversation(String conversationHandle, int cursor, int maxMessages) {
        Logger.debug(TAG, "getConversationThroughApp index=" + cursor + " maxCount=" + maxMessages);

        int thread_id;
        try {
            // The handle's first character is skipped and the rest is read as hexadecimal, so a
            // tail of "1f" gives thread 31. getConvoListing feeds
            // handleResolver.conversationHandle output back in here, so that output has to follow
            // this form.
            thread_id = Integer.parseInt(conversationHandle.substring(1), 16);
        } catch (NumberFormatException e) {
            return new Pair<>(new ArrayList<>(), MessagingTypes.SendResult.InvalidParameter);
        }

        final ContentResolver cr = context.getContentResolver();
        final Uri smsUri = Uri.withAppendedPath(MmsSms.CONTENT_URI, "complete-conversations");
        String selection = "thread_id = "+thread_id;

        Logger.debug(TAG, "getConversationThroughApp uri=" + smsUri);

        final String sortOrder = DATE_COLUMN + " DESC";

        try (Cursor cur = cr.query(smsUri, CONVERSATION_COLUMNS, selection, null, sortOrder)) {
            // cursor is a row offset into the newest-first list. An offset past the end, or an
            // empty thread, returns an empty list with OK.
            if (cur != null && cur.getCount() > 0) {

                if (cur.moveToPosition(cursor)) {
                    List<MessagingTypes.MessageRecord> messages = new ArrayList<>();
                    for (int i = 0; i < maxMessages; i++) {

                        final String messageTransport = cur.getString(cur.getColumnIndex("transport_type"));
                        final boolean isSms = "sms".equals(messageTransport);
                        final long date = cur.getLong(cur.getColumnIndex(DATE_COLUMN));
                        final MessagingTypes.MessageRecord message = readMessageFromCursor(cur, date, isSms);
                        if (message != null)
                            messages.add(message);
                        if (!cur.moveToNext())
                            break;
                    }

                    Logger.debug(TAG, "getConversationThroughApp msg count=" + messages.size());
                    return new Pair<>(messages, MessagingTypes.SendResult.OK);
                }
            }
            Logger.debug(TAG, "getConversationThroughApp empty");
            return new Pair<>(new ArrayList<>(), MessagingTypes.SendResult.OK);
        } catch (SQLiteException e) {
            Logger.error(TAG, "ERROR: getConversationThroughApp - Exception: " + e.getMessage());
            return new Pair<>(new ArrayList<>(), MessagingTypes.SendResult.OK);
        }
    }

    /**
     * Get a listing of all of the conversations in the phone.
     */
    public Pair<List<MessagingTypes.ConversationRecord>, MessagingTypes.SendResult>
    getConvoListing(int index, int maxMessages) {
        Logger.debug(TAG, "getConvoListingThroughApp index=" + index + " maxCount=" + maxMessages);

        final ContentResolver cr = context.getContentResolver();
        String[] projection = new String[] { Telephony.ThreadsColumns.MESSAGE_COUNT,
                Telephony.ThreadsColumns._ID,
                Telephony.ThreadsColumns.DATE,
                Telephony.ThreadsColumns.READ,
                Telephony.ThreadsColumns.SNIPPET,
                Telephony.ThreadsColumns.SNIPPET_CHARSET,
                Telephony.ThreadsColumns.RECIPIENT_IDS
        };

        final Uri smsUri = Uri.parse(Telephony.MmsSms.CONTENT_CONVERSATIONS_URI + "?simple=true");

        Logger.debug(TAG, "getConvoListingThroughApp uri=" + smsUri);

        ArrayList<MessagingTypes.ConversationRecord> convos = new ArrayList<>();

        try (Cursor cur = cr.query(smsUri,
                projection, Telephony.ThreadsColumns.MESSAGE_COUNT + " > 0",
                null, Telephony.ThreadsColumns.DATE + " DESC")) {
            // index is a row offset into threads with at least one message, newest first. An
            // offset beyond the end yields an empty OK result.
            if ((cur == null) || (cur.getCount() <= 0)
                    || !cur.moveToPosition(index)) {
                Logger.warn(TAG, "getConvoListingThroughApp - got null/empty cursor, or can't move to position=" + index);
                return new Pair<>(new ArrayList<>(), MessagingTypes.SendResult.OK);
            }
            Logger.debug(TAG, "getConvoListingThroughApp count=" + cur.getCount());

            for (int i = 0; i < maxMessages; i++) {
                MessagingTypes.ConversationRecord convo = new MessagingTypes.ConversationRecord();
                convo.id = handleResolver.conversationHandle(cur.getLong(cur.getColumnIndex(Telephony.ThreadsColumns._ID)));

                convo.lastActivity = handleResolver.formatDate(cur.getLong(cur.getColumnIndex(Telephony.ThreadsColumns.DATE)));

                convo.readStatus = (cur.getInt(cur.getColumnIndex(Telephony.ThreadsColumns.READ)) != 0) ? "yes" : "no";

                // Use the decoded snippet; if it is empty, fall back to the latest message
                String summary = decodeSubject(cur.getString(cur.getColumnIndex(Telephony.ThreadsColumns.SNIPPET)),
                        cur.getInt(cur.getColumnIndex(Telephony.ThreadsColumns.SNIPPET_CHARSET)));

                // A snippet that is null or decodes to empty is replaced by the newest message's
                // body, at the cost of one getConversation query per such thread. That message's
                // media types also replace the conversation's.
                if (summary == null || summary.isEmpty()) {
                    Pair<List<MessagingTypes.MessageRecord>, MessagingTypes.SendResult> messages = getConversation(convo.id, 0, 1);
                    if (messages.first == null || messages.first.size() <= 0) {
                        Logger.warn(TAG, "getConvoListingThroughApp - couldn't fetch a non-null/empty summary for conversationID=" + convo.id);
                    } else {
                        summary = messages.first.get(0).text;
                        // take over the media types if the latest message is an mms
                        List<String> mmsItems = messages.first.get(0).mmsTypeItems;
                        if (mmsItems != null && !mmsItems.isEmpty()) {
                            convo.mmsTypeItems = mmsItems;
                            Logger.debug(TAG, "getConvoListingThroughApp - updated conversation with mms message, summary=" + summary + ", mms items count=" + mmsItems.size());
                        }
                    }
                }
                convo.summary = (summary == null) ? "" : summary;
                List<String> participantHandles = new ArrayList<>();
                List<String> participantNames = new ArrayList<>();

                // recipient_ids is a space-separated list of canonical address ids. Ids that
                // resolve to no address are left out of both lists, which stay aligned by index.
                final String recipientIds = cur.getString(cur.getColumnIndex(Telephony.ThreadsColumns.RECIPIENT_IDS));
                final String[] recipientIdArr = recipientIds.split(" ");
                for (String s : recipientIdArr) {
                    final Pair<String, String> numberAndName = getParticipantNumberAndName(s);
                    if (numberAndName == null)
                        continue;
                    participantHandles.add(numberAndName.first);
                    participantNames.add(numberAndName.second);
                }
                // groupNames receives the contact names, matched by index to groupNumbers, with "" where
                // no contact was found.
                convo.groupNumbers = participantHandles;
                convo.groupNames = participantNames;

                final StringBuilder sb = new StringBuilder();
                for(int j = 0; j < participantHandles.size(); j++) {
                    if (j > 0)
                        sb.append(",");
                    sb.append(participantHandles.get(j));
                }
                // btUci joins the same numbers with commas, e.g. "5551234,5559876".
                convo.btUci = sb.toString();

                convos.add(convo);
                if (!cur.moveToNext())
                    break;
            }
        } catch (SQLiteException e) {
            Logger.error(TAG, "ERROR: getConvoListingThroughApp - Exception: " + e.getMessage(), e);
            return new Pair<>(new ArrayList<>(), MessagingTypes.SendResult.OK);
        }

        return new Pair<>(convos, MessagingTypes.SendResult.OK);
    }

    /**
     * A charset above 0 means the stored string is re-decoded through EncodedStringValue with that
     * charset. A charset of 0 or a null subject is returned as is.
     */
    private String decodeSubject(String subject, int charSet) {
        return (charSet > 0 && subject != null)
            ?   new EncodedStringValue(charSet, PduPersister.getBytes(subject)).getString()
            :   subject;
    }

    /**
     * Reads the carrier config on every call. A missing key counts as supported.
     */
    private static boolean supportsMmsContentDisposition() {
        return SmsManager.getDefault().getCarrierConfigValues().getBoolean("supportMmsContentDisposition", true);
    }

    /**
     * Columns are looked up by name, so the cursor may come from the conversation query or an
     * observer query. It must carry _id, thread_id and read, plus type, body and address for SMS,
     * or msg_box, sub and sub_cs for MMS.
     */
    private MessagingTypes.MessageRecord
    readMessageFromCursor(final Cursor cursor, final long date, final boolean isSms) {
        final MessagingTypes.MessageRecord message = new MessagingTypes.MessageRecord();

        final long id = cursor.getLong(cursor.getColumnIndex("_id"));
        final String handle = handleResolver.messageHandle(context, id, isSms);
        final long threadId = cursor.getLong(cursor.getColumnIndex(Telephony.TextBasedSmsColumns.THREAD_ID));
        final String dateStr = handleResolver.formatDate(date);
        final boolean readState = cursor.getInt(cursor.getColumnIndex(Telephony.TextBasedSmsColumns.READ)) == 1;

        final boolean incoming;
        // message content
        String body;
        final String mmsText;

        if (isSms) {
            incoming = cursor.getInt(cursor.getColumnIndex(Telephony.TextBasedSmsColumns.TYPE)) == Telephony.TextBasedSmsColumns.MESSAGE_TYPE_INBOX;
            body = cursor.getString(cursor.getColumnIndex(Telephony.TextBasedSmsColumns.BODY));
            mmsText = "";
        } else {
            // Box 1 is the MMS inbox. Any other box counts as outgoing.
            incoming = cursor.getInt(cursor.getColumnIndex(Telephony.BaseMmsColumns.MESSAGE_BOX)) == 1;
            // read text from the MMS database
            final List<MmsPart> parts = new ArrayList<>();
            final MmsContent mmsContent = readMmsContent(id, parts);
            mmsText = mmsContent.text;
            message.hasMedia = mmsContent.containsMedia;

            // mmsId is set only when an image or video part was found.
            if (message.hasMedia)
                message.mmsId = (int)id;

            // mmsTypeItems gets every non-text part, including the SMIL placeholder. mmsDataItems stays
            // empty unless loadPartData is set, and then matches mmsTypeItems by index.
            for (MmsPart part : parts) {
                message.mmsTypeItems.add(part.contentType);
                if (loadPartData) {
                    message.mmsDataItems.add(android.util.Base64.encodeToString(part.data, android.util.Base64.NO_WRAP));
                }
            }

            final String subject = cursor.getString(cursor.getColumnIndex(Telephony.BaseMmsColumns.SUBJECT));
            if (subject != null) {
                final int subjectCharset = cursor.getInt(cursor.getColumnIndex(Telephony.BaseMmsColumns.SUBJECT_CHARSET));
                final String decodedSubject = decodeSubject(subject, subjectCharset);
                // A subject goes first, and a newline separates it from the text only when text
                // exists, so "Hi" and "see you" give "Hi\nsee you".
                body = decodedSubject + ((!mmsText.isEmpty()) ? "\n" + mmsText : "");
            }
            else {
                body = mmsText;
            }
        }

        Logger.debug(TAG, String.format(
                "convertSmsMmsFromCursor: isSms=%b, handle=%s, incoming=%b, read=%b, date=%s, body=%s",
                isSms, handle, incoming, readState, dateStr, body));

        message.handle = (handle != null) ? handle : "";
        message.conversationId = handleResolver.conversationHandle(threadId);
        message.text = (body != null) ? body : "";
        message.mmsText = mmsText;
        message.dateTime = (dateStr != null) ? dateStr : "";
        message.incoming = incoming;
        // Outgoing messages are always Sent. The read column only matters for incoming ones.
        message.status =
                (incoming)
                        ? (readState ? MessagingTypes.MessageRecord.ReadState.Read : MessagingTypes.MessageRecord.ReadState.Unread)
                        : MessagingTypes.MessageRecord.ReadState.Sent;
        message.type = (isSms) ? MessagingTypes.MessageRecord.MessageKind.Sms : MessagingTypes.MessageRecord.MessageKind.Mms;

        // set group flag for MMS threads with several participants
        if (!isSms) {
            Pair<String, String> conversationParticipants = getThreadNumbersAndNames(threadId);
            // Group detection relies on getThreadNumbersAndNames joining several numbers with
            // commas. SMS records never set groupMms.
            if (conversationParticipants.first.contains(",")) {
                message.groupMms = true;
            }
        }

        // resolve the other party's number
        String number = "";
        // For outgoing messages the thread's participants fill receiverNumber and receiverName while the local
        // number stays empty. No contact lookup happens below, and senderName is not set.
        if (!incoming) {
            Pair<String, String> participant = getThreadNumbersAndNames(threadId);
            Logger.debug(TAG, "convertSmsMmsFromCursor: threadId=" + threadId + ", number=" + participant.first);
            message.receiverNumber = participant.first;
            message.receiverName = participant.second;
        } else if (isSms) {
            number = cursor.getString(cursor.getColumnIndex(Telephony.TextBasedSmsColumns.ADDRESS));
            message.senderNumber = number;
            Logger.debug(TAG, "convertSmsMmsFromCursor: threadId=" + threadId + ", number=" + number);
        } else {
            final Uri.Builder builder = Mms.CONTENT_URI.buildUpon();
            builder.appendPath(String.valueOf(id)).appendPath("addr");
            String[] addressCols = new String[]{Mms.Addr.ADDRESS};
            // 137 is the PDU header type of the sender (From) address
            String WHERE_FROM_ADDRESS = "type=" + Integer.toString(137);
            try (Cursor addressCursor = context.getContentResolver().query(builder.build(), addressCols, WHERE_FROM_ADDRESS, null, null)) {
                if (addressCursor != null && addressCursor.moveToFirst()) {
                    number = addressCursor.getString(addressCursor.getColumnIndex(Mms.Addr.ADDRESS));
                    Logger.debug(TAG, "convertSmsMmsFromCursor: threadId=" + threadId + ", number=" + number);
                    message.senderNumber = number;
                } else {
                    Logger.warn(TAG, "convertSmsMmsFromCursor - couldn't find sender number");
                }
            } catch (SQLiteException e) {
                Logger.error(TAG, "ERROR: convertSmsMmsFromCursor - Exception: " + e.getMessage(), e);
            }
        }

        // associate incoming phone numbers with contact names...
        if (!number.isEmpty()) {
            // Only incoming messages with a resolved sender reach this lookup.
            ContactData.ContactDetails contact = ContactLookup.findContact(context, number, false);
            if (contact != null)
                message.senderName = contact.name;
        }
        return message;
    }

    /**
     * Returns the resolved numbers in recipient_ids order. A missing thread gives an empty list.
     */
    private List<String> getThreadNumbers(long threadId) {
        String[] projection = new String[] { Telephony.ThreadsColumns.RECIPIENT_IDS };
        List<String> numbers = new ArrayList<>();

        final Uri smsUri = Uri.parse(Telephony.MmsSms.CONTENT_CONVERSATIONS_URI + "?simple=true");
        try (Cursor cur = context.getContentResolver().query(smsUri, projection, Telephony.ThreadsColumns._ID + " = " + threadId, null, Telephony.ThreadsColumns.DATE + " DESC")) {
            if ((cur == null) || (cur.getCount() <= 0) || !cur.moveToFirst()) {
                Logger.warn(TAG, "getThreadNumbers - got null/empty cursor, for threadId=" + threadId);
                return numbers;
            }

            final String recipientIds = cur.getString(cur.getColumnIndex(Telephony.ThreadsColumns.RECIPIENT_IDS));
            final String[] recipientIdArr = recipientIds.split(" ");
            for (String s : recipientIdArr) {
                if (s == null) {
                    Logger.debug(TAG, "getThreadNumbers - got null participant, for threadId=" + threadId);
                    continue;
                }
                final String participantNumber = getParticipantNumber(s);
                if (participantNumber != null)
                    numbers.add(participantNumber);
            }
        }
        return numbers;
    }

    /**
     * Returns numbers and names, each joined with commas. A missing thread or a query error gives
     * two empty strings.
     */
    private Pair<String, String> getThreadNumbersAndNames(long threadId) {
        StringBuilder phones = new StringBuilder();
        StringBuilder names = new StringBuilder();

        String[] projection = new String[] { Telephony.ThreadsColumns.RECIPIENT_IDS };
        final Uri smsUri = Uri.parse(Telephony.MmsSms.CONTENT_CONVERSATIONS_URI + "?simple=true");
        try (Cursor cur = context.getContentResolver().query(smsUri, projection, Telephony.ThreadsColumns._ID + " = " + threadId, null, Telephony.ThreadsColumns.DATE + " DESC")) {
            if ((cur == null) || (cur.getCount() <= 0) || !cur.moveToFirst()) {
                Logger.warn(TAG, "getThreadNumbersAndNames - got null/empty cursor, for threadId=" + threadId);
                return new Pair<>(phones.toString(), names.toString());
            }

            final String recipientIds = cur.getString(cur.getColumnIndex(Telephony.ThreadsColumns.RECIPIENT_IDS));
            final String[] recipientIdArr = recipientIds.split(" ");
            for (String s : recipientIdArr) {
                if (s == null) {
                    Logger.debug(TAG, "getThreadNumbersAndNames - got null participant, for threadId=" + threadId);
                    continue;
                }
                final Pair<String, String> participantNumberAndName = getParticipantNumberAndName(s);
                if (participantNumberAndName != null) {
                    if (phones.length() > 0)
                        phones.append(",");
                    phones.append(participantNumberAndName.first);
                    if (names.length() > 0)
                        names.append(",");
                    names.append(participantNumberAndName.second);
                }
            }
        } catch (SQLiteException e) {
            Logger.error(TAG, "ERROR: getThreadNumbersAndNames - Exception: " + e.getMessage(), e);
            return new Pair<>("", "");
        }
        return new Pair<>(phones.toString(), names.toString());
    }
    private String getParticipantNumber(String recipientId) {
        String phoneNumber = resolveRecipientAddress(context.getContentResolver(), recipientId);
        return (phoneNumber.isEmpty())
                ? null
                : phoneNumber;
    }

    /**
     * The name is "" when no contact matches. The result is null only when the id has no address.
     */
    private Pair<String, String> getParticipantNumberAndName(String recipientId) {
        String phoneNumber = resolveRecipientAddress(context.getContentResolver(), recipientId);
        if (phoneNumber.isEmpty())
            return null;

        ContactData.ContactDetails contact = ContactLookup.findContact(context, phoneNumber, false);
        String contactName = (contact != null) ? contact.name : "";
        return new Pair<>(phoneNumber, contactName);
    }

    //take a recipientId, and lookup in the canonical addresses table to
    //get the phone number...
    private static final Uri CANONICAL_ADDRESSES_URI = Telephony.MmsSms.CONTENT_URI.buildUpon().appendPath("canonical-addresses").build();
    /**
     * Several matching rows are joined with ';'. No match, a null cursor or a query error yields
     * an empty string, which getParticipantNumber and getParticipantNumberAndName turn into null.
     */
    private static String resolveRecipientAddress(ContentResolver cr, String recipientId) {
        String[] projection = new String[] { "address" };
        String[] selectionArgs = new String[] { recipientId };

        StringBuilder sb = new StringBuilder();
        try (Cursor cursor = cr.query(CANONICAL_ADDRESSES_URI, projection, "_id=?", selectionArgs, null)) {
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                StringBuilder addresses = new StringBuilder(
                        cursor.getString(cursor.getColumnIndex("address")));
                while (cursor.moveToNext()) {
                    addresses.append(";");
                    addresses.append(
                            cursor.getString(cursor.getColumnIndex("address")));
                }
                return addresses.toString();
            } else {
                Logger.warn(TAG, "INVALID RECIPIENT ID: " + recipientId);
            }
            return sb.toString();
        } catch (SQLiteException e) {
            Logger.error(TAG, "ERROR: getParticipantPhoneNumber - Exception: " + e.getMessage(), e);
            return "";
        }
    }

    /**
     * Each thread's numbers are sorted in place with the default-locale Collator before
     * formatting, so the same participants in any order produce the same key. For example,
     * ["5559", "5551"] gives format("5551") + "," + format("5559"). Threads with the same
     * participant set overwrite each other, and since the list is newest first, the oldest
     * thread's id remains.
     */
    public HashMap<String, String> getNumbersToConversationIds() {

        List<Pair<List<String>, String>> numbersToIds = getClearNumbersToConversationIds();
        HashMap<String, String> numbersToIdsClean = new HashMap<>();

        for (Pair<List<String>, String> pair : numbersToIds) {
            Collections.sort(pair.first, Collator.getInstance());
            int i = 0;
            StringBuilder numberList = new StringBuilder();
            for (String number : pair.first) {
                i++;
                numberList.append(NumberFormatter.format(number));
                if (i != pair.first.size())
                    numberList.append(",");
            }
            numbersToIdsClean.put(numberList.toString(), pair.second);
        }
        return numbersToIdsClean;
    }

    /**
     * Threads without messages are excluded. A thread whose ids all fail to resolve still appears,
     * with an empty number list.
     */
    public List<Pair<List<String>, String>> getClearNumbersToConversationIds() {
        List<Pair<List<String>, String>> numbersToIds = new ArrayList<>();
        Logger.debug(TAG, "getClearNumbersToConversationIds");
        final ContentResolver cr = context.getContentResolver();
        String[] projection = new String[] { Telephony.ThreadsColumns.MESSAGE_COUNT,
                Telephony.ThreadsColumns._ID,
                Telephony.ThreadsColumns.RECIPIENT_IDS
        };

        final Uri smsUri = Uri.parse(Telephony.MmsSms.CONTENT_CONVERSATIONS_URI + "?simple=true");

        Logger.debug(TAG, "getClearNumbersToConversationIds uri=" + smsUri);

        try (Cursor cur = cr.query(smsUri,
                projection, Telephony.ThreadsColumns.MESSAGE_COUNT + " > 0",
                null, Telephony.ThreadsColumns.DATE + " DESC")) {
            if ((cur == null) || (cur.getCount() <= 0)) {
                Logger.warn(TAG, "getClearNumbersToConversationIds - got null/empty cursor.");
                return numbersToIds;
            }

            // A fresh cursor sits before the first row, so moveToNext visits every row, including
            // the first.
            while (cur.moveToNext()) {
                List<String> numbersList = new ArrayList<>();
                final String recipientIds = cur.getString(cur.getColumnIndex(Telephony.ThreadsColumns.RECIPIENT_IDS));
                final String[] recipientIdArr = recipientIds.split(" ");
                for (String s : recipientIdArr) {
                    final String participantNumber = getParticipantNumber(s);
                    if (participantNumber != null)
                        numbersList.add(participantNumber);
                }
                numbersToIds.add(new Pair<>(numbersList, handleResolver.conversationHandle(cur.getLong(cur.getColumnIndex(Telephony.ThreadsColumns._ID)))));
            }
        }
        return numbersToIds;
    }

    /**
     * There is one instance for SMS and one for MMS. Each keeps its own lastSeenId, Timer and
     * pending notifications, keyed by message id.
     */
    private class MessageContentObserver extends ContentObserver {
        private class ScheduledNotification extends TimerTask {
            public MessagingTypes.MessageRecord m;
            public int smsId;
            /**
             * Runs on the Timer's own thread, not on the handler thread. It removes its own entry
             * and only ever moves lastSeenId forward: with lastSeenId 50, the task for id 48
             * leaves it at 50.
             */
            public void run() {
                Logger.debug(TAG, "checkForNewIncomingMessage() Inside Timer, id=" + smsId);
                pendingNotifications.remove(smsId);
                if (lastSeenId < smsId) {
                    Logger.debug(TAG, "checkForNewIncomingMessage() Inside Timer, adjusting mLastSeenId from " + lastSeenId + " to " + smsId);
                    lastSeenId = smsId;
                } else {
                    Logger.debug(TAG, "checkForNewIncomingMessage() Inside Timer, leaving mLastSeenId (" + lastSeenId + ") alone, id=" + smsId);
                }
                if (listener != null) {
                    Logger.debug(TAG, "checkForNewIncomingMessage() Inside Timer, invoking onNewSmsEventCallback for id=" + smsId);
                    listener.onNewSmsEvent(m);
                }
            }
        }

        private final boolean isSms;
        private final Uri uri;
        private final String[] projection;
        private final String logTag;
        private volatile int lastSeenId = 0;
        private Timer timer = new Timer();
        private Map<Integer, ScheduledNotification> pendingNotifications = Collections.synchronizedMap(new HashMap<>());
        MessageContentObserver(Handler handler, boolean isSms) {
            super(handler);
            this.isSms = isSms;
            if (isSms) {
                this.logTag = "SmsDbContentObserver.";
                this.uri = Sms.CONTENT_URI;
                projection = new String[] { Telephony.Sms._ID, Telephony.Sms.THREAD_ID, Telephony.Sms.BODY, Telephony.Sms.READ, Telephony.Sms.TYPE, Telephony.Sms.DATE, Telephony.Sms.ADDRESS };
            } else {
                this.logTag = "MmsDbContentObserver.";
                this.uri = Mms.CONTENT_URI;
                projection = new String[] { Telephony.Mms._ID, Telephony.Mms.THREAD_ID, Telephony.Mms.READ, Telephony.Mms.MESSAGE_BOX, Telephony.Mms.SUBJECT, Telephony.Mms.SUBJECT_CHARSET, Telephony.Mms.DATE };
            }
            // The initial scan runs synchronously inside the constructor, on the thread calling
            // start, before the observer is registered.
            checkForNewIncomingMessages(false);
        }

        @Override
        public void onChange(boolean selfChange) {
            // The one-argument form passes a null uri, which the two-argument form ignores, so
            // only notifications that carry a uri trigger a scan.
            onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            if (uri == null) {
                Logger.error(TAG, logTag + "onChange(): null uri [IGNORED]");
                return;
            }

            // A change queued before stop finds its timer cancelled; it is dropped.
            if (this != smsObserver && this != mmsObserver) {
                return;
            }

            Logger.debug(TAG, logTag + "onChange: selfChange=" + selfChange + ", uri=" + uri);
            checkForNewIncomingMessages(true);
        }

        /**
         * Scans the table newest first and compares each id with lastSeenId. The constructor calls
         * it once with fromObserver false, which only records the newest id and notifies nothing.
         * Later calls from onChange schedule a notification for every row newer than the value
         * lastSeenId held on entry. lastSeenId itself is advanced only by
         * ScheduledNotification.run, so repeated change events for the same row keep finding it
         * new until its notification fires.
         */
        private void checkForNewIncomingMessages(boolean fromObserver) {
            final ContentResolver cr = context.getContentResolver();
            try (Cursor cursor = cr.query(uri, projection, null, null, "_id DESC")) {
                if ((cursor == null) || (cursor.getCount() <= 0) || !cursor.moveToFirst()) {
                    return;
                }

                final int idIndex = cursor.getColumnIndex(Telephony.Sms._ID);
                final int id = cursor.getInt(idIndex);
                // Snapshot taken before the initial scan overwrites lastSeenId, so every
                // comparison below uses the value from before this call. With lastSeenId 0 and a
                // newest id of 42, the initial scan stores 42 and then returns at the fromObserver
                // check.
                final int initialLastSeenId = lastSeenId;

                // the initial scan only records the newest id; ids lower than the last seen one are treated as deletions
                if (!fromObserver) {
                    lastSeenId = id;
                }

                // The newest id is below the remembered one, so the method returns and leaves
                // lastSeenId unchanged.
                if (id < initialLastSeenId) {
                    Logger.debug(TAG, logTag + "checkForNewIncomingMessage: messages deleted, lastSeenId=" + lastSeenId);
                    return;
                }
                // if the id is the same no new messages
                else if (id == initialLastSeenId) {
                    return;
                }
                Logger.debug(TAG, logTag + "checkForNewIncomingMessage: messages added, lastSeenId=" + lastSeenId);
                if (!fromObserver) {
                    return;
                }
                final String[] columnNames = cursor.getColumnNames();
                final StringBuilder sb = new StringBuilder();
                sb.append("uri=");
                sb.append(uri);
                sb.append(" : ");
                for (String columnName : columnNames) {
                    String value = cursor.getString(cursor.getColumnIndex(columnName));
                    sb.append(columnName);
                    sb.append("=");
                    sb.append(value);
                    sb.append(", ");
                }
                Logger.verbose(TAG, logTag + "checkForNewIncomingMessage: COLUMNS: " + sb.toString());

                final int threadIdIdx = cursor.getColumnIndex(Telephony.Sms.THREAD_ID);

                boolean activeMMS = true;
                do {
                    final int msgId = cursor.getInt(idIndex);
                    // Rows come in descending id order, so the first id at or below the entry
                    // value ends the walk. Only rows added since then are handled.
                    if (msgId <= initialLastSeenId)
                        break;

                    // A thread id of 0, or no thread column at all, is taken as a row being
                    // deleted. continue still steps forward through the moveToNext in the loop
                    // condition.
                    if (threadIdIdx < 0 || cursor.getInt(threadIdIdx) == 0) {
                        Logger.debug(TAG, logTag + "checkForNewIncomingMessage: thread id is invalid, message deleted, ignoring");
                        continue;
                    }
                    final int threadId = cursor.getInt(threadIdIdx);

                    // message arrival times in the db are in seconds for mms and now in milliseconds for sms
                    long date = cursor.getLong(cursor.getColumnIndex(Telephony.Sms.DATE));
                    // For example, an MMS date of 1,500 becomes 1,500,000, matching the SMS scale
                    // before readMessageFromCursor.
                    if (!isSms) {
                        date *= 1000;
                    }
                    final MessagingTypes.MessageRecord message = readMessageFromCursor(cursor, date, isSms);
                    // Only the newest MMS row gets this check. An empty one aborts the whole scan
                    // without scheduling anything and without moving lastSeenId, so the next
                    // change event rescans the same rows. A SMIL part counts as a media type, so
                    // an MMS holding only its SMIL part passes.
                    if (!isSms && activeMMS) {
                        // the newest MMS without text or parts is assumed to be still downloading
                        if (TextUtils.isEmpty(message.mmsText) && message.mmsTypeItems.size() == 0) {
                            Logger.warn(TAG, logTag + "checkForNewIncomingMessage: mms didn't finish downloading, ignoring update and reverting to last id=" + lastSeenId);
                            return;
                        }
                    }
                    activeMMS = false;

                    if (TextUtils.isEmpty(message.text) && message.mmsTypeItems.size() == 0) {
                        Logger.warn(TAG, logTag + "checkForNewIncomingMessage: message (" + (isSms ? "sms" : "mms") + ") is empty, ignoring - for handle=" + message.handle);
                        continue;
                    }

                    final List<String> numbers = getThreadNumbers(threadId);

                    List<String> p = new ArrayList<>();
                    for (String number : numbers) {
                        p.add(number);
                    }
                    message.conversationNumbers = p;

                    // Notifications are debounced per message id. The first sighting schedules one
                    // after 2 s. A further change before it fires cancels it and reschedules after
                    // 1 s with the freshly read record, so the listener gets the latest content
                    // once. If cancel returns false, the task has already run or is running, and
                    // this update is dropped.
                    final ScheduledNotification sn = pendingNotifications.get(msgId);
                    if (sn != null) {
                        if (sn.cancel()) {
                            Logger.debug(TAG, "checkForNewIncomingMessage(): Rescheduling callback invocation for id " + msgId);
                            pendingNotifications.remove(msgId);
                            final ScheduledNotification snNew = new ScheduledNotification();
                            snNew.smsId = msgId;
                            snNew.m = message;
                            pendingNotifications.put(msgId, snNew);
                            timer.schedule(snNew, 1000);
                        } else {
                            Logger.warn(TAG, "WARNING: checkForNewIncomingMessage(): timer has already run for id " + msgId);
                        }
                    } else {
                        Logger.debug(TAG, "checkForNewIncomingMessage(): Initial scheduling of callback invocation for id " + msgId);
                        final ScheduledNotification snNew = new ScheduledNotification();
                        snNew.m = message;
                        snNew.smsId = msgId;
                        pendingNotifications.put(msgId, snNew);
                        timer.schedule(snNew, 2 * 1000);
                    }
                } while (cursor.moveToNext());
            } catch (SQLiteException e) {
                Logger.error(TAG, logTag + "checkForNewIncomingMessage: - Exception: " + e.getMessage());
            }
        }
    }

    private class SentSmsReceiver extends BroadcastReceiver {
        // This receiver is called when a sent SMS/MMS broadcast arrives
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug(TAG, "SentSmsReceiver.onReceive(): RECEIVED BROADCAST. ACTION: " + intent.getAction());

            String action = intent.getAction();
            if (! (ACTION_SMS_SENT.equals(action) || ACTION_MMS_SENT.equals(action))) {
                Logger.debug(TAG, "SentSmsReceiver.onReceive(): Received unexpected action '"
                        + intent.getAction()
                        + ", ignoring");
                return;
            }

            //Get the basic status of whether the message was sent(plus some error checking)
            int resultCode = getResultCode();
            Logger.debug(TAG, "SentSmsReceiver.onReceive(): RESULT CODE: " + resultCode);

            Bundle extras = intent.getExtras();

            // Returning here, or for a wrong action or a part that is not the last, leaves the
            // callback pending, so the caller later receives SendTimeout instead.
            if (extras == null) {
                Logger.error(TAG, "SentSmsReceiver.onReceive(): NULL EXTRAS. No Message content URI");
                return;
            }

            if (extras.keySet().isEmpty()) {
                Logger.error(TAG, "SentSmsReceiver.onReceive(): EMPTY EXTRAS. No Message Content URI");
                return;
            }

            Set<String> keys = extras.keySet();
            for (String key : keys) {
                Logger.debug(TAG, "SentSmsReceiver.onReceive():  extra --> key: " + key + " --> value: " + extras.get(key));
            }

            // Broadcasts flagged as not the last part are skipped. A broadcast without the extra
            // counts as the last part.
            boolean isLastPart = intent.getBooleanExtra("is_lastpart", true);
            if (!isLastPart) {
                Logger.debug(TAG, "SentSmsReceiver.onReceive(): not last part, waiting for next broadcast");
                return;
            }

            final String tempId = intent.getStringExtra("tempId");
            if (!pendingCallbacks.containsKey(tempId)) {
                Logger.error(TAG, "SentSmsReceiver.onReceive(): Invalid tempId=" + tempId + " or callback called already");
                return;
            }
            MessagingTypes.ResultCallback callback = pendingCallbacks.get(tempId);
            // The entry is removed before the result is read, so a repeated broadcast for the same
            // id is rejected above and the callback runs once.
            pendingCallbacks.remove(tempId);

            //Interpret the resultCode
            switch (resultCode) {
                // Only RESULT_OK goes on. Every other code answers the callback right here and
                // ends.
                case Activity.RESULT_OK:
                    break;
                case SmsManager.RESULT_ERROR_RADIO_OFF:
                    callback.run("", MessagingTypes.SendResult.SendRadioOff);
                    return;
                case SmsManager.RESULT_ERROR_NULL_PDU:
                    callback.run("", MessagingTypes.SendResult.SendNullPdu);
                    return;
                case SmsManager.RESULT_ERROR_NO_SERVICE:
                    callback.run("", MessagingTypes.SendResult.SendNoService);
                    return;
                default:
                    callback.run("", MessagingTypes.SendResult.SendGenericFailure);
                    return;
            }

            final String contentUri = intent.getStringExtra("uri");
            // A blank or missing uri extra leaves resultHandle null. That fails an SMS send below,
            // but an MMS can still succeed with an empty handle.
            Uri resultUri = (contentUri != null && !contentUri.trim().isEmpty()) ? Uri.parse(contentUri) : null;
            String resultHandle = (resultUri != null) ? handleResolver.resolveHandle(SmsMmsService.this.context, resultUri) : null;

            Logger.debug(TAG, "SentSmsReceiver.onReceive(): sms handle=" + resultHandle);

            if (ACTION_MMS_SENT.equals(action)) {
                if (!intent.hasExtra(SmsManager.EXTRA_MMS_DATA)) {
                    callback.run("", MessagingTypes.SendResult.SendGenericFailure);
                    return;
                }

                //Get the byte array containing MM data
                final byte[] mmsData = intent.getByteArrayExtra(SmsManager.EXTRA_MMS_DATA);
                if (mmsData == null) {
                    callback.run("", MessagingTypes.SendResult.SendGenericFailure);
                    return;
                }

                //Make the MMS pdu
                PduParser parser = new PduParser(mmsData, supportsMmsContentDisposition());
                GenericPdu pdu = parser.parse();
                if (pdu == null || !(pdu instanceof SendConf)) {
                    Logger.error(TAG, "SentSmsReceiver.onReceive() Not a SendConf: " + ((pdu != null) ? pdu.getClass().getCanonicalName() : "null"));
                    callback.run("", MessagingTypes.SendResult.SendGenericFailure);
                    return;
                }

                //See if the MM was sent (128 is the MMS response status OK)
                int status = ((SendConf)pdu).getResponseStatus();
                if (status != 128) {
                    Logger.error(TAG, "SentSmsReceiver.onReceive() MMS status=" + status);
                    callback.run("", MessagingTypes.SendResult.SendGenericFailure);
                    return;
                }
                Logger.error(TAG, "SentSmsReceiver.onReceive() MMS status OK");
                callback.run( ((resultHandle == null) ? "" : resultHandle), MessagingTypes.SendResult.OK);
            } else {
                // Only SMS sends record their content uri. DeliveredSmsReceiver can match a report
                // only after this broadcast has stored the tempId, and MMS sends never get an
                // entry.
                if (resultUri != null) {
                    tempIdToUri.put(tempId, contentUri);
                    Logger.debug(TAG, "SentSmsReceiver.onReceive(): Message content URI is '" + resultUri + "'");
                } else {
                    Logger.error(TAG, "SentSmsReceiver.onReceive(): Failed to get sms content URI");
                }
                if (resultHandle != null) {
                    callback.run(resultHandle, MessagingTypes.SendResult.OK);
                } else {
                    callback.run("", MessagingTypes.SendResult.SendGenericFailure);
                }
            }
        }
    }

    private class DeliveredSmsReceiver extends BroadcastReceiver {
        // This receiver will be called when a delivery report arrives
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug(TAG, "DeliveredSmsReceiver.onReceive(): RECEIVED BROADCAST. ACTION: " + intent.getAction());
            if (!ACTION_SMS_DELIVERED.equals(intent.getAction())) {
                Logger.debug(TAG, "DeliveredSmsReceiver.onReceive(): Received unexpected action '"
                        + intent.getAction()
                        + "' (expected '"
                        + ACTION_SMS_DELIVERED
                        + "'). Ignoring.");
                return;
            }

            final String tempId = intent.getStringExtra("tempId");
            if (!tempIdToUri.containsKey(tempId)) {
                Logger.warn(TAG, "DeliveredSmsReceiver.onReceive(): key doesn't exist in map '" + tempId + "', aborting.");
                return;
            }

            // Each entry serves one report and is removed here, so a second report for the same id
            // is ignored.
            String uri = tempIdToUri.get(tempId);
            tempIdToUri.remove(tempId);

            boolean delivered = isDelivered(getResultCode(), intent);
            String smsHandle = handleResolver.resolveHandle(SmsMmsService.this.context, Uri.parse(uri));

            if (smsHandle.isEmpty()) {
                Logger.error(TAG, "DeliveredSmsReceiver.onReceive(): FAILED TO Get MAP Handle from URI '"
                        + uri
                        + "'");
                return;
            }
            if (listener != null) {
                // onError is the inverse of delivered.
                listener.onDeliveryReport(smsHandle, !delivered);
            }
        }

        // compares the status in the delivery pdu with the result code; the result code decides
        private boolean isDelivered(int resultCode, Intent intent) {
            boolean deliveredFromDeliveryReportIntent = false;

            final byte[] pdu = intent.getByteArrayExtra("pdu");
            final String format = intent.getStringExtra("format");
            if ( (null != format) && (null != pdu)) {
                final SmsMessage sm = SmsMessage.createFromPdu(pdu, format);
                if (sm != null) {
                    final int status = sm.getStatus();
                    Logger.debug(TAG, "Message delivery status (reconstructed from Intent): " + status);
                    deliveredFromDeliveryReportIntent = (status == Sms.STATUS_COMPLETE);
                }
                else {
                    Logger.info(TAG, "SmsMessage.createFromPdu() from delivery intent returned null");
                }
            } else {
                Logger.info(TAG, "One of or both format and pdu extras from the delivery Intent are null");
            }

            Logger.debug(TAG, "Based on the intent data, delivery result is: " + deliveredFromDeliveryReportIntent);

            // Only the result code counts. The status read from the PDU is just logged for
            // comparison.
            boolean deliveryFromResultCode = (resultCode == Activity.RESULT_OK);
            Logger.debug(TAG, "Based on the result code of " + resultCode + " delivery result is " + deliveryFromResultCode);

            if (deliveredFromDeliveryReportIntent != deliveryFromResultCode) {
                Logger.warn(TAG, "WARNING, delivery results do not coincide, returning result based on result code!");
            }

            return deliveryFromResultCode;
        }
    }

    /**
     * onNewSmsEvent is called on an observer's Timer thread, and onDeliveryReport on the thread
     * of the handler given to start.
     */
    public interface SmsEventListener {
        void onNewSmsEvent(MessagingTypes.MessageRecord m);
        void onDeliveryReport(String handle, boolean onError);
    }

}
