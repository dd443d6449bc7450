package com.taldevo.webphone.webrtc.client;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

import java.util.List;

/**
 * The signaling channel of a session: joins a room on the signaling server and carries the SDP and
 * ICE candidates between the two peers. Calls return at once; events arrive on the listener.
 */
public interface SignalingClient {

    class RoomConnectionParams {
        public final String roomId;
        public final boolean loopback;
        public final String urlParameters;

        public RoomConnectionParams(String roomId, boolean loopback, String urlParameters) {
            this.roomId = roomId;
            this.loopback = loopback;
            this.urlParameters = urlParameters;
        }
    }

    /**
     * What joining the room gave: the ICE servers and the peer's role; a joining non-initiator also
     * gets the offer and candidates already in the room. The client id and the two web-socket URLs
     * of the room are not used by this app's signaling.
     */
    class ConnectionParams {
        public final List<PeerConnection.IceServer> iceServers;
        public final boolean initiator;
        public final SessionDescription offerSdp;
        public final List<IceCandidate> iceCandidates;

        public ConnectionParams(List<PeerConnection.IceServer> iceServers, boolean initiator, String clientId,
                                String wssUrl, String wssPostUrl, SessionDescription offerSdp,
                                List<IceCandidate> iceCandidates) {
            this.iceServers = iceServers;
            this.initiator = initiator;
            this.offerSdp = offerSdp;
            this.iceCandidates = iceCandidates;
        }
    }

    interface SignalingEventListener {
        void onSignalingParams(ConnectionParams params);

        void onRemoteDescription(SessionDescription sdp);

        void onRemoteIceCandidate(IceCandidate candidate);

        void onRemoteIceCandidatesRemoved(IceCandidate[] candidates);

        /** The signaling channel closed: the other side is gone. */
        void onRemoteHangup();

        void onSignalingError(String description);
    }

    void connectToRoom(RoomConnectionParams connectionParams);

    void sendOfferSdp(SessionDescription sdp);

    void sendAnswerSdp(SessionDescription sdp);

    void sendLocalIceCandidate(IceCandidate candidate);

    void sendLocalIceCandidateRemovals(IceCandidate[] candidates);

    void disconnectFromRoom();
}
