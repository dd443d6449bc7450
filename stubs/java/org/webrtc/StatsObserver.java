// Stand-in for the WebRTC Android SDK's org.webrtc.StatsObserver (legacy stats; see PeerConnection).
package org.webrtc;

public interface StatsObserver {
    void onComplete(StatsReport[] reports);
}
