package com.taldevo.common.services.sms;

import java.util.ArrayList;
import java.util.List;

/**
 * The records and results SmsMmsService hands to its callers. Record strings start as "" and
 * lists as empty, because SmsService copies them into protobuf builders, which reject null.
 */
public final class MessagingTypes {

    private MessagingTypes() {
    }

    public interface ResultCallback {
        /** handle is the sent message's handle on OK, otherwise "". */
        void run(String handle, SendResult result);
    }

    public enum SendResult {
        OK,
        SendAirplaneMode,
        SendWrongTypeRequested,
        SendReadPhoneStatePermissionDenied,
        SendPermissionDenied,
        SendException,
        SendTimeout,
        InvalidParameter,
        SendRadioOff,
        SendNullPdu,
        SendNoService,
        SendGenericFailure
    }

    /**
     * One SMS or MMS. The sender fields are set for incoming messages, the receiver fields (all
     * participants, comma separated) for outgoing ones; the local side stays "".
     */
    public static class MessageRecord {
        public enum ReadState {
            Read, Unread, Sent, Queued, Sending, Failed
        }

        public enum MessageKind {
            Sms, Mms, Email, IM
        }

        public String handle = "";
        public String handleInternal = "";
        public String conversationId = "";
        public String text = "";
        /** The MMS text parts alone (text also holds the subject); "" for SMS. */
        public String mmsText = "";
        public String dateTime = "";
        public boolean incoming;
        public ReadState status;
        public MessageKind type;
        /** Whether an MMS has an image or video part. */
        public boolean hasMedia;
        /** The MMS row id when hasMedia is set. */
        public int mmsId;
        public List<String> mmsTypeItems = new ArrayList<>();
        /** Base64 of each part of mmsTypeItems, when part data is loaded. */
        public List<String> mmsDataItems = new ArrayList<>();
        public boolean groupMms;
        public String senderNumber = "";
        public String senderName = "";
        public String receiverNumber = "";
        public String receiverName = "";
        /** The thread's participant numbers; set for new-message events only. */
        public List<String> conversationNumbers;
    }

    /** One thread; groupNumbers and groupNames match by index ("" where no contact has the number). */
    public static class ConversationRecord {
        public String id = "";
        public String btUci = "";
        public String displayName = "";
        public String lastActivity = "";
        /** "yes" or "no". */
        public String readStatus = "";
        public String summary = "";
        public List<String> groupNumbers = new ArrayList<>();
        public List<String> groupNames = new ArrayList<>();
        public List<String> mmsTypeItems = new ArrayList<>();
    }
}
