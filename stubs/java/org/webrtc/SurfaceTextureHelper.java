// Stand-in for the WebRTC Android SDK's org.webrtc.SurfaceTextureHelper (see PeerConnection): no
// texture exists without a device, so it only names its thread.
package org.webrtc;

public class SurfaceTextureHelper {
    private final String threadName;

    private SurfaceTextureHelper(String threadName) {
        this.threadName = threadName;
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper(threadName);
    }

    public void dispose() {
    }
}
