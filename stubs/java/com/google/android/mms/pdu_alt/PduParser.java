// Stand-in for the pdu_alt fork of the MMS PDU classes (klinker android-smsmms, not served). The
// parsing is the platform's own com.google.android.mms.pdu.PduParser; this hands its result on
// as the pdu_alt types the code reads.
package com.google.android.mms.pdu_alt;

public class PduParser {
    private final com.google.android.mms.pdu.PduParser parser;

    public PduParser(byte[] pduDataStream, boolean parseContentDisposition) {
        parser = new com.google.android.mms.pdu.PduParser(pduDataStream, parseContentDisposition);
    }

    /** null when the bytes are no valid PDU. */
    public GenericPdu parse() {
        com.google.android.mms.pdu.GenericPdu pdu = parser.parse();
        if (pdu instanceof com.google.android.mms.pdu.SendConf) {
            return new SendConf(((com.google.android.mms.pdu.SendConf) pdu).getResponseStatus());
        }
        return (pdu == null) ? null : new GenericPdu(pdu.getMessageType());
    }
}
