/*
 * Runs an in-process round trip of the protobuf RPC stack on the main looper. runTests starts a
 * TestRpcServer with two services. integrationTest connects client stubs to it through a lambda
 * RpcChannel, which wraps each call in a RpcProto.Packet2 REQUEST and feeds it to the test
 * connection. Server output comes back through the connection's onServerDataSent hook and is
 * matched by sequence number to callbacks kept in a pending list. Every step is posted to one
 * Handler, so the pending list and counters are only touched on the main thread, and
 * integrationTest reschedules itself every 4 seconds with a fresh connection.
 */
package com.taldevo.proto.rpc.test;

import proto.RpcProto;

import android.content.Context;
import android.os.Handler;
import android.support.v4.util.Pair;

import com.google.protobuf.Descriptors;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.RpcCallback;
import com.google.protobuf.RpcChannel;
import com.google.protobuf.RpcController;
import com.taldevo.logging.Logger;
import com.taldevo.proto.rpc.services.test.Contact;
import com.taldevo.proto.rpc.services.test.ContactByHandleRequest;
import com.taldevo.proto.rpc.services.test.ContactByNumberRequest;
import com.taldevo.proto.rpc.services.test.ContactChangedEvent;
import com.taldevo.proto.rpc.services.test.ContactEntry;
import com.taldevo.proto.rpc.services.test.ContactResponse;
import com.taldevo.proto.rpc.services.test.Empty;
import com.taldevo.proto.rpc.services.test.HeadersResponse;
import com.taldevo.proto.rpc.services.test.NoResponse;
import com.taldevo.proto.rpc.services.test.OwnNumberResponse;
import com.taldevo.proto.rpc.services.test.Request;
import com.taldevo.proto.rpc.services.test.Response;
import com.taldevo.proto.rpc.services.test.Sample;
import com.taldevo.proto.rpc.services.test.SampleTwo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class Test {
    private static final String TAG = "rpcTest";

    /**
     * Bound to the main looper in the constructor. Server replies, stub calls, events and
     * rescheduled cycles are all posted through it, which serializes access to each cycle's state.
     */
    private Handler mHandler;
    private Context mContext;


    public Test(Context context) {
        mContext = context;
        mHandler = new Handler(mContext.getMainLooper());
    }

    public void runTests() {
        // The server is built inside the posted task, so runTests returns at once and the whole
        // test runs on the main thread.
        mHandler.post(() -> {
            TestRpcServer server = new TestRpcServer();

            server.registerService(new TestPhonebookService());
            server.registerService(new TestSampleProject());

            server.start();

            integrationTest(server, new AtomicInteger(0));
        });
    }

    private void integrationTest(TestRpcServer server, AtomicInteger seq) {

        // Request sequence numbers restart at 0 each cycle. That is consistent because the pending
        // list is also created per cycle, so a seq only has to be unique within one connection.
        AtomicInteger seqCtr = new AtomicInteger(0);

        // Each entry pairs the caller's callback with the sent RpcProto.Request, used for its seq,
        // and with the response prototype, used to parse the payload.
        List<Pair<RpcCallback<Message>, Pair<RpcProto.Request, Message>>> mPendingRequests = new ArrayList<>();

        // this allow manipulation of incoming data from the server
        TestRpcServer.TestRpcConnection connection = server.notifyConnection();

        // Posting instead of handling inline means a reply is parsed only after the current
        // handler message ends. By then handleClientOutgoingData has added the matching pending
        // entry, even though it adds it after sending.
        connection.onServerDataSent = resultBytes -> mHandler.post(() -> handleServerOutgoingData(mPendingRequests, resultBytes));
        // The controller argument is dropped. Each call is deferred to the handler, so requests
        // are sent in the order the stub methods are invoked below.
        RpcChannel testRpcChannel = (method, controller, request, responsePrototype, done) -> mHandler.post(() ->
                handleClientOutgoingData(seqCtr, mPendingRequests, connection, method, request, responsePrototype, done)
        );

        SampleTwo.Stub stub = SampleTwo.Stub.newStub(testRpcChannel);
        ContactByHandleRequest request = ContactByHandleRequest.newBuilder()
                .setHandle("this is the handle")
                .setPriority(true)
                .setCancelable(true)
                .build();
        Logger.debug(TAG, "client: " + seq.get() + " request getContactByHandle : " + request.toString());
        stub.getContactByHandle(null, request, response -> {
            Logger.debug(TAG, "client: " + seq.get() + " got getContactByHandle response: " + response);
        });

        // Registering twice sends two requests with distinct seq values: 1 and 2 in each cycle,
        // since getContactByHandle took 0.
        stub.registerEventOnContactChanged(null, Empty.getDefaultInstance(), changed -> {
            Logger.debug(TAG, "client: " + seq.get() + " got OnContactChanged event: " + changed);

        });

        stub.registerEventOnContactChanged(null, Empty.getDefaultInstance(), changed -> {
            Logger.debug(TAG, "client: " + seq.get() + " got OnContactChanged event THAT SHOULD FAIL: " + changed);

        });

        // A reply to ping reaches this callback, which throws. handleServerOutgoingData does not
        // catch RuntimeException, so the exception propagates to the looper.
        stub.ping(null, Empty.getDefaultInstance(), response -> {
            Logger.debug(TAG, "client: " + seq.get() + " got a callback for an empty callback");
            throw new RuntimeException();
        });

        // The server's getHeaders calls controller.setFailed without running done. This callback
        // accepts only null, which handleServerOutgoingData passes for an unsuccessful reply, and
        // throws on anything else.
        stub.getHeaders(null, Empty.getDefaultInstance(), response -> {
            if (response != null) {
                Logger.debug(TAG, "client: " + seq.get() + " got a callback which its repose should be null!!");
                throw new RuntimeException();
            } else {
                Logger.debug(TAG, "client: " + seq.get() + "getHeaders successful call");
            }
        });

        // This stub shares the same channel and counter, so its request takes seq 5 of the cycle.
        Sample.Stub sampleStub = Sample.Stub.newStub(testRpcChannel);

        sampleStub.sendingSomeMessage(null, Request.getDefaultInstance(), response -> {
            Logger.debug(TAG, "client: " + seq.get() + " got response for sample service.");
        });

        // Worked cycles: seq 0 keeps the connection open (0 % 3 == 0), seq 1 and 2 close it, and
        // seq 3 keeps it open again. Either way a new connection is opened next. The callbacks
        // above read seq when they run, so replies arriving after this increment are logged with
        // the newer cycle number.
        mHandler.postDelayed(() -> {
            int tmpSeq = seq.get();
            if (tmpSeq % 3 != 0) {
                connection.closeConnection();
            }
            seq.set(tmpSeq + 1);
            integrationTest(server, seq);
        }, 4000);
    }

    /**
     * Only RESPONSE packets are accepted. Another packet type, an unknown seq, or two pending
     * entries with the matched seq raise InvalidProtocolBufferException, which is logged and
     * rethrown unchecked. A successful response keeps its entry, so later packets with that seq,
     * such as repeated contact-changed events, reach the same callback. A failed response runs the
     * callback with null and removes the entry.
     */
    private void handleServerOutgoingData(List<Pair<RpcCallback<Message>, Pair<RpcProto.Request, Message>>> mPendingRequests, byte[] resultBytes) {
        try {
            RpcProto.Packet2 packet2 = RpcProto.Packet2.parseFrom(resultBytes);
            if (packet2.getType() == RpcProto.Packet2.MessageType.RESPONSE) {
                boolean requestFound = false;
                Iterator<Pair<RpcCallback<Message>, Pair<RpcProto.Request, Message>>> iterator = mPendingRequests.iterator();
                while (iterator.hasNext()) {
                    Pair<RpcCallback<Message>, Pair<RpcProto.Request, Message>> next = iterator.next();
                    if (next.second.first.getSeq() == packet2.getResponse().getSeq()) {
                        if (requestFound) {
                            throw new InvalidProtocolBufferException("the request was already handled, req: " + next.second.first.getSeq());
                        } else if (packet2.getResponse().getSuccess()) {
                            // The channel doesn't know the concrete reply type, so the stored
                            // prototype's parser is used. For example, a getContactByHandle reply
                            // parses as ContactResponse.
                            Message response = next.second.second.getParserForType().parseFrom(packet2.getResponse().getPayload());
                            next.first.run(response);
                            requestFound = true;
                        } else {
                            next.first.run(null);
                            iterator.remove();

                            Logger.warn(TAG, "server outgoing request seq: " + packet2.getResponse().getSeq() + " failed due to: " + packet2.getResponse().getError());
                            requestFound = true;
                        }
                    }
                }
                if (!requestFound) {
                    throw new InvalidProtocolBufferException("server sent a response to invalid request: seq" + packet2.getResponse().getSeq());
                }
            } else {
                throw new InvalidProtocolBufferException("server sent a message which is not a response.");
            }
        } catch (InvalidProtocolBufferException e) {
            Logger.error(TAG, "client failed parsing client data: " + e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * Takes the current counter value as seq; for example, the first call in a cycle sends 0 and
     * leaves the counter at 1. The method's full name identifies the target for the server.
     */
    private void handleClientOutgoingData(AtomicInteger seq, List<Pair<RpcCallback<Message>, Pair<RpcProto.Request, Message>>> mPendingRequests, TestRpcServer.TestRpcConnection connection, Descriptors.MethodDescriptor method, Message request, Message responsePrototype, RpcCallback<Message> done) {
        int value = seq.get();
        RpcProto.Request rpcRequest = RpcProto.Request.newBuilder()
                .setMethodName(method.getFullName())
                .setSeq(value)
                .setPayload(request.toByteString())
                .build();
        RpcProto.Packet2 packet = RpcProto.Packet2.newBuilder()
                .setRequest(rpcRequest)
                .setType(RpcProto.Packet2.MessageType.REQUEST)
                .build();

        seq.set(value + 1);

        connection.handleIncomingData(packet.toByteArray());

        mPendingRequests.add(new Pair<>(done, new Pair<>(rpcRequest, responsePrototype)));
    }

    /**
     * Server-side SampleTwo registered in runTests. Its handlers answer through done, except
     * getHeaders, which only marks the controller failed.
     */
    class TestPhonebookService extends SampleTwo {

        @Override
        public void getContactByNumber(RpcController controller, ContactByNumberRequest request, RpcCallback<ContactResponse> done) {

        }

        @Override
        public void getContactByHandle(RpcController controller, ContactByHandleRequest request, RpcCallback<ContactResponse> done) {
            Contact contact = Contact.newBuilder()
                    .setHandle("this is handle")
                    .setName("this is name")
                    .setOrg("set org")
                    .setMainNumber("this is number")
                    .setImageType("type")
                    .build();
            ContactResponse response = ContactResponse.newBuilder()
                    .setContact(contact)
                    .build();
            Logger.debug(TAG, "server got request getContactByHandle with: " + request.toString() + ", and responding with: " + response);
            done.run(response);
        }

        @Override
        public void getOwnNumber(RpcController controller, Empty request, RpcCallback<OwnNumberResponse> done) {

        }

        @Override
        public void getHeaders(RpcController controller, Empty request, RpcCallback<HeadersResponse> done) {
            controller.setFailed("just because");
        }

        @Override
        public void registerEventOnContactChanged(RpcController controller, Empty request, RpcCallback<ContactChangedEvent> done) {
            Logger.debug(TAG, "registerEventOnContactChanged called");

            // Each registration keeps its own counter, so its events are numbered from 0:
            // contact:0/handle:0, then contact:1/handle:1 a second later.
            AtomicInteger seq = new AtomicInteger(0);

            // After each event the task reposts itself 1000 ms later, so one registration keeps
            // calling done on its own schedule.
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    int value = seq.get();

                    done.run(ContactChangedEvent.newBuilder()
                            .setChange(ContactChangedEvent.ContactChange.CONTACTCHANGE_REMOVED)
                            .setEntry(ContactEntry.newBuilder()
                                    .setName("contact:" + value)
                                    .setHandle("handle:" + value))
                            .build());

                    seq.set(value + 1);
                    // run again after 1sec
                    mHandler.postDelayed(this, 1000);
                }
            };

            // simulating event triggers, the first one right away
            mHandler.post(task);
        }

        @Override
        public void ping(RpcController controller, Empty request, RpcCallback<NoResponse> done) {
            done.run(NoResponse.getDefaultInstance());
        }
    }

    /**
     * Answers every sendingSomeMessage request with the empty default Response.
     */
    class TestSampleProject extends Sample {
        @Override
        public void sendingSomeMessage(RpcController controller, Request request, RpcCallback<Response> done) {
            done.run(Response.getDefaultInstance());
        }
    }
}
