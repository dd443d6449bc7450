/*
 * Plays the client side of one in-process RPC connection for tests. The constructor registers each
 * service with a private TestRpcServer, hands the returned QoS object to services implementing
 * QosCallback, starts the server and opens one connection whose RESPONSE packets are filed into a
 * queue per seq. send numbers requests from 1 upward and feeds their serialized packets into the
 * connection; next reads the queue of a given seq, so replies and event pushes for different
 * requests never mix. call joins the two and parses the payload, and started also waits for each
 * service's start callback.
 */
package com.taldevo.proto.rpc.test;

import com.google.protobuf.Descriptors;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Service;
import com.taldevo.proto.rpc.IRpcServiceQos;
import com.taldevo.webphone.services.session.QosCallback;
import com.taldevo.webphone.services.session.RpcService;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import proto.RpcProto.Packet2;
import proto.RpcProto.Request;
import proto.RpcProto.Response;

/**
 * Test side of an in-process RPC connection: registers services with a TestRpcServer, the way
 * SessionManager registers them, and sends the PC's requests as serialized packets.
 */
public class RpcTestClient {
    /**
     * Each client owns its server; close stops it.
     */
    private final TestRpcServer server = new TestRpcServer();
    private final TestRpcServer.TestRpcConnection connection;
    private final AtomicInteger nextSeq = new AtomicInteger(1);
    /**
     * An event subscription can receive many responses under one seq, so each seq has a queue
     * rather than a single slot.
     */
    private final Map<Integer, BlockingQueue<Response>> responses = new ConcurrentHashMap<>();

    public RpcTestClient(Service... services) {
        for (Service service : services) {
            IRpcServiceQos qos = server.registerService(service);
            // Each QoS object is handed over before the server starts.
            if (service instanceof QosCallback) {
                ((QosCallback) service).onQosReceived(qos);
            }
        }
        server.start();
        connection = server.notifyConnection();
        connection.onServerDataSent = data -> {
            try {
                Packet2 packet = Packet2.parseFrom(data);
                // Packets of any other type, such as CLOSED, are dropped.
                if (packet.getType() == Packet2.MessageType.RESPONSE) {
                    queue(packet.getResponse().getSeq()).add(packet.getResponse());
                }
            } catch (InvalidProtocolBufferException e) {
                // A parse failure is thrown on the thread that delivered the data.
                throw new IllegalStateException(e);
            }
        };
    }

    /**
     * Connects to the RpcServices and starts them as SessionManager.startServices does, returning
     * once each has reported done.
     */
    public static RpcTestClient started(Service... services) throws InterruptedException {
        RpcTestClient client = new RpcTestClient(services);
        // One count per service; if a service is not an RpcService, the cast below throws
        // ClassCastException.
        CountDownLatch started = new CountDownLatch(services.length);
        for (Service service : services) {
            ((RpcService) service).start(started::countDown);
        }
        // Throws if any service has not reported done within 20 seconds.
        if (!started.await(20, TimeUnit.SECONDS)) {
            throw new AssertionError("services not started");
        }
        return client;
    }

    private BlockingQueue<Response> queue(int seq) {
        // computeIfAbsent on the concurrent map gives the reader and the sender the same queue
        // whichever touches a seq first.
        return responses.computeIfAbsent(seq, s -> new LinkedBlockingQueue<>());
    }

    /** Sends a request (or an event subscription) and returns its seq. */
    public int send(Service service, String method, Message request) {
        // The method is given by short name; an unknown name makes findMethodByName return null,
        // and getFullName then throws NullPointerException.
        Descriptors.MethodDescriptor descriptor = service.getDescriptorForType().findMethodByName(method);
        // getAndIncrement gives 1, 2, 3 and so on in send order, with no seq reused even across
        // threads.
        int seq = nextSeq.getAndIncrement();
        Request r = Request.newBuilder().setMethodName(descriptor.getFullName()).setSeq(seq)
                .setPayload(request.toByteString()).build();
        connection.handleIncomingData(Packet2.newBuilder().setType(Packet2.MessageType.REQUEST)
                .setRequest(r).build().toByteArray());
        return seq;
    }

    /** The next response with this seq, or null after 10 seconds. */
    public Response next(int seq) throws InterruptedException {
        return next(seq, 10000);
    }

    public Response next(int seq, long timeoutMillis) throws InterruptedException {
        // Returns null on timeout; the queue for the seq is created even if nothing ever arrives.
        return queue(seq).poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    /** Calls the method and parses its successful answer. */
    @SuppressWarnings("unchecked")
    public <T extends Message> T call(Service service, String method, Message request) throws Exception {
        Response response = next(send(service, method, request));
        // A null response means no answer within 10 seconds; otherwise the server's error text
        // goes into the failure message.
        if (response == null || !response.getSuccess()) {
            throw new AssertionError(method + " failed: " + (response == null ? "no answer" : response.getError()));
        }
        Descriptors.MethodDescriptor descriptor = service.getDescriptorForType().findMethodByName(method);
        // The cast is unchecked: if T does not match the method's output type, the
        // ClassCastException surfaces at the caller's assignment.
        return (T) service.getResponsePrototype(descriptor).getParserForType().parseFrom(response.getPayload());
    }

    public void close() {
        // Stops the server with reason USER_REQUESTED.
        server.stop(proto.RpcProto.Close.CloseReason.USER_REQUESTED);
    }
}
