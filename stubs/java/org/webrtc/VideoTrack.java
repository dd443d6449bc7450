// Stand-in for the WebRTC Android SDK's org.webrtc.VideoTrack (see PeerConnection).
package org.webrtc;

public class VideoTrack extends MediaStreamTrack {
    VideoTrack(String id) {
        super(id);
    }

    @Override
    public String kind() {
        return "video";
    }
}
