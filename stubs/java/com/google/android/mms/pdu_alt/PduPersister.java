// Stand-in for the pdu_alt fork of the MMS PDU classes (klinker android-smsmms, not served): the
// provider keeps PDU text as ISO-8859-1 strings; getBytes gives back their raw bytes.
package com.google.android.mms.pdu_alt;

import java.nio.charset.StandardCharsets;

public class PduPersister {
    private PduPersister() {
    }

    public static byte[] getBytes(String data) {
        return data.getBytes(StandardCharsets.ISO_8859_1);
    }
}
