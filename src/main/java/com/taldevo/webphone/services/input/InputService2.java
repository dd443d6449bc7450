package com.taldevo.webphone.services.input;

/**
 * The session side of screen mirroring (WebRtcSession): the screen capture and its video track.
 */
public interface InputService2 {

	/**
	 * Starts mirroring: asks for screen capture and adds the screen video track of the given size.
	 */
	void requestAccess(int width, int height, int fps, FinishedCallback callback);

	/**
	 * Stops mirroring: removes the screen video track.
	 */
	void requestAccess(FinishedCallback callback);

	void swipe(int duration, int dx, int dy);

	void tap(int x, int y);

	/**
	 * Sets who hears that screen capture must be granted on the phone, and that the user refused it.
	 */
	void requestPermission(PermissionRequiredListener permissionRequiredListener,
			PermissionRejectedListener permissionRejectedListener);

	interface FinishedCallback {
		void onFinished(boolean success, String message);
	}

	interface PermissionRequiredListener {
		void onPermissionRequired();
	}

	interface PermissionRejectedListener {
		void onPermissionRejected();
	}
}
