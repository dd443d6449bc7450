/*
 * Runs one WebRTC screen-mirroring session and accepts remote swipe and tap input for it. Public
 * calls post their work to a Handler on the given Looper. Connecting checks permissions and the
 * room id, builds peer connection parameters from the bundle extras, creates a signaling client
 * and a peer connection client, and hands an RPC server to the caller. When the caller reports
 * back and an RPC client connection arrives, the room connection starts. Signaling callbacks then
 * create the peer connection, exchange offer or answer and ICE candidates, and move the shared
 * ConnectionState, which is reported to registered listeners.
 */
package com.taldevo.webphone.webrtc;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.taldevo.common.services.registry.ServiceRegistry;
import com.taldevo.logging.Logger;
import com.taldevo.proto.rpc.AbsRpcServer;
import com.taldevo.webphone.services.input.InputService2;
import com.taldevo.webphone.webrtc.client.PeerConnectionClient;
import com.taldevo.webphone.webrtc.client.SignalingClient;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.ScreenCapturerAndroid;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoFrame;

import proto.RpcProto.Close;

/**
 * Most fields are read and written only inside runnables posted to the handler, so they need no
 * locking; getState and isUsingRelay are the exceptions and read fields directly from the calling
 * thread.
 */
public class WebRtcSession implements InputService2, SignalingClient.SignalingEventListener, PeerConnectionClient.PeerConnectionEvents {
	/**
	 * Outcome passed to ResultCallback; stopSessionAsync reports Ok in every case, so only connect
	 * yields the other values.
	 */
	public enum ConnectResult {
		Ok,
		AlreadyConnectedWithThisInstanceId,
		MandatoryPermissionIsntGranted,
		IncorrectRoomId
	}

	private static final String TAG = "h";

	/**
	 * Goes STOPPED, then STARTING while the screen capture permission request is pending, then
	 * STARTED once the video track is added; a stop request sets STOPPED from any of these.
	 */
	enum MirroringState {
		STARTING,
		STARTED,
		STOPPED
	}

	/**
	 * CONNECTING lasts from startSessionInternal until signaling params arrive; DISCONNECTING is
	 * set only for the duration of stopSessionInternal's close.
	 */
	public enum ConnectionState {
		READY,
		CONNECTING,
		CONNECTED,
		DISCONNECTING
	}

	/**
	 * Keys under which startSessionInternal looks up options in intentExtras; a missing key falls
	 * back to the default given at that lookup.
	 */
	public static class ExtraKeys {
		static final String EXTRA_NEGOTIATED = "org.appspot.apprtc.NEGOTIATED";
		static final String EXTRA_ID = "org.appspot.apprtc.ID";
		static final String EXTRA_ENABLE_RTCEVENTLOG = "org.appspot.apprtc.ENABLE_RTCEVENTLOG";
		static final String EXTRA_USE_LEGACY_AUDIO_DEVICE = "org.appspot.apprtc.USE_LEGACY_AUDIO_DEVICE";
		static final String EXTRA_ENABLE_AUDIO_CALL = "org.appspot.apprtc.EXTRA_ENABLE_AUDIO_CALL";
		static final String EXTRA_ENABLE_WIFI_DIRECT = "org.appspot.apprtc.EXTRA_ENABLE_WIFI_DIRECT";

		static final String EXTRA_URL_PARAMETERS = "org.appspot.apprtc.URLPARAMETERS";

		static final String EXTRA_PROTOCOL = "org.appspot.apprtc.PROTOCOL";

		static final String EXTRA_LOOPBACK = "org.appspot.apprtc.LOOPBACK";

		static final String EXTRA_VIDEO_CALL = "org.appspot.apprtc.VIDEO_CALL";

		static final String EXTRA_VIDEO_WIDTH = "org.appspot.apprtc.VIDEO_WIDTH";
		static final String EXTRA_VIDEO_HEIGHT = "org.appspot.apprtc.VIDEO_HEIGHT";
		static final String EXTRA_VIDEO_KEEP_ASPECT_RATIO = "org.appspot.apprtc.EXTRA_VIDEO_KEEP_SCREEN_ASPECT_RATIO";
		static final String EXTRA_VIDEO_FPS = "org.appspot.apprtc.VIDEO_FPS";

		static final String EXTRA_VIDEO_BITRATE = "org.appspot.apprtc.VIDEO_BITRATE";
		static final String EXTRA_VIDEO_CODEC = "org.appspot.apprtc.VIDEOCODEC";
		static final String EXTRA_HW_CODEC = "org.appspot.apprtc.HWCODEC";

		static final String EXTRA_FLEXFEC = "org.appspot.apprtc.FLEXFEC";

		static final String EXTRA_AUDIO_BITRATE = "org.appspot.apprtc.AUDIO_BITRATE";
		static final String EXTRA_AUDIO_CODEC = "org.appspot.apprtc.AUDIOCODEC";

		static final String EXTRA_NO_AUDIO_PROCESSING = "org.appspot.apprtc.NOAUDIOPROCESSING";

		static final String EXTRA_AECDUMP = "org.appspot.apprtc.AECDUMP";

		static final String EXTRA_SAVE_INPUT_AUDIO_TO_FILE = "org.appspot.apprtc.SAVE_INPUT_AUDIO_TO_FILE";
		static final String EXTRA_OPENSLES = "org.appspot.apprtc.OPENSLES";
		static final String EXTRA_DISABLE_BUILT_IN_AEC = "org.appspot.apprtc.DISABLE_BUILT_IN_AEC";
		static final String EXTRA_DISABLE_BUILT_IN_AGC = "org.appspot.apprtc.DISABLE_BUILT_IN_AGC";
		static final String EXTRA_DISABLE_BUILT_IN_NS = "org.appspot.apprtc.DISABLE_BUILT_IN_NS";
		static final String EXTRA_DISABLE_WEBRTC_GAIN_CONTROL = "org.appspot.apprtc.DISABLE_WEBRTC_GAIN_CONTROL";

		static final String EXTRA_TRACING = "org.appspot.apprtc.TRACING";

		static final String EXTRA_DATA_CHANNEL_ENABLED = "org.appspot.apprtc.DATA_CHANNEL_ENABLED";
		static final String EXTRA_ORDERED = "org.appspot.apprtc.ORDERED";
		static final String EXTRA_MAX_RETRANSMITS_MS = "org.appspot.apprtc.MAX_RETRANSMITS_MS";
		static final String EXTRA_MAX_RETRANSMITS = "org.appspot.apprtc.MAX_RETRANSMITS";

	}

	private final Context context;
	@Nullable
	private PeerConnectionClient peerClient = null;
	private Handler handler;
	private Bundle intentExtras;

	@Nullable
	private SignalingClient.ConnectionParams signalingParams;
	private PeerConnectionClient.PeerConnectionParameters peerConnectionParams;

	private final ScreenCaptureRequester permissionRequester;
	private MirroringState mirroringState;
	/**
	 * A fresh object per start request; the permission result is matched against it by identity,
	 * so a result belonging to an earlier request is rejected.
	 */
	private Object mirroringToken;

	@Nullable
	private SignalingClient signalingClient;
	private SignalingClient.RoomConnectionParams roomConnectionParams;
	/**
	 * Set when the room connection starts; the delays logged for SDP, ICE and call events are
	 * measured from it.
	 */
	private long callStartTime = 0;

	/**
	 * A HashSet, so adding the same listener twice registers it once and notification order is
	 * unspecified.
	 */
	private HashSet<StateListener> stateListeners;
	/**
	 * Set by the first handled error and cleared only by the next startSessionInternal; while set,
	 * later errors, stats handling and stats enabling are skipped.
	 */
	private boolean errorReported;
	/**
	 * Atomic so getState can be read from threads other than the handler's.
	 */
	private AtomicReference<ConnectionState> state;
	/**
	 * Compared in startSessionInternal to reject a second connect for the instance that is already
	 * active.
	 */
	@Nullable private String lastInstanceId;
	/**
	 * Set on ICE connect and cleared on ICE disconnect; stats reports are processed only while it
	 * is true.
	 */
	private boolean iceConnected;
	private static final String COMPONENT_STAT_KEY = "googComponent";
	private static final String CANDIDATE_PAIR_STAT_KEY = "googCandidatePair";
	private static final String SELECTED_PAIR_ID_KEY = "selectedCandidatePairId";
	/**
	 * Passed as the name pattern to getValuesByName when reading the candidate type values of the
	 * selected pair.
	 */
	private static final String CANDIDATE_TYPE_PATTERN = ".*[cC]andidateType";
	private static final String RELAY_TYPE = "relay";
	/**
	 * Written only by updateConnectionType and never reset when a new session starts.
	 */
	private boolean usingRelay;

	/**
	 * No listeners exist yet, so the initial setState(READY) only logs.
	 */
	WebRtcSession(Context context, Looper looper, Bundle intentExtras) {
		this.context = context;
		handler = new Handler(looper);
		this.intentExtras = intentExtras;

		permissionRequester = new ScreenCaptureRequester(context, ServiceRegistry.getInstance(), looper);
		mirroringState = MirroringState.STOPPED;
		mirroringToken = null;
		stateListeners = new HashSet<>();
		state = new AtomicReference<>();
		setState(ConnectionState.READY);
	}

	public ConnectionState getState() {
		return state.get();
	}

	public boolean isUsingRelay() {
		return usingRelay;
	}

	@FunctionalInterface
	public interface StateListener {
		void run(ConnectionState state);
	}

	/**
	 * Posted so the listener set changes only on the handler thread, between notifications; a
	 * listener that removes itself inside run therefore does not disturb the loop in setState.
	 */
	public void addStateListener(StateListener listener) {
		handler.post(() -> addStateListenerInternal(listener));
	}

	private void addStateListenerInternal(StateListener listener) {
		stateListeners.add(listener);
	}

	private void removeStateListenerInternal(StateListener listener) {
		stateListeners.remove(listener);
	}

	public void removeStateListener(StateListener listener) {
		handler.post(() -> removeStateListenerInternal(listener));
	}

	@FunctionalInterface
	public interface ServerReadyCallback {
		void run(AbsRpcServer rpcServer, ResultCallback callback);
	}

	@FunctionalInterface
	public interface ResultCallback {
		void run(ConnectResult result);
	}

	/**
	 * Returns at once; serverReady and callback run later on the handler thread.
	 */
	public void connect(String roomId, String instanceId, ServerReadyCallback serverReady, ResultCallback callback) {
		handler.post(() -> startSession(roomId, instanceId, serverReady, callback));
	}

	private void startSession(String roomId, String instanceId, ServerReadyCallback serverReady, ResultCallback callback) {
		startSessionInternal(roomId, instanceId, serverReady, callback);
	}

	/**
	 * The stop result is only logged, and only when it is not Ok.
	 */
	public void stopSession(boolean unpair) {
		stopSessionAsync(unpair, WebRtcSession::logStopResult);
	}

	private static void logStopResult(ConnectResult result) {
		if (result != ConnectResult.Ok) {
			Logger.warn(TAG, "Stop session returned: " + result);
		}
	}

	/**
	 * This overload starts mirroring at the given size and frame rate; the overload taking only a
	 * callback stops it.
	 */
	@Override
	public void requestAccess(int width, int height, int fps, FinishedCallback callback) {
		handler.post(() -> startMirroringInternal(callback, width, height, fps));
	}

	/**
	 * Requires CONNECTED and STOPPED, otherwise the callback gets false at once; a second start
	 * while one is STARTING or STARTED is refused.
	 */
	private void startMirroringInternal(FinishedCallback callback, int width, int height, int fps) {
		Logger.debug(TAG, "startMirroring");
		if (state.get() != ConnectionState.CONNECTED) {
			callback.onFinished(false, "request while not connected.");
			Logger.debug(TAG, "startMirroring requested mirroring while not connected.");
			return;
		}

		if (mirroringState != MirroringState.STOPPED) {
			callback.onFinished(false, "mirroring isn't stopped.");
			return;
		}

		// The lambda captures this local copy, so the result handler can tell whether a newer
		// request has replaced the field since.
		final Object token = mirroringToken = new Object();
		mirroringState = MirroringState.STARTING;

		// Any earlier pending request is cancelled before the new one is issued.
		permissionRequester.cancelRequest();
		permissionRequester.requestScreenCapture((extra, intent, granted, message) ->
				onMirroringPermissionResult(callback, token, width, height, fps,
						extra, intent, granted, message));

	}

	/**
	 * The permission result may arrive long after the request, so the session is re-checked in
	 * order: still connected, still STARTING with the same token, then granted. Example: start A,
	 * stop, start B; A's result carries A's token, which differs from B's, so A fails while B's
	 * request continues.
	 */
	private void onMirroringPermissionResult(FinishedCallback callback,
											 Object token, int width, int height, int fps,
											 int extra, Intent intent, boolean granted, String message) {
		if (state.get() != ConnectionState.CONNECTED) {
			Logger.debug(TAG, "startMirroring mirroring permission request returned while not connection.");
			callback.onFinished(false, "request returned while not connected.");
			return;
		}

		// State is left as it is here because the newer request or the stop that caused the
		// mismatch owns it.
		if ((mirroringState != MirroringState.STARTING) || (token != mirroringToken)) {
			Logger.debug(TAG, "startMirroring mirroring raise up was interrupted.");
			callback.onFinished(false, "startMirroring mirroring raise up was interrupted.");
			return;
		}

		// A denial returns to STOPPED so a later request can try again.
		if (!granted) {
			mirroringState = MirroringState.STOPPED;
			Logger.debug(TAG, "startMirroring mirroring permission request denied: " + message);
			callback.onFinished(false, message);
			return;
		}

		Logger.debug(TAG, "startMirroring adding video track to peer connection");

		// The capturer is built from the granted permission intent, and the track uses the width,
		// height and fps from the original request.
		peerClient.addScreenVideoTrack(createScreenCapturer(intent), width, height, fps);
		mirroringState = MirroringState.STARTED;

		callback.onFinished(true, "");
	}

	@Override
	public void requestAccess(FinishedCallback callback) {
		handler.post(() -> stopMirroringInternal(callback));
	}

	/**
	 * Does not check mirroringState, so a stop while already stopped still removes the track and
	 * reports success.
	 */
	private void stopMirroringInternal(FinishedCallback callback) {
		Logger.debug(TAG, "stopMirroring");
		if (state.get() != ConnectionState.CONNECTED) {
			callback.onFinished(false, "request while not connected.");
			Logger.debug(TAG, "stopMirroring requested mirroring while not connected.");
			return;
		}

		// Set before cancelling so that a permission result still in flight fails the STARTING
		// check.
		mirroringState = MirroringState.STOPPED;

		permissionRequester.cancelRequest();

		Logger.debug(TAG, "stopMirroring removing video track.");
		peerClient.removeVideoTrack();
		callback.onFinished(true, "");
	}

	@Override
	public void swipe(int duration, int dx, int dy) {
		handler.post(() -> sendInputEventInternal(duration, dx, dy));
	}

	/**
	 * Input is dropped without any report when not connected.
	 */
	private void sendInputEventInternal(int duration, int dx, int dy) {
		if (state.get() != ConnectionState.CONNECTED) {
			return;
		}
		peerClient.sendSwipe(duration, dx, dy);
	}

	@Override
	public void tap(int x, int y) {
		handler.post(() -> sendScrollEventInternal(x, y));
	}

	private void sendScrollEventInternal(int x, int y) {
		if (state.get() != ConnectionState.CONNECTED) {
			return;
		}
		peerClient.sendTap(x, y);
	}

	@Override
	public void requestPermission(PermissionRequiredListener permissionRequiredListener, PermissionRejectedListener permissionRejectedListener) {
		handler.post(() -> requestMirroringPermissionInternal(permissionRequiredListener, permissionRejectedListener));
	}

	/**
	 * No connection check here; the requester's callback form is used with the two listeners.
	 */
	private void requestMirroringPermissionInternal(PermissionRequiredListener permissionRequiredListener, PermissionRejectedListener permissionRejectedListener) {
		permissionRequester.requestWithCallbacks(
				permissionRequiredListener::onPermissionRequired, permissionRejectedListener::onPermissionRejected);
	}

	/**
	 * Checked on every session start; a missing one ends the start with
	 * MandatoryPermissionIsntGranted.
	 */
	private static final String[] REQUIRED_PERMISSIONS = {
			Manifest.permission.INTERNET,
	};

	public void stopSessionWithCallback(ResultCallback callback) {
		stopSessionAsync(false, callback);
	}

	public void stopSessionAsync(boolean unpair, ResultCallback callback) {
		handler.post(() -> stopSessionInternalWithCallback(unpair, callback));
	}

	/**
	 * Reports Ok even when the session was already READY and nothing was stopped.
	 */
	private void stopSessionInternalWithCallback(boolean unpair, ResultCallback callback) {
		stopSessionInternal(unpair);
		callback.run(ConnectResult.Ok);
	}

	/**
	 * Listeners run synchronously on the handler thread, and each receives the value just stored.
	 */
	private void setState(ConnectionState newState) {
		Logger.debug(TAG, "setState:" + state + " --> " + newState);
		state.set(newState);
		for (StateListener listener : stateListeners) {
			listener.run(state.get());
		}
	}

	/**
	 * A no-op when READY; otherwise listeners see DISCONNECTING and then READY, and unpair selects
	 * UNPAIR instead of USER_REQUESTED as the close reason.
	 */
	private void stopSessionInternal(boolean unpair) {
		Logger.debug(TAG, "stopSessionInternal");
		if (state.get() == ConnectionState.READY) {
			return;
		}

		setState(ConnectionState.DISCONNECTING);
		closeSession(unpair? Close.CloseReason.UNPAIR : Close.CloseReason.USER_REQUESTED);
		setState(ConnectionState.READY);
	}

	/**
	 * Replaces any running session. Example: while CONNECTED with lastInstanceId "a", connect with
	 * "a" returns AlreadyConnectedWithThisInstanceId and leaves the session untouched; with "b"
	 * the old session is closed with NEW_SESSION and state goes straight to CONNECTING without
	 * passing through READY.
	 */
	private void startSessionInternal(String roomId, String instanceId, ServerReadyCallback serverReady, ResultCallback callback) {
		Logger.debug(TAG, "startSessionInternal mState=" + state.get() + " mLastInstanceId=" + lastInstanceId);
		// A null instance id never matches, so it always replaces the running session.
		if (state.get() != ConnectionState.READY) {
			Logger.debug(TAG, "startSessionInternal");
			if ((instanceId != null) &&
					(lastInstanceId != null) &&
					lastInstanceId.contentEquals(instanceId)) {
				Logger.warn(TAG, "already connected to this instance id");
				callback.run(ConnectResult.AlreadyConnectedWithThisInstanceId);
				return;
			}
			closeSession(Close.CloseReason.NEW_SESSION);
		}

		// Stored before the permission and room checks, so a failed attempt still updates it.
		lastInstanceId = instanceId;
		mirroringState = MirroringState.STOPPED;
		mirroringToken = null;
		setState(ConnectionState.CONNECTING);

		errorReported = false;
		iceConnected = false;

		signalingParams = null;

		// Each failure below returns state to READY before reporting, so listeners see CONNECTING
		// then READY.
		for (String p : REQUIRED_PERMISSIONS) {
			if (context.checkCallingOrSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
				Logger.error(TAG, "Permission " + p + " is not granted");
				setState(ConnectionState.READY);
				callback.run(ConnectResult.MandatoryPermissionIsntGranted);
				return;
			}
		}

		Logger.debug(TAG, "Room ID: " + roomId);
		// A null or empty room id is rejected.
		if (roomId == null || roomId.length() == 0) {
			Logger.error(TAG, "Incorrect room ID in intent!");
			setState(ConnectionState.READY);
			callback.run(ConnectResult.IncorrectRoomId);
			return;
		}

		boolean loopback = intentExtras.getBoolean(ExtraKeys.EXTRA_LOOPBACK, false);
		boolean tracing = intentExtras.getBoolean(WebRtcSession.ExtraKeys.EXTRA_TRACING, false);

		// Passed as zero; the capture size is given later by requestAccess.
		int videoWidth = 0;
		int videoHeight = 0;

		// Built only when the data channel extra is true; unset extras give ordered delivery and
		// -1 for both retransmit limits and the id.
		PeerConnectionClient.DataChannelParameters dataChannelParameters = null;
		if (intentExtras.getBoolean(WebRtcSession.ExtraKeys.EXTRA_DATA_CHANNEL_ENABLED, false)) {
			dataChannelParameters = new PeerConnectionClient.DataChannelParameters(intentExtras.getBoolean(WebRtcSession.ExtraKeys.EXTRA_ORDERED, true),
					intentExtras.getInt(WebRtcSession.ExtraKeys.EXTRA_MAX_RETRANSMITS_MS, -1), intentExtras.getInt(ExtraKeys.EXTRA_MAX_RETRANSMITS, -1),
					intentExtras.getString(WebRtcSession.ExtraKeys.EXTRA_PROTOCOL),
					intentExtras.getBoolean(WebRtcSession.ExtraKeys.EXTRA_NEGOTIATED, false),
					intentExtras.getInt(ExtraKeys.EXTRA_ID, -1));
		}

		// videoMaxBitrate from these parameters is applied later in sendLocalDescription once a
		// local description exists.
		peerConnectionParams = new PeerConnectionClient.PeerConnectionParameters(
				intentExtras.getBoolean(WebRtcSession.ExtraKeys.EXTRA_VIDEO_CALL, true),
				loopback, tracing, videoWidth, videoHeight, 0,
				intentExtras.getInt(WebRtcSession.ExtraKeys.EXTRA_VIDEO_BITRATE, 0), intentExtras.getString(WebRtcSession.ExtraKeys.EXTRA_VIDEO_CODEC),
				intentExtras.getBoolean(ExtraKeys.EXTRA_HW_CODEC, true),
				intentExtras.getBoolean(ExtraKeys.EXTRA_FLEXFEC, false),
				intentExtras.getInt(WebRtcSession.ExtraKeys.EXTRA_AUDIO_BITRATE, 0), intentExtras.getString(ExtraKeys.EXTRA_AUDIO_CODEC),
				intentExtras.getBoolean(ExtraKeys.EXTRA_NO_AUDIO_PROCESSING, false),
				intentExtras.getBoolean(WebRtcSession.ExtraKeys.EXTRA_AECDUMP, false),
				intentExtras.getBoolean(WebRtcSession.ExtraKeys.EXTRA_SAVE_INPUT_AUDIO_TO_FILE, false),
				intentExtras.getBoolean(WebRtcSession.ExtraKeys.EXTRA_OPENSLES, false),
				intentExtras.getBoolean(WebRtcSession.ExtraKeys.EXTRA_DISABLE_BUILT_IN_AEC, false),
				intentExtras.getBoolean(WebRtcSession.ExtraKeys.EXTRA_DISABLE_BUILT_IN_AGC, false),
				intentExtras.getBoolean(WebRtcSession.ExtraKeys.EXTRA_DISABLE_BUILT_IN_NS, false),
				intentExtras.getBoolean(WebRtcSession.ExtraKeys.EXTRA_DISABLE_WEBRTC_GAIN_CONTROL, false),
				intentExtras.getBoolean(ExtraKeys.EXTRA_ENABLE_RTCEVENTLOG, false), dataChannelParameters);

		// The signaling client reports back to this object through the SignalingEventListener
		// callbacks.
		VirtooSignalingClient baseSignalingClient = new VirtooSignalingClient(this, context);
		signalingClient = baseSignalingClient;

		String urlParameters = intentExtras.getString(ExtraKeys.EXTRA_URL_PARAMETERS);
		roomConnectionParams =
				new SignalingClient.RoomConnectionParams(roomId, loopback, urlParameters);

		// Create peer connection client.
		EglBase eglBase = EglBase.create();
		// Links the RPC server to the peer client: its listener goes into the peer client's
		// constructor, and the peer client is then set as its data channel.
		final PeerClientConnection clientConnection = new PeerClientConnection();
		// Connects to the room once the RPC client connection arrives, unless the server was stopped.
		rpcServer = new AbsRpcServer() {
			// Set by stopListening; checked both when listening starts and when the posted start
			// runs, because a stop can land between the two.
			boolean stopped = false;
			@Override
			protected void listen() {
				if (stopped) {
					return;
				}
				// The arrival callback is posted so the room connection always starts on the
				// handler thread.
				onConnectionArrived(clientConnection, this::postStartCheck);
			}

			private void postStartCheck() {
				handler.post(this::checkAndStart);
			}

			private void checkAndStart() {
				if (stopped) {
					return;
				}
				startRoomConnection();
			}

			@Override
			protected void stopListening() {
				stopped = true;
			}
		};
		// Must follow clientConnection's creation because it needs clientConnection's listener,
		// and must precede setDataChannel, which needs the client.
		peerClient = new PeerConnectionClient(context, eglBase, peerConnectionParams, this, clientConnection.createListener());
		clientConnection.setDataChannel(peerClient);
		PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
		// For loopback a mask of zero makes the factory ignore no network types.
		if (loopback) {
			options.networkIgnoreMask = 0;
		}
		peerClient.createPeerConnectionFactory(options);

		// The local copy is captured so the result callback refers to this session's server even
		// after the field is replaced; connect reports Ok here, before the room is joined.
		AbsRpcServer cb = rpcServer;
		serverReady.run(cb, (result) -> onServerResult(cb, result));
		callback.run(ConnectResult.Ok);
	}

	/**
	 * The result value is not inspected; the server start is posted to the handler.
	 */
	private void onServerResult(AbsRpcServer thisCb, ConnectResult result) {
		handler.post(() -> startRpcServer(thisCb));
	}

	/**
	 * Skips a server that a later session or a close has replaced or cleared.
	 */
	private void startRpcServer(AbsRpcServer thisCb) {
		if (rpcServer != thisCb) {
			return;
		}

		// Check to see if this is with this session and we haven't disconnected.
		if (state.get() != ConnectionState.CONNECTING) {
			return;
		}
		rpcServer.start();
	}

	/**
	 * Replaced on each start and cleared by releaseResources; startRpcServer compares against it
	 * by identity.
	 */
	@Nullable
	private AbsRpcServer rpcServer;
	/**
	 * Passed to enableStatsEvents once the call connects.
	 */
	private static final int CONNECT_DELAY_MS = 1000;

	/**
	 * Only releases resources; callers set the resulting state themselves.
	 */
	private void closeSession(Close.CloseReason reason) {
		releaseResources(reason);
	}

	/**
	 * The projection stop callback does nothing, so a system stop of the projection does not
	 * change mirroringState.
	 */
	private VideoCapturer createScreenCapturer(Intent intent) {
		return new ScreenCapturerAndroid(
				intent, new MediaProjection.Callback() {
			@Override
			public void onStop() {
			}
		});
	}

	/**
	 * signalingClient is null after releaseResources, so a start arriving after a close is logged
	 * and dropped.
	 */
	private void startRoomConnection() {
		if (signalingClient == null) {
			Logger.error(TAG, "AppRTC client is not allocated for a call.");
			return;
		}
		callStartTime = System.currentTimeMillis();

		// Start room connection.
		signalingClient.connectToRoom(roomConnectionParams);
	}

	/**
	 * Stats are enabled only while the peer client exists and no error has been handled.
	 */
	private void onCallConnected() {
		final long delta = System.currentTimeMillis() - callStartTime;
		Logger.info(TAG, "Call connected: delay=" + delta + "ms");
		PeerConnectionClient client = peerClient;
		if (!(client == null) && !errorReported) {
			client.enableStatsEvents(true, CONNECT_DELAY_MS);
		} else {
			Logger.warn(TAG, "Call is connected in closed or error state");
		}
	}

	// Disconnect from remote resources and dispose of local resources.
	private void releaseResources(Close.CloseReason reason) {
		// Cancels the permission request, stops the server with the reason, closes the peer client
		// and disconnects signaling; each field is nulled, so a repeated call does nothing and the
		// null checks in the callbacks drop late events.
		permissionRequester.cancelRequest();
		if (rpcServer != null) {
			rpcServer.stop(reason);
			rpcServer = null;
		}

		if (peerClient != null) {
			peerClient.close();
			peerClient = null;
		}

		if (signalingClient != null) {
			signalingClient.disconnectFromRoom();
			signalingClient = null;
		}
	}

	/**
	 * Both frame sinks do nothing; they exist only to satisfy createPeerConnection.
	 */
	private static void onLocalFrame(VideoFrame frame) {
	}

	private static void onRemoteFrame(VideoFrame frame) {
	}

	/**
	 * Null peerClient means the session was closed before the params arrived, so they are dropped.
	 */
	private void onSignalingParamsReady(final SignalingClient.ConnectionParams params) {
		if (peerClient == null) {
			Logger.error(TAG, "Received signaling params for a non-initialized peer connection.");
			return;
		}
		// The session counts as CONNECTED as soon as signaling params arrive, before the offer or
		// answer exchange and before ICE connects.
		setState(ConnectionState.CONNECTED);
		long delta = System.currentTimeMillis() - callStartTime;
		signalingParams = params;
		Logger.debug(TAG, "Creating peer connection, delay=" + delta + "ms");
		peerClient.createPeerConnection(WebRtcSession::onRemoteFrame,
				WebRtcSession::onLocalFrame, null, signalingParams);

		// Create offer. Offer SDP will be sent to answering client in
		// PeerConnectionEvents.onLocalDescription event.
		if (signalingParams.initiator) {
			Logger.debug(TAG, "Creating OFFER...");
			peerClient.createOffer();
		} else {
			// A non-initiator with an offer from the room applies it and answers; without one it
			// waits for onRemoteDescription.
			if (params.offerSdp != null) {
				peerClient.setRemoteDescription(params.offerSdp);
				Logger.debug(TAG, "Creating ANSWER...");
				// Create answer. Answer SDP will be sent to offering client in
				// PeerConnectionEvents.onLocalDescription event.
				peerClient.createAnswer();
			}
			if (params.iceCandidates != null) {
				// Add remote ICE candidates from room.
				for (IceCandidate iceCandidate : params.iceCandidates) {
					peerClient.addRemoteIceCandidate(iceCandidate);
				}
			}
		}
	}

	// -----Implementation of SignalingClient.SignalingEventListener ----------------
	// All callbacks are routed to the handler thread.
	@Override
	public void onSignalingParams(final SignalingClient.ConnectionParams params) {
		// Signaling callbacks may come from another thread; posting keeps every peer client call
		// on the handler thread.
		handler.post(() -> onSignalingParamsInternal(params));
	}

	private void onSignalingParamsInternal(final SignalingClient.ConnectionParams params) {
		onSignalingParamsReady(params);
	}

	@Override
	public void onRemoteDescription(final SessionDescription desc) {
		// The delay is taken when the callback fires, so time spent queued on the handler is not
		// counted.
		final long delta = System.currentTimeMillis() - callStartTime;
		handler.post(() -> applyRemoteDescription(desc, delta));
	}

	private void applyRemoteDescription(SessionDescription desc, long delta) {
		if (peerClient == null) {
			Logger.error(TAG, "Received remote SDP for non-initilized peer connection.");
			return;
		}
		Logger.debug(TAG, "Received remote " + desc.type + ", delay=" + delta + "ms");
		peerClient.setRemoteDescription(desc);
		// Only the non-initiator answers; the initiator just applies the remote answer.
		if (!signalingParams.initiator) {
			Logger.debug(TAG, "Creating ANSWER...");
			// Create answer. Answer SDP will be sent to offering client in
			// PeerConnectionEvents.onLocalDescription event.
			peerClient.createAnswer();
		}
	}

	@Override
	public void onRemoteIceCandidate(final IceCandidate candidate) {
		handler.post(() -> addRemoteIceCandidate(candidate));
	}

	private void addRemoteIceCandidate(IceCandidate candidate) {
		// Read into a local once, then null-checked, so candidates arriving after a close are
		// dropped.
		PeerConnectionClient peerConnectionClient = peerClient;
		if (peerConnectionClient == null) {
			Logger.error(
					TAG, "Received ICE candidate for a non-initialized peer connection.");
			return;
		}
		peerConnectionClient.addRemoteIceCandidate(candidate);
	}

	@Override
	public void onRemoteIceCandidatesRemoved(final IceCandidate[] candidates) {
		handler.post(() -> removeRemoteIceCandidates(candidates));
	}

	private void removeRemoteIceCandidates(IceCandidate[] candidates) {
		PeerConnectionClient peerConnectionClient = peerClient;
		if (peerConnectionClient == null) {
			Logger.error(TAG, "Received ICE candidate removals for a non-initialized peer connection.");
			return;
		}
		peerConnectionClient.removeRemoteIceCandidates(candidates);
	}

	@Override
	public void onRemoteHangup() {
		handler.post(this::handleRemoteHangup);
	}

	/**
	 * Ends the session fully with DISCONNECTED and returns to READY.
	 */
	private void handleRemoteHangup() {
		Logger.debug(TAG, "Remote end hung up; dropping PeerConnection");
		closeSession(Close.CloseReason.DISCONNECTED);
		setState(ConnectionState.READY);
	}

	@Override
	public void onSignalingError(final String description) {
		reportConnectionError(description);
	}

	private void reportConnectionError(final String description) {
		handler.post(() -> handleConnectionError(description));
	}

	/**
	 * Only the first error per session is handled: it shows a toast, closes with ERROR and returns
	 * to READY; later errors are ignored until the next start clears errorReported.
	 */
	private void handleConnectionError(final String description) {
		if (!errorReported) {
			errorReported = true;
			Logger.error(TAG, "handleConnectionError: " + description);
			Toast.makeText(context, "Error: " + description, Toast.LENGTH_LONG).show();
			closeSession(Close.CloseReason.ERROR);
			setState(ConnectionState.READY);
		}
	}

	// -----Implementation of PeerConnectionClient.PeerConnectionEvents.---------
	// Send local peer connection SDP and ICE candidates to remote party.
	// All callbacks are routed to the handler thread.

	@Override
	public void onConnectionError(String description) {
		// Peer connection errors share the same path as signaling errors.
		reportConnectionError(description);
	}

	@Override
	public void onLocalDescription(final SessionDescription desc) {
		final long delta = System.currentTimeMillis() - callStartTime;
		handler.post(() -> sendLocalDescription(desc, delta));
	}

	/**
	 * The initiator sends its description as the offer and the other side as the answer; the
	 * bitrate cap is applied only when a positive maximum was configured.
	 */
	private void sendLocalDescription(SessionDescription desc, long delta) {
		if (signalingClient != null) {
			Logger.debug(TAG, "Sending " + desc.type + ", delay=" + delta + "ms");
			if (signalingParams.initiator) {
				signalingClient.sendOfferSdp(desc);
			} else {
				signalingClient.sendAnswerSdp(desc);
			}
		}

		if (peerClient != null && peerConnectionParams.videoMaxBitrate > 0) {
			Logger.debug(TAG, "Set video maximum bitrate: " + peerConnectionParams.videoMaxBitrate);
			peerClient.setVideoMaxBitrate(peerConnectionParams.videoMaxBitrate);
		}
	}

	@Override
	public void onLocalIceCandidate(final IceCandidate candidate) {
		handler.post(() -> sendLocalIceCandidate(candidate));
	}

	private void sendLocalIceCandidate(IceCandidate candidate) {
		if (signalingClient != null) {
			signalingClient.sendLocalIceCandidate(candidate);
		}
	}

	@Override
	public void onLocalIceCandidatesRemoved(final IceCandidate[] candidates) {
		handler.post(() -> sendLocalIceCandidatesRemoved(candidates));
	}

	private void sendLocalIceCandidatesRemoved(IceCandidate[] candidates) {
		if (signalingClient != null) {
			signalingClient.sendLocalIceCandidateRemovals(candidates);
		}
	}

	@Override
	public void onIceConnected() {
		final long delta = System.currentTimeMillis() - callStartTime;
		handler.post(() -> handleIceConnected(delta));
	}

	/**
	 * Setting iceConnected before onCallConnected lets the stats reports enabled there be
	 * processed.
	 */
	private void handleIceConnected(long delta) {
		Logger.debug(TAG, "ICE connected, delay=" + delta + "ms");
		iceConnected = true;
		onCallConnected();
	}

	@Override
	public void onIceDisconnected() {
		handler.post(this::handleIceDisconnected);
	}

	/**
	 * An ICE disconnect closes the whole session with DISCONNECTED and does not wait for
	 * reconnection.
	 */
	private void handleIceDisconnected() {
		Logger.debug(TAG, "ICE disconnected");
		iceConnected = false;
		closeSession(Close.CloseReason.DISCONNECTED);
		setState(ConnectionState.READY);
	}

	@Override
	public void onPeerConnected() {
		Logger.debug(TAG, "onConnected");
	}

	@Override
	public void onPeerDisconnected() {
		Logger.debug(TAG, "onDisconnected");
	}

	@Override
	public void onPeerClosed() {
		Logger.debug(TAG, "onPeerConnectionClosed");
	}

	@Override
	public void onStatsReport(final StatsReport[] reports) {
		handler.post(() -> handleStatsReports(reports));
	}

	/**
	 * Reports are ignored after an error or while ICE is not connected.
	 */
	private void handleStatsReports(final StatsReport[] reports) {
		if (!errorReported && iceConnected) {
			for (StatsReport report : reports) {
				Logger.debug(TAG, "stats: " + report);
			}
			updateConnectionType(reports);
		}
	}

	/**
	 * Two passes over the reports: find the selected candidate pair id in the component reports,
	 * then check that pair's candidate type values for a relay type. Example: a component report
	 * gives selectedCandidatePairId "pair-1", and the pair report whose id is "pair-1" has a type
	 * value "relay", so usingRelay becomes true.
	 */
	private void updateConnectionType(StatsReport[] reports) {
		String selectedId = null;
		// If several component reports carry the id, the last one read wins.
		for (StatsReport report : StatsReportUtils.getReportsByType(reports, COMPONENT_STAT_KEY)) {
			List<String> values =
					StatsReportUtils.getValuesByName(report, SELECTED_PAIR_ID_KEY);
			if (values.size() > 0) {
				String value = values.get(0);
				selectedId = value;
			}
		}
		Logger.debug(TAG, "conn_type: selectedId: " + selectedId);

		// With no selected pair, usingRelay keeps its previous value.
		if (selectedId == null) {
			return;
		}
		boolean isRelay = false;
		for (StatsReport report : StatsReportUtils.getReportsByType(reports, CANDIDATE_PAIR_STAT_KEY)) {
			if (selectedId.equals(report.id)) {
				List<String> values =
						StatsReportUtils.getValuesByName(report, CANDIDATE_TYPE_PATTERN);
				// Any matching value counts, so one relay candidate in the pair marks the
				// connection as relayed.
				for (String value : values) {
					if (value.contains(RELAY_TYPE)) {
						isRelay = true;
					}
				}
			}
		}
		// Overwritten on each report that names a selected pair, so it can switch back to false.
		usingRelay = isRelay;
		Logger.debug(TAG, "conn_type: relay: " + usingRelay);
	}
}
