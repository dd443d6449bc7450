/*
 * Process-wide SessionMonitor that turns SessionController change signals into typed listener
 * calls. On each change it reads the current session state and fans it out to every registered
 * SessionListener through the matching callback. disconnect and isConnected go straight to the
 * controller.
 */
package com.taldevo.webphone.connection;

import com.taldevo.logging.Logger;
import com.taldevo.webphone.webrtc.WebRtcSession;

import java.util.ArrayList;

public class SessionMonitorImpl implements SessionMonitor {

    private static final String TAG = SessionListener.class.getSimpleName();

    /**
     * volatile together with the locked second check in getInstance makes sure only one instance
     * is built and other threads see it fully constructed.
     */
    public static volatile SessionMonitorImpl INSTANCE = null;

    private SessionController controller = null;
    private DeviceNameProvider.Listener stateListener = () -> onSessionStateChanged();

    private ArrayList<SessionListener> callbacks;

    private SessionMonitorImpl() {
        controller = new SessionController();
        callbacks = new ArrayList<>();

        // The controller posts the attach to its handler, so change signals start only after the
        // constructing thread's looper runs it.
        controller.addListener(stateListener);
    }

    public static SessionMonitorImpl getInstance() {

        if (INSTANCE == null) {
            synchronized (SessionMonitorImpl.class) {
                if (INSTANCE == null)
                    INSTANCE = new SessionMonitorImpl();
            }
        }
        return INSTANCE;
    }

    private void onSessionStateChanged() {
        WebRtcSession.ConnectionState state = controller.getSessionState();
        notifyCallbacks(state);
    }

    @Override
    public void addListener(SessionListener callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeListener(SessionListener callback) {
        callbacks.remove(callback);
    }

    @Override
    public boolean isConnected() {
        // True only for CONNECTED; a missing session yields null and so false.
        return controller.getSessionState() == WebRtcSession.ConnectionState.CONNECTED;
    }

    @Override
    public void disconnect() {
        controller.disconnect();
    }

    /**
     * Example: state READY calls onReady on each listener in registration order; a value without a
     * case below produces no call.
     */
    public void notifyCallbacks(WebRtcSession.ConnectionState state) {
        Logger.info(TAG, "session state change, state: " + state);
        // state is null once the session service is gone
        if (callbacks == null || callbacks.isEmpty() || state == null)
            return;

        switch (state) {
            case CONNECTED:
                for (SessionListener callback : callbacks) {
                    callback.onConnected();
                }
                break;
            case CONNECTING:
                for (SessionListener callback : callbacks) {
                    callback.onConnecting();
                }
                break;
            case DISCONNECTING:
                for (SessionListener callback : callbacks) {
                    callback.onDisconnecting();
                }
                break;
            case READY:
                for (SessionListener callback : callbacks) {
                    callback.onReady();
                }
                break;
        }
    }
}
