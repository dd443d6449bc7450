// Stand-in for the WebRTC Android SDK's org.webrtc.MediaConstraints (see PeerConnection); no
// constraint is set by the app, so it holds none.
package org.webrtc;

public class MediaConstraints {
}
