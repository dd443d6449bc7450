// Stand-in for the WebRTC Android SDK's org.webrtc.RtpParameters (see PeerConnection).
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class RtpParameters {
    public static class Encoding {
        public Integer maxBitrateBps;
    }

    public final List<Encoding> encodings = new ArrayList<>();
}
