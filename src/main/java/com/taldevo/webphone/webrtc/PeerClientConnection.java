/*
 * Carries RPC bytes over a WebRTC data channel by wrapping each message in protobuf Packet frames.
 * Large outgoing messages are split into chunks, and chunked incoming ones are joined again.
 * sendData frames and sends each chunk, adding its encoded size to bufferedAmount. The listener
 * built by createListener parses incoming frames and subtracts the buffered-amount changes it is
 * told about, signalling onBufferingChanged once canSend allows more. setDataChannel must be
 * called before sendData, or sends fail with an IOException. After closeConnection, sends throw
 * and incoming messages are dropped.
 */
package com.taldevo.webphone.webrtc;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.taldevo.logging.Logger;
import com.taldevo.proto.packet.Packet;
import com.taldevo.proto.rpc.AbsConnection;
import com.taldevo.webphone.webrtc.client.PeerConnectionClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A 'connection' between an RPC client to an RPC server through an RTC data channel.
 */
class PeerClientConnection extends AbsConnection {
    /**
     * Headroom for the Packet framing around a payload; it is subtracted from the frame limit to
     * size each chunk.
     */
    private static final int MAX_PACKET_SIZE = 128;
    private static final int MAX_PACKET_SIZE_LIMIT = 16384;
    /**
     * Payload bytes per frame: 16384 - 128 = 16256, so each encoded Packet stays under the 16384
     * limit.
     */
    private static final int CHUNK_SIZE = (MAX_PACKET_SIZE_LIMIT - MAX_PACKET_SIZE);
    /**
     * 500 * 1024 = 512000 bytes; canSend allows sending only while the tracked total is below
     * this.
     */
    private static final int MAX_BUFFERED_BYTES = 500 * 1024;
    private static final String TAG = "PeerClientRpcConnection";

    private PeerConnectionClient dataChannel;
    /**
     * Bytes handed to the data channel minus the amounts reported through onBufferedAmountChanged;
     * atomic because both sendData and listener callbacks update it.
     */
    private final AtomicLong bufferedAmount = new AtomicLong(0);
    private boolean closed = false;
    /**
     * Scratch space for one chunk, reused by every send; sendData is synchronized, so two sends
     * never copy into it at once.
     */
    private final byte[] chunkBuffer = new byte[CHUNK_SIZE];

    /**
     * A single buffer for BEGIN and ONGOING payloads until END arrives, so the frames of one
     * message must arrive in order and must not be mixed with another message's frames.
     */
    private final ByteArrayOutputStream reassemblyBuffer = new ByteArrayOutputStream();

    @Override
    protected boolean canSend() {
        return bufferedAmount.get() < MAX_BUFFERED_BYTES;
    }

    /**
     * Creates a new DataChannelListener
     */
    PeerConnectionClient.DataChannelListener createListener() {
        return new PeerConnectionClient.DataChannelListener() {
            /**
             * On message from remote client.
             *
             * @param buffer Binary message from data packet.
             */
            @Override
            public void onMessage(ByteBuffer buffer) {
                if (closed)
                    return;

                try {
                    // Each data-channel message holds one Packet: WHOLE payloads are delivered at
                    // once, while chunked ones are appended to the reassembly buffer.
                    Packet sep = Packet.parseFrom(buffer);
                    if (sep.getType() == Packet.Type.WHOLE) {
                        handleIncomingData(sep.getPayload().toByteArray());
                    } else if ((sep.getType() == Packet.Type.BEGIN) || (sep.getType() == Packet.Type.ONGOING)) {
                        reassemblyBuffer.write(sep.getPayload().toByteArray());
                    } else if (sep.getType() == Packet.Type.END) {
                        reassemblyBuffer.write(sep.getPayload().toByteArray());
                        // The joined payload is delivered, then the buffer is reset so the next
                        // BEGIN starts from empty.
                        byte[] data = reassemblyBuffer.toByteArray();
                        handleIncomingData(data);
                        reassemblyBuffer.reset();
                    }
                } catch (InvalidProtocolBufferException e) {
                    onProtocolParsingError.run(e);
                } catch (IOException e) {
                    onProtocolParsingError.run(e);
                }
            }

            @Override
            public void onBufferedAmountChanged(long l) {
                Logger.debug(TAG, "onBufferingChanged, amount: " + l);
                // Subtracts l from the running total, and calls onBufferingChanged only when the
                // total is back below MAX_BUFFERED_BYTES.
                bufferedAmount.addAndGet(-1 * l);
                if (canSend()) {
                    onBufferingChanged.run();
                }
            }
        };
    }

    void setDataChannel(PeerConnectionClient dataChannel) {
        this.dataChannel = dataChannel;
    }

    @Override
    protected synchronized void sendData(byte[] data) throws IOException {
        // Reads the field once, so the null check and every send in the loop use the same channel.
        PeerConnectionClient dc = dataChannel;

        if (closed || dc == null)
            throw new IOException("peer client is disconnected");

        // Ceiling division: 40000 bytes gives 2 full chunks of 16256 with 7488 left over, so 3
        // chunks; an empty array gives 0 chunks and sends nothing.
        final int chunkSizeRem = data.length % CHUNK_SIZE;
        final int chunkCount = (data.length / CHUNK_SIZE) + (chunkSizeRem > 0 ? 1 : 0);

        ByteBuffer bb = ByteBuffer.wrap(data);
        for (int i = 0; i < chunkCount; ++i) {
            final int bytesRead = Math.min(CHUNK_SIZE, bb.remaining());
            bb.get(chunkBuffer, 0, bytesRead);

            final Packet.Type type;
            // One chunk goes as WHOLE; otherwise the first is BEGIN, the last is END and any in
            // between are ONGOING, which matches the receive side in createListener.
            if (chunkCount == 1) {
                type = Packet.Type.WHOLE;
            } else {
                type = (i == 0) ? Packet.Type.BEGIN : ((i < chunkCount - 1) ? Packet.Type.ONGOING : Packet.Type.END);
            }

            // Allocations.
            final Packet sep = Packet.newBuilder()
                    .setPayload(ByteString.copyFrom(chunkBuffer, 0, bytesRead))
                    .setType(type)
                    .build();

            // Allocation.
            byte[] sepBuffer = sep.toByteArray();

            // Counts the full encoded frame, framing included, before the send, so canSend
            // reflects it at once.
            bufferedAmount.addAndGet(sepBuffer.length);

            // A false return from the channel stops the remaining chunks with an IOException.
            if (!dc.send(sepBuffer)) {
                throw new IOException("failed sending data.");
            }
        }
    }

    @Override
    protected void closeConnection() {
        // Only sets the flag; the data channel reference is kept.
        closed = true;
    }
}
