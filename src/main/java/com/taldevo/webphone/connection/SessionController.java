/*
 * Wraps the WebRTC session service found in the ServiceRegistry: it forwards stop requests, reads
 * the session state, and fetches RPC services only while connected. It also relays change
 * notifications to one DeviceNameProvider.Listener, fired when the session's state changes and
 * when the service binder is added to or removed from the registry. Registration, removal and
 * every notification are posted to a Handler on the constructing thread, so listener state is only
 * touched there. Each query looks the binder up afresh and yields null or false when none is
 * registered.
 */
package com.taldevo.webphone.connection;

import android.os.Handler;

import com.taldevo.registry.ServiceRegistry;
import com.taldevo.webphone.webrtc.WebRTCSessionService;
import com.taldevo.webphone.webrtc.WebRtcSession;

public class SessionController {

    private DeviceNameProvider.Listener listener;

    /**
     * One method reference kept in a field so the same object is passed to addStateListener and
     * removeStateListener.
     */
    private final WebRtcSession.StateListener stateListener = SessionController.this::onStateChanged;
    private Handler handler;
    private ServiceRegistry.ServiceListener serviceListener =
            new ServiceRegistry.ServiceListener() {
                @Override
                public void onServiceAdded(final Class<?> type) {
                    handler
                            .post(() -> handleServiceAdded(type));
                }

                private void handleServiceAdded(final Class<?> type) {
                    // When the binder appears, the state listener is attached to its session and
                    // the listener is notified so it can re-read state.
                    if (type == WebRTCSessionService.LocalBinder.class) {
                        registerStateListener();
                        notifyListener();
                    }
                }

                @Override
                public void onServiceRemoved(final Class<?> type) {
                    handler
                            .post(() -> handleServiceRemoved(type));
                }

                private void handleServiceRemoved(final Class<?> type) {
                    // On removal only a notification is sent; no state listener is detached here.
                    if (type == WebRTCSessionService.LocalBinder.class) {
                        notifyListener();
                    }
                }
            };

    public SessionController() {
        handler =
                new Handler();
    }

    public void disconnect() {
        setMuted(false);
    }

    /**
     * Does nothing when no session service is registered; otherwise the flag goes straight to
     * stopSession.
     */
    public void setMuted(final boolean muted) {
        WebRTCSessionService.LocalBinder localBinder =
                findSessionService();
        if (localBinder != null) {
            WebRtcSession session =
                    localBinder
                            .getRtcSession();
            session.stopSession(muted);
        }
    }

    public WebRtcSession.ConnectionState getSessionState() {
        WebRtcSession.ConnectionState state =
                null;
        WebRTCSessionService.LocalBinder session =
                findSessionService();
        if (session != null) {
            state =
                    session
                            .getRtcSession()
                            .getState();
        }
        return state;
    }

    public boolean isConnected() {
        boolean result = false;
        WebRTCSessionService.LocalBinder localBinder =
                findSessionService();
        if (localBinder != null) {
            result = localBinder.getRtcSession().isUsingRelay();
        }
        return result;
    }

    public <T> T getService(final Class<T> type) {
        T result = null;
        WebRTCSessionService.LocalBinder localBinder =
                findSessionService();
        // The RPC lookup is only attempted when the session exists and reports CONNECTED; any
        // other state yields null.
        if (localBinder != null
                && localBinder.getRtcSession() != null
                && localBinder
                .getRtcSession()
                .getState() == WebRtcSession.ConnectionState.CONNECTED) {
            result = localBinder.getRpcSessionManager().getService(type);
        }
        return result;
    }

    public void addListener(final DeviceNameProvider.Listener listener) {
        this.handler.post(() -> attach(listener));
    }

    /**
     * Runs on the handler thread. If the service is already registered, the state listener is
     * attached now; otherwise handleServiceAdded does it later.
     */
    private void attach(final DeviceNameProvider.Listener listener) {
        this.listener = listener;
        registerStateListener();
        ServiceRegistry
                .getInstance()
                .addListener(serviceListener);
    }

    public void removeListener() {
        handler.post(this::detach);
    }

    /**
     * Unregisters from the current session if one is still registered, then stops receiving
     * registry events.
     */
    private void detach() {
        listener = null;
        unregisterStateListener();
        ServiceRegistry
                .getInstance()
                .removeListener(serviceListener);
    }

    /**
     * The passed state is not used; the listener only learns that something changed and reads the
     * state again, as SessionMonitorImpl does through getSessionState.
     */
    private void onStateChanged(final WebRtcSession.ConnectionState state) {
        handler.post(this::notifyListener);
    }

    private WebRTCSessionService.LocalBinder findSessionService() {
        return ServiceRegistry
                .getInstance()
                .get(WebRTCSessionService.LocalBinder.class);
    }

    private void notifyListener() {
        if (null != listener) {
            listener.changed();
        }
    }

    private void registerStateListener() {
        WebRTCSessionService.LocalBinder localBinder =
                findSessionService();
        if (localBinder != null) {
            localBinder
                    .getRtcSession()
                    .addStateListener(stateListener);
        }
    }

    private void unregisterStateListener() {
        WebRTCSessionService.LocalBinder localBinder =
                findSessionService();
        if (localBinder != null) {
            localBinder
                    .getRtcSession()
                    .removeStateListener(stateListener);
        }
    }
}
