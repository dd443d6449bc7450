// Stand-in for the WebRTC Android SDK's org.webrtc.DataChannel (see PeerConnection). Once the two
// peer connections are linked, each channel has a twin on the other side: send() hands a copy of the
// bytes to the twin's observer on the signaling thread, then reports the drained buffer.
package org.webrtc;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicLong;

/**
 * In this stub a channel reaches only its linked twin in the same process: send copies the bytes,
 * delivers them on PeerConnection's signaling executor and then lowers bufferedAmount; close sets
 * both sides straight to CLOSED, unlike WebRTC, which passes through CLOSING first, and setState
 * ignores any later change.
 */
public class DataChannel {
    public static class Init {
        public boolean ordered = true;
        public int maxRetransmitTimeMs = -1;
        public int maxRetransmits = -1;
        public String protocol = "";
        public boolean negotiated;
        public int id = -1;
    }

    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    public interface Observer {
        void onBufferedAmountChange(long previousAmount);

        void onStateChange();

        void onMessage(Buffer buffer);
    }

    public enum State { CONNECTING, OPEN, CLOSING, CLOSED }

    private final String label;
    final Init init;
    private volatile State state = State.CONNECTING;
    private volatile Observer observer;
    volatile DataChannel twin;
    private final AtomicLong bufferedAmount = new AtomicLong();

    DataChannel(String label, Init init) {
        this.label = label;
        this.init = init;
    }

    public String label() {
        return label;
    }

    public State state() {
        return state;
    }

    public long bufferedAmount() {
        return bufferedAmount.get();
    }

    public void registerObserver(Observer observer) {
        this.observer = observer;
    }

    public void unregisterObserver() {
        observer = null;
    }

    public boolean send(Buffer buffer) {
        DataChannel remote = twin;
        if (state != State.OPEN || remote == null) {
            return false;
        }
        byte[] bytes = new byte[buffer.data.remaining()];
        buffer.data.duplicate().get(bytes);
        bufferedAmount.addAndGet(bytes.length);
        PeerConnection.SIGNALING.execute(() -> {
            Observer remoteObserver = remote.observer;
            if (remote.state == State.OPEN && remoteObserver != null) {
                remoteObserver.onMessage(new Buffer(ByteBuffer.wrap(bytes), buffer.binary));
            }
            long previous = bufferedAmount.getAndAdd(-bytes.length);
            Observer own = observer;
            if (own != null) {
                own.onBufferedAmountChange(previous);
            }
        });
        return true;
    }

    public void close() {
        PeerConnection.SIGNALING.execute(() -> {
            setState(State.CLOSED);
            DataChannel remote = twin;
            if (remote != null) {
                remote.setState(State.CLOSED);
            }
        });
    }

    public void dispose() {
        close();
        unregisterObserver();
    }

    void setState(State newState) {
        if (state != newState && state != State.CLOSED) {
            state = newState;
            Observer own = observer;
            if (own != null) {
                own.onStateChange();
            }
        }
    }
}
