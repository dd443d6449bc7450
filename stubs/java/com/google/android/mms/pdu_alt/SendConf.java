// Stand-in for the pdu_alt fork of the MMS PDU classes (klinker android-smsmms, not served): the
// carrier's answer to a sent MMS (m-send-conf); response status 128 means OK.
package com.google.android.mms.pdu_alt;

public class SendConf extends GenericPdu {
    public static final int MESSAGE_TYPE = 0x81;

    private final int responseStatus;

    public SendConf(int responseStatus) {
        super(MESSAGE_TYPE);
        this.responseStatus = responseStatus;
    }

    public int getResponseStatus() {
        return responseStatus;
    }
}
