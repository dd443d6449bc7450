// Stand-in for the pdu_alt fork of the MMS PDU classes (klinker android-smsmms, not served): the
// platform's EncodedStringValue decodes text in a MIBenum character set (106 = UTF-8, ...).
package com.google.android.mms.pdu_alt;

public class EncodedStringValue extends com.google.android.mms.pdu.EncodedStringValue {
    public EncodedStringValue(int charset, byte[] data) {
        super(charset, data);
    }
}
