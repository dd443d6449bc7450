package com.taldevo.common.services.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.taldevo.logging.Logger;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the permissions each feature needs, keyed by feature name. Changes of a permission's
 * state (reported by the permission itself, found by polling or by a refresh) go to the change
 * listeners one change at a time: every High listener first, and once all of them have completed
 * it, every Low listener. Asks are answered when the permission reports the user's decision.
 * All bookkeeping runs on the given looper; getPermissions reads the states on the caller's thread.
 */
public class PermissionManager {
    private static final String TAG = "PermissionManager";
    private static final long POLL_INTERVAL_MS = 2000;

    public enum PermissionState {
        Granted, NotGranted, Rejected, Unknown
    }

    public enum PermissionKind {
        Mandatory, Optional
    }

    public enum PermissionPriority {
        High, Low
    }

    public enum PermissionResult {
        Ok, NotGranted, Rejected, UnknownPermission
    }

    /**
     * A permission's own report: its state may have changed, or its request screen was shown.
     */
    public interface PermissionListener {
        void onStateChanged();
    }

    public interface CompletionCallback {
        void done();
    }

    public interface PermissionChangedListener {
        void onPermissionChanged(String feature, PermissionInfo permission, CompletionCallback done);
    }

    public interface FeaturePermissionsCallback {
        void onPermissions(List<PermissionInfo> permissions);
    }

    public interface AllPermissionsCallback {
        void onPermissions(HashMap<String, List<PermissionInfo>> permissions);
    }

    public interface RequestCallback {
        void onResult(PermissionResult result);
    }

    public interface Permission {
        String getName();

        PermissionState getState();

        PermissionKind getKind();

        /**
         * True when nothing reports changes of the state, so the manager reads it again from time
         * to time; the peer may also ask for a refresh of such a permission.
         */
        boolean shouldPollState();

        void request(PermissionListener listener);

        void setStateListener(PermissionListener listener);

        void dispose();
    }

    /**
     * Runtime permissions: granted when every one of them is granted, otherwise rejected once the
     * user refused them for good, else not granted.
     */
    public abstract static class PermissionBase implements Permission {
        private final Context context;
        private final String[] permissions;
        private final String name;
        private volatile boolean rejected;

        public PermissionBase(Context context, String[] permissions, String name) {
            this.context = context;
            this.permissions = permissions;
            this.name = name;
        }

        @Override
        public PermissionState getState() {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return rejected ? PermissionState.Rejected : PermissionState.NotGranted;
                }
            }
            return PermissionState.Granted;
        }

        @Override
        public boolean shouldPollState() {
            // A grant made in the system settings reaches nobody.
            return true;
        }

        public boolean isRejected() {
            return rejected;
        }

        public void setRejected(boolean rejected) {
            Logger.d(TAG, name + " rejected: " + rejected);
            this.rejected = rejected;
        }
    }

    public static class PermissionInfo {
        public final String id;
        public final String name;
        public final PermissionState state;
        public final PermissionKind kind;
        public final boolean refreshable;

        PermissionInfo(Permission permission, PermissionState state) {
            this.id = permission.getName();
            this.name = permission.getName();
            this.state = state;
            this.kind = permission.getKind();
            this.refreshable = permission.shouldPollState();
        }
    }

    private static class Change {
        final String feature;
        final PermissionInfo info;

        Change(String feature, PermissionInfo info) {
            this.feature = feature;
            this.info = info;
        }
    }

    private final Handler handler;
    private final Map<String, List<Permission>> features = new LinkedHashMap<>();
    private final Map<Permission, PermissionState> knownStates = new HashMap<>();
    private final Map<Permission, List<RequestCallback>> pendingAsks = new HashMap<>();
    private final Map<PermissionChangedListener, PermissionPriority> listeners = new LinkedHashMap<>();
    private final ArrayDeque<Change> changes = new ArrayDeque<>();
    private Change current;
    private boolean polling;
    private final Runnable poll = this::poll;

    public PermissionManager(Looper looper) {
        handler = new Handler(looper);
    }

    /**
     * Adds the permissions to the feature (a feature may be registered more than once).
     */
    public void registerFeature(String feature, List<? extends Permission> permissions) {
        synchronized (features) {
            List<Permission> list = features.get(feature);
            if (list == null) {
                list = new ArrayList<>();
                features.put(feature, list);
            }
            list.addAll(permissions);
        }
        handler.post(() -> watch(feature, permissions));
    }

    private void watch(String feature, List<? extends Permission> permissions) {
        for (Permission permission : permissions) {
            knownStates.put(permission, permission.getState());
            permission.setStateListener(() -> handler.post(() -> check(feature, permission, true)));
        }
    }

    public void addListener(PermissionChangedListener listener, PermissionPriority priority) {
        handler.post(() -> {
            listeners.put(listener, priority);
            startPolling();
        });
    }

    public void removeListener(PermissionChangedListener listener) {
        handler.post(() -> listeners.remove(listener));
    }

    /**
     * The current state of every permission of the feature; an unknown feature has none.
     */
    public void getPermissions(String feature, FeaturePermissionsCallback callback) {
        List<PermissionInfo> result = new ArrayList<>();
        for (Permission permission : permissionsOf(feature)) {
            result.add(new PermissionInfo(permission, permission.getState()));
        }
        callback.onPermissions(result);
    }

    public void getPermissions(AllPermissionsCallback callback) {
        List<String> names;
        synchronized (features) {
            names = new ArrayList<>(features.keySet());
        }
        HashMap<String, List<PermissionInfo>> result = new HashMap<>();
        for (String feature : names) {
            getPermissions(feature, list -> result.put(feature, list));
        }
        callback.onPermissions(result);
    }

    /**
     * A granted permission answers Ok at once. Otherwise its request screen is raised and the ask
     * is answered with the state the permission reports next, or that a refresh or poll finds
     * changed: Ok when granted, else the state as the failure.
     */
    public void requestPermission(String feature, String permissionId, RequestCallback callback) {
        handler.post(() -> {
            Permission permission = null;
            for (Permission p : permissionsOf(feature)) {
                if (p.getName().equals(permissionId)) {
                    permission = p;
                }
            }
            if (permission == null) {
                callback.onResult(PermissionResult.UnknownPermission);
                return;
            }
            if (permission.getState() == PermissionState.Granted) {
                callback.onResult(PermissionResult.Ok);
                return;
            }
            List<RequestCallback> asks = pendingAsks.get(permission);
            if (asks == null) {
                asks = new ArrayList<>();
                pendingAsks.put(permission, asks);
            }
            asks.add(callback);
            final Permission requested = permission;
            permission.request(() -> handler.post(() -> check(feature, requested, false)));
        });
    }

    /**
     * Reads the feature's states again and reports those that changed.
     */
    public void refreshPermissions(String feature) {
        handler.post(() -> {
            for (Permission permission : permissionsOf(feature)) {
                check(feature, permission, false);
            }
        });
    }

    /**
     * Ends the session's part: listeners, queued changes, pending asks and polling. The features
     * and their permissions stay.
     */
    public void stop() {
        handler.post(() -> {
            listeners.clear();
            changes.clear();
            pendingAsks.clear();
            current = null;
            polling = false;
            handler.removeCallbacks(poll);
        });
    }

    /**
     * Disposes every permission and quits the looper.
     */
    public void release() {
        stop();
        handler.post(() -> {
            List<Permission> all = new ArrayList<>();
            synchronized (features) {
                for (List<Permission> list : features.values()) {
                    all.addAll(list);
                }
                features.clear();
            }
            for (Permission permission : all) {
                permission.dispose();
            }
            knownStates.clear();
            handler.getLooper().quitSafely();
        });
    }

    private List<Permission> permissionsOf(String feature) {
        synchronized (features) {
            List<Permission> list = features.get(feature);
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
    }

    private void check(String feature, Permission permission, boolean reported) {
        PermissionState state = permission.getState();
        boolean changed = knownStates.containsKey(permission) && knownStates.get(permission) != state;
        knownStates.put(permission, state);
        if (changed) {
            Logger.d(TAG, feature + "/" + permission.getName() + " is now " + state);
            changes.add(new Change(feature, new PermissionInfo(permission, state)));
            dispatchNext();
        }
        if (changed || reported) {
            answerAsks(permission, state);
        }
    }

    private void answerAsks(Permission permission, PermissionState state) {
        List<RequestCallback> asks = pendingAsks.remove(permission);
        if (asks == null) {
            return;
        }
        PermissionResult result = state == PermissionState.Granted ? PermissionResult.Ok
                : state == PermissionState.Rejected ? PermissionResult.Rejected : PermissionResult.NotGranted;
        for (RequestCallback ask : asks) {
            ask.onResult(result);
        }
    }

    private void dispatchNext() {
        if (current != null || changes.isEmpty()) {
            return;
        }
        Change change = changes.poll();
        current = change;
        notify(change, PermissionPriority.High, () -> notify(change, PermissionPriority.Low, () -> {
            current = null;
            dispatchNext();
        }));
    }

    private void notify(Change change, PermissionPriority priority, Runnable then) {
        List<PermissionChangedListener> targets = new ArrayList<>();
        for (Map.Entry<PermissionChangedListener, PermissionPriority> e : listeners.entrySet()) {
            if (e.getValue() == priority) {
                targets.add(e.getKey());
            }
        }
        if (targets.isEmpty()) {
            then.run();
            return;
        }
        int[] remaining = {targets.size()};
        for (PermissionChangedListener listener : targets) {
            listener.onPermissionChanged(change.feature, change.info, () -> handler.post(() -> {
                if (current == change && --remaining[0] == 0) {
                    then.run();
                }
            }));
        }
    }

    private void startPolling() {
        if (!polling) {
            polling = true;
            handler.postDelayed(poll, POLL_INTERVAL_MS);
        }
    }

    private void poll() {
        if (listeners.isEmpty()) {
            polling = false;
            return;
        }
        List<String> names;
        synchronized (features) {
            names = new ArrayList<>(features.keySet());
        }
        for (String feature : names) {
            for (Permission permission : permissionsOf(feature)) {
                if (permission.shouldPollState()) {
                    check(feature, permission, false);
                }
            }
        }
        handler.postDelayed(poll, POLL_INTERVAL_MS);
    }
}
