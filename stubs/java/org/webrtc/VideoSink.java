// Stand-in for the WebRTC Android SDK's org.webrtc.VideoSink (see PeerConnection).
package org.webrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
