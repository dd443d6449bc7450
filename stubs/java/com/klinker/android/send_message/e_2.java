// Stand-in for the message class of the klinker android-smsmms library (under the obfuscated name
// the code calls), which no registry serves: text, recipients and media parts of one message.
package com.klinker.android.send_message;

import java.util.ArrayList;
import java.util.List;

public class e_2 {
    final String text;
    final String[] addresses;
    final List<byte[]> media = new ArrayList<>();
    final List<String> mediaTypes = new ArrayList<>();

    /** addresses: one or more numbers separated by spaces. */
    public e_2(String text, String addresses) {
        this.text = text;
        this.addresses = addresses.trim().split(" ");
    }

    public void d(byte[] data, String mimeType) {
        media.add(data);
        mediaTypes.add(mimeType);
    }
}
