package com.taldevo.webphone.webrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Message;
import com.heyphone.android.R;
import com.taldevo.proto.rpc.services.common.Empty;
import com.taldevo.proto.rpc.services.info.DeviceInfomation;
import com.taldevo.proto.rpc.services.info.Info;
import com.taldevo.proto.rpc.services.session.HandshakeRequest;
import com.taldevo.proto.rpc.services.session.HandshakeResponse;
import com.taldevo.proto.rpc.services.session.ProtocolVersion;
import com.taldevo.proto.rpc.services.session.Session;
import com.taldevo.registry.ServiceRegistry;
import com.taldevo.webphone.AppPreferences;
import com.taldevo.webphone.helpers.WebRtcSessionLauncher;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

import standin.PcPeer;
import standin.SignalingServer;
import proto.RpcProto.Close;
import proto.RpcProto.Response;

/**
 * A session with the PC stand-in over the signaling stand-in, started by the intent the app's
 * launcher sends.
 */
@RunWith(RobolectricTestRunner.class)
public class WebRtcSessionTest {
    private static final String ROOM = "room-1.token";
    private static SignalingServer server;
    private static int rooms;

    private Application app;
    private String room;
    private PcPeer pc;
    private ServiceController<WebRTCSessionService> service;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new SignalingServer(Arrays.asList("phone-token", "pc-token")::contains, Collections.emptyList()).start();
        System.setProperty(VirtooSignalingClient.SIGNAL_URL_PROPERTY, server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.close();
        System.clearProperty(VirtooSignalingClient.SIGNAL_URL_PROPERTY);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        AppPreferences.setAuthToken(app, "phone-token");
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (pc != null) {
            pc.close();
        }
    }

    @Test
    public void launcherIntentConnectsAndTheSessionAnswersHandshakeAndDeviceInfo() throws Exception {
        WebRtcSession session = startSession();

        Response handshake = call(Session.getDescriptor().findMethodByName("handshake"), handshake(0));
        assertTrue(handshake.getSuccess());
        assertEquals(localVersion(), HandshakeResponse.parseFrom(handshake.getPayload()).getVersion());

        Response info = call(Info.getDescriptor().findMethodByName("getDeviceInformation"), Empty.getDefaultInstance());
        assertTrue(info.getError(), info.getSuccess());
        assertEquals(Build.MODEL, DeviceInfomation.parseFrom(info.getPayload()).getModel());
        assertEquals(WebRtcSession.ConnectionState.CONNECTED, session.getState());
    }

    @Test
    public void incompatibleHandshakeIsRefused() throws Exception {
        startSession();

        Response handshake = call(Session.getDescriptor().findMethodByName("handshake"), handshake(1));
        assertEquals(localVersion(), HandshakeResponse.parseFrom(handshake.getPayload()).getVersion());

        Response info = call(Info.getDescriptor().findMethodByName("getDeviceInformation"), Empty.getDefaultInstance());
        assertFalse(info.getSuccess());
    }

    @Test
    public void stoppingSendsCloseAndReturnsToReady() throws Exception {
        WebRtcSession session = startSession();

        session.stopSession(false);

        await(() -> pc.closed().isDone() && session.getState() == WebRtcSession.ConnectionState.READY);
        assertEquals(Close.CloseReason.USER_REQUESTED, pc.closed().get().getReason());
    }

    @Test
    public void deepLinkWithABadTokenStartsNothing() {
        TokenIntentHandler handler = new TokenIntentHandler(new WebRtcSessionLauncher());
        String link = "https://" + app.getString(R.string.web_link) + "/?t=";

        handler.launchService(app, new Intent(Intent.ACTION_VIEW, Uri.parse(link + "no-dot")));
        assertNull(shadowOf(app).getNextStartedService());

        handler.launchService(app, new Intent(Intent.ACTION_VIEW, Uri.parse(link + ROOM)));
        assertEquals(ROOM, shadowOf(app).getNextStartedService().getStringExtra(WebRTCSessionService.EXTRA_ROOM_ID));
    }

    /** The PC joins a room of its own, then the launcher's intent starts the session service for it. */
    private WebRtcSession startSession() throws Exception {
        room = "room-" + (++rooms) + ".token";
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

    private ProtocolVersion localVersion() {
        return ProtocolVersion.newBuilder().setMajor(0).setMinor(2).setFlavor(app.getString(R.string.flavor_identifier)).build();
    }

    private HandshakeRequest handshake(int major) {
        return HandshakeRequest.newBuilder()
                .setVersion(localVersion().toBuilder().setMajor(major))
                .setContainerName("Chrome").setOsName("Windows").build();
    }

    private Response call(Descriptors.MethodDescriptor method, Message request) throws Exception {
        Future<Response> response = pc.call(method, request);
        await(response::isDone);
        return response.get();
    }

    /** Runs the main looper, where the session and the session manager work, until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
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
