// Stand-in for the WebRTC Android SDK's org.webrtc.MediaStreamTrack (see PeerConnection).
package org.webrtc;

public abstract class MediaStreamTrack {
    private final String id;

    MediaStreamTrack(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public abstract String kind();
}
