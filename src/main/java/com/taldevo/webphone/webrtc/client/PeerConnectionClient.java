/*
 * Wraps one WebRTC PeerConnection with a data channel and an optional capture track: factory,
 * connection, offer or answer, ICE candidates, a stats timer, bitrate, adding and removing video,
 * and close. Public calls queue their work on one executor thread, so it runs in call order and
 * the mutable fields are touched there, except the volatile dataChannel, which send and the
 * observers read from other threads. Callers must create the factory before the connection, and
 * the connection before offers, answers and descriptions. After the first error isError turns
 * queued operations into no-ops, and close shuts the executor down for good.
 */
package com.taldevo.webphone.webrtc.client;

import android.content.Context;

import com.taldevo.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.DataChannel;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpParameters;
import org.webrtc.RtpSender;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSink;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * The peer connection with the PC: the data channel that carries the RPC packets and, while the
 * screen is mirrored, a screen video track. Work runs on one executor thread; the session hears of
 * SDP, candidates, ICE state, stats and errors through {@link PeerConnectionEvents}, and of channel
 * bytes through {@link DataChannelListener}.
 */
public class PeerConnectionClient {
    private static final String TAG = "PCRTCClient";
    private static final String DATA_CHANNEL_LABEL = "data";
    /**
     * The video track id and stream id are fixed, so the remote side sees the same ids every time
     * video is added.
     */
    private static final String VIDEO_TRACK_ID = "ARDAMSv0";
    private static final String STREAM_ID = "ARDAMS";

    /**
     * Copied field by field into DataChannel.Init when the connection is created.
     */
    public static class DataChannelParameters {
        public final boolean ordered;
        public final int maxRetransmitTimeMs;
        public final int maxRetransmits;
        public final String protocol;
        public final boolean negotiated;
        public final int id;

        public DataChannelParameters(boolean ordered, int maxRetransmitTimeMs, int maxRetransmits,
                                     String protocol, boolean negotiated, int id) {
            this.ordered = ordered;
            this.maxRetransmitTimeMs = maxRetransmitTimeMs;
            this.maxRetransmits = maxRetransmits;
            this.protocol = protocol;
            this.negotiated = negotiated;
            this.id = id;
        }
    }

    /**
     * Options of the connection. Of the audio options none applies: this client sends no audio.
     */
    public static class PeerConnectionParameters {
        public final boolean videoCallEnabled;
        public final int videoWidth;
        public final int videoHeight;
        public final int videoFps;
        public final int videoMaxBitrate;
        public final DataChannelParameters dataChannelParameters;

        /**
         * Keeps only six of these arguments; every other one is accepted and discarded.
         */
        public PeerConnectionParameters(boolean videoCallEnabled, boolean loopback, boolean tracing,
                                        int videoWidth, int videoHeight, int videoFps, int videoMaxBitrate,
                                        String videoCodec, boolean videoCodecHwAcceleration,
                                        boolean videoFlexfecEnabled, int audioStartBitrate, String audioCodec,
                                        boolean noAudioProcessing, boolean aecDump, boolean saveInputAudioToFile,
                                        boolean useOpenSLES, boolean disableBuiltInAEC, boolean disableBuiltInAGC,
                                        boolean disableBuiltInNS, boolean disableWebRtcAGCAndHPF,
                                        boolean enableRtcEventLog, DataChannelParameters dataChannelParameters) {
            this.videoCallEnabled = videoCallEnabled;
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            this.videoFps = videoFps;
            this.videoMaxBitrate = videoMaxBitrate;
            this.dataChannelParameters = dataChannelParameters;
        }
    }

    public interface PeerConnectionEvents {
        void onLocalDescription(SessionDescription sdp);

        void onLocalIceCandidate(IceCandidate candidate);

        void onLocalIceCandidatesRemoved(IceCandidate[] candidates);

        void onIceConnected();

        void onIceDisconnected();

        /** The data channel to the peer is open. */
        void onPeerConnected();

        /** The data channel to the peer has closed. */
        void onPeerDisconnected();

        void onPeerClosed();

        void onStatsReport(StatsReport[] reports);

        void onConnectionError(String description);
    }

    public interface DataChannelListener {
        void onMessage(ByteBuffer buffer);

        /**
         * @param drained the number of bytes that left the send buffer
         */
        void onBufferedAmountChanged(long drained);
    }

    /**
     * One thread runs all connection work in order; once shut down, execute throws
     * RejectedExecutionException, which the public methods let through and post catches.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Context appContext;
    private final EglBase eglBase;
    private final PeerConnectionParameters parameters;
    private final PeerConnectionEvents events;
    private final DataChannelListener dataChannelListener;

    private PeerConnectionFactory factory;
    private PeerConnection peerConnection;
    /**
     * volatile because send, sendEvent and the channel observer read it from threads other than
     * the executor.
     */
    private volatile DataChannel dataChannel;
    /**
     * Set by createOffer or createAnswer; onRenegotiationNeeded offers again only when this side
     * offered first.
     */
    private boolean isInitiator;
    /**
     * Becomes true on the executor once a remote description has been set, which marks the first
     * exchange as done.
     */
    private boolean remoteDescriptionSet;
    private boolean isError;
    /**
     * Only read or written inside the synchronized enableStatsEvents.
     */
    private Timer statsTimer;

    private VideoCapturer videoCapturer;
    private SurfaceTextureHelper surfaceTextureHelper;
    private VideoSource videoSource;
    private RtpSender localVideoSender;

    public PeerConnectionClient(Context appContext, EglBase eglBase, PeerConnectionParameters parameters,
                                PeerConnectionEvents events, DataChannelListener dataChannelListener) {
        this.appContext = appContext;
        this.eglBase = eglBase;
        this.parameters = parameters;
        this.events = events;
        this.dataChannelListener = dataChannelListener;
    }

    public void createPeerConnectionFactory(PeerConnectionFactory.Options options) {
        executor.execute(() -> {
            // The global initialize has to run before any factory is built.
            PeerConnectionFactory.initialize(
                    PeerConnectionFactory.InitializationOptions.builder(appContext).createInitializationOptions());
            factory = PeerConnectionFactory.builder().setOptions(options).createPeerConnectionFactory();
        });
    }

    /**
     * The sinks are where decoded video would be drawn; the phone shows none, so they stay unattached.
     */
    public void createPeerConnection(VideoSink remoteRender, VideoSink localRender, VideoCapturer capturer,
                                     SignalingClient.ConnectionParams signalingParameters) {
        executor.execute(() -> {
            // Because tasks run in order, the factory is already set if
            // createPeerConnectionFactory was called earlier; if it was not, the connection is
            // never created.
            if (factory == null || isError) {
                Logger.error(TAG, "Peerconnection factory is not created");
                return;
            }
            peerConnection = factory.createPeerConnection(
                    new PeerConnection.RTCConfiguration(signalingParameters.iceServers), connectionObserver);
            DataChannelParameters channelParameters = parameters.dataChannelParameters;
            // Without data-channel parameters no channel exists, so send returns false and
            // onPeerConnected is never called.
            if (channelParameters != null) {
                DataChannel.Init init = new DataChannel.Init();
                init.ordered = channelParameters.ordered;
                init.maxRetransmitTimeMs = channelParameters.maxRetransmitTimeMs;
                init.maxRetransmits = channelParameters.maxRetransmits;
                init.protocol = channelParameters.protocol;
                init.negotiated = channelParameters.negotiated;
                init.id = channelParameters.id;
                DataChannel channel = peerConnection.createDataChannel(DATA_CHANNEL_LABEL, init);
                // The observer reads the dataChannel field, so a state change reported before the
                // next line assigns it is dropped by the null check in onStateChange.
                channel.registerObserver(channelObserver);
                dataChannel = channel;
            }
            // Unlike addScreenVideoTrack, this path does not look at videoCallEnabled.
            if (capturer != null) {
                startVideo(capturer, parameters.videoWidth, parameters.videoHeight, parameters.videoFps);
            }
        });
    }

    public void createOffer() {
        executor.execute(() -> {
            if (peerConnection != null && !isError) {
                // Recorded so that a later renegotiation is started by the side that made the
                // first offer.
                isInitiator = true;
                peerConnection.createOffer(new SdpHandler(), new MediaConstraints());
            }
        });
    }

    public void createAnswer() {
        executor.execute(() -> {
            if (peerConnection != null && !isError) {
                isInitiator = false;
                peerConnection.createAnswer(new SdpHandler(), new MediaConstraints());
            }
        });
    }

    public void setRemoteDescription(SessionDescription sdp) {
        executor.execute(() -> {
            if (peerConnection != null && !isError) {
                // This handler has no local description, so its onSetSuccess marks
                // remoteDescriptionSet.
                peerConnection.setRemoteDescription(new SdpHandler(), sdp);
            }
        });
    }

    public void addRemoteIceCandidate(IceCandidate candidate) {
        executor.execute(() -> {
            if (peerConnection != null && !isError) {
                peerConnection.addIceCandidate(candidate);
            }
        });
    }

    public void removeRemoteIceCandidates(IceCandidate[] candidates) {
        executor.execute(() -> {
            if (peerConnection != null && !isError) {
                peerConnection.removeIceCandidates(candidates);
            }
        });
    }

    /**
     * Can be called from any thread and from close; the old timer is cancelled first, so repeated
     * calls never leave two timers running. Enabling needs periodMs above 0, since Timer.schedule
     * rejects other periods; with 1000 the first request runs at once and then one every second.
     */
    public synchronized void enableStatsEvents(boolean enable, int periodMs) {
        if (statsTimer != null) {
            statsTimer.cancel();
            statsTimer = null;
        }
        if (enable) {
            statsTimer = new Timer("PeerConnectionStats", true);
            statsTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Goes through post, so the stats request runs on the executor and is dropped
                    // quietly once close has shut it down.
                    post(PeerConnectionClient.this::getStats);
                }
            }, 0, periodMs);
        }
    }

    private void getStats() {
        if (peerConnection != null && !isError) {
            // A null track asks for stats of the whole connection; reports go straight to events
            // on the thread WebRTC answers on.
            peerConnection.getStats(events::onStatsReport, null);
        }
    }

    public void setVideoMaxBitrate(Integer maxBitrateKbps) {
        executor.execute(() -> {
            if (localVideoSender == null || isError) {
                return;
            }
            RtpParameters rtpParameters = localVideoSender.getParameters();
            for (RtpParameters.Encoding encoding : rtpParameters.encodings) {
                // Kbps to bps: 1500 becomes 1,500,000; null removes the limit on every encoding.
                encoding.maxBitrateBps = maxBitrateKbps == null ? null : maxBitrateKbps * 1000;
            }
            // A refused change is only logged; the encodings keep their previous limits.
            if (!localVideoSender.setParameters(rtpParameters)) {
                Logger.error(TAG, "RtpSender.setParameters failed.");
            }
        });
    }

    /**
     * Starts the capturer and sends its video to the peer; the connection is then offered again.
     */
    public void addScreenVideoTrack(VideoCapturer capturer, int width, int height, int fps) {
        executor.execute(() -> {
            if (peerConnection == null || isError) {
                return;
            }
            if (!parameters.videoCallEnabled) {
                Logger.warn(TAG, "video is disabled for this connection");
                return;
            }
            // Stopping first means there is never more than one capturer and track; removing and
            // adding tracks leads WebRTC to ask for renegotiation, handled in
            // onRenegotiationNeeded.
            stopVideo();
            startVideo(capturer, width, height, fps);
        });
    }

    public void removeVideoTrack() {
        executor.execute(this::stopVideo);
    }

    private void startVideo(VideoCapturer capturer, int width, int height, int fps) {
        // Order matters: the capture thread and the source come before the capturer is initialized
        // with the source's observer, and capture starts before the track is added. factory and
        // peerConnection must be non-null, which both callers check first.
        surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", eglBase.getEglBaseContext());
        videoSource = factory.createVideoSource(capturer.isScreencast());
        capturer.initialize(surfaceTextureHelper, appContext, videoSource.getCapturerObserver());
        capturer.startCapture(width, height, fps);
        videoCapturer = capturer;
        VideoTrack track = factory.createVideoTrack(VIDEO_TRACK_ID, videoSource);
        localVideoSender = peerConnection.addTrack(track, Collections.singletonList(STREAM_ID));
    }

    private void stopVideo() {
        // A null capturer means no video is running, so repeated stops and close after
        // removeVideoTrack do nothing.
        if (videoCapturer == null) {
            return;
        }
        if (peerConnection != null && localVideoSender != null) {
            peerConnection.removeTrack(localVideoSender);
        }
        localVideoSender = null;
        try {
            videoCapturer.stopCapture();
        } catch (InterruptedException e) {
            // The interrupt flag is set again and the disposal goes on, so the capturer, source
            // and capture thread are still released.
            Thread.currentThread().interrupt();
        }
        videoCapturer.dispose();
        videoCapturer = null;
        videoSource.dispose();
        videoSource = null;
        surfaceTextureHelper.dispose();
        surfaceTextureHelper = null;
    }

    /** A swipe of the mirrored screen, sent to the peer as a text message on the data channel. */
    public void sendSwipe(int duration, int dx, int dy) {
        sendEvent("swipe", "duration", duration, "dx", dx, "dy", dy);
    }

    /** A tap on the mirrored screen, sent to the peer as a text message on the data channel. */
    public void sendTap(int x, int y) {
        sendEvent("tap", "x", x, "y", y);
    }

    /**
     * Takes names and values in pairs; an odd count throws ArrayIndexOutOfBoundsException.
     * sendTap(10, 20) builds an object holding type tap, x 10 and y 20.
     */
    private void sendEvent(String type, Object... namesAndValues) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            for (int i = 0; i < namesAndValues.length; i += 2) {
                json.put((String) namesAndValues[i], namesAndValues[i + 1]);
            }
        } catch (JSONException e) {
            // The only values passed are int, so this is rethrown unchecked rather than handled.
            throw new IllegalArgumentException(e);
        }
        DataChannel channel = dataChannel;
        if (channel == null || !channel.send(new DataChannel.Buffer(
                ByteBuffer.wrap(json.toString().getBytes(StandardCharsets.UTF_8)), false))) {
            Logger.warn(TAG, "could not send " + type);
        }
    }

    /**
     * Sends binary data on the data channel; false when there is no open channel.
     */
    public boolean send(byte[] data) {
        DataChannel channel = dataChannel;
        // Reads the volatile field once, so a concurrent close cannot null it between the check
        // and the send; the channel's own false result is returned as is.
        return channel != null && channel.send(new DataChannel.Buffer(ByteBuffer.wrap(data), true));
    }

    public void close() {
        // The timer is stopped first so it posts no new stats work; a tick already under way is
        // dropped by post.
        enableStatsEvents(false, 0);
        // closeInternal is queued behind every earlier task and runs before the executor ends;
        // shutdown only stops new tasks from being accepted.
        executor.execute(this::closeInternal);
        executor.shutdown();
    }

    private void closeInternal() {
        Logger.debug(TAG, "Closing peer connection.");
        // The field is cleared before dispose, so a send from another thread finds no channel
        // instead of a disposed one.
        DataChannel channel = dataChannel;
        dataChannel = null;
        if (channel != null) {
            channel.dispose();
        }
        // Video is stopped while peerConnection still exists, because stopVideo removes the track
        // from it.
        stopVideo();
        if (peerConnection != null) {
            peerConnection.dispose();
            peerConnection = null;
        }
        if (factory != null) {
            factory.dispose();
            factory = null;
        }
        // The last callback, made on the executor after everything is disposed.
        events.onPeerClosed();
    }

    /** Callbacks that come after close() find the executor shut down and are dropped. */
    private void post(Runnable runnable) {
        try {
            executor.execute(runnable);
        } catch (RejectedExecutionException e) {
            Logger.debug(TAG, "dropped after close");
        }
    }

    /**
     * Every error is logged, but isError is read and set on the executor, so listeners hear only
     * the first one.
     */
    private void reportError(String description) {
        Logger.error(TAG, "Peerconnection error: " + description);
        post(() -> {
            if (!isError) {
                isError = true;
                events.onConnectionError(description);
            }
        });
    }

    private final PeerConnection.Observer connectionObserver = new PeerConnection.Observer() {
        @Override
        public void onIceCandidate(IceCandidate candidate) {
            // Observer callbacks are forwarded directly, not through the executor, so listeners
            // run on the thread WebRTC calls them on.
            events.onLocalIceCandidate(candidate);
        }

        @Override
        public void onIceCandidatesRemoved(IceCandidate[] candidates) {
            events.onLocalIceCandidatesRemoved(candidates);
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState state) {
            Logger.debug(TAG, "IceConnectionState: " + state);
            // Every other state, COMPLETED and CLOSED included, is only logged.
            if (state == PeerConnection.IceConnectionState.CONNECTED) {
                events.onIceConnected();
            } else if (state == PeerConnection.IceConnectionState.DISCONNECTED) {
                events.onIceDisconnected();
            } else if (state == PeerConnection.IceConnectionState.FAILED) {
                reportError("ICE connection failed.");
            }
        }

        @Override
        public void onDataChannel(DataChannel channel) {
            // A channel the peer opens is only logged; no observer is registered, so its messages
            // are never delivered.
            Logger.debug(TAG, "New data channel from the peer: " + channel.label());
        }

        /** Tracks added or removed after the first exchange are offered again by the initiator. */
        @Override
        public void onRenegotiationNeeded() {
            post(() -> {
                // Checked on the executor: only the initiator offers again, and only after the
                // first remote description was set, so no second offer starts before the first
                // exchange is done.
                if (peerConnection != null && !isError && isInitiator && remoteDescriptionSet) {
                    peerConnection.createOffer(new SdpHandler(), new MediaConstraints());
                }
            });
        }
    };

    private final DataChannel.Observer channelObserver = new DataChannel.Observer() {
        @Override
        public void onBufferedAmountChange(long previousAmount) {
            DataChannel channel = dataChannel;
            if (channel != null) {
                // Reports how much the buffer shrank: 4096 before and 1024 now gives 3072; if the
                // buffer grew, the value is negative.
                dataChannelListener.onBufferedAmountChanged(previousAmount - channel.bufferedAmount());
            }
        }

        @Override
        public void onStateChange() {
            DataChannel channel = dataChannel;
            if (channel == null) {
                return;
            }
            Logger.debug(TAG, "Data channel state changed: " + channel.state());
            // CONNECTING and CLOSING cause no event.
            if (channel.state() == DataChannel.State.OPEN) {
                events.onPeerConnected();
            } else if (channel.state() == DataChannel.State.CLOSED) {
                events.onPeerDisconnected();
            }
        }

        @Override
        public void onMessage(DataChannel.Buffer buffer) {
            // Text frames from the peer are dropped; only binary data reaches the listener.
            if (buffer.binary) {
                dataChannelListener.onMessage(buffer.data);
            }
        }
    };

    /**
     * Sets a created description as the local one and reports it once set; a set remote
     * description is only noted.
     */
    private class SdpHandler implements SdpObserver {
        /**
         * Non-null only on handlers made for setLocalDescription, which is how onSetSuccess tells
         * a local set from a remote one.
         */
        private SessionDescription local;

        @Override
        public void onCreateSuccess(SessionDescription sdp) {
            // The created description is set as local through a new handler that carries it, so
            // that handler's onSetSuccess can report it.
            post(() -> {
                if (peerConnection != null && !isError) {
                    SdpHandler setHandler = new SdpHandler();
                    setHandler.local = sdp;
                    peerConnection.setLocalDescription(setHandler, sdp);
                }
            });
        }

        @Override
        public void onSetSuccess() {
            // The local description is reported directly from WebRTC's thread, while the remote
            // flag is set on the executor, where the code that reads it runs.
            if (local != null) {
                events.onLocalDescription(local);
            } else {
                post(() -> remoteDescriptionSet = true);
            }
        }

        @Override
        public void onCreateFailure(String error) {
            // Create and set failures both go through reportError, so only the first one reaches
            // onConnectionError and later queued work stops.
            reportError("createSDP error: " + error);
        }

        @Override
        public void onSetFailure(String error) {
            reportError("setSDP error: " + error);
        }
    }
}
