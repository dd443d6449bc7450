package com.taldevo.webphone.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.HandlerThread;
import android.view.accessibility.AccessibilityNodeInfo;

import com.taldevo.common.services.input.accessibility.InputService;
import com.taldevo.proto.rpc.services.common.Empty;
import com.taldevo.proto.rpc.services.mirroring.ClipItem;
import com.taldevo.proto.rpc.services.mirroring.MirroringPermissionStateEvent;
import com.taldevo.proto.rpc.services.mirroring.NavigateRequest;
import com.taldevo.proto.rpc.services.mirroring.TouchRequest;
import com.taldevo.proto.rpc.test.RpcTestClient;
import com.taldevo.registry.ServiceRegistry;
import com.taldevo.webphone.services.input.InputService2;
import com.taldevo.webphone.services.input.control.AccessibilityInputHandler;
import com.taldevo.webphone.services.input.control.KeyguardScreenController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAccessibilityService;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import proto.RpcProto.Response;

/** The PC's mirroring calls through the RPC server, with input through the accessibility service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MirroringServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final HandlerThread thread = new HandlerThread("Mirroring");
    private final Session session = new Session();
    private InputService accessibility;
    private MirroringService service;
    private RpcTestClient client;

    @Before
    public void setUp() {
        thread.start();
        accessibility = Robolectric.setupService(InputService.class);
        ReflectionHelpers.callInstanceMethod(accessibility, "onServiceConnected");
        service = new MirroringService(context, thread.getLooper(), session,
                new KeyguardScreenController(context), new AccessibilityInputHandler(context));
        client = new RpcTestClient(service);
        service.start(() -> { });
    }

    @After
    public void tearDown() {
        client.close();
        thread.quit();
        ServiceRegistry.getInstance().unregister(InputService.class);
    }

    @Test
    public void touchFromDownToUpIsOneDispatchedGesture() throws Exception {
        touch(TouchRequest.Action.DOWN, 10, 20);
        touch(TouchRequest.Action.MOVE, 10, 200);
        touch(TouchRequest.Action.UP, 10, 400);
        // touches get no reply: a later call shows they are done
        client.call(service, "hasPhysicalNavigation", Empty.getDefaultInstance());

        List<ShadowAccessibilityService.GestureDispatch> gestures = shadowOf(accessibility).getGesturesDispatched();
        assertEquals(1, gestures.size());
        assertEquals(1, gestures.get(0).description().getStrokeCount());
    }

    @Test
    public void navigateBackIsTheGlobalBackActionAndFailsWithoutTheService() throws Exception {
        client.call(service, "navigate", NavigateRequest.newBuilder().setButton(NavigateRequest.Button.BACK).build());
        assertEquals(AccessibilityService.GLOBAL_ACTION_BACK,
                (int) shadowOf(accessibility).getGlobalActionsPerformed().get(0));

        accessibility.onUnbind(null);
        Response response = client.next(client.send(service, "navigate", NavigateRequest.getDefaultInstance()));
        assertFalse(response.getSuccess());
    }

    @Test
    public void pasteReachesTheFocusedNode() throws Exception {
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo field = AccessibilityNodeInfo.obtain();
        field.setFocused(true);
        shadowOf(root).addChild(AccessibilityNodeInfo.obtain());
        shadowOf(root).addChild(field);
        shadowOf(accessibility).setRootInActiveWindow(root);

        client.call(service, "paste", ClipItem.newBuilder().setText("from the PC").build());

        assertEquals(AccessibilityNodeInfo.ACTION_PASTE, (int) shadowOf(field).getPerformedActions().get(0));
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("from the PC", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void startAddsTheTrackOnceCaptureIsGrantedAndStopRemovesIt() throws Exception {
        int events = client.send(service, "registerEventOnCapturingPermissionRequired", Empty.getDefaultInstance());
        Response refused = client.next(client.send(service, "startMirroring", Empty.getDefaultInstance()));
        assertFalse(refused.getSuccess());
        assertEquals(MirroringPermissionStateEvent.State.Required,
                MirroringPermissionStateEvent.parseFrom(client.next(events).getPayload()).getState());
        assertTrue(session.tracks.isEmpty());

        session.granted = true;
        client.call(service, "startMirroring", Empty.getDefaultInstance());
        assertEquals("[320x470@30]", session.tracks.toString());
        client.call(service, "stopMirroring", Empty.getDefaultInstance());
        assertTrue(session.tracks.isEmpty());
    }

    private void touch(TouchRequest.Action action, float x, float y) {
        client.send(service, "touch", TouchRequest.newBuilder().setAction(action).setX(x).setY(y).build());
    }

    /**
     * Stands in for WebRtcSession (not in the build yet): capture is granted or must be asked for;
     * the screen video track is a list entry.
     */
    private static class Session implements InputService2 {
        final List<String> tracks = new ArrayList<>();
        volatile boolean granted;
        private PermissionRequiredListener required;

        @Override
        public void requestAccess(int width, int height, int fps, FinishedCallback callback) {
            if (!granted) {
                required.onPermissionRequired();
                callback.onFinished(false, "permission request rejected");
                return;
            }
            tracks.add(width + "x" + height + "@" + fps);
            callback.onFinished(true, "");
        }

        @Override
        public void requestAccess(FinishedCallback callback) {
            tracks.clear();
            callback.onFinished(true, "");
        }

        @Override
        public void swipe(int duration, int dx, int dy) {
        }

        @Override
        public void tap(int x, int y) {
        }

        @Override
        public void requestPermission(PermissionRequiredListener required, PermissionRejectedListener rejected) {
            this.required = required;
        }
    }
}
