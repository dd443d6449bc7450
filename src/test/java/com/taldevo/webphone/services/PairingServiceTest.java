package com.taldevo.webphone.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.HandlerThread;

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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PairingServiceTest {
    private Application app;
    private SignedUpPhone phone;
    private HandlerThread thread;
    private PairingService service;
    private RpcTestClient client;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        phone = new SignedUpPhone(app);
        thread = new HandlerThread("General");
        thread.start();
        service = new PairingService(app, thread.getLooper());
        service.start(() -> { });
        client = new RpcTestClient(service);
    }

    @After
    public void tearDown() {
        client.close();
        service.stop();
        thread.quit();
        phone.stop();
    }

    /** The stage PairingGate reports for the stored pairing mode. */
    private String gateSays() throws InterruptedException {
        BlockingQueue<String> answer = new LinkedBlockingQueue<>();
        PairingGate gate = new PairingGate();
        gate.setCallback(new PairingGate.PairingCallback() {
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
        });
        gate.checkPairing(app);
        return answer.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void pairCreatesATrustedClientAndUnpairIsLocal() throws Exception {
        assertSame(service, ServiceRegistry.getInstance().get(PairingService.class));
        BlockingQueue<Boolean> states = new LinkedBlockingQueue<>();
        service.setListener(states::add);

        PairResponse paired = client.call(service, "pair", PairRequest.newBuilder().setNewPassword("pc secret").build());

        assertFalse(paired.getClientId().isEmpty());
        assertFalse(paired.getCredential().isEmpty());
        assertEquals(true, states.poll(10, TimeUnit.SECONDS));
        assertEquals(PairingStage.PAIR_COMPLETE, AppPreferences.getPairingMode(app));
        // The gate counts the pairing once the PC has subscribed to pushes with its credential.
        assertEquals("no scan", gateSays());
        AppPreferences.setPairingMode(app, PairingStage.PAIR_COMPLETE);
        phone.api.subscribe(paired.getCredential());
        assertEquals("paired", gateSays());

        int apiCalls = phone.api.hits("/v1/createTrustedClient") + phone.api.hits("/v1/clearTrustedClients");
        client.call(service, "unpair", UnpairRequest.getDefaultInstance());

        assertEquals(false, states.poll(10, TimeUnit.SECONDS));
        assertEquals(PairingStage.NO_SCAN, AppPreferences.getPairingMode(app));
        assertEquals(apiCalls, phone.api.hits("/v1/createTrustedClient") + phone.api.hits("/v1/clearTrustedClients"));
        assertEquals("no scan", gateSays());
    }
}
