/*
 * Serves the mirroring RPCs by posting each call onto one looper's Handler. Each call then reaches
 * the InputService2 session (capture access and permission), the InputHandler (touch, mouse, keys,
 * clipboard) or the ScreenController (size, rotation, wake-up). start wires permission and
 * display-size notifications into the two subscriber callbacks, which the register calls set on
 * the same looper. stop posts release, which drops those callbacks, restores rotation and lets the
 * screen turn off. Calls that return Empty or ClipItem run done with null and mark the controller
 * failed when the phone could not act; the NoResponse input calls never run done.
 */
package com.taldevo.webphone.services;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.google.protobuf.RpcCallback;
import com.google.protobuf.RpcController;
import com.taldevo.common.services.permissions.PermissionManager;
import com.taldevo.logging.Logger;
import com.taldevo.proto.rpc.services.common.Empty;
import com.taldevo.proto.rpc.services.common.NoResponse;
import com.taldevo.proto.rpc.services.mirroring.ClipItem;
import com.taldevo.proto.rpc.services.mirroring.DisplaySizeChangedEvent;
import com.taldevo.proto.rpc.services.mirroring.KeyDownRequest;
import com.taldevo.proto.rpc.services.mirroring.KeyPressRequest;
import com.taldevo.proto.rpc.services.mirroring.KeyUpRequest;
import com.taldevo.proto.rpc.services.mirroring.Mirroring;
import com.taldevo.proto.rpc.services.mirroring.MirroringPermissionStateEvent;
import com.taldevo.proto.rpc.services.mirroring.MouseRequest;
import com.taldevo.proto.rpc.services.mirroring.NavigateRequest;
import com.taldevo.proto.rpc.services.mirroring.PhysicalNavigationResponse;
import com.taldevo.proto.rpc.services.mirroring.ScrollRequest;
import com.taldevo.proto.rpc.services.mirroring.StringRequest;
import com.taldevo.proto.rpc.services.mirroring.TouchRequest;
import com.taldevo.proto.rpc.services.permissions.Feature;
import com.taldevo.proto.rpc.services.permissions.PermissionId;
import com.taldevo.webphone.permissions.AccessibilityPermissionWatcher;
import com.taldevo.webphone.permissions.WriteSettingsPermission;
import com.taldevo.webphone.services.input.InputService2;
import com.taldevo.webphone.services.input.control.InputHandler;
import com.taldevo.webphone.services.input.control.ScreenController;
import com.taldevo.webphone.services.session.RpcService;

import java.util.ArrayList;
import java.util.List;

/**
 * The PC's view of the phone's screen: mirroring on and off through the session (InputService2),
 * the PC's input through the InputHandler, and the screen itself through the ScreenController.
 * Every call runs on the given looper. Input calls get no reply; the others fail when the phone
 * could not do them.
 */
public class MirroringService extends Mirroring implements RpcService {
    private static final String TAG = "MirroringService";
    /**
     * Frame rate passed to requestAccess when mirroring starts.
     */
    private static final int FPS = 30;

    private final Context context;
    private final Handler handler;
    private final InputService2 inputService;
    private final ScreenController screenController;
    private final InputHandler inputHandler;
    /**
     * The subscriber callbacks are null while nobody listens; events sent then are dropped.
     */
    private RpcCallback<MirroringPermissionStateEvent> permissionStateCallback;
    private RpcCallback<DisplaySizeChangedEvent> displaySizeCallback;
    /**
     * Non-null exactly while this service holds the screen-on wake lock.
     */
    private PowerManager.WakeLock screenOnLock;

    public MirroringService(Context context, Looper looper, InputService2 inputService,
                            ScreenController screenController, InputHandler inputHandler) {
        this.context = context;
        // Every call that touches the callback and lock fields does so inside a post to this
        // handler, so those fields are used from the looper's thread.
        this.handler = new Handler(looper);
        this.inputService = inputService;
        this.screenController = screenController;
        this.inputHandler = inputHandler;
    }

    /**
     * Mirroring's input needs the accessibility service; rotation needs the system settings.
     */
    public static void registerPermissions(Context context, PermissionManager permissionManager, Looper looper) {
        Logger.d(TAG, "registerPermissions");
        List<PermissionManager.Permission> mirroring = new ArrayList<>();
        mirroring.add(new AccessibilityPermissionWatcher(context, PermissionId.AccessibilityService.name(),
                PermissionManager.PermissionKind.Mandatory, looper));
        permissionManager.registerFeature(Feature.Mirroring.name(), mirroring);
        // Below Android M the Rotation feature is not registered at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<PermissionManager.Permission> rotation = new ArrayList<>();
            rotation.add(new WriteSettingsPermission(context, PermissionId.SystemSettings.name(),
                    PermissionManager.PermissionKind.Mandatory, looper));
            permissionManager.registerFeature(Feature.Rotation.name(), rotation);
        }
    }

    @Override
    public void start(StartCallback callback) {
        // Permission outcomes are re-posted so that sendPermissionState reads
        // permissionStateCallback on the looper thread, where the register call writes it.
        inputService.requestPermission(
                () -> handler.post(() -> sendPermissionState(MirroringPermissionStateEvent.State.Required)),
                () -> handler.post(() -> sendPermissionState(MirroringPermissionStateEvent.State.Rejected)));
        screenController.setDisplaySizeListener(
                (width, height) -> handler.post(() -> sendDisplaySize(width, height)));
        // Reports started at once, without waiting for any permission result.
        callback.done();
    }

    @Override
    public void stop() {
        // Posted, so release runs after calls that were posted earlier.
        handler.post(this::release);
    }

    private void release() {
        screenController.setDisplaySizeListener(null);
        screenController.restoreRotation();
        // Releases the wake lock if setScreenOn(true) was still in effect.
        setScreenOnInternal(false);
        permissionStateCallback = null;
        displaySizeCallback = null;
    }

    /**
     * Keeps the phone's screen on (the plugin's RemoteScreenController asks for it) until false.
     */
    public void setScreenOn(boolean on) {
        handler.post(() -> setScreenOnInternal(on));
    }

    private void setScreenOnInternal(boolean on) {
        // Repeated true calls do not stack: true, true, false leaves no lock, because the second
        // true finds screenOnLock set and the single false releases it.
        if (on && screenOnLock == null) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            screenOnLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
            screenOnLock.acquire();
        } else if (!on && screenOnLock != null) {
            screenOnLock.release();
            screenOnLock = null;
        }
    }

    private static <T> void reply(RpcController controller, RpcCallback<T> done, T response, String error) {
        // A null response means failure: the controller is marked failed with the message, and
        // done still runs with null, so each caller gets exactly one callback.
        if (response == null) {
            Logger.w(TAG, error);
            controller.setFailed(error);
        }
        done.run(response);
    }

    private static void finished(RpcController controller, RpcCallback<Empty> done, boolean success, String message) {
        // On success the reply is the default Empty; on failure it is null, which reply turns into
        // a failed call carrying message.
        reply(controller, done, success ? Empty.getDefaultInstance() : null, message);
    }

    @Override
    public void startMirroring(RpcController controller, Empty request, RpcCallback<Empty> done) {
        handler.post(() -> {
            // The size is read when the call runs, so capture uses the screen's size at that
            // moment.
            Point size = screenController.getDisplaySize();
            Logger.d(TAG, "startMirroring " + size.x + "x" + size.y);
            inputService.requestAccess(size.x, size.y, FPS,
                    (success, message) -> finished(controller, done, success, message));
        });
    }

    @Override
    public void stopMirroring(RpcController controller, Empty request, RpcCallback<Empty> done) {
        // Uses the requestAccess overload that takes only the result callback, and reports its
        // outcome the same way as startMirroring.
        handler.post(() -> inputService.requestAccess(
                (success, message) -> finished(controller, done, success, message)));
    }

    @Override
    public void navigate(RpcController controller, NavigateRequest request, RpcCallback<Empty> done) {
        handler.post(() -> finished(controller, done,
                inputHandler.keyPress(navigationKey(request.getButton()), 0), "navigation failed"));
    }

    private static int navigationKey(NavigateRequest.Button button) {
        // Any button other than HOME and RECENT_APPS, including an unrecognized value, becomes
        // BACK; navigate presses it with meta state 0.
        switch (button) {
            case HOME:
                return KeyEvent.KEYCODE_HOME;
            case RECENT_APPS:
                return KeyEvent.KEYCODE_APP_SWITCH;
            default:
                return KeyEvent.KEYCODE_BACK;
        }
    }

    @Override
    public void toggleRotation(RpcController controller, Empty request, RpcCallback<Empty> done) {
        handler.post(() -> finished(controller, done, screenController.toggleRotation(),
                "rotation could not be changed"));
    }

    @Override
    public void wakeup(RpcController controller, Empty request, RpcCallback<Empty> done) {
        handler.post(() -> {
            screenController.wakeUp();
            // Always answers with success; wakeUp returns nothing to check.
            done.run(Empty.getDefaultInstance());
        });
    }

    @Override
    public void hasPhysicalNavigation(RpcController controller, Empty request,
                                      RpcCallback<PhysicalNavigationResponse> done) {
        // Never fails: it always answers with the controller's current value.
        handler.post(() -> done.run(PhysicalNavigationResponse.newBuilder()
                .setHasPhysicalNavigation(screenController.hasPhysicalNavigation()).build()));
    }

    @Override
    public void touch(RpcController controller, TouchRequest request, RpcCallback<NoResponse> done) {
        handler.post(() -> inputHandler.touch(touchAction(request.getAction()), request.getX(), request.getY()));
    }

    private static int touchAction(TouchRequest.Action action) {
        // Any action other than DOWN, MOVE or UP, including an unrecognized one, cancels the
        // gesture.
        switch (action) {
            case DOWN:
                return MotionEvent.ACTION_DOWN;
            case MOVE:
                return MotionEvent.ACTION_MOVE;
            case UP:
                return MotionEvent.ACTION_UP;
            default:
                return MotionEvent.ACTION_CANCEL;
        }
    }

    @Override
    public void mouse(RpcController controller, MouseRequest request, RpcCallback<NoResponse> done) {
        handler.post(() -> inputHandler.mouse(mouseAction(request.getAction()), request.getX(), request.getY(),
                request.getButtons()));
    }

    private static int mouseAction(MouseRequest.Action action) {
        // Anything other than DOWN or UP is treated as a move; the button mask is passed through
        // unchanged.
        switch (action) {
            case DOWN:
                return MotionEvent.ACTION_DOWN;
            case UP:
                return MotionEvent.ACTION_UP;
            default:
                return MotionEvent.ACTION_MOVE;
        }
    }

    @Override
    public void scroll(RpcController controller, ScrollRequest request, RpcCallback<NoResponse> done) {
        handler.post(() -> inputHandler.scroll(request.getX(), request.getY(), request.getDx(), request.getDy()));
    }

    @Override
    public void keyPress(RpcController controller, KeyPressRequest request, RpcCallback<NoResponse> done) {
        handler.post(() -> inputHandler.keyPress(request.getKeyCode(), request.getMetaState()));
    }

    @Override
    public void sendString(RpcController controller, StringRequest request, RpcCallback<NoResponse> done) {
        handler.post(() -> inputHandler.sendString(request.getText()));
    }

    @Override
    public void keyDown(RpcController controller, KeyDownRequest request, RpcCallback<NoResponse> done) {
        handler.post(() -> inputHandler.keyDown(request.getKeyCode(), request.getMetaState()));
    }

    @Override
    public void keyUp(RpcController controller, KeyUpRequest request, RpcCallback<NoResponse> done) {
        handler.post(() -> inputHandler.keyUp(request.getKeyCode(), request.getMetaState()));
    }

    @Override
    public void copy(RpcController controller, Empty request, RpcCallback<ClipItem> done) {
        handler.post(() -> replyClip(controller, done, inputHandler.copy()));
    }

    @Override
    public void cut(RpcController controller, Empty request, RpcCallback<ClipItem> done) {
        handler.post(() -> replyClip(controller, done, inputHandler.cut()));
    }

    private static void replyClip(RpcController controller, RpcCallback<ClipItem> done, String text) {
        // Only null counts as failure, so an empty string still returns a ClipItem.
        reply(controller, done, text == null ? null : ClipItem.newBuilder().setText(text).build(),
                "no focused text");
    }

    @Override
    public void paste(RpcController controller, ClipItem request, RpcCallback<Empty> done) {
        handler.post(() -> finished(controller, done, inputHandler.paste(request.getText()), "paste failed"));
    }

    @Override
    public void selectAll(RpcController controller, Empty request, RpcCallback<Empty> done) {
        handler.post(() -> finished(controller, done, inputHandler.selectAll(), "select all failed"));
    }

    /**
     * The server calls it once with the subscription's callback, and with null when nobody
     * listens any more.
     */
    @Override
    public void registerEventOnCapturingPermissionRequired(RpcController controller, Empty request,
                                                           RpcCallback<MirroringPermissionStateEvent> done) {
        // Replaces any earlier subscriber; a null done stops later permission events from being
        // sent.
        handler.post(() -> permissionStateCallback = done);
    }

    private void sendPermissionState(MirroringPermissionStateEvent.State state) {
        Logger.d(TAG, "capturing permission: " + state);
        // With no subscriber the state is only logged.
        if (permissionStateCallback != null) {
            permissionStateCallback.run(MirroringPermissionStateEvent.newBuilder().setState(state).build());
        }
    }

    /**
     * A new subscription hears the current size at once.
     */
    @Override
    public void registerEventOnDisplaySizeChanged(RpcController controller, Empty request,
                                                  RpcCallback<DisplaySizeChangedEvent> done) {
        handler.post(() -> {
            // Assigned before the current size is sent, so the new subscriber receives that first
            // event.
            displaySizeCallback = done;
            Point size = screenController.getDisplaySize();
            sendDisplaySize(size.x, size.y);
        });
    }

    private void sendDisplaySize(int width, int height) {
        // Size changes that arrive while nobody is subscribed are dropped; a later subscriber
        // learns the size from its register call.
        if (displaySizeCallback != null) {
            displaySizeCallback.run(DisplaySizeChangedEvent.newBuilder().setWidth(width).setHeight(height).build());
        }
    }
}
