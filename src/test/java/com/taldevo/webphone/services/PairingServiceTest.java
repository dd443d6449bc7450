/*
 * Tests PairingService and PairingGate against a SignedUpPhone, whose api the test reads for
 * request counts per path and uses to register a push subscription. setUp and tearDown clear any
 * StateManagerImpl that a previous test left behind, and start and stop a PairingService on a
 * "General" thread. The gate is queried through a one-shot callback that puts the stage it reports
 * onto a queue. The tests cover a cleared callback, a pair and unpair sequence driven directly
 * over RPC, and a pair call made over a LiveSession that must reach the state manager's listener.
 */
package com.taldevo.webphone.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.HandlerThread;

import com.taldevo.proto.rpc.services.pairing.Pairing;
import com.taldevo.webphone.services.state.StateManagerImpl;
import com.taldevo.webphone.webrtc.LiveSession;

import com.taldevo.proto.rpc.services.pairing.PairRequest;
import com.taldevo.proto.rpc.services.pairing.PairResponse;
import com.taldevo.proto.rpc.services.pairing.UnpairRequest;
import com.taldevo.proto.rpc.test.RpcTestClient;
import com.taldevo.registry.ServiceRegistry;
import com.taldevo.webphone.AppPreferences;
import com.taldevo.webphone.services.PairingService.PairingStage;
import com.taldevo.webphone.services.state.PairingGate;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import proto.RpcProto.Response;

@RunWith(RobolectricTestRunner.class)
public class PairingServiceTest {
    /**
     * Only the last test uses this session.
     */
    @Rule
    public final LiveSession live = new LiveSession();

    private Application app;
    private SignedUpPhone phone;
    private HandlerThread thread;
    private PairingService service;
    private RpcTestClient client;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The old singleton is cleared before anything new is built, so a manager from a previous
        // test cannot react to this test's registrations.
        forgetStateManager();
        phone = new SignedUpPhone(app);
        thread = new HandlerThread("General");
        thread.start();
        service = new PairingService(app, thread.getLooper());
        // No readiness callback is needed, because every RPC call below waits for its own reply.
        service.start(() -> { });
        client = new RpcTestClient(service);
    }

    @After
    public void tearDown() {
        forgetStateManager();
        client.close();
        service.stop();
        thread.quit();
        phone.stop();
    }

    /** Drops the process-wide StateManagerImpl another test made, with its registry listener. */
    private static void forgetStateManager() {
        // The registry listener is read by reflection because it is not public; removing it stops
        // the discarded manager from hearing later registry changes.
        if (StateManagerImpl.instance != null) {
            ServiceRegistry.getInstance().removeListener(
                    ReflectionHelpers.getField(StateManagerImpl.instance, "listener"));
            // Once the static field is null, later tests cannot see this manager any more.
            StateManagerImpl.instance = null;
        }
    }

    /** The stage PairingGate reports for the stored pairing mode. */
    private String gateSays() throws InterruptedException {
        // The gate may answer on another thread, so the stage is passed through a blocking queue;
        // poll returns null if nothing arrives within ten seconds.
        BlockingQueue<String> answer = new LinkedBlockingQueue<>();
        PairingGate gate = new PairingGate();
        gate.setCallback(answerInto(answer));
        gate.checkPairing(app);
        return answer.poll(10, TimeUnit.SECONDS);
    }

    /** A callback that adds the stage it hears to the queue. */
    private static PairingGate.PairingCallback answerInto(BlockingQueue<String> answer) {
        // Each callback puts one fixed string on the queue, and gateSays returns the first one to
        // arrive.
        return new PairingGate.PairingCallback() {
            @Override
            public void onNoScan() {
                answer.add("no scan");
            }

            @Override
            public void onScanComplete() {
                answer.add("scan complete");
            }

            @Override
            public void onPaired() {
                answer.add("paired");
            }
        };
    }

    @Test
    public void aPairingCheckAnsweredAfterTheCallbackIsClearedIsDropped() throws Exception {
        // The stored stage is set to PAIR_COMPLETE so that checkPairing has an answer to deliver.
        AppPreferences.setPairingMode(app, PairingService.PairingStage.PAIR_COMPLETE);
        BlockingQueue<Throwable> crashes = new LinkedBlockingQueue<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // An exception on a background thread ends up in the default handler, so capturing it
        // turns a late callback crash into something the test can assert on.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            PairingGate gate = new PairingGate();
            BlockingQueue<String> answer = new LinkedBlockingQueue<>();
            gate.setCallback(answerInto(answer));
            gate.checkPairing(app);
            // The callback is cleared right after the check is started, before any answer can come
            // back.
            gate.clearCallback();

            // After waiting five seconds with no captured throwable, the test takes it that no
            // thread crashed.
            assertNull(crashes.poll(5, TimeUnit.SECONDS));
            assertNull(answer.poll());
        } finally {
            // The previous handler is put back even when an assertion fails, so later tests run
            // with the normal behaviour.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void pairCreatesATrustedClientAndUnpairIsLocal() throws Exception {
        // The service started in setUp is the instance that the registry returns for
        // PairingService.
        assertSame(service, ServiceRegistry.getInstance().get(PairingService.class));
        BlockingQueue<Boolean> states = new LinkedBlockingQueue<>();
        // The listener receives true once pairing completes and false once the device is unpaired.
        service.setListener(states::add);

        PairResponse paired = client.call(service, "pair", PairRequest.newBuilder().setNewPassword("pc secret").build());

        assertFalse(paired.getClientId().isEmpty());
        assertFalse(paired.getCredential().isEmpty());
        assertEquals(true, states.poll(10, TimeUnit.SECONDS));
        assertEquals(PairingStage.PAIR_COMPLETE, AppPreferences.getPairingMode(app));
        // The gate counts the pairing once the PC has subscribed to pushes with its credential.
        assertEquals("no scan", gateSays());
        // The stage is set to PAIR_COMPLETE again before the second check, so both checks start
        // from the same stored stage.
        AppPreferences.setPairingMode(app, PairingStage.PAIR_COMPLETE);
        phone.api.subscribe(paired.getCredential());
        assertEquals("paired", gateSays());

        int apiCalls = phone.api.hits("/v1/createTrustedClient") + phone.api.hits("/v1/clearTrustedClients");
        client.call(service, "unpair", UnpairRequest.getDefaultInstance());

        assertEquals(false, states.poll(10, TimeUnit.SECONDS));
        // After unpairing, the stored stage is back to NO_SCAN and the gate reports "no scan".
        assertEquals(PairingStage.NO_SCAN, AppPreferences.getPairingMode(app));
        assertEquals(apiCalls, phone.api.hits("/v1/createTrustedClient") + phone.api.hits("/v1/clearTrustedClients"));
        assertEquals("no scan", gateSays());
    }

    @Test
    public void overALiveSessionTheStateManagerHearsThePairing() throws Exception {
        // The service from setUp is stopped, which leaves the pair request to whatever the live
        // session serves.
        service.stop();
        BlockingQueue<Boolean> paired = new LinkedBlockingQueue<>();
        // Because setUp cleared the singleton, this listener belongs to a fresh manager and cannot
        // have heard earlier tests.
        StateManagerImpl.getInstance().addListener(paired::add);
        live.start();
        assertTrue(live.handshake(0).getSuccess());

        Response pair = live.call(Pairing.getDescriptor().findMethodByName("pair"),
                PairRequest.newBuilder().setNewPassword("pc secret").build());

        // The error text is the assertion message, so a failed pair reports its reason.
        assertTrue(pair.getError(), pair.getSuccess());
        assertEquals(true, paired.poll(10, TimeUnit.SECONDS));
    }
}
