package com.taldevo.webphone.services;

import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.Service;
import com.taldevo.proto.rpc.AbsConnection;
import com.taldevo.proto.rpc.AbsRpcServer;
import com.taldevo.webphone.services.session.RpcService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import proto.RpcProto.Packet2;
import proto.RpcProto.Request;
import proto.RpcProto.Response;

import static org.junit.Assert.assertTrue;

/**
 * Test helper: the PC's end of an in-process connection to an AbsRpcServer that hosts the given
 * services, registered and started as the session does.
 */
final class RpcPeer extends AbsConnection {
    private static final long TIMEOUT_S = 20;

    private final BlockingQueue<Response> received = new LinkedBlockingQueue<>();
    private final List<Response> unclaimed = new ArrayList<>();
    private int nextSeq;

    private static class Server extends AbsRpcServer {
        @Override
        protected void listen() {
        }

        @Override
        protected void stopListening() {
        }

        void connect(AbsConnection connection, Runnable ready) {
            onConnectionArrived(connection, ready);
        }
    }

    static RpcPeer connect(Service... services) throws InterruptedException {
        Server server = new Server();
        CountDownLatch started = new CountDownLatch(services.length);
        for (Service service : services) {
            server.registerService(service);
            ((RpcService) service).start(started::countDown);
        }
        assertTrue("services started", started.await(TIMEOUT_S, TimeUnit.SECONDS));
        server.start();
        RpcPeer peer = new RpcPeer();
        CountDownLatch connected = new CountDownLatch(1);
        server.connect(peer, connected::countDown);
        assertTrue("connected", connected.await(TIMEOUT_S, TimeUnit.SECONDS));
        return peer;
    }

    /** Sends a request (or an event subscription) and returns its seq. */
    int send(Service service, String method, Message request) {
        int seq = ++nextSeq;
        Request r = Request.newBuilder()
                .setMethodName(service.getDescriptorForType().findMethodByName(method).getFullName())
                .setSeq(seq)
                .setPayload(request.toByteString())
                .build();
        handleIncomingData(Packet2.newBuilder().setType(Packet2.MessageType.REQUEST).setRequest(r).build().toByteArray());
        return seq;
    }

    /** The next response or push for seq. */
    Response next(int seq) throws InterruptedException {
        for (Response r : unclaimed) {
            if (r.getSeq() == seq) {
                unclaimed.remove(r);
                return r;
            }
        }
        while (true) {
            Response r = received.poll(TIMEOUT_S, TimeUnit.SECONDS);
            if (r == null) {
                throw new AssertionError("no response for seq " + seq);
            }
            if (r.getSeq() == seq) {
                return r;
            }
            unclaimed.add(r);
        }
    }

    <T extends Message> T call(Service service, String method, Message request, Parser<T> parser) throws Exception {
        Response r = next(send(service, method, request));
        assertTrue(method + " failed: " + r.getError(), r.getSuccess());
        return parser.parseFrom(r.getPayload());
    }

    @Override
    protected boolean canSend() {
        return true;
    }

    @Override
    protected void sendData(byte[] data) {
        try {
            Packet2 packet = Packet2.parseFrom(data);
            if (packet.getType() == Packet2.MessageType.RESPONSE) {
                received.add(packet.getResponse());
            }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    protected void closeConnection() {
    }
}
