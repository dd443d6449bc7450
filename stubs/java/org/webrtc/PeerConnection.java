// Stand-in for the WebRTC Android SDK's org.webrtc.PeerConnection: the native WebRTC stack cannot
// load on the JVM, so connections made here link in-process. Each connection names itself in the
// SDP it creates; an offer set as another connection's remote description links the two, and the
// answer set back on the offerer confirms the link. Each side gathers one host candidate once its
// local description is set; a side's ICE connects when it holds both descriptions and a candidate of
// its peer, and once both sides are connected their data channels open with a twin on the other
// side, so bytes really travel between them. close() closes the channels on both sides and puts the
// peer's ICE into DISCONNECTED. Only the members the project calls are here; all callbacks run on
// one signaling thread.
package org.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Unlike the native SDK, the constructor ignores the RTCConfiguration, so ICE servers never reach
 * the connection and the only candidate is a fixed loopback host, where the real class gathers
 * candidates from the device's interfaces and from any STUN or TURN servers it is given.
 */
public class PeerConnection {
    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        @Deprecated
        public IceServer(String uri, String username, String password) {
            this.urls = Collections.singletonList(uri);
            this.username = username;
            this.password = password;
        }

        @Override
        public String toString() {
            return urls + " [" + username + ":" + password + "]";
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public interface Observer {
        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onIceConnectionChange(IceConnectionState newState);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();
    }

    static final ExecutorService SIGNALING = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "webrtc-signaling");
        thread.setDaemon(true);
        return thread;
    });
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final Map<String, PeerConnection> LIVE = new ConcurrentHashMap<>();
    private static final Pattern ORIGIN = Pattern.compile("^o=- (\\S+) ", Pattern.MULTILINE);
    private static final Pattern CANDIDATE = Pattern.compile("^candidate:(\\S+) .* typ (\\S+)");

    private final String id = "pc" + NEXT_ID.getAndIncrement();
    private final Observer observer;
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private PeerConnection peer;
    private IceCandidate localCandidate;
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private IceConnectionState iceState = IceConnectionState.NEW;
    private final List<DataChannel> channels = new ArrayList<>();
    private final List<RtpSender> senders = new ArrayList<>();
    private boolean closed;

    PeerConnection(RTCConfiguration configuration, Observer observer) {
        this.observer = observer;
        LIVE.put(id, this);
    }

    public DataChannel createDataChannel(String label, DataChannel.Init init) {
        DataChannel channel = new DataChannel(label, init);
        SIGNALING.execute(() -> {
            channels.add(channel);
            openChannels();
        });
        return channel;
    }

    /**
     * createOffer and createAnswer both ignore the MediaConstraints argument, which the SDK reads
     * for options such as offering to receive video.
     */
    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        SIGNALING.execute(() -> {
            if (closed) {
                sdpObserver.onCreateFailure("PeerConnection is closed");
            } else {
                sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp()));
            }
        });
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        SIGNALING.execute(() -> {
            if (closed || remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER) {
                sdpObserver.onCreateFailure("CreateAnswer needs a remote offer");
            } else {
                sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp()));
            }
        });
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        SIGNALING.execute(() -> {
            if (closed || !id.equals(originOf(sdp))) {
                sdpObserver.onSetFailure("Not this connection's description");
                return;
            }
            localDescription = sdp;
            sdpObserver.onSetSuccess();
            if (localCandidate == null) {
                localCandidate = new IceCandidate("0", 0, "candidate:" + id + " 1 udp 2122260223 127.0.0.1 9 typ host");
                observer.onIceCandidate(localCandidate);
            }
            checkConnected();
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        SIGNALING.execute(() -> {
            PeerConnection other = LIVE.get(String.valueOf(originOf(sdp)));
            if (closed || other == null || other == this) {
                sdpObserver.onSetFailure("No connection made this description");
                return;
            }
            if (sdp.type == SessionDescription.Type.OFFER) {
                peer = other;
            } else if (other.peer != this) {
                sdpObserver.onSetFailure("The answer doesn't answer this connection's offer");
                return;
            } else {
                peer = other;
            }
            remoteDescription = sdp;
            sdpObserver.onSetSuccess();
            checkConnected();
        });
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        if (candidate == null || !CANDIDATE.matcher(candidate.sdp).find()) {
            return false;
        }
        SIGNALING.execute(() -> {
            remoteCandidates.add(candidate);
            checkConnected();
        });
        return true;
    }

    public boolean removeIceCandidates(IceCandidate[] candidates) {
        SIGNALING.execute(() -> {
            for (IceCandidate candidate : candidates) {
                remoteCandidates.removeIf(c -> c.sdp.equals(candidate.sdp));
            }
        });
        return true;
    }

    /**
     * The streamIds argument is ignored, and sdp() writes "-" as the stream id of every track,
     * where the SDK puts the given stream ids into each track's msid line.
     */
    public RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
        RtpSender sender = new RtpSender(track);
        SIGNALING.execute(() -> {
            senders.add(sender);
            observer.onRenegotiationNeeded();
        });
        return sender;
    }

    public boolean removeTrack(RtpSender sender) {
        SIGNALING.execute(() -> {
            if (senders.remove(sender)) {
                observer.onRenegotiationNeeded();
            }
        });
        return true;
    }

    /** Legacy stats: the selected candidate pair and the types of its two candidates. */
    public boolean getStats(StatsObserver statsObserver, MediaStreamTrack track) {
        SIGNALING.execute(() -> {
            List<StatsReport> reports = new ArrayList<>();
            IceCandidate remote = peerCandidate();
            if (iceState == IceConnectionState.CONNECTED && remote != null) {
                double now = System.currentTimeMillis();
                reports.add(new StatsReport("Channel-0-1", "googComponent", now, new StatsReport.Value[]{
                        new StatsReport.Value("selectedCandidatePairId", "Conn-0")}));
                reports.add(new StatsReport("Conn-0", "googCandidatePair", now, new StatsReport.Value[]{
                        new StatsReport.Value("googLocalCandidateType", candidateType(localCandidate)),
                        new StatsReport.Value("googRemoteCandidateType", candidateType(remote))}));
            }
            statsObserver.onComplete(reports.toArray(new StatsReport[0]));
        });
        return true;
    }

    public void close() {
        SIGNALING.execute(() -> {
            if (closed) {
                return;
            }
            closed = true;
            LIVE.remove(id);
            for (DataChannel channel : channels) {
                channel.close();
            }
            PeerConnection other = peer;
            if (other != null && other.peer == this && !other.closed
                    && other.iceState == IceConnectionState.CONNECTED) {
                other.setIceState(IceConnectionState.DISCONNECTED);
            }
        });
    }

    /**
     * dispose does nothing beyond close(), whereas the SDK's dispose also disposes the
     * connection's senders, receivers and transceivers and frees the native connection.
     */
    public void dispose() {
        close();
    }

    private String sdp() {
        StringBuilder sdp = new StringBuilder("v=0\r\no=- ").append(id).append(" 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n")
                .append("m=application 9 UDP/DTLS/SCTP webrtc-datachannel\r\na=mid:0\r\n");
        for (RtpSender sender : senders) {
            sdp.append("m=video 9 UDP/TLS/RTP/SAVPF 96\r\na=msid:- ").append(sender.track().id()).append("\r\n");
        }
        return sdp.toString();
    }

    private static String originOf(SessionDescription sdp) {
        Matcher matcher = ORIGIN.matcher(sdp.description);
        return matcher.find() ? matcher.group(1) : null;
    }

    private IceCandidate peerCandidate() {
        for (IceCandidate candidate : remoteCandidates) {
            Matcher matcher = CANDIDATE.matcher(candidate.sdp);
            if (peer != null && matcher.find() && matcher.group(1).equals(peer.id)) {
                return candidate;
            }
        }
        return null;
    }

    private static String candidateType(IceCandidate candidate) {
        Matcher matcher = CANDIDATE.matcher(candidate.sdp);
        return matcher.find() ? matcher.group(2) : "";
    }

    private void checkConnected() {
        if (!closed && iceState == IceConnectionState.NEW && localDescription != null
                && remoteDescription != null && peerCandidate() != null) {
            setIceState(IceConnectionState.CHECKING);
            setIceState(IceConnectionState.CONNECTED);
            openChannels();
            if (peer.peer == this) {
                peer.openChannels();
            }
        }
    }

    /** Once both sides are connected, gives each unpaired channel its twin on the peer and opens both. */
    private void openChannels() {
        PeerConnection other = peer;
        if (other == null || other.peer != this || iceState != IceConnectionState.CONNECTED
                || other.iceState != IceConnectionState.CONNECTED) {
            return;
        }
        for (DataChannel channel : channels) {
            if (channel.twin == null) {
                DataChannel twin = new DataChannel(channel.label(), channel.init);
                twin.twin = channel;
                channel.twin = twin;
                other.channels.add(twin);
                twin.setState(DataChannel.State.OPEN);
                channel.setState(DataChannel.State.OPEN);
                other.observer.onDataChannel(twin);
            }
        }
    }

    private void setIceState(IceConnectionState state) {
        iceState = state;
        observer.onIceConnectionChange(state);
    }
}
