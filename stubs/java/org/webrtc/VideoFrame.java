// Stand-in for the WebRTC Android SDK's org.webrtc.VideoFrame (see PeerConnection); frames come only
// from a device's capturer, so this one carries no pixels.
package org.webrtc;

public class VideoFrame {
}
