package com.taldevo.proto.rpc;

import proto.RpcProto.Close;
import proto.RpcProto.Packet2;
import proto.RpcProto.Request;
import proto.RpcProto.Response;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Transport for one client. Subclasses supply canSend, sendData and closeConnection. The server
 * swaps the callback fields below for handlers that post to its own thread.
 */
public abstract class AbsConnection {

    /// region callbacks
    @FunctionalInterface
    public interface RunnableEvent {
        void run(Request r);
    }

    @FunctionalInterface
    public interface RunnableRequest {
        void run(Request r);
    }

    @FunctionalInterface
    public interface RunnableException {
        void run(Exception e);
    }

    @FunctionalInterface
    public interface RunnableExceptionWithRequest {
        void run(Exception e, Request r);
    }

    /**
     * when the incoming bytes cannot be parsed into a Packet
     */
    protected RunnableException onProtocolParsingError = (e) -> {
        // Each default callback throws, so a connection used before the server wires it fails at
        // once and nothing is silently dropped.
        throw new RuntimeException(e);
    };

    /**
     * when outgoing data cannot be sent
     */
    protected RunnableException onConnectionError = (e) -> {
        throw new RuntimeException(e);
    };

    /**
     * when the incoming request cannot be invoked on the rpc server (no such service, method, etc)
     */
    protected RunnableExceptionWithRequest onRpcError = (e, r) -> {
        throw new RuntimeException(e);
    };

    /**
     * when the buffering status is changed, we should try to flush the send queue
     */
    protected Runnable onBufferingChanged = () -> {
        throw new RuntimeException("not implemented");
    };

    /**
     * called when a request is received
     */
    RunnableRequest onRequest = (r) -> {
        throw new RuntimeException(new RpcException("unhandled request"));
    };

    RunnableEvent onEventRegistration = (r) -> {
        throw new RuntimeException(new RpcException("unhandled event"));
    };
    /// endregion

    //region protocol
    protected abstract boolean canSend();

    protected abstract void sendData(byte[] data) throws IOException;

    protected abstract void closeConnection();

    protected void handleIncomingData(final byte[] receivedBytes) {
        Packet2 packet;
        try {
            packet = Packet2.parseFrom(receivedBytes);
            // Only REQUEST packets are acted on; packets of any other type are ignored.
            switch (packet.getType()) {
                case REQUEST:
                    Request r = packet.getRequest();
                    if (!packet.hasRequest()) {
                        throw new RpcException("Request data missing.", r);
                    }

                    // Event requests take the subscription path. All other requests are one-off
                    // calls.
                    if (Utils.isRequestAnEvent(r)) {
                        onEventRegistration.run(r);
                    } else {
                        onRequest.run(r);
                    }

                    break;
            }
        } catch (InvalidProtocolBufferException e) {
            // Bytes that do not parse are reported here; the server closes the connection with
            // ERROR on this path.
            onProtocolParsingError.run(e);
        } catch (RpcException e) {
            // The exception carries the request, so the error reply can reuse its seq.
            onRpcError.run(e, e.getRequest());
        }
    }

    /**
     * Sends a CLOSED packet before closing the transport. If that send fails, the connection is
     * marked dead and the error is reported, but closeConnection is not called. A connection that
     * is already dead gets no packet: its transport is just closed.
     */
    void close(Close.CloseReason reason) {
        if (mIsDead.get()) {
            closeConnection();
            return;
        }
        try {
            sendData(Packet2.newBuilder().setClose(Close.newBuilder().setReason(reason).build())
                    .setType(Packet2.MessageType.CLOSED).build().toByteArray());
        } catch (IOException e) {
            mIsDead.set(true);
            onConnectionError.run(e);
            return;
        }

        closeConnection();
        mIsDead.set(true);
    }

    /**
     * Once set this is never cleared. The server uses it to drop dead event subscribers.
     */
    private AtomicBoolean mIsDead = new AtomicBoolean(false);

    boolean isDead() {
        return mIsDead.get();
    }

    /**
     * Send failures mark the connection dead and go to onConnectionError instead of being thrown
     * to the caller.
     */
    void sendResponse(Response response) {
        try {
            sendData(Packet2.newBuilder().setResponse(response).setType(Packet2.MessageType.RESPONSE).build().toByteArray());
        } catch (IOException e) {
            mIsDead.set(true);
            onConnectionError.run(e);
        }
    }

    //endregion
}
