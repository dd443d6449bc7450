// Stand-in for the WebRTC Android SDK's org.webrtc.CapturerObserver (see PeerConnection).
package org.webrtc;

public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();

    void onFrameCaptured(VideoFrame frame);
}
