/*
 * Runs RPC traffic through a TestRpcServer. Each test gets a connection from notifyConnection,
 * writes serialized REQUEST Packet2 bytes into handleIncomingData, and collects the packets the
 * server writes back through onServerDataSent in a blocking queue. Services and the loopback
 * self-test post their work to the Robolectric main looper, so every wait here idles that looper
 * while polling, for up to 10 seconds. Tests cover a handshake round trip with QoS notifications,
 * error replies for bad names and failed calls, event pushes to several subscribers, and the
 * self-test's rounds; the server is started before and stopped after each test.
 */
package com.taldevo.proto.rpc.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.RpcCallback;
import com.google.protobuf.RpcController;
import com.taldevo.logging.Logger;
import com.taldevo.proto.rpc.IRpcServiceQos;
import com.taldevo.proto.rpc.RpcServiceQos;
import com.taldevo.proto.rpc.services.session.HandshakeRequest;
import com.taldevo.proto.rpc.services.session.HandshakeResponse;
import com.taldevo.proto.rpc.services.session.ProtocolVersion;
import com.taldevo.proto.rpc.services.test.ContactByHandleRequest;
import com.taldevo.proto.rpc.services.test.ContactChangedEvent;
import com.taldevo.proto.rpc.services.test.ContactResponse;
import com.taldevo.proto.rpc.services.test.Empty;
import com.taldevo.proto.rpc.services.test.HeadersResponse;
import com.taldevo.webphone.services.SessionService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import proto.RpcProto.Close;
import proto.RpcProto.Packet2;
import proto.RpcProto.Request;
import proto.RpcProto.Response;

/** Requests through AbsRpcServer over a TestRpcConnection, and the loopback self-test. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RpcServerTest {

    /**
     * JUnit builds a new instance for each test, so each test gets a fresh server.
     */
    private final TestRpcServer server = new TestRpcServer();

    @Before
    public void setUp() {
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(Close.CloseReason.DISCONNECTED);
        // Some tests install their own log sinks; this restores a null sink at Warn so none
        // carries over to the next test.
        Logger.init(null, Logger.LogLevel.Warn);
    }

    @Test
    public void requestReachesServiceAndResponseComesBack() throws Exception {
        // The handler answers with the version it was sent, so the reply can be compared with the
        // request; registerService returns that service's QoS object.
        IRpcServiceQos qos = server.registerService(new SessionService((request, callback) -> callback.call(
                HandshakeResponse.newBuilder().setVersion(request.getVersion()).build()), Looper.getMainLooper()));
        AtomicInteger qosChanges = new AtomicInteger();
        qos.registerListener(qosChanges::incrementAndGet);
        BlockingQueue<Packet2> out = new LinkedBlockingQueue<>();
        TestRpcServer.TestRpcConnection connection = connect(out);

        ProtocolVersion version = ProtocolVersion.newBuilder().setMajor(0).setMinor(2).setFlavor("f").build();
        // The seq is chosen by the caller and must come back unchanged in the response.
        send(connection, "session.Session.handshake", 5, HandshakeRequest.newBuilder().setVersion(version).build());
        Response response = next(out);
        assertEquals(5, response.getSeq());
        assertTrue(response.getSuccess());
        assertEquals(version, HandshakeResponse.parseFrom(response.getPayload()).getVersion());
        // the listener hears the payload queued and then sent
        long end = System.currentTimeMillis() + 10_000;
        // The count can still be short of two when the response is already queued, so this polls
        // for up to 10 s instead of asserting at once.
        while (qosChanges.get() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(2, qosChanges.get());
        // Once the payload has been sent, nothing is left pending.
        assertEquals(0, ((RpcServiceQos) qos).getPendingData());

        server.stop(Close.CloseReason.USER_REQUESTED);
        // poll() without a wait requires stop to have delivered the CLOSED packet before it
        // returned.
        Packet2 closed = out.poll();
        assertEquals(Packet2.MessageType.CLOSED, closed.getType());
        assertEquals(Close.CloseReason.USER_REQUESTED, closed.getClose().getReason());
    }

    @Test
    public void unknownNamesAndFailedCallsComeBackAsErrors() throws Exception {
        // TestPhonebookService is an inner class of Test and needs an enclosing instance built on
        // the application.
        server.registerService(new com.taldevo.proto.rpc.test.Test(RuntimeEnvironment.getApplication()).new TestPhonebookService());
        BlockingQueue<Packet2> out = new LinkedBlockingQueue<>();
        TestRpcServer.TestRpcConnection connection = connect(out);
        Empty empty = Empty.getDefaultInstance();

        // Method names have the form "package.Service.method"; these three check an unknown
        // method, an unknown service and a name without that form, each answered under its own
        // seq.
        send(connection, "test.SampleTwo.noSuchMethod", 1, empty);
        assertError(next(out), 1, "failed to find method");
        send(connection, "test.NoSuchService.getHeaders", 2, empty);
        assertError(next(out), 2, "failed to find service");
        send(connection, "getHeaders", 3, empty);
        assertError(next(out), 3, "invalid method name");
        send(connection, "test.SampleTwo.getHeaders", 4, empty);
        // The service's getHeaders fails, and the failure text comes back in the error.
        assertError(next(out), 4, "just because");
        // a NoResponse method gets no reply: the next one is that of seq 6
        send(connection, "test.SampleTwo.ping", 5, empty);
        send(connection, "test.SampleTwo.getContactByHandle", 6, ContactByHandleRequest.getDefaultInstance());
        Response response = next(out);
        assertEquals(6, response.getSeq());
        assertEquals("this is name", ContactResponse.parseFrom(response.getPayload()).getContact().getName());

        // A lone 0xff byte is not a complete Packet2, so the connection closes with reason ERROR.
        connection.handleIncomingData(new byte[]{(byte) 0xff});
        Packet2 closed = out.poll(10, TimeUnit.SECONDS);
        assertEquals(Close.CloseReason.ERROR, closed.getClose().getReason());
    }

    @Test
    public void aFailureFollowedByDoneIsAnsweredOnce() throws Exception {
        // getHeaders both fails the call and then runs done, giving two results for one request.
        server.registerService(new com.taldevo.proto.rpc.test.Test(RuntimeEnvironment.getApplication()).new TestPhonebookService() {
            @Override
            public void getHeaders(RpcController controller, Empty request, RpcCallback<HeadersResponse> done) {
                controller.setFailed("just because");
                done.run(null);
            }
        });
        BlockingQueue<Packet2> out = new LinkedBlockingQueue<>();
        TestRpcServer.TestRpcConnection connection = connect(out);

        send(connection, "test.SampleTwo.getHeaders", 1, Empty.getDefaultInstance());
        assertError(next(out), 1, "just because");
        // If a second reply for seq 1 had been sent it would arrive first, so the next response
        // having seq 2 shows only one was sent.
        send(connection, "test.SampleTwo.getContactByHandle", 2, ContactByHandleRequest.getDefaultInstance());
        assertEquals(2, next(out).getSeq());
    }

    @Test
    public void eventPushesCarryEachSubscribersSeq() throws Exception {
        AtomicInteger connectionErrors = new AtomicInteger();
        // Counts error logs about a failed client connection, which is how the test learns that
        // the push to the closed subscriber failed.
        Logger.init((level, tag, message, throwable) -> {
            if (message.startsWith("client connection failed")) {
                connectionErrors.incrementAndGet();
            }
        }, Logger.LogLevel.Error);
        server.registerService(new com.taldevo.proto.rpc.test.Test(RuntimeEnvironment.getApplication()).new TestPhonebookService());
        BlockingQueue<Packet2> outA = new LinkedBlockingQueue<>();
        BlockingQueue<Packet2> outB = new LinkedBlockingQueue<>();
        TestRpcServer.TestRpcConnection a = connect(outA);
        TestRpcServer.TestRpcConnection b = connect(outB);
        String method = "test.SampleTwo.registerEventOnContactChanged";
        // Two connections subscribe to the same event under seqs 10 and 20; each push must carry
        // the seq of that connection's own request.
        send(a, method, 10, Empty.getDefaultInstance());
        send(b, method, 20, Empty.getDefaultInstance());

        // The first event arrives right after subscribing, with the name contact:0.
        assertEvent(next(outA), 10, "contact:0");
        assertEvent(next(outB), 20, "contact:0");
        send(a, method, 11, Empty.getDefaultInstance());
        // A second subscription from the same connection is refused and answered under its own seq
        // 11, while the first stays active.
        assertError(next(outA), 11, "cannot register to the same event twice");

        // Advancing the main looper clock by one second yields the next push; names count up
        // contact:1, contact:2 and so on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEvent(next(outA), 10, "contact:1");
        assertEvent(next(outB), 20, "contact:1");

        // a subscriber whose transport closed is dropped; the others keep getting pushes
        b.closeConnection();
        // After b's transport closes, the next push still reaches a.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEvent(next(outA), 10, "contact:2");
        long end = System.currentTimeMillis() + 10_000;
        // The failed send to b may be logged on another thread, so this polls for up to 10 s.
        while (connectionErrors.get() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A further push goes to a alone; b's queue stays empty, so b was dropped.
        assertEvent(next(outA), 10, "contact:3");
        assertTrue(outB.isEmpty());
        // its failed send is reported once; closing it does not send again
        assertEquals(1, connectionErrors.get());
    }

    @Test
    public void loopbackSelfTestRunsItsRoundsAndGetsReplies() {
        // The logger sink may run on other threads, so every access to this list is synchronized
        // on it.
        List<String> log = new ArrayList<>();
        Logger.init((level, tag, message, throwable) -> {
            synchronized (log) {
                log.add(message);
            }
        }, Logger.LogLevel.Debug);
        // runTests starts the loopback self-test, which then runs its client rounds by itself
        // through the main looper.
        new com.taldevo.proto.rpc.test.Test(RuntimeEnvironment.getApplication()).runTests();

        // Three rounds, 0 to 2, each identified in the log by the prefix "client: " plus its
        // number; all four of a round's lines must appear before the clock is advanced.
        for (int round = 0; round < 3; round++) {
            String client = "client: " + round;
            awaitLog(log, client + " got getContactByHandle response");
            awaitLog(log, client + " got OnContactChanged event: ");
            awaitLog(log, client + "getHeaders successful call");
            awaitLog(log, client + " got response for sample service.");
            // rounds 1 and 2 close the connection of the round before
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        }
        synchronized (log) {
            // Neither failure text may have been logged at any point during the rounds.
            assertFalse(log.toString().contains("THAT SHOULD FAIL: change"));
            assertFalse(log.toString().contains("got a callback for an empty callback"));
        }
    }

    /**
     * Raw bytes written by the server are parsed into packets; bytes that do not parse raise an
     * AssertionError on the thread that delivered them.
     */
    private TestRpcServer.TestRpcConnection connect(BlockingQueue<Packet2> out) {
        TestRpcServer.TestRpcConnection connection = server.notifyConnection();
        connection.onServerDataSent = data -> {
            try {
                out.add(Packet2.parseFrom(data));
            } catch (InvalidProtocolBufferException e) {
                throw new AssertionError(e);
            }
        };
        return connection;
    }

    /**
     * Wraps the payload with method name and seq in a REQUEST packet and feeds its bytes to the
     * connection as if they came from the transport.
     */
    private static void send(TestRpcServer.TestRpcConnection connection, String method, int seq, Message payload) {
        connection.handleIncomingData(Packet2.newBuilder().setType(Packet2.MessageType.REQUEST)
                .setRequest(Request.newBuilder().setMethodName(method).setSeq(seq).setPayload(payload.toByteString()))
                .build().toByteArray());
    }

    /** The next response; runs the main looper meanwhile (services and the self-test post there). */
    private static Response next(BlockingQueue<Packet2> out) throws InterruptedException {
        // Polls in 10 ms slices for up to 10 s, idling the looper before each poll so that posted
        // work can produce the packet.
        long end = System.currentTimeMillis() + 10_000;
        Packet2 packet = null;
        while (packet == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            packet = out.poll(10, TimeUnit.MILLISECONDS);
        }
        assertNotNull("no response", packet);
        // A CLOSED packet arriving here fails the test rather than being skipped.
        assertEquals(Packet2.MessageType.RESPONSE, packet.getType());
        return packet.getResponse();
    }

    /**
     * An error reply keeps the request's seq, has success false, and must contain the given text;
     * the full error is the failure message.
     */
    private static void assertError(Response response, int seq, String text) {
        assertEquals(seq, response.getSeq());
        assertFalse(response.getSuccess());
        assertTrue(response.getError(), response.getError().contains(text));
    }

    /**
     * An event push is a successful response under the subscription's seq whose payload is a
     * ContactChangedEvent.
     */
    private static void assertEvent(Response response, int seq, String name) throws Exception {
        assertEquals(seq, response.getSeq());
        assertTrue(response.getSuccess());
        assertEquals(name, ContactChangedEvent.parseFrom(response.getPayload()).getEntry().getName());
    }

    /**
     * Idles the looper, then checks for a log line starting with the text, sleeping 10 ms between
     * tries, for up to 10 s.
     */
    private static void awaitLog(List<String> log, String text) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (log) {
                if (log.stream().anyMatch(l -> l.startsWith(text))) {
                    return;
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("not logged: " + text);
    }
}
