/*
 * Obtains a screen-capture (media projection) grant by starting MirrorProviderActivity with the
 * system capture intent and a binder listener, then reports the outcome through a ResultListener.
 * Each public method posts its work to a Handler on the given Looper, and the binder callbacks
 * post too, so pending, resultListener and the hooks are only touched on that thread. Only one
 * request may be pending at a time. On Android Q and later a granted result Intent is cached and
 * reused by later requests without a prompt. Success, failure, interruption or cancelRequest each
 * clears pending, and only the first of these reports for the current listener.
 */
package com.taldevo.webphone.webrtc;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.taldevo.cache.IntentCache;
import com.taldevo.compat.CompatibilityUtils;
import com.taldevo.logging.Logger;
import com.taldevo.display.mirrorprovider.MirrorProviderActivity;
import com.taldevo.mirror.aidl.IMirrorProviderIntentListener;

/**
 * This class is responsible for getting the screen capture permissions from the user
 * It will always call the ResultListener callback, whether the user gave permissions or not.
 */
public class ScreenCaptureRequester {
    private static String TAG = "b";

    private static final String MEDIA_INTENT_KEY = "media_intent";

    private Context context;
    /**
     * True from launching the activity until an outcome is reported; while true, new requests are
     * refused.
     */
    private boolean pending;
    private Handler handler;
    /**
     * The listener of the request in flight; binder callbacks compare against it, so a late
     * callback from an earlier request reports nothing.
     */
    private ResultListener resultListener;
    /**
     * Optional hooks, null until requestWithCallbacks has run; they are called before the result
     * listener.
     */
    private RejectedCallback rejectedCallback;
    private UnavailableCallback unavailableCallback;
    private IntentCache cache;

    @FunctionalInterface
    interface ResultListener {
        void onFinished(int res, Intent data, boolean permissionGranted, String reason);
    }

    @FunctionalInterface
    interface RejectedCallback {
        void call();
    }

    @FunctionalInterface
    interface UnavailableCallback {
        void call();
    }

    private boolean isAndroidQOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * The Handler on handlerLooper serializes every state change; pending starts false.
     */
    ScreenCaptureRequester(Context context, IntentCache cache, Looper handlerLooper) {
        this.context = context;
        this.pending = false;
        this.handler = new Handler(handlerLooper);
        this.cache = cache;
    }

    /**
     * The hooks are stored on the handler thread, so they apply to requests posted after this
     * call.
     */
    public void requestWithCallbacks(UnavailableCallback unavailableCallback, RejectedCallback rejectedCallback) {
        this.handler.post(() -> this.storeCallbacks(unavailableCallback, rejectedCallback));
    }

    private void storeCallbacks(UnavailableCallback unavailableCallback, RejectedCallback rejectedCallback) {
        this.unavailableCallback = unavailableCallback;
        this.rejectedCallback = rejectedCallback;
    }

    public void cancelRequest() {
        this.handler.post(() -> this.abortPendingRequest());
    }

    /**
     * Relaunches MirrorProviderActivity with an empty bundle, then reports failure with code 0 and
     * a null Intent; it does nothing if no request is pending.
     */
    private void abortPendingRequest() {
        if (this.pending) {
            this.launchMirrorProvider();
            this.pending = false;
            this.resultListener.onFinished(0, null, false, "permission request aborted");
        }
    }

    public void requestScreenCapture(ResultListener listener) {
        this.handler.post(() -> this.startScreenCaptureRequest(listener));
    }

    private void startScreenCaptureRequest(ResultListener listener) {

        // A second request while one is pending is refused at once and leaves the first request's
        // listener in place.
        if (this.pending) {
            listener.onFinished(0, null, false, "permission request already pending");
            return;
        }

        // A cached grant skips the prompt on Q and later; delivery is posted again, so the
        // listener is called asynchronously, and pending is not set.
        if (this.isAndroidQOrLater() && this.cache.contains(MEDIA_INTENT_KEY)) {
            Intent cachedIntent = (Intent) this.cache.get(MEDIA_INTENT_KEY);
            if (cachedIntent != null) {
                this.handler.post(() -> deliverCachedIntent(listener, cachedIntent));
                return;
            }
        }

        // A missing permission only triggers the unavailable hook; the request still goes ahead
        // and the activity is launched.
        if (!CompatibilityUtils.hasMediaProjectionPermission(context)) {
            if (this.unavailableCallback != null) {
                this.unavailableCallback.call();
            }
        }

        // Set before the activity starts, so callbacks arriving later find this listener current.
        this.resultListener = listener;
        this.pending = true;

        // These callbacks can arrive off the handler thread, so each one posts to the handler
        // before reading or changing state.
        IMirrorProviderIntentListener projectionIntentCallback = new IMirrorProviderIntentListener.Stub() {
            @Override
            public void onStop() {
                handler.post(() -> onAttemptInterrupted(listener));
            }

            private void onAttemptInterrupted(ResultListener listener) {
                Logger.debug(TAG, "IMirrorProviderIntentListener onAttemptInterrupted!");

                // Ignored if the request has already finished or a newer request has replaced the
                // listener.
                if (pending && resultListener == listener) {
                    pending = false;
                    listener.onFinished(0, null, false, "permission request interrupted");
                }
            }

            @Override
            public void onIntent(final int resultCode, final Intent data) {
                handler.post(() -> onSuccess(listener, data, resultCode));
            }

            private void onSuccess(ResultListener listener, Intent data, int resultCode) {
                Logger.debug(TAG, "IMirrorProviderIntentListener onSuccess!");

                if (pending && resultListener == listener) {
                    pending = false;

                    // A clone is cached, so the Intent handed to the listener is not the same
                    // object that is stored for reuse.
                    if (isAndroidQOrLater()) {
                        cache.put(MEDIA_INTENT_KEY, (Intent) data.clone());
                    }

                    listener.onFinished(resultCode, data, true, "");
                }
            }

            @Override
            public void onStatus(final int result) {
                handler.post(() -> onFailure(result, listener));
            }

            private void onFailure(int result, ResultListener listener) {
                Logger.debug(TAG, "IMirrorProviderIntentListener onFailure, res: " + result);

                if (pending && resultListener == listener) {
                    pending = false;

                    // On rejection the optional hook runs first; the listener then gets code 0, a
                    // null Intent and permissionGranted false.
                    if (rejectedCallback != null) {
                        rejectedCallback.call();
                    }

                    listener.onFinished(0, null, false, "permission request rejected");
                }
            }

            @Override
            public boolean isActive() {
                return true;
            }
        };

        final MediaProjectionManager manager =
                (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // The system capture intent goes inside a Bundle to MirrorProviderActivity, which shows
        // the prompt and answers through the binder placed next to it.
        final Intent permissionIntent = manager.createScreenCaptureIntent();
        final Intent mirrorProviderIntent = new Intent(context, MirrorProviderActivity.class);
        Bundle extras = new Bundle();
        extras.putBinder(MirrorProviderActivity.EXTRA_LISTENER_BINDER, projectionIntentCallback.asBinder());
        extras.putParcelable(MirrorProviderActivity.EXTRA_PROJECTION_INTENT, permissionIntent);
        mirrorProviderIntent.putExtra("bundle", extras);
        // NEW_TASK is needed to start an activity from a Context that is not an Activity;
        // CLEAR_TOP brings back an existing instance instead of stacking another above it.
        mirrorProviderIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mirrorProviderIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mirrorProviderIntent.setAction(Intent.ACTION_MAIN);
        mirrorProviderIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        this.context.startActivity(mirrorProviderIntent);
    }

    /**
     * Reports resultCode 0 with the cached Intent and permissionGranted true.
     */
    private static void deliverCachedIntent(ResultListener listener, Intent cachedIntent) {
        Logger.debug(TAG, "requestScreenCapturePermissions, posting cached intent");
        listener.onFinished(0, cachedIntent, true, "");
    }

    /**
     * The same launch as a request, but with an empty bundle, so the activity gets neither a
     * listener binder nor a projection intent.
     */
    private void launchMirrorProvider() {
        final Intent mirrorProviderIntent = new Intent(context, MirrorProviderActivity.class);
        Bundle extras = new Bundle();
        mirrorProviderIntent.putExtra("bundle", extras);
        mirrorProviderIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mirrorProviderIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mirrorProviderIntent.setAction(Intent.ACTION_MAIN);
        mirrorProviderIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        this.context.startActivity(mirrorProviderIntent);
    }
}
