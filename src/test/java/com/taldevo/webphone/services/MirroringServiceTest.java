/*
 * Runs MirroringService inside Robolectric and checks what its RPC methods cause on the device
 * side. setUp builds and connects an InputService and gives the service a started HandlerThread
 * looper, a keyguard controller and an accessibility input handler. tearDown closes the client,
 * quits the thread and removes InputService from the ServiceRegistry. The input tests read
 * gestures and global actions from the accessibility shadow. The start test waits on the
 * capture-permission event, the consent activity's result and the video section of the PC's offer.
 */
package com.taldevo.webphone.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Process;

import com.google.protobuf.Descriptors;
import com.taldevo.common.services.input.accessibility.InputService;
import com.taldevo.display.mirrorprovider.MirrorProviderActivity;
import com.taldevo.proto.rpc.services.common.Empty;
import com.taldevo.proto.rpc.services.mirroring.Mirroring;
import com.taldevo.proto.rpc.services.mirroring.MirroringPermissionStateEvent;
import com.taldevo.proto.rpc.services.mirroring.NavigateRequest;
import com.taldevo.proto.rpc.services.mirroring.TouchRequest;
import com.taldevo.proto.rpc.test.RpcTestClient;
import com.taldevo.registry.ServiceRegistry;
import com.taldevo.webphone.services.input.control.AccessibilityInputHandler;
import com.taldevo.webphone.services.input.control.KeyguardScreenController;
import com.taldevo.webphone.webrtc.LiveSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAccessibilityService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Future;

import proto.RpcProto.Response;

/**
 * The PC's mirroring calls: start and stop through a session with the PC stand-in; input through the
 * RPC server and the accessibility service.
 */
@RunWith(RobolectricTestRunner.class)
public class MirroringServiceTest {
    /**
     * Only the start and stop test opens this session; the other tests reach the service directly
     * through the RpcTestClient.
     */
    @Rule
    public final LiveSession live = new LiveSession();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * setUp must start this thread before calling getLooper, because HandlerThread.getLooper
     * returns null while the thread is not alive.
     */
    private final HandlerThread thread = new HandlerThread("Mirroring");
    /**
     * Its Robolectric shadow records each gesture dispatched and each global action performed, and
     * the assertions read them from there.
     */
    private InputService accessibility;
    private MirroringService service;
    private RpcTestClient client;

    @Before
    public void setUp() {
        thread.start();
        accessibility = Robolectric.setupService(InputService.class);
        // onServiceConnected is protected, so reflection stands in for the system binding the
        // accessibility service.
        ReflectionHelpers.callInstanceMethod(accessibility, "onServiceConnected");
        // Input needs no session (the InputService2): start and stop are tested through one below.
        service = new MirroringService(context, thread.getLooper(), null,
                new KeyguardScreenController(context), new AccessibilityInputHandler(context));
        // The client sends requests to this one service and hands back replies by sequence number.
        client = new RpcTestClient(service);
    }

    @After
    public void tearDown() {
        client.close();
        thread.quit();
        // ServiceRegistry is a process-wide singleton, so without this the connected InputService
        // would still be registered in the next test.
        ServiceRegistry.getInstance().unregister(InputService.class);
    }

    @Test
    public void touchFromDownToUpIsOneDispatchedGesture() throws Exception {
        // DOWN, MOVE and UP are sent as three separate requests, yet the assertions below expect a
        // single gesture, so the service must keep the stroke open from DOWN until UP.
        touch(TouchRequest.Action.DOWN, 10, 20);
        touch(TouchRequest.Action.MOVE, 10, 200);
        touch(TouchRequest.Action.UP, 10, 400);
        // touches get no reply: a later call shows they are done
        client.call(service, "hasPhysicalNavigation", Empty.getDefaultInstance());

        List<ShadowAccessibilityService.GestureDispatch> gestures = shadowOf(accessibility).getGesturesDispatched();
        assertEquals(1, gestures.size());
        // One stroke means the MOVE point was folded into the same path rather than sent as a
        // stroke of its own.
        assertEquals(1, gestures.get(0).description().getStrokeCount());
    }

    @Test
    public void navigateBackIsTheGlobalBackActionAndFailsWithoutTheService() throws Exception {
        // call waits for the reply, so the back action has already been performed when the
        // shadow's list is read.
        client.call(service, "navigate", NavigateRequest.newBuilder().setButton(NavigateRequest.Button.BACK).build());
        assertEquals(AccessibilityService.GLOBAL_ACTION_BACK,
                (int) shadowOf(accessibility).getGlobalActionsPerformed().get(0));

        // Unbinding takes the accessibility service away, which leaves the next navigate request
        // with nothing to act through.
        accessibility.onUnbind(null);
        // send and next return the raw Response, so the test can read its success flag instead of
        // decoding a payload.
        Response response = client.next(client.send(service, "navigate", NavigateRequest.getDefaultInstance()));
        assertFalse(response.getSuccess());
    }

    @Test
    public void startInASessionAsksForCaptureThenSendsTheScreenTrackAndStopTakesItAway() throws Exception {
        live.start();
        // The handshake on channel 0 has to succeed before the PC's RPC calls over the session are
        // answered.
        assertTrue(live.handshake(0).getSuccess());
        // As on a fresh install, the app may not project the screen yet.
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                "android:project_media", Process.myUid(), context.getPackageName(), AppOpsManager.MODE_IGNORED);

        // The permission-event subscription goes out before startMirroring, so the Required event
        // it produces is not missed; both are kept as futures because neither replies at once.
        Future<Response> required = live.pc.call(mirroring("registerEventOnCapturingPermissionRequired"), Empty.getDefaultInstance());
        Future<Response> started = live.pc.call(mirroring("startMirroring"), Empty.getDefaultInstance());
        LiveSession.await(required::isDone);
        assertEquals(MirroringPermissionStateEvent.State.Required,
                MirroringPermissionStateEvent.parseFrom(required.get().getPayload()).getState());
        // startMirroring stays pending for as long as screen capture has not been granted.
        assertFalse(started.isDone());

        // The user grants capture on the consent screen that the app opened.
        Intent asked = shadowOf(live.app).getNextStartedActivity();
        // Creating the activity from the intent the app started makes it start a request for a
        // result; feeding RESULT_OK into that request plays the user's consent.
        ShadowActivity consent = shadowOf(Robolectric.buildActivity(MirrorProviderActivity.class, asked).create().get());
        consent.receiveResult(consent.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        LiveSession.await(started::isDone);
        // The reply's error text is the assertion message, so a failed start reports its reason.
        assertTrue(started.get().getError(), started.get().getSuccess());
        // Mirroring shows up on the PC side as an m=video section in its SDP offer; after
        // stopMirroring the test waits for that section to disappear.
        LiveSession.await(() -> live.pc.offer().contains("m=video"));

        assertTrue(live.call(mirroring("stopMirroring"), Empty.getDefaultInstance()).getSuccess());
        LiveSession.await(() -> !live.pc.offer().contains("m=video"));
    }

    private void touch(TouchRequest.Action action, float x, float y) {
        // The sequence number that send returns is dropped, because touch requests get no reply to
        // wait on.
        client.send(service, "touch", TouchRequest.newBuilder().setAction(action).setX(x).setY(y).build());
    }

    private static Descriptors.MethodDescriptor mirroring(String method) {
        // findMethodByName returns null for a name that is not in the Mirroring service, so a
        // mistyped name reaches the session as a null descriptor.
        return Mirroring.getDescriptor().findMethodByName(method);
    }
}
