package com.taldevo.webphone.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Looper;

import com.heyphone.android.R;
import com.taldevo.proto.rpc.services.pairing.Pairing;
import com.taldevo.proto.rpc.services.session.HandshakeRequest;
import com.taldevo.proto.rpc.services.session.ProtocolVersion;
import com.taldevo.proto.rpc.services.session.Session;
import com.taldevo.webphone.services.state.StateManagerImpl;
import com.taldevo.webphone.webrtc.VirtooSignalingClient;
import com.taldevo.webphone.webrtc.WebRTCSessionService;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import proto.RpcProto.Response;
import standin.PcPeer;
import standin.SignalingServer;

import static org.robolectric.Shadows.shadowOf;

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
        forgetStateManager();
        phone = new SignedUpPhone(app);
        thread = new HandlerThread("General");
        thread.start();
        service = new PairingService(app, thread.getLooper());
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
        if (StateManagerImpl.instance != null) {
            ServiceRegistry.getInstance().removeListener(
                    ReflectionHelpers.getField(StateManagerImpl.instance, "listener"));
            StateManagerImpl.instance = null;
        }
    }

    private static <T> T await(CompletableFuture<T> future) throws Exception {
        for (int i = 0; i < 600 && !future.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return future.get(1, TimeUnit.SECONDS);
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

    @Test
    public void overALiveSessionTheStateManagerHearsThePairing() throws Exception {
        service.stop();
        BlockingQueue<Boolean> paired = new LinkedBlockingQueue<>();
        StateManagerImpl.getInstance().addListener(paired::add);
        try (SignalingServer signaling = new SignalingServer(token -> true, Collections.emptyList()).start()) {
            System.setProperty(VirtooSignalingClient.SIGNAL_URL_PROPERTY, signaling.url());
            PcPeer pc = new PcPeer(app, signaling.url(), "pc", "room.token");
            await(pc.joined());
            shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
            ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
            running.service = new ComponentName(app, WebRTCSessionService.class);
            running.foreground = true;
            shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
            ServiceController<WebRTCSessionService> session = Robolectric.buildService(WebRTCSessionService.class,
                    new Intent(WebRTCSessionService.ACTION_CONNECT).putExtra(WebRTCSessionService.EXTRA_ROOM_ID, "room.token"));
            session.create().startCommand(0, 1);
            await(pc.channelOpen());
            await(pc.call(Session.getDescriptor().findMethodByName("handshake"), HandshakeRequest.newBuilder()
                    .setVersion(ProtocolVersion.newBuilder().setFlavor(app.getString(R.string.flavor_identifier))).build()));

            Response pair = await(pc.call(Pairing.getDescriptor().findMethodByName("pair"),
                    PairRequest.newBuilder().setNewPassword("pc secret").build()));

            assertTrue(pair.getError(), pair.getSuccess());
            assertEquals(true, paired.poll(10, TimeUnit.SECONDS));
            session.destroy();
            pc.close();
        } finally {
            System.clearProperty(VirtooSignalingClient.SIGNAL_URL_PROPERTY);
        }
    }
}
