// Stand-in for the WebRTC Android SDK's org.webrtc.EglBase: EGL needs a device, so this holds no
// surface; it only hands out the context that SurfaceTextureHelper takes (see PeerConnection).
package org.webrtc;

public interface EglBase {
    interface Context {
    }

    Context getEglBaseContext();

    static EglBase create() {
        Context context = new Context() {
        };
        return () -> context;
    }
}
