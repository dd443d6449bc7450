package com.taldevo.webphone.services;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.taldevo.proto.rpc.AbsConnection;
import com.taldevo.proto.rpc.AbsRpcServer;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import proto.RpcProto.Packet2;
import proto.RpcProto.Request;
import proto.RpcProto.Response;

import static org.junit.Assert.assertNotNull;

/**
 * The PC end of a session for tests: an in-process RPC server with one connection whose requests
 * the test sends and whose responses it reads by seq.
 */
class PcPeer extends AbsRpcServer {
    private final Map<Integer, BlockingQueue<Response>> responses = new ConcurrentHashMap<>();
    private final Connection connection = new Connection();
    private int seq;

    PcPeer() throws InterruptedException {
        start();
        CountDownLatch connected = new CountDownLatch(1);
        onConnectionArrived(connection, connected::countDown);
        connected.await(10, TimeUnit.SECONDS);
    }

    @Override
    protected void listen() {
    }

    @Override
    protected void stopListening() {
    }

    /** Sends the call "package.Service.method" and returns its seq. */
    synchronized int send(String method, Message payload) {
        Request request = Request.newBuilder().setMethodName(method).setSeq(++seq)
                .setPayload(payload.toByteString()).build();
        connection.receive(Packet2.newBuilder().setType(Packet2.MessageType.REQUEST)
                .setRequest(request).build().toByteArray());
        return seq;
    }

    /** The next response to the call (an event subscription answers many times). */
    Response next(int seq) throws InterruptedException {
        Response response = queue(seq).poll(10, TimeUnit.SECONDS);
        assertNotNull("no response to call " + seq, response);
        return response;
    }

    private BlockingQueue<Response> queue(int seq) {
        return responses.computeIfAbsent(seq, s -> new LinkedBlockingQueue<>());
    }

    private class Connection extends AbsConnection {
        void receive(byte[] data) {
            handleIncomingData(data);
        }

        @Override
        protected boolean canSend() {
            return true;
        }

        @Override
        protected void sendData(byte[] data) throws InvalidProtocolBufferException {
            Packet2 packet = Packet2.parseFrom(data);
            if (packet.getType() == Packet2.MessageType.RESPONSE) {
                queue(packet.getResponse().getSeq()).add(packet.getResponse());
            }
        }

        @Override
        protected void closeConnection() {
        }
    }
}
