// Stand-in for the WebRTC Android SDK's org.webrtc.ScreenCapturerAndroid. Capturing the screen
// through MediaProjection needs a device, so this plain stand-in only reports start and stop to its
// observer and produces no frames.
package org.webrtc;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;

/**
 * Unlike the SDK class, startCapture ignores the width, height and frame rate, and after dispose
 * it fails as not initialized rather than as disposed.
 */
public class ScreenCapturerAndroid implements VideoCapturer {
    private final Intent mediaProjectionPermissionResultData;
    private final MediaProjection.Callback mediaProjectionCallback;
    private CapturerObserver capturerObserver;
    private boolean capturing;

    public ScreenCapturerAndroid(Intent mediaProjectionPermissionResultData, MediaProjection.Callback mediaProjectionCallback) {
        this.mediaProjectionPermissionResultData = mediaProjectionPermissionResultData;
        this.mediaProjectionCallback = mediaProjectionCallback;
    }

    @Override
    public synchronized void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
        if (capturerObserver == null) {
            throw new RuntimeException("capturerObserver not set.");
        }
        this.capturerObserver = capturerObserver;
    }

    @Override
    public synchronized void startCapture(int width, int height, int framerate) {
        if (capturerObserver == null || mediaProjectionPermissionResultData == null) {
            throw new IllegalStateException("ScreenCapturerAndroid is not initialized");
        }
        capturing = true;
        capturerObserver.onCapturerStarted(true);
    }

    @Override
    public synchronized void stopCapture() {
        if (capturing) {
            capturing = false;
            capturerObserver.onCapturerStopped();
            mediaProjectionCallback.onStop();
        }
    }

    @Override
    public synchronized void dispose() {
        capturerObserver = null;
    }

    @Override
    public boolean isScreencast() {
        return true;
    }
}
