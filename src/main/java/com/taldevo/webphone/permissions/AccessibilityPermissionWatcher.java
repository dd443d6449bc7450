/*
 * Reports accessibility access as granted whenever the ServiceRegistry holds an InputService,
 * rather than by querying the system setting. The constructor seeds the state from the registry
 * and subscribes to it. After that, onServiceAdded and onServiceRemoved flip the atomic state and
 * notify the listener set through setStateListener. Requests, listener changes, disposal and the
 * grant and revoke updates are all posted to a handler on the supplied looper, so currentListener
 * is only read and written on that thread.
 */
package com.taldevo.webphone.permissions;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.taldevo.common.services.input.accessibility.InputService;
import com.taldevo.common.services.permissions.PermissionManager.Permission;
import com.taldevo.common.services.permissions.PermissionManager.PermissionKind;
import com.taldevo.common.services.permissions.PermissionManager.PermissionListener;
import com.taldevo.common.services.permissions.PermissionManager.PermissionState;
import com.taldevo.registry.ServiceRegistry;
import com.taldevo.registry.ServiceRegistry.ServiceListener;
import com.taldevo.webphone.setup.SetupState;

import java.util.concurrent.atomic.AtomicReference;

public class AccessibilityPermissionWatcher implements Permission, ServiceListener {

    private final Context context;
    private final String name;
    private final PermissionKind policy;
    private final Handler handler;
    /**
     * Atomic because getState may be called from other threads while the handler thread writes it.
     */
    private AtomicReference<PermissionState> state;
    private PermissionListener currentListener;

    public AccessibilityPermissionWatcher(Context context, String name, PermissionKind kind, Looper looper) {
        this.context = context;
        handler = new Handler(looper);
        this.name = name;
        this.policy = kind;
        state = new AtomicReference<>(PermissionState.NotGranted);
        refreshState();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public PermissionState getState() {
        return state.get();
    }

    @Override
    public PermissionKind getKind() {
        return policy;
    }

    @Override
    public boolean shouldPollState() {
        // No polling is needed because changes are pushed by the registry add and remove
        // callbacks.
        return false;
    }

    @Override
    public void request(PermissionListener listener) {
        // The listener is told as soon as settings are opened. The actual grant arrives later
        // through onServiceAdded.
        handler.post(() -> launchAccessibilitySettings(listener));
    }

    private void launchAccessibilitySettings(PermissionListener listener) {
        SetupState setupState = new SetupState();
        Intent intent = new Intent(context, AccessibilityPermissionRequestActivity.class);
        intent.putExtra(AccessibilityPermissionRequestActivity.AccessibilityExtras.SETUP_STATE_KEY, setupState);
        // Needed because context need not be an Activity, and starting an activity from a
        // non-activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        listener.onStateChanged();
    }

    @Override
    public void setStateListener(PermissionListener listener) {
        handler.post(() -> setCurrentListener(listener));
    }

    private void setCurrentListener(PermissionListener listener) {
        currentListener = listener;
    }

    @Override
    public void dispose() {
        handler.post(this::unregisterListener);
    }

    private void unregisterListener() {
        // Stops registry callbacks and drops the listener, so an onGranted or onRevoked that is
        // already queued notifies no one.
        ServiceRegistry.getInstance().removeListener(this);
        currentListener = null;
    }

    @Override
    public void onServiceAdded(Class<?> aClass) {
        // Other services joining the registry are ignored; only the presence of InputService
        // decides the state.
        if (aClass != InputService.class) {
            return;
        }
        // Posting moves the state change and listener call onto the handler thread, whatever
        // thread the registry calls back on.
        handler.post(this::onGranted);
    }

    private void onGranted() {
        state.set(PermissionState.Granted);
        if (currentListener != null) {
            currentListener.onStateChanged();
        }
    }

    @Override
    public void onServiceRemoved(Class<?> aClass) {
        if (aClass != InputService.class) {
            return;
        }
        handler.post(this::onRevoked);
    }

    private void onRevoked() {
        state.set(PermissionState.NotGranted);
        if (currentListener != null) {
            currentListener.onStateChanged();
        }
    }

    /**
     * Reads the current registry contents into the state, then subscribes this watcher for later
     * add and remove events.
     */
    public void refreshState() {
        boolean isRunning = ServiceRegistry.getInstance().get(InputService.class) != null;
        state.set(isRunning ? PermissionState.Granted : PermissionState.NotGranted);

        ServiceRegistry.getInstance().addListener(this);
    }
}
