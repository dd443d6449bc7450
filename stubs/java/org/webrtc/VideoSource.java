// Stand-in for the WebRTC Android SDK's org.webrtc.VideoSource (see PeerConnection): it follows
// whether its capturer runs; frames are dropped, as nothing renders them here.
package org.webrtc;

public class VideoSource {
    private volatile boolean capturing;

    private final CapturerObserver capturerObserver = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
            capturing = success;
        }

        @Override
        public void onCapturerStopped() {
            capturing = false;
        }

        @Override
        public void onFrameCaptured(VideoFrame frame) {
        }
    };

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }

    public void dispose() {
        capturing = false;
    }
}
