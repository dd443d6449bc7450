/*
 * Android service that owns one WebRtcSession and one SessionManager for its lifetime and exposes
 * them through LocalBinder, which is returned from onBind and also published in ServiceRegistry.
 * ACTION_CONNECT intents start a connection to a room. When the session supplies its RPC server,
 * the SessionManager starts on it and the session's callback then gets Ok. Session state changes
 * drive the rest. CONNECTED starts the connectivity monitor and holds a partial wake lock, and any
 * other state stops the monitor and releases the lock. READY drops foreground and stops the RPC
 * session, while the other states keep a foreground notification showing the state.
 * ACTION_DISCONNECT intents, one of which the notification's disconnect action carries, log an
 * analytics event and stop the session.
 */
package com.taldevo.webphone.webrtc;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.heyphone.android.R;
import com.taldevo.common.services.analytics.AnalyticsTracker;
import com.taldevo.common.services.power.BatteryOptimizationChecker;
import com.taldevo.compat.CompatibilityUtils;
import com.taldevo.compat.network.ConnectivityMonitor;
import com.taldevo.logging.Logger;
import com.taldevo.registry.ServiceRegistry;
import com.taldevo.proto.rpc.AbsRpcServer;
import com.taldevo.proto.rpc.services.session.ProtocolVersion;
import com.taldevo.webphone.AppComponents;
import com.taldevo.webphone.features.FeatureFlags;
import com.taldevo.webphone.features.FeatureProvider;
import com.taldevo.webphone.helpers.LaunchIntents;
import com.taldevo.webphone.helpers.NotificationBuilders;
import com.taldevo.webphone.permissions.RuntimeBatteryOptimizationsActivity;
import com.taldevo.webphone.services.session.SessionManager;
import com.taldevo.webphone.setup.ServiceEnabler;
import com.taldevo.webphone.setup.SetupActivity;
import com.taldevo.webphone.util.Diagnostics;

import java.util.HashMap;

/**
 * this class is responsible for handling the WebRTC session
 * consisting of:
 * <ul>
 * <li>SessionManager session manager</li>
 * <li>WebRTC session <code>{@link WebRtcSession}</code></li>
 * </ul><br>
 */
public class WebRTCSessionService extends Service {
    public static final String ACTION_DISCONNECT = "com.taldevo.bluephone.action.DISCONNECT";
    public static final String ACTION_CONNECT = "com.taldevo.bluephone.action.CONNECT";
    public static final String EXTRA_ROOM_ID = "roomId";
    public static final String EXTRA_INSTANCE_ID = "instanceId";

    private static final String TAG = WebRTCSessionService.class.getSimpleName();
    private static final String NOTIFICATION_CHANNEL_ID = "WebRTCSessionNotificationChannel";
    /**
     * One id is used for both startForeground and notify, so updates replace the single
     * notification.
     */
    private static final int NOTIFICATION_ID = 0xDEADDEAD;

    private WebRtcSession rtcSession;
    private SessionManager rpcSessionManager;

    private LocalBinder binder;
    /**
     * True only after startForeground ran and the service was found in foreground; it decides
     * between notify and startForeground.
     */
    private boolean isForeground = false;
    private FeatureFlags eventTracker;

    private ConnectivityMonitor connectivityMonitor;

    /**
     * Held only while the session is CONNECTED.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * Kept in a field so the same instance can be removed in onDestroy.
     */
    private final WebRtcSession.StateListener stateListener = this::onSessionStateChanged;

    @Override
    public void onCreate() {
        super.onCreate();

        Diagnostics.init(this);

        Logger.debug(TAG, "onCreate");
        binder = new LocalBinder();
        connectivityMonitor = new ConnectivityMonitor(this);

        // Both run on the main looper; the SessionManager is initialised before the state listener
        // is attached, because that listener calls rpcSessionManager.stop on READY.
        rpcSessionManager = new SessionManager(this, getMainLooper(), this::onRpcVersionMismatch);
        rtcSession = new WebRtcSession(getApplicationContext(), getMainLooper(), buildCallBundle());
        rpcSessionManager.init();
        rtcSession.addStateListener(stateListener);
        // Lets other components reach the binder through the registry; it is unregistered in
        // onDestroy.
        ServiceRegistry.getInstance().register(LocalBinder.class, binder);

        eventTracker = FeatureProvider.get(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        Logger.debug(TAG, "onDestroy");

        disableForeground();

        // The session is stopped with a callback that only drops foreground again.
        rtcSession.stopSessionWithCallback(this::onDisconnectResult);

        connectivityMonitor.stop();

        binder = null;
        ServiceRegistry.getInstance().unregister(LocalBinder.class);
        rtcSession.removeStateListener(stateListener);
        rpcSessionManager.shutdown();

        super.onDestroy();
    }

    private void onDisconnectResult(WebRtcSession.ConnectResult connectResult) {
        disableForeground();
    }

    /**
     * Only logged; the two versions are not used.
     */
    private void onRpcVersionMismatch(SessionManager.CompatibilityError error, ProtocolVersion hostVersion, ProtocolVersion senderVersion) {
        Logger.debug(TAG, "handleRpcSessionCompatibilityError: error=" + error);
    }

    private void onSessionStateChanged(WebRtcSession.ConnectionState state) {
        Logger.debug(TAG, "handleRtcSessionStateChange: state=" + state);

        // The monitor and the wake lock follow CONNECTED: any other state stops the monitor and
        // releases the lock.
        if (state != WebRtcSession.ConnectionState.CONNECTED) {
            connectivityMonitor.stop();
            releaseWakeLock();
        } else {
            connectivityMonitor.start(false);
            acquireWakeLock();
        }

        switch (state) {
            // READY drops foreground, which also removes the notification, and stops the RPC
            // session.
            case READY:
                disableForeground();
                rpcSessionManager.stop();
                break;

            default:
                // Other states, such as CONNECTING, CONNECTED or DISCONNECTING, show or refresh
                // the notification. If the service cannot be kept in foreground, the setup or
                // battery screen opens and the service stops itself.
                if (!updateForeground(state)) {
                    Logger.error(TAG, "handleRtcSessionStateChange: critical error, failed to start the service foreground, starting setup activity.");
                    openSetupScreen();
                    stopSelf();
                }
                break;
        }
    }

    private void openSetupScreen() {
        // Users already exempt from battery optimisation go to setup; the others are sent to the
        // battery optimisation screen first.
        if (BatteryOptimizationChecker.isIgnoringOptimizations(this)) {
            startActivity(new Intent(this, SetupActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            startActivity(new Intent(this, RuntimeBatteryOptimizationsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private boolean updateForeground(WebRtcSession.ConnectionState state) {
        Logger.debug(TAG, "enableOrUpdateForeground: mForegroundService=" + isForeground + ", state=" + state);
        final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        final Notification notification = buildNotification(state);
        // Already in foreground: only the notification content is replaced under the same id.
        if (isForeground) {
            Logger.debug(TAG, "enableOrUpdateForeground() just update notification.");
            notificationManager.notify(NOTIFICATION_ID, notification);
        } else {
            Logger.debug(TAG, "enableOrUpdateForeground() start foreground.");
            startForeground(NOTIFICATION_ID, notification);
            // The foreground check runs after startForeground; on failure isForeground stays
            // false, so the next state change tries startForeground again.
            if (CompatibilityUtils.isServiceNotForeground(this, new ComponentName(this, WebRTCSessionService.class))) {
                Logger.debug(TAG, "enableOrUpdateForeground() Failed service is restricted.");
                return false;
            }

            isForeground = true;
        }

        return true;
    }

    private Notification buildNotification(WebRtcSession.ConnectionState state) {
        String text;
        // A state without a case shows "Unknown".
        switch (state) {
            case CONNECTED:
                text = "Connected";
                break;

            case DISCONNECTING:
                text = "Disconnecting";
                break;

            case CONNECTING:
                text = "Connecting";
                break;

            case READY:
                text = "Ready to connect";
                break;

            default:
                text = "Unknown";
                break;
        }

        final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Prepare notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String channelName = getResources().getString(R.string.connection_notification_channel_name);
            notificationManager.createNotificationChannel(
                    new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW));
        }

        Intent notificationIntent = LaunchIntents.getLaunchIntent(getApplicationContext())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and updates its extras
        // each time.
        final PendingIntent intent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setContentIntent(intent)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(text);

        // The disconnect action targets this service with ACTION_DISCONNECT, which onStartCommand
        // handles.
        NotificationBuilders.addDisconnectAction(
                getApplicationContext(),
                new Intent(ACTION_DISCONNECT, null, this, WebRTCSessionService.class),
                builder);

        return builder.build();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // intent must not be null. Every path returns START_NOT_STICKY, so the system does not
        // recreate the service after killing it unless new intents are pending.
        Logger.debug(TAG, "onStartCommand() action = " + intent.getAction());
        if (intent.getAction() != null && intent.getAction().equals(ACTION_CONNECT))
        {
            String roomID = intent.getStringExtra(EXTRA_ROOM_ID);
            String instanceId = intent.getStringExtra(EXTRA_INSTANCE_ID);
            Logger.debug(TAG, "onStartCommand() room id = " + roomID + " instanceId=" + instanceId);
            // A missing or empty room id rejects the connect without touching the session.
            if (roomID == null || roomID.equals("")) {
                Logger.warning(TAG, "onStartCommand() invalid room id.");
                return START_NOT_STICKY;
            }

            // The outcome arrives through the callbacks: success starts RPC, and errors are only
            // logged.
            rtcSession.connect(roomID, instanceId, this::onRpcServerReady, WebRTCSessionService::logStartError);
        }

        if (intent.getAction() != null && intent.getAction().equals(ACTION_DISCONNECT)) {
            AnalyticsTracker analytics = AppComponents.getAnalyticsTracker(this);
            // The double-brace HashMap is an anonymous subclass holding one entry that names the
            // event's source.
            analytics.trackEvent("user_disconnected", new HashMap<String, String>() {{
                put("source", "Android Notification");
            }});
            rtcSession.stopSessionWithCallback(WebRTCSessionService::logStopError);
        }

        return START_NOT_STICKY;
    }

    private static void logStartError(WebRtcSession.ConnectResult result) {
        Logger.debug(TAG, "startSession callback error:" + result);
    }

    private static void logStopError(WebRtcSession.ConnectResult result) {
        Logger.debug(TAG, "stopSession callback error:" + result);
    }

    private void onRpcServerReady(AbsRpcServer server, WebRtcSession.ResultCallback callback) {
        // The session's callback gets Ok only after the SessionManager has finished starting on
        // the server.
        rpcSessionManager.start(server, rtcSession, () -> completeWithOk(callback));
    }

    private static void completeWithOk(final WebRtcSession.ResultCallback callback) {
        callback.run(WebRtcSession.ConnectResult.Ok);
    }

    private void disableForeground() {
        Logger.debug(TAG, "disableForeground");
        isForeground = false;
        // Also removes the notification; it is reached from several paths, including when the
        // service is not in foreground.
        stopForeground(true /* removeNotification */);
    }

    /**
     * Settings handed to WebRtcSession: a VP8/OPUS video call at 720x1280 that keeps the screen
     * aspect ratio, with a hardware codec, a data channel using the "back-channel" protocol, and
     * Wi-Fi Direct enabled.
     */
    private static Bundle buildCallBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("org.appspot.apprtc.VIDEO_CALL", true);
        bundle.putString("org.appspot.apprtc.VIDEOCODEC", "VP8");
        bundle.putString("org.appspot.apprtc.AUDIOCODEC", "OPUS");
        bundle.putInt("org.appspot.apprtc.VIDEO_HEIGHT", 1280);
        bundle.putInt("org.appspot.apprtc.VIDEO_WIDTH", 720);
        bundle.putBoolean("org.appspot.apprtc.EXTRA_VIDEO_KEEP_SCREEN_ASPECT_RATIO", true);

        // Audio calling and the legacy audio device are on only when running in the system
        // process.
        if (ServiceEnabler.isSystemProcess())
        {
            bundle.putBoolean("org.appspot.apprtc.EXTRA_ENABLE_AUDIO_CALL", true);
            bundle.putBoolean("org.appspot.apprtc.USE_LEGACY_AUDIO_DEVICE", true);
        }
        else
        {
            bundle.putBoolean("org.appspot.apprtc.EXTRA_ENABLE_AUDIO_CALL", false);
            bundle.putBoolean("org.appspot.apprtc.USE_LEGACY_AUDIO_DEVICE", false);
        }

        bundle.putBoolean("org.appspot.apprtc.HWCODEC", true);
        bundle.putBoolean("org.appspot.apprtc.DATA_CHANNEL_ENABLED", true);
        bundle.putString("org.appspot.apprtc.PROTOCOL", "back-channel");
        bundle.putBoolean("org.appspot.apprtc.EXTRA_ENABLE_WIFI_DIRECT", true);

        return bundle;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null once onDestroy has cleared the field.
        return binder;
    }

    public class LocalBinder extends Binder {
        public WebRtcSession getRtcSession() {
            return rtcSession;
        }

        public SessionManager getRpcSessionManager() {
            return rpcSessionManager;
        }
    }

    private void acquireWakeLock() {
        // Releases any held lock first, so repeated CONNECTED states never hold two locks.
        releaseWakeLock();
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            // A partial lock keeps the CPU running while the screen is off; it is tagged with the
            // class name.
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
            wakeLock.acquire();
            Logger.debug(TAG, "acquireWakeLock - partial wakelock acquired");
        }
    }

    private void releaseWakeLock() {
        if (wakeLock != null) {
            // The field is cleared after release, so a second call does nothing.
            wakeLock.release();
            wakeLock = null;
            Logger.debug(TAG, "releaseWakelock - wake lock released.");
        }
    }
}
