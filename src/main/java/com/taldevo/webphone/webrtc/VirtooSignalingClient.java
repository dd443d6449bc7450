/*
 * Runs the signaling side of a WebRTC call over Socket.IO. It opens a socket to the signaling
 * server, authenticates with the stored auth token, joins the room named by the room id, and hands
 * the ICE servers from the join ack to the SignalingEventListener. After that it relays SDP and
 * ICE candidates both ways as JSON carried in 'signal' events. Socket callbacks arrive on
 * Socket.IO threads and public calls arrive on the caller's thread, but each posts its work to one
 * single-thread executor, so state and socket are changed only there and in submission order. The
 * expected order is connectToRoom, then the send methods once the join ack has set CONNECTED, then
 * disconnectFromRoom, which ends this instance.
 */
package com.taldevo.webphone.webrtc;

import android.content.Context;

import com.taldevo.logging.Logger;
import com.taldevo.webphone.AppPreferences;
import com.taldevo.webphone.WebPhoneFirebaseMessagingService;
import com.taldevo.webphone.setup.SignalApi;
import com.taldevo.webphone.webrtc.client.SignalingClient;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

public class VirtooSignalingClient implements SignalingClient {

    private static final String TAG = "VirtooRTCClient";
    public static final String SIGNAL_URL = "https://signal.webphone.example/";
    public static final String INITIATOR_URL = SIGNAL_URL + "initiator";
    /** System property that points the client at another signaling server (ending in '/'). */
    public static final String SIGNAL_URL_PROPERTY = "taldevo.signal.url";
    /**
     * Needs two dot-joined segments, optionally followed by a dot and a third segment that also
     * allows '.', '+' and '/': "ab.cd" and "ab.cd.e/f" match, "abcd" does not. Group 1 spans the
     * whole anchored match.
     */
    public static final Pattern ROOM_ID_PATTERN = Pattern.compile("^([A-Za-z0-9-_=]+\\.[A-Za-z0-9-_=]+\\.?[A-Za-z0-9-_.+/=]*)$");

    /**
     * Changed only on the executor. It is NEW while connecting, CONNECTED after the join ack,
     * ERROR after the first reported error and CLOSED after disconnect. Offers, candidates and
     * removals are refused unless it is CONNECTED.
     */
    private ConnectionState state;
    /**
     * Set by connectToRoom before the connect task is posted, so openSocket and joinRoom can read
     * the room id from it on the executor.
     */
    @javax.annotation.Nullable
    private RoomConnectionParams listener;
    private final SignalingEventListener signalingListener;
    private Socket socket;
    /**
     * Serializes every task on one worker thread. closeOnExecutor shuts it down, and a shut-down
     * executor rejects new tasks, so an instance serves only one connection.
     */
    private final ExecutorService executor;
    private final Context context;

    public VirtooSignalingClient(SignalingEventListener signalingListener, Context context) {
        this.signalingListener = signalingListener;
        this.context = context;
        executor = Executors.newSingleThreadExecutor();
        state = ConnectionState.NEW;
    }

    @Override
    public void connectToRoom(final RoomConnectionParams connectionParams) {
        this.listener = connectionParams;
        // Loopback is refused at once, but reportError still posts the listener call, so the error
        // arrives asynchronously.
        if (connectionParams.loopback) {
            reportError("Loopback connections aren't supported by VirtooRTCClient.");
            return;
        }
        // Returns immediately; the socket is opened later on the executor.
        executor.execute(this::connectOnExecutor);
    }

    private void connectOnExecutor() {
        openSocket();
    }

    private void disconnectOnExecutor() {
        closeOnExecutor();
    }

    @Override
    public void disconnectFromRoom() {
        executor.execute(this::disconnectOnExecutor);
    }

    private void openSocket() {
        // Resetting to NEW lets reportError notify the listener again even if an earlier attempt
        // left the state at ERROR.
        state = ConnectionState.NEW;
        // The property value, or SIGNAL_URL by default, must end in '/' because "initiator" is
        // appended directly; with the default the result equals INITIATOR_URL.
        String url = System.getProperty(SIGNAL_URL_PROPERTY, SIGNAL_URL) + "initiator";
        String roomId = listener.roomId;
        // A room id that does not match reports an error and returns before any socket is created.
        if (!ROOM_ID_PATTERN.matcher(roomId).matches()) {
            reportError("roomId must match PATTERN for " + TAG + ".");
            return;
        }


        Logger.d(TAG, "Connecting to " + url + " room: " + roomId);

        IO.Options options = new IO.Options();

        // Sets a ten-second connect timeout in milliseconds. forceNew gives this client its own
        // connection, and with reconnection off a dropped link is final and shows up only as the
        // 'disconnect' event.
        options.timeout = 10000;
        options.forceNew = true;
        options.reconnection = false;

        try {
            socket = IO.socket(url, options);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            // Thrown on the executor thread, so the exception never reaches the caller of
            // connectToRoom().
            throw new RuntimeException(e);
        }

        // Each handler runs on a Socket.IO thread and only posts its real work to the executor.
        // The handlers stay attached until closeOnExecutor calls off().
        socket
                .on("connect_error", this::onConnectError)
                .on("connect_timeout", this::onConnectTimeout)
                .on("connect", this::onSocketConnected)
                .on("signal", this::onSignalReceived)
                .on("disconnect", this::onSocketDisconnected);

        socket.connect();
    }

    private void onConnectError(Object[] cbArgs) {
        executor.execute(() -> {
            reportError("Can't connect to server");
        });
    }

    private void onConnectTimeout(Object[] objects) {
       executor.execute(() -> {
           reportError("Connection timeout");
       });
    }

    /**
     * A successful connect leads straight into authenticate on the executor; joining the room then
     * waits for the authentication ack.
     */
    private void onSocketConnected(Object[] objects) {
        Logger.d(TAG, "socket connected");
        executor.execute(this::onSocketReady);
    }

    private void onSocketReady() {
        authenticate();
    }

    private void onSignalReceived(Object[] cbArgs) {
        Logger.d(TAG, "received signal");
        executor.execute(() -> {
            // The first argument is expected to be a JSON object whose 'message' field holds the
            // serialized signal. If the field is missing, optString gives an empty string, which
            // new JSONObject rejects, so the parse error is reported.
            final JSONObject msgData = (JSONObject) cbArgs[0];
            handleSignalMessage(msgData.optString("message"));
        });
    }

    private void onSocketDisconnected(Object[] cbArgs) {
        Logger.d(TAG, "socket disconnected");
        // With reconnection disabled, a disconnect is reported as the remote side hanging up.
        executor.execute(this::onClose);
    }

    private void closeOnExecutor() {
        state = ConnectionState.CLOSED;
        if (socket != null) {
            // off() runs before close(), so the disconnect caused by closing never reaches onClose
            // and no hangup is reported for a local disconnect.
            socket.off();
            socket.close();
            socket = null;
        }
        // After this the executor rejects new work, so later sends or callbacks cannot be queued.
        executor.shutdown();
    }

    // --------------------------------------------------------------------
    // SignalingClient interface implementation.
    // Send SDP and ICE candidates to the other participant.
    // Should be thread safe and return immediately.
    @Override
    public void sendOfferSdp(final SessionDescription sdp) {
        executor.execute(() -> {
            sendOfferOnExecutor(sdp);
        });
    }

    private void sendOfferOnExecutor(SessionDescription sdp) {
        // Only processJoinRoomAck sets CONNECTED, so an offer sent before the join ack reports an
        // error instead of waiting.
        if (state != ConnectionState.CONNECTED) {
            reportError("Sending offer SDP in non connected state.");
            return;
        }

        Logger.d(TAG, "sending offer");
        final JSONObject json = new JSONObject();
        putJson(json, "sdp", sdp.description);
        putJson(json, "type", "offer");

        // sendSignal posts another task, so the emit runs after this task, in submission order
        // with other signals.
        sendSignal(json.toString());
    }

    @Override
    public void sendAnswerSdp(final SessionDescription sdp) {
        executor.execute(() -> {
            sendAnswerOnExecutor(sdp);
        });
    }

    private void sendAnswerOnExecutor(SessionDescription sdp) {
        Logger.d(TAG, "sending answer");
        JSONObject json = new JSONObject();
        putJson(json, "sdp", sdp.description);
        putJson(json, "type", "answer");

        sendSignal(json.toString());
    }

    @Override
    public void sendLocalIceCandidate(final IceCandidate candidate) {
        executor.execute(() -> {
            sendCandidateOnExecutor(candidate);
        });
    }

    private void sendCandidateOnExecutor(IceCandidate candidate) {
        Logger.d(TAG, "sending candidate");
        JSONObject json = new JSONObject();
        // These field names are the ones candidateFromJson reads on the receiving side: 'label'
        // holds the m-line index, 'id' the mid and 'candidate' the SDP line.
        putJson(json, "type", "candidate");
        putJson(json, "label", candidate.sdpMLineIndex);
        putJson(json, "id", candidate.sdpMid);
        putJson(json, "candidate", candidate.sdp);

        if (state != ConnectionState.CONNECTED) {
            reportError("Sending ICE candidate in non connected state.");
            return;
        } else {
            sendSignal(json.toString());
        }
    }

    /**
     * Runs on the executor through sendLocalIceCandidateRemovals. Each candidate becomes a
     * label/id/candidate object in the 'candidates' array, the same shape handleSignalMessage
     * parses for 'remove-candidates'.
     */
    private void sendCandidateRemovals(IceCandidate[] candidates) {
        JSONObject json = new JSONObject();
        putJson(json, "type", "remove-candidates");
        JSONArray jsonArray = new JSONArray();
        for (IceCandidate candidate : candidates) {
            jsonArray.put(candidateToJson(candidate));
        }
        putJson(json, "candidates", jsonArray);
        if (state != ConnectionState.CONNECTED) {
            reportError("Sending ICE candidate removals in non connected state.");
            return;
        } else {
            sendSignal(json.toString());
        }
    }

    /**
     * Reads the token from AppPreferences on every call, which lets a retry from processAuthAck
     * send a different token if the refresh changed the stored one.
     */
    private void authenticate() {
        final JSONObject data = new JSONObject();
        putJson(data, "authToken", AppPreferences.getAuthToken(context));

        Object[] args = {data, (Ack) this::onAuthenticateAck};
        socket.emit("authenticate", args);
    }

    private void onAuthenticateAck(Object[] response) {
        executor.execute(() -> {
            processAuthAck(response);
        });
    }

    private void processAuthAck(Object[] args) {
        Logger.d(TAG, "onAuthenticateCallback got ack " + args.length);
        // The shape of the ack decides the result. One argument is an error, two arguments succeed
        // only when the second is the string "ok" (for example [null, "ok"]), and zero or more
        // than two arguments fail.
        if (args.length == 0 || args.length > 2) {
            Logger.e(TAG, "unexpected args");
            reportError("authentication failed!");
            return;
        }

        if (args.length == 1) {
            Logger.e(TAG, "got error: " + args[0]);
            // retry with a refreshed token when possible
            if (SignalApi.refreshAuthToken(context)) {
                authenticate();
            } else {
                reportError("authentication failed!");
            }
            return;
        }

        if (!"ok".equals(args[1])) {
            reportError("authentication failed!");
            return;
        }

        Logger.d(TAG, "authenticated");
        // This is the only call to onAuthenticated, and it passes true, so processJoinRoomAck
        // always takes its initiator branch.
        onAuthenticated(true);
    }

    private void onAuthenticated(final boolean initiator) {
        Logger.d(TAG, "onAuthenticated");
        joinRoom(initiator);
        // The push-token request runs once the join request is emitted, without waiting for the
        // join ack.
        WebPhoneFirebaseMessagingService.requestToken(context);
    }

    private void joinRoom(final boolean initiator) {
        final Matcher matcher = ROOM_ID_PATTERN.matcher(listener.roomId);
        if (!matcher.matches()) {
            reportError("roomId must match PATTERN for " + TAG + ".");
            return;
        }

        // Group 1 covers the whole match, so roomToken equals the full room id; "ab.cd" is sent as
        // "ab.cd".
        final String roomToken = matcher.group(1);
        JSONObject data = new JSONObject();
        putJson(data, "roomToken", roomToken);

        Logger.d(TAG, "joining room " + roomToken);
        Object[] args = {data, (Ack) (Object[] response) -> {
            executor.execute(() -> {
                processJoinRoomAck(response, initiator);
            });
        }};

        socket.emit("joinRoom", args);
    }

    private void processJoinRoomAck(Object[] args, boolean initiator) {
        Logger.d(TAG, "onJoinRoomCallback");
        List<PeerConnection.IceServer> iceServers = new ArrayList<>();
        // A successful join ack has two arguments, the second an object holding an 'iceServers'
        // array. Any other count is treated as a failed join.
        if (args.length == 2) {
            Logger.d(TAG, "onJoinRoomCallback: got ack ice: " + args[1]);
            try {
                JSONArray iceConfigArray = (JSONArray) ((JSONObject) args[1]).get("iceServers");
                for(int i = 0; i < iceConfigArray.length(); i++) {
                    JSONObject iceServer = iceConfigArray.getJSONObject(i);
                    // 'urls' may be an array or a single string. An array expands to one IceServer
                    // per URL, all sharing the entry's credentials: {urls:[u1,u2], username:x}
                    // gives two servers with username x and credential "".
                    if (iceServer.get("urls") instanceof JSONArray) {
                        JSONArray urls = (JSONArray) iceServer.get("urls");
                        for (int j = 0; j < urls.length(); j++) {
                            PeerConnection.IceServer ice = new PeerConnection.IceServer(urls.getString(j),
                                    iceServer.optString("username", ""),
                                    iceServer.optString("credential", ""));
                            Logger.d(TAG, "found ice: " + ice.toString());
                            iceServers.add(ice);
                        }
                    } else {
                        PeerConnection.IceServer ice = new PeerConnection.IceServer(iceServer.getString("urls"),
                                iceServer.optString("username", ""),
                                iceServer.optString("credential", ""));
                        Logger.d(TAG, "found ice: " + ice.toString());
                        iceServers.add(ice);
                    }
                }
            } catch (JSONException e) {
                // A malformed entry stops the parsing, but servers added before it are kept and
                // the join still completes with them.
                Logger.e(TAG, "failed to parse ice: " + e);
                e.printStackTrace();
            }
            if (initiator) {
                // CONNECTED is set before the listener runs, so offers and candidates sent from
                // its callback pass the state checks.
                state = ConnectionState.CONNECTED;

                // Only the ICE server list and the initiator flag are filled in; the remaining
                // fields are null.
                ConnectionParams connectionParameters =
                        new ConnectionParams(iceServers, initiator, null, null,
                                null, null, null);

                signalingListener.onSignalingParams(connectionParameters);
            }
        } else {
            reportError("Failed to connect to room");
        }
    }

    // Put a |key|->|value| mapping in |json|.
    private static void putJson(JSONObject json, String key, Object value) {
        // Rethrows JSONException, which org.json raises for a null key or a non-finite number, as
        // an unchecked exception so callers need no try block.
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    // Converts a JSON candidate to a Java object.
    private static IceCandidate candidateFromJson(JSONObject json) throws JSONException {
        // A missing 'id', 'label' or 'candidate' field throws JSONException, which
        // handleSignalMessage reports as a parse error.
        return new IceCandidate(
                json.getString("id"), json.getInt("label"), json.getString("candidate"));
    }

    // Converts a Java candidate to a JSON object.
    private static JSONObject candidateToJson(IceCandidate candidate) {
        JSONObject json = new JSONObject();
        putJson(json, "label", candidate.sdpMLineIndex);
        putJson(json, "id", candidate.sdpMid);
        putJson(json, "candidate", candidate.sdp);
        return json;
    }

    private void handleSignalMessage(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            String type = json.optString("type");
            // Dispatches on 'type'. A missing type becomes an empty string and falls through to
            // the unexpected-message error.
            if (type.equals("candidate")) {
                Logger.d(TAG, "received candidate");
                IceCandidate candidate = candidateFromJson(json);
                signalingListener.onRemoteIceCandidate(candidate);
            } else if (type.equals("remove-candidates")) {
                Logger.d(TAG, "received remove-candidates");
                JSONArray candidateArray = json.getJSONArray("candidates");
                IceCandidate[] candidates = new IceCandidate[candidateArray.length()];
                for (int i = 0; i < candidateArray.length(); ++i) {
                    candidates[i] = candidateFromJson(candidateArray.getJSONObject(i));
                }
                signalingListener.onRemoteIceCandidatesRemoved(candidates);
            } else if (type.equals("answer")) {
                Logger.d(TAG, "received answer");
                // "answer" is both the message type and the canonical SDP type name, so type is
                // passed straight to fromCanonicalForm.
                SessionDescription sdp = new SessionDescription(
                        SessionDescription.Type.fromCanonicalForm(type), json.getString("sdp"));
                signalingListener.onRemoteDescription(sdp);
            } else if (type.equals("offer")) {
                Logger.d(TAG, "received offer");
                SessionDescription sdp = new SessionDescription(
                        SessionDescription.Type.fromCanonicalForm(type), json.getString("sdp"));
            } else {
                reportError("Unexpected Signal message: " + msg);
            }
        } catch (JSONException e) {
            reportError("Signal message JSON parsing error: " + e.toString());
        }
    }

    /**
     * Reached from the socket's 'disconnect' event, and reports the loss of the link as a remote
     * hangup.
     */
    public void onClose() {
        Logger.d(TAG, "onClose");
        signalingListener.onRemoteHangup();
    }

    // --------------------------------------------------------------------
    // Helper functions.
    private void reportError(final String errorMessage) {
        Logger.e(TAG, errorMessage);
        // Logs on the calling thread but posts the state change, so it may be called from
        // Socket.IO threads. Once state is ERROR, further errors are only logged until openSocket
        // resets the state to NEW.
        executor.execute(() -> {
            if (state != ConnectionState.ERROR) {
                state = ConnectionState.ERROR;
                signalingListener.onSignalingError(errorMessage);
            }
        });
    }

    // Send SDP or ICE candidate to a room server.
    private void sendSignal(String msg) {
        executor.execute(() -> {
            JSONObject data = new JSONObject();
            putJson(data, "message", msg);

            // socket is null before a socket has been created and after closeOnExecutor; in that
            // case the signal is dropped with a log entry.
            if (socket == null) {
                Logger.e(TAG, "tried to emit signal while client was null");
                return;
            }

            Object[] args = {data, (Ack) this::onSignalAck};
            socket.emit("signal", args);
        });
    }

    private void onSignalAck(Object[] resp) {
        // A success ack has exactly two elements, the second being "ok". For example, a
        // one-element reply ["denied"] reports "Unexpected Signal callback: denied", and an empty
        // reply reports null.
        if (resp.length != 2 || !"ok".equals(resp[1])) {
            reportError("Unexpected Signal callback: " + (resp.length > 0 ? resp[0] : null));
        }
    }

    // Connection state enum.
    private enum ConnectionState { NEW, CONNECTED, CLOSED, ERROR }

    @Override
    public void sendLocalIceCandidateRemovals(final IceCandidate[] iceCandidates) {
        // Like the other send methods, this only posts the work, and the CONNECTED check happens
        // on the executor.
        executor.execute(() -> {
            sendCandidateRemovals(iceCandidates);
        });
    }
}
