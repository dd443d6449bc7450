// Stand-in for the pdu_alt fork of the MMS PDU classes that ship with the klinker android-smsmms
// library, which no registry serves: a parsed PDU's message type.
package com.google.android.mms.pdu_alt;

public class GenericPdu {
    private final int messageType;

    public GenericPdu(int messageType) {
        this.messageType = messageType;
    }

    public int getMessageType() {
        return messageType;
    }
}
