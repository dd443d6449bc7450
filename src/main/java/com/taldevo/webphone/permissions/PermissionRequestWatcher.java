/*
 * Requests ordinary runtime permissions through PermissionRequestActivity and records denials in
 * PermissionBase's rejected flag. When the state is already Rejected, the app details settings
 * screen is opened instead of the dialog. Otherwise the permission names and a Messenger binder
 * travel in a bundle, and the activity's reply comes back to RequestMessageHandler, which updates
 * the rejected flag and notifies the listener. Requests, listener changes, disposal and replies
 * all run on the handler built from the supplied looper.
 */
package com.taldevo.webphone.permissions;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.provider.Settings;

import com.taldevo.common.services.permissions.PermissionManager.PermissionBase;
import com.taldevo.common.services.permissions.PermissionManager.PermissionKind;
import com.taldevo.common.services.permissions.PermissionManager.PermissionListener;
import com.taldevo.common.services.permissions.PermissionManager.PermissionState;
import com.taldevo.logging.Logger;

public class PermissionRequestWatcher extends PermissionBase {
    private final Context context;
    private final String name;
    private final PermissionKind policy;
    private final Handler handler;
    private PermissionListener listener;
    private String[] permissions;
    /**
     * Created on the first dialog request and reused; dispose clears it, so the next request
     * creates a new one.
     */
    private Messenger replyMessenger;
    private final static String TAG = "b";

    public PermissionRequestWatcher(Context context, String name, PermissionKind policy,
                                    String[] permissions, Looper looper) {
        super(context, permissions, name);
        this.context = context;
        this.name = name;
        this.policy = policy;
        this.permissions = permissions;
        handler = new RequestMessageHandler(looper);
    }

    @Override
    public void request(PermissionListener listener) {
        handler.post(() -> requestPermission(listener));
    }

    private void requestPermission(PermissionListener listener) {
        // The Rejected state is decided by PermissionBase, which also holds the flag that
        // RESULT_DENIED sets.
        if (getState() == PermissionState.Rejected) {
            Logger.d(TAG, "permission is rejected, raising settings screen.");
            try {
                // The package URI opens this app's own details page, where permissions can be
                // changed by hand.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + context.getPackageName())).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // When no activity handles this settings action, the failure is only logged and
                // the listener is still notified below.
                Logger.d(TAG, "Activity not found: " + e.getMessage());
            }
        } else {
            Logger.d(TAG, "raising standard permission screen.");
            ensureMessenger();
            Intent intent = new Intent(context, PermissionRequestActivity.class);
            Bundle permissionRequest = new Bundle();
            // The Messenger wraps handler, so the activity's reply is handled by
            // RequestMessageHandler on the looper thread.
            permissionRequest.putBinder(PermissionRequestActivity.RequestExtras.LISTENER_KEY, replyMessenger.getBinder());
            permissionRequest.putStringArray(PermissionRequestActivity.RequestExtras.PERMISSION_KEY, permissions);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(PermissionRequestActivity.RequestExtras.REQUEST_KEY, permissionRequest);
            context.startActivity(intent);
        }
        // Called on both branches right after the launch; the actual outcome comes later through
        // handleMessage.
        listener.onStateChanged();
    }

    @Override
    public void setStateListener(PermissionListener listener) {
        handler.post(() -> setListener(listener));
    }

    private void setListener(PermissionListener listener) {
        this.listener = listener;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public PermissionKind getKind() {
        return policy;
    }

    @Override
    public void dispose() {
        handler.post(this::clearMessenger);
    }

    private void clearMessenger() {
        replyMessenger = null;
    }

    private void ensureMessenger() {
        if (replyMessenger == null) {
            // Reused across requests, so every pending activity replies to the same handler.
            replyMessenger = new Messenger(handler);
        }
    }

    private class RequestMessageHandler extends Handler {
        RequestMessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PermissionRequestActivity.ResultCodes.RESULT_GRANTED:
                    // A grant clears an earlier rejection mark left by RESULT_DENIED.
                    if (isRejected()) {
                        setRejected(false);
                    }
                    if (listener != null) {
                        listener.onStateChanged();
                    }
                    break;
                case PermissionRequestActivity.ResultCodes.RESULT_DENIED:
                    setRejected(true);
                    if (listener != null) {
                        listener.onStateChanged();
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}
