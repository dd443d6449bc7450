// Stand-in for the PC, the other end of a session (tests and the start only). It joins a room on the
// signaling server over socket.io as the app does, answers the phone's offer with an org.webrtc
// stand-in peer connection, trades ICE candidates, takes the data channel the phone opens and sends
// RPC requests on it, framed as the app frames them (a proto.RpcProto.Packet2 in
// com.taldevo.proto.packet.Packet chunks: WHOLE, or BEGIN, ONGOING..., END, none over 16 KiB, the size
// that crosses between any two WebRTC stacks; a bigger message from the phone fails the pending
// calls). Responses are matched to requests by seq: a call completes with the first, a
// subscription keeps every one (its events) in order; a Close packet and the phone's latest offer
// are kept.
package standin;

import android.content.Context;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors;
import com.google.protobuf.Message;
import com.taldevo.proto.packet.Packet;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import proto.RpcProto.Close;
import proto.RpcProto.Packet2;
import proto.RpcProto.Request;
import proto.RpcProto.Response;

public class PcPeer implements AutoCloseable {
    private static final int MAX_MESSAGE = 16 * 1024;
    /** Leaves room for the Packet's type and length within MAX_MESSAGE. */
    private static final int CHUNK = MAX_MESSAGE - 16;
    private final Socket socket;
    private final PeerConnectionFactory factory;
    private final CompletableFuture<Void> joined = new CompletableFuture<>();
    private final CompletableFuture<Void> channelOpen = new CompletableFuture<>();
    private final CompletableFuture<Close> closed = new CompletableFuture<>();
    private final Map<Integer, CompletableFuture<Response>> pending = new ConcurrentHashMap<>();
    private final Map<Integer, List<Response>> subscriptions = new ConcurrentHashMap<>();
    private final AtomicInteger nextSeq = new AtomicInteger();
    private final ByteArrayOutputStream reassembly = new ByteArrayOutputStream();
    private volatile PeerConnection peerConnection;
    private volatile DataChannel channel;
    private volatile String offer = "";

    /**
     * @param serverUrl the signaling server's base URL, ending in '/'
     */
    public PcPeer(Context context, String serverUrl, String authToken, String roomToken) throws URISyntaxException {
        PeerConnectionFactory.initialize(
                PeerConnectionFactory.InitializationOptions.builder(context).createInitializationOptions());
        factory = PeerConnectionFactory.builder().createPeerConnectionFactory();
        IO.Options options = new IO.Options();
        options.forceNew = true;
        options.reconnection = false;
        socket = IO.socket(serverUrl + "initiator", options);
        socket.on("connect", args -> socket.emit("authenticate",
                json("authToken", authToken), (Ack) ack -> onAuthenticated(ack, roomToken)));
        socket.on("signal", args -> onSignal((JSONObject) args[0]));
        socket.on("connect_error", args -> joined.completeExceptionally(new IllegalStateException("can't connect")));
        socket.connect();
    }

    /** Completes once the room is joined. */
    public CompletableFuture<Void> joined() {
        return joined;
    }

    /** Completes once the phone's data channel is open. */
    public CompletableFuture<Void> channelOpen() {
        return channelOpen;
    }

    /** Completes with the Close packet the phone sends. */
    public CompletableFuture<Close> closed() {
        return closed;
    }

    /** The phone's latest offer: its SDP lists the media tracks the phone sends. */
    public String offer() {
        return offer;
    }

    /** Sends a request for the method and completes with the phone's response. */
    public CompletableFuture<Response> call(Descriptors.MethodDescriptor method, Message request) {
        return send(method, request, null);
    }

    /** Sends a subscription request for the method; the list gets every response to it (its events), in order. */
    public List<Response> subscribe(Descriptors.MethodDescriptor method, Message request) {
        List<Response> events = new CopyOnWriteArrayList<>();
        if (send(method, request, events).isCompletedExceptionally()) {
            throw new IllegalStateException("data channel is not open");
        }
        return events;
    }

    /** Completes with the first response; events, when given, gets every response with the request's seq. */
    private CompletableFuture<Response> send(Descriptors.MethodDescriptor method, Message request, List<Response> events) {
        int seq = nextSeq.incrementAndGet();
        CompletableFuture<Response> response = new CompletableFuture<>();
        pending.put(seq, response);
        if (events != null) {
            subscriptions.put(seq, events);
        }
        Packet2 packet = Packet2.newBuilder().setType(Packet2.MessageType.REQUEST)
                .setRequest(Request.newBuilder().setMethodName(method.getFullName()).setSeq(seq)
                        .setPayload(request.toByteString()))
                .build();
        if (!send(packet.toByteArray())) {
            response.completeExceptionally(new IllegalStateException("data channel is not open"));
        }
        return response;
    }

    private synchronized boolean send(byte[] bytes) {
        DataChannel open = channel;
        boolean sent = open != null;
        for (int start = 0; sent && (start == 0 || start < bytes.length); start += CHUNK) {
            int end = Math.min(bytes.length, start + CHUNK);
            Packet.Type type = start == 0
                    ? (end == bytes.length ? Packet.Type.WHOLE : Packet.Type.BEGIN)
                    : (end == bytes.length ? Packet.Type.END : Packet.Type.ONGOING);
            Packet chunk = Packet.newBuilder().setType(type).setPayload(ByteString.copyFrom(bytes, start, end - start)).build();
            sent = open.send(new DataChannel.Buffer(ByteBuffer.wrap(chunk.toByteArray()), true));
        }
        return sent;
    }

    private void onAuthenticated(Object[] ack, String roomToken) {
        if (ack.length != 2 || !"ok".equals(ack[1])) {
            joined.completeExceptionally(new IllegalStateException("not authenticated"));
            return;
        }
        socket.emit("joinRoom", json("roomToken", roomToken), (Ack) joinAck -> {
            if (joinAck.length == 2) {
                joined.complete(null);
            } else {
                joined.completeExceptionally(new IllegalStateException("not joined"));
            }
        });
    }

    private void onSignal(JSONObject data) {
        try {
            JSONObject message = new JSONObject(data.getString("message"));
            switch (message.getString("type")) {
                case "offer":
                    offer = message.getString("sdp");
                    if (peerConnection == null) {
                        peerConnection = factory.createPeerConnection(
                                new PeerConnection.RTCConfiguration(Collections.emptyList()), connectionObserver);
                    }
                    peerConnection.setRemoteDescription(new Sdp(null),
                            new SessionDescription(SessionDescription.Type.OFFER, message.getString("sdp")));
                    peerConnection.createAnswer(new Sdp(null), new MediaConstraints());
                    break;
                case "candidate":
                    peerConnection.addIceCandidate(new IceCandidate(message.getString("id"),
                            message.getInt("label"), message.getString("candidate")));
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private void sendSignal(JSONObject message) {
        socket.emit("signal", json("message", message.toString()), (Ack) ack -> { });
    }

    private static JSONObject json(String... namesAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < namesAndValues.length; i += 2) {
                json.put(namesAndValues[i], namesAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    private void onPacket(ByteBuffer data) {
        if (data.remaining() > MAX_MESSAGE) {
            IllegalStateException tooBig = new IllegalStateException(
                    "a " + data.remaining() + "-byte message is too big for the data channel");
            pending.values().forEach(response -> response.completeExceptionally(tooBig));
            pending.clear();
            return;
        }
        try {
            Packet chunk = Packet.parseFrom(data);
            chunk.getPayload().writeTo(reassembly);
            if (chunk.getType() != Packet.Type.WHOLE && chunk.getType() != Packet.Type.END) {
                return;
            }
            Packet2 packet = Packet2.parseFrom(reassembly.toByteArray());
            reassembly.reset();
            if (packet.getType() == Packet2.MessageType.RESPONSE) {
                List<Response> events = subscriptions.get(packet.getResponse().getSeq());
                if (events != null) {
                    events.add(packet.getResponse());
                }
                CompletableFuture<Response> response = pending.remove(packet.getResponse().getSeq());
                if (response != null) {
                    response.complete(packet.getResponse());
                }
            } else if (packet.getType() == Packet2.MessageType.CLOSED) {
                closed.complete(packet.getClose());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Creates answers: the created description is set locally, then sent to the phone. */
    private class Sdp implements SdpObserver {
        private final SessionDescription local;

        Sdp(SessionDescription local) {
            this.local = local;
        }

        @Override
        public void onCreateSuccess(SessionDescription sdp) {
            peerConnection.setLocalDescription(new Sdp(sdp), sdp);
        }

        @Override
        public void onSetSuccess() {
            if (local != null) {
                JSONObject answer = json("type", local.type.canonicalForm(), "sdp", local.description);
                sendSignal(answer);
            }
        }

        @Override
        public void onCreateFailure(String error) {
            throw new IllegalStateException(error);
        }

        @Override
        public void onSetFailure(String error) {
            throw new IllegalStateException(error);
        }
    }

    private final PeerConnection.Observer connectionObserver = new PeerConnection.Observer() {
        @Override
        public void onIceCandidate(IceCandidate candidate) {
            JSONObject message = json("type", "candidate", "id", candidate.sdpMid, "candidate", candidate.sdp);
            try {
                message.put("label", candidate.sdpMLineIndex);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            sendSignal(message);
        }

        @Override
        public void onIceCandidatesRemoved(IceCandidate[] candidates) {
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState state) {
        }

        @Override
        public void onDataChannel(DataChannel dataChannel) {
            dataChannel.registerObserver(new DataChannel.Observer() {
                @Override
                public void onBufferedAmountChange(long previousAmount) {
                }

                @Override
                public void onStateChange() {
                }

                @Override
                public void onMessage(DataChannel.Buffer buffer) {
                    if (buffer.binary) {
                        onPacket(buffer.data);
                    }
                }
            });
            channel = dataChannel;
            if (dataChannel.state() == DataChannel.State.OPEN) {
                channelOpen.complete(null);
            }
        }

        @Override
        public void onRenegotiationNeeded() {
        }
    };

    @Override
    public void close() {
        socket.off();
        socket.close();
        if (peerConnection != null) {
            peerConnection.close();
        }
    }
}
