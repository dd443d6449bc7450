package com.taldevo.webphone.webrtc;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Message;
import com.heyphone.android.R;
import com.taldevo.proto.rpc.services.session.HandshakeRequest;
import com.taldevo.proto.rpc.services.session.ProtocolVersion;
import com.taldevo.proto.rpc.services.session.Session;
import com.taldevo.registry.ServiceRegistry;
import com.taldevo.webphone.AppPreferences;
import com.taldevo.webphone.helpers.WebRtcSessionLauncher;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

import proto.RpcProto.Response;
import standin.PcPeer;
import standin.SignalingServer;

/**
 * Test rule: on start, the signaling stand-in, and a session with the PC stand-in that the intent
 * the app's launcher sends starts; the rule ends them after the test.
 */
public class LiveSession extends ExternalResource {
    public Application app;
    public PcPeer pc;
    private SignalingServer server;
    private ServiceController<WebRTCSessionService> service;

    @Override
    protected void before() {
        app = RuntimeEnvironment.getApplication();
    }

    @Override
    protected void after() {
        if (service != null) {
            service.destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (pc != null) {
            pc.close();
        }
        if (server != null) {
            server.close();
            System.clearProperty(VirtooSignalingClient.SIGNAL_URL_PROPERTY);
        }
    }

    /**
     * The signaling stand-in starts and the phone gets its token; the PC joins a room, then the
     * launcher's intent starts the session service for it.
     */
    public WebRtcSession start() throws Exception {
        server = new SignalingServer(Arrays.asList("phone-token", "pc-token")::contains, Collections.emptyList()).start();
        System.setProperty(VirtooSignalingClient.SIGNAL_URL_PROPERTY, server.url());
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        AppPreferences.setAuthToken(app, "phone-token");
        String room = "pc-room.token";
        pc = new PcPeer(app, server.url(), "pc-token", room);
        await(pc.joined()::isDone);
        pc.joined().get();
        new WebRtcSessionLauncher().connect(app, room);
        Intent intent = shadowOf(app).getNextStartedService();
        // Android lists the service as foreground once it called startForeground.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, WebRTCSessionService.class);
        running.foreground = true;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));

        service = Robolectric.buildService(WebRTCSessionService.class, intent).create().startCommand(0, 1);
        WebRtcSession session = ServiceRegistry.getInstance().get(WebRTCSessionService.LocalBinder.class).getRtcSession();
        await(() -> session.getState() == WebRtcSession.ConnectionState.CONNECTED && pc.channelOpen().isDone());
        return session;
    }

    public ProtocolVersion localVersion() {
        return ProtocolVersion.newBuilder().setMajor(0).setMinor(2).setFlavor(app.getString(R.string.flavor_identifier)).build();
    }

    /** The PC's handshake, with the app's version but the given major. */
    public Response handshake(int major) throws Exception {
        return call(Session.getDescriptor().findMethodByName("handshake"), HandshakeRequest.newBuilder()
                .setVersion(localVersion().toBuilder().setMajor(major))
                .setContainerName("Chrome").setOsName("Windows").build());
    }

    public Response call(Descriptors.MethodDescriptor method, Message request) throws Exception {
        Future<Response> response = pc.call(method, request);
        await(response::isDone);
        return response.get();
    }

    /** Runs the main looper, where the session and the session manager work, until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
