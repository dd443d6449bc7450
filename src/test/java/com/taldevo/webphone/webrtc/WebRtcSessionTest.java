package com.taldevo.webphone.webrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;

import com.heyphone.android.R;
import com.taldevo.common.services.input.accessibility.InputService;
import com.taldevo.proto.rpc.services.common.Empty;
import com.taldevo.proto.rpc.services.info.DeviceInfomation;
import com.taldevo.proto.rpc.services.info.Info;
import com.taldevo.proto.rpc.services.mirroring.ClipItem;
import com.taldevo.proto.rpc.services.mirroring.Mirroring;
import com.taldevo.proto.rpc.services.session.HandshakeResponse;
import com.taldevo.registry.ServiceRegistry;
import com.taldevo.webphone.helpers.WebRtcSessionLauncher;
import com.taldevo.webphone.permissions.RuntimeBatteryOptimizationsActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.stream.Collectors;
import java.util.stream.IntStream;

import proto.RpcProto.Close;
import proto.RpcProto.Response;

/**
 * A session with the PC stand-in over the signaling stand-in, started by the intent the app's
 * launcher sends.
 */
@RunWith(RobolectricTestRunner.class)
public class WebRtcSessionTest {
    /**
     * before() only fetches the application, so each test that needs a connected session must call
     * live.start() itself; after() closes only what start() opened.
     */
    @Rule
    public final LiveSession live = new LiveSession();

    @After
    public void tearDown() {
        // ServiceRegistry is a process-wide singleton, so an InputService entry left by the
        // clipboard test would still be there for the tests that run after it.
        ServiceRegistry.getInstance().unregister(InputService.class);
    }

    @Test
    public void launcherIntentConnectsAndTheSessionAnswersHandshakeAndDeviceInfo() throws Exception {
        // start() returns only once the session is CONNECTED and the PC's data channel is open, so
        // RPCs can be sent at once.
        WebRtcSession session = live.start();

        // Major 0 equals localVersion()'s major, so this handshake is accepted and the reply
        // carries the phone's own version.
        Response handshake = live.handshake(0);
        assertTrue(handshake.getSuccess());
        assertEquals(live.localVersion(), HandshakeResponse.parseFrom(handshake.getPayload()).getVersion());

        // Same call as in incompatibleHandshakeIsRefused; here it succeeds because the handshake
        // before it was compatible.
        Response info = live.call(Info.getDescriptor().findMethodByName("getDeviceInformation"), Empty.getDefaultInstance());
        assertTrue(info.getError(), info.getSuccess());
        assertEquals(Build.MODEL, DeviceInfomation.parseFrom(info.getPayload()).getModel());
        assertEquals(WebRtcSession.ConnectionState.CONNECTED, session.getState());
    }

    @Test
    public void incompatibleHandshakeIsRefused() throws Exception {
        live.start();

        // Major 1 against the phone's 0: the phone still answers with its own version, but it then
        // refuses later calls, as the failing device-info call shows.
        Response handshake = live.handshake(1);
        assertEquals(live.localVersion(), HandshakeResponse.parseFrom(handshake.getPayload()).getVersion());

        Response info = live.call(Info.getDescriptor().findMethodByName("getDeviceInformation"), Empty.getDefaultInstance());
        assertFalse(info.getSuccess());
    }

    /** Both texts are several data-channel chunks long: each side splits them and the other joins them. */
    @Test
    public void clipboardTextsLongerThanOneChunkCrossWholeBothWays() throws Exception {
        live.start();
        assertTrue(live.handshake(0).getSuccess());
        // setupService runs only onCreate, so onServiceConnected, which the system calls once an
        // accessibility service is bound, is invoked by reflection.
        InputService accessibility = Robolectric.setupService(InputService.class);
        ReflectionHelpers.callInstanceMethod(accessibility, "onServiceConnected");
        String onPhone = numbers("phone");
        // Window tree with an empty first child and then the focused field, so the service has to
        // pick the focused node rather than the first one. The field's whole text is selected,
        // which is what copy reads.
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo field = AccessibilityNodeInfo.obtain();
        field.setFocused(true);
        field.setText(onPhone);
        field.setTextSelection(0, onPhone.length());
        shadowOf(root).addChild(AccessibilityNodeInfo.obtain());
        shadowOf(root).addChild(field);
        shadowOf(accessibility).setRootInActiveWindow(root);

        String fromPc = numbers("pc");
        // The paste must put the PC's whole text on the clipboard and then perform ACTION_PASTE on
        // the focused field, as the next asserts check.
        Response pasted = live.call(mirroring("paste"), ClipItem.newBuilder().setText(fromPc).build());
        assertTrue(pasted.getError(), pasted.getSuccess());
        ClipboardManager clipboard = (ClipboardManager) live.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(fromPc, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(AccessibilityNodeInfo.ACTION_PASTE, (int) shadowOf(field).getPerformedActions().get(0));

        // Copy reads the selected text of the focused field and sends it back to the PC, so it
        // crosses the channel in the other direction.
        Response copied = live.call(mirroring("copy"), Empty.getDefaultInstance());
        assertEquals(onPhone, ClipItem.parseFrom(copied.getPayload()).getText());
    }

    @Test
    public void stoppingSendsCloseAndReturnsToReady() throws Exception {
        WebRtcSession session = live.start();

        session.stopSession(false);

        // Waits for both effects, because the Close reaching the PC and the state returning to
        // READY can finish in either order.
        LiveSession.await(() -> live.pc.closed().isDone() && session.getState() == WebRtcSession.ConnectionState.READY);
        assertEquals(Close.CloseReason.USER_REQUESTED, live.pc.closed().get().getReason());
    }

    @Test
    public void aSessionTheSystemKeepsFromTheForegroundOpensSetup() {
        // No start() here, so no running-service entry marks the service as foreground; the
        // service then sees that it is not in the foreground and opens the setup activity.
        new WebRtcSessionLauncher().connect(live.app, "pc-room.token");
        Robolectric.buildService(WebRTCSessionService.class, shadowOf(live.app).getNextStartedService())
                .create().startCommand(0, 1).destroy();

        Intent opened = shadowOf(live.app).getNextStartedActivity();
        assertEquals(RuntimeBatteryOptimizationsActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void deepLinkWithABadTokenStartsNothing() {
        TokenIntentHandler handler = new TokenIntentHandler(new WebRtcSessionLauncher());
        // The token goes in the t query parameter of a link built on the app's web_link host.
        String link = "https://" + live.app.getString(R.string.web_link) + "/?t=";

        // A token with no dot is rejected before any service intent is sent.
        handler.launchService(live.app, new Intent(Intent.ACTION_VIEW, Uri.parse(link + "no-dot")));
        assertNull(shadowOf(live.app).getNextStartedService());

        // A token with a dot starts the service, and the whole token is passed on as the room id.
        handler.launchService(live.app, new Intent(Intent.ACTION_VIEW, Uri.parse(link + "room-1.token")));
        assertEquals("room-1.token",
                shadowOf(live.app).getNextStartedService().getStringExtra(WebRTCSessionService.EXTRA_ROOM_ID));
    }

    /** About 50 KB of "tag0,tag1,...": over three chunks, and no two chunks alike. */
    private static String numbers(String tag) {
        // For "phone" this is 6000 tags of 5 characters (30000), 22890 digits (10 one-digit, 90
        // two-digit, 900 three-digit and 5000 four-digit numbers) and 5999 commas, 58889
        // characters in all. For "pc" it is 40889.
        return IntStream.range(0, 6000).mapToObj(i -> tag + i).collect(Collectors.joining(","));
    }

    private static com.google.protobuf.Descriptors.MethodDescriptor mirroring(String method) {
        return Mirroring.getDescriptor().findMethodByName(method);
    }
}
