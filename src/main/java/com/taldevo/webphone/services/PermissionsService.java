/*
 * Bridges a PermissionManager to RPC clients. Query, ask and refresh requests are posted to a
 * Handler on the given Looper and forwarded to the manager, whose answers are converted into
 * protobuf messages and passed to the RPC callbacks. start registers a low-priority change
 * listener, and stop removes it and drops the client's event callback. Changes reported by the
 * manager are re-posted to the same Handler and, if a client registered through
 * registerEventOnPermissionStateChanged, sent as a PermissionChangedEvent. Every entry point posts
 * to the one Handler, so eventCallback is only read and written on that Looper's thread.
 */
package com.taldevo.webphone.services;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.protobuf.RpcCallback;
import com.google.protobuf.RpcController;
import com.taldevo.common.services.permissions.PermissionManager;
import com.taldevo.common.services.permissions.PermissionManager.PermissionKind;
import com.taldevo.common.services.permissions.PermissionManager.PermissionPriority;
import com.taldevo.logging.Logger;
import com.taldevo.proto.rpc.services.common.Empty;
import com.taldevo.proto.rpc.services.permissions.AskPermissionRequest;
import com.taldevo.proto.rpc.services.permissions.Feature;
import com.taldevo.proto.rpc.services.permissions.GrantedState;
import com.taldevo.proto.rpc.services.permissions.Permission;
import com.taldevo.proto.rpc.services.permissions.PermissionChangedEvent;
import com.taldevo.proto.rpc.services.permissions.PermissionId;
import com.taldevo.proto.rpc.services.permissions.Permissions;
import com.taldevo.proto.rpc.services.permissions.Priority;
import com.taldevo.proto.rpc.services.permissions.RefreshPermissionRequest;
import com.taldevo.proto.rpc.services.permissions.RequiredPermissionsResponse;
import com.taldevo.webphone.services.session.RpcService;

import java.util.HashMap;
import java.util.List;

public class PermissionsService extends Permissions implements RpcService {
    private static final String TAG = "h";
    private final Context context;
    private final PermissionManager permissionManager;
    private Handler handler;
    /**
     * Holds a single subscriber: a later registration replaces the earlier callback, and stop
     * clears it, so events after stop reach no one until a client registers again.
     */
    private RpcCallback<PermissionChangedEvent> eventCallback;

    public PermissionsService(Context context, PermissionManager permissionManager, Looper looper) {
        this.context = context;
        this.handler = new Handler(looper);
        this.permissionManager = permissionManager;
    }

    @Override
    public void start(final StartCallback doneCallback) {
        // Posting keeps the listener registration and doneCallback on the Looper thread, and
        // doneCallback fires only after the posted task has run.
        handler.post(() -> startMonitoring(doneCallback));
    }

    private void startMonitoring(final StartCallback doneCallback) {
        Logger.d(TAG, "start");
        permissionManager.addListener(permissionListener, PermissionPriority.Low);
        doneCallback.done();
    }

    @Override
    public void stop() {
        handler.post(() -> stopMonitoring());
    }

    private void stopMonitoring() {
        Logger.d(TAG, "stop");
        // The callback is cleared before the listener is removed, so a change notification already
        // queued behind this task finds null and sends nothing.
        eventCallback = null;
        permissionManager.removeListener(permissionListener);
    }

    private void onPermissionChanged(final String feature, final PermissionManager.PermissionInfo permission, PermissionManager.CompletionCallback listener) {
        Logger.d(TAG, "changed permission");
        // The manager's notification may arrive on another thread; posting moves the read of
        // eventCallback onto the Looper thread where it is written.
        handler.post(() -> notifyPermissionChanged(feature, permission, listener));
    }

    private void notifyPermissionChanged(final String feature, final PermissionManager.PermissionInfo permission, PermissionManager.CompletionCallback listener) {
        if (eventCallback != null) {
            Logger.d(TAG, "changed permission notify");
            // Feature.valueOf and PermissionId.valueOf are enum lookups by name, so the manager's
            // feature and id strings must match the protobuf constant names exactly; a string with
            // no matching constant throws IllegalArgumentException.
            PermissionChangedEvent event = PermissionChangedEvent.newBuilder()
                    .setFeature(Feature.valueOf(feature))
                    .setPermissionId(PermissionId.valueOf(permission.id))
                    .setGranted(toGrantedState(permission.state))
                    .build();
            eventCallback.run(event);
        }
        // done is called on both branches, so a change is acknowledged to the manager even when no
        // client has registered.
        listener.done();
    }

    /**
     * some permissions are optional and some are mandatory.
     *
     * @param controller will hold failure reason
     * @param request    empty request
     * @param callback   callback will return with supported permissions, and their Granted state.
     */
    @Override
    public void getRequiredPermissions(RpcController controller, Empty request, RpcCallback<RequiredPermissionsResponse> callback) {
        handler.post(() -> fetchRequiredPermissions(callback));
    }

    private void fetchRequiredPermissions(RpcCallback<RequiredPermissionsResponse> callback) {
        Logger.d(TAG, "getRequiredPermissions");
        // The manager delivers its feature-to-permissions map through the lambda, and the reply is
        // built and sent from there, on whatever thread that callback runs.
        permissionManager.getPermissions(
                hashmap -> replyWithPermissions(callback, hashmap));
    }

    private static void replyWithPermissions(RpcCallback<RequiredPermissionsResponse> callback, HashMap<String, List<PermissionManager.PermissionInfo>> hashmap) {
        Logger.d(TAG, "getPermissions");
        callback.run(toRequiredPermissionsResponse(hashmap));
    }

    /**
     * ask a permission.
     *
     * @param callback   will return the result of the permission ask.
     */
    @Override
    public void askPermission(RpcController controller, AskPermissionRequest request, RpcCallback<Empty> callback) {
        handler.post(() -> handleAskPermission(request, callback, controller));
    }

    private void handleAskPermission(AskPermissionRequest request, RpcCallback<Empty> callback, RpcController controller) {
        Logger.d(TAG, "askPermission");
        // The protobuf enum names serve as the manager's string keys, the reverse of the valueOf
        // conversions used for outgoing messages.
        permissionManager.requestPermission(request.getFeature().name(),
                request.getPermissionId().name(),
                error -> replyAskResult(callback, controller, error));
    }

    private static void replyAskResult(RpcCallback<Empty> callback, RpcController controller, PermissionManager.PermissionResult error) {
        Logger.d(TAG, "requestPermission, error: " + error);
        // Only Ok answers through callback; any other result marks the controller failed with the
        // result's toString text, and callback is not run.
        if (error == PermissionManager.PermissionResult.Ok) {
            callback.run(Empty.getDefaultInstance());
        } else {
            controller.setFailed(error.toString());
        }
    }

    /**
     * trigger a refresh of the permission state.
     *
     * @param callback will not be called in this implementation.
     */
    @Override
    public void refreshPermission(RpcController controller, RefreshPermissionRequest request, RpcCallback<Empty> callback) {
        handler.post(() -> handleRefreshPermission(request));
    }

    private void handleRefreshPermission(RefreshPermissionRequest request) {
        Logger.d(TAG, "refreshPermission");
        // Only the request's feature name is passed to the manager.
        permissionManager.refreshPermissions(request.getFeature().name());
    }

    /**
     * will be used to update the permission state asynchronously again.
     *
     * @param controller ignored
     * @param request    ignored
     * @param callback   the event will be sent here.
     */
    @Override
    public void registerEventOnPermissionStateChanged(RpcController controller, Empty request, RpcCallback<PermissionChangedEvent> callback) {
        handler.post(() -> setEventCallback(callback));
    }

    private void setEventCallback(RpcCallback<PermissionChangedEvent> callback) {
        Logger.d(TAG, "registerEventOnPermissionStateChanged");
        eventCallback = callback;
    }

    /**
     * Builds one Pair per feature key, each listing that feature's permissions with priority, id,
     * granted state and refreshable flag. For example, a map {Phonebook: [ContactsAccess,
     * Mandatory, Granted]} yields one pair holding one Permission. Pair order follows HashMap key
     * iteration, which is not defined, and an empty map yields a response with no pairs.
     */
    private static RequiredPermissionsResponse toRequiredPermissionsResponse(HashMap<String, List<PermissionManager.PermissionInfo>> data) {
        RequiredPermissionsResponse.Builder responseBuilder = RequiredPermissionsResponse.newBuilder();

        for (String feature : data.keySet()) {
            RequiredPermissionsResponse.Pair.Builder pairBuilder = RequiredPermissionsResponse.Pair.newBuilder();
            pairBuilder.setFeature(Feature.valueOf(feature));

            for (PermissionManager.PermissionInfo permissionInfo : data.get(feature)) {
                pairBuilder.addPermissions(
                        Permission.newBuilder()
                                .setPriority(toPriority(permissionInfo.kind))
                                .setId(PermissionId.valueOf(permissionInfo.id))
                                .setGranted(toGrantedState(permissionInfo.state))
                                .setRefreshable(permissionInfo.refreshable)
                );
            }

            responseBuilder.addRequiredPermissions(pairBuilder);
        }

        return responseBuilder.build();
    }

    /**
     * Maps the manager's state onto the GrantedState of the same name, and any constant not listed
     * falls back to Unknown. A null argument throws NullPointerException at the switch.
     */
    private static GrantedState toGrantedState(PermissionManager.PermissionState permissionState) {
        GrantedState state;
        switch (permissionState) {
            case Rejected:
                state = GrantedState.Rejected;
                break;
            case Granted:
                state = GrantedState.Granted;
                break;
            case Unknown:
                state = GrantedState.Unknown;
                break;
            case NotGranted:
                state = GrantedState.NotGranted;
                break;
            default:
                state = GrantedState.Unknown;
                break;
        }

        return state;
    }

    /**
     * Optional and Mandatory map by name, and any other kind is reported as Mandatory, so an
     * unrecognized kind is presented as required rather than optional.
     */
    private static com.taldevo.proto.rpc.services.permissions.Priority toPriority(PermissionKind permissionKind) {
        Priority state;
        switch (permissionKind) {
            case Optional:
                state = Priority.Optional;
                break;
            case Mandatory:
                state = Priority.Mandatory;
                break;
            default:
                state = Priority.Mandatory;
                break;
        }

        return state;
    }

    /**
     * Kept in a field so the same instance goes to both addListener and removeListener, since a
     * fresh method reference would be a different object. Field initializers run before the
     * constructor body, so the field is set before start can be called.
     */
    private PermissionManager.PermissionChangedListener permissionListener = this::onPermissionChanged;
}
