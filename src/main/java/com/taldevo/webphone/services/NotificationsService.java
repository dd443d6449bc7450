/*
 * Exposes the device's status-bar notifications as an RPC service: callers can list, activate,
 * dismiss and reply to notifications and can register for added and removed events. Each RPC
 * method posts its work to a handler on the given looper, so the binder, the queue and the
 * callbacks are read and written on that one thread. start registers a receiver for listener up
 * and down broadcasts and sends an init broadcast carrying a Messenger. When the listener service
 * replies with its binder, queued RPCs run, this object's listener is set as the binder callback,
 * and the process-wide inter-process cache is set up once. A NotificationHelper built with this
 * object takes the RPC work and listener events, and the listener methods here give it the bound
 * service's data and turn events into protobuf messages.
 */
package com.taldevo.webphone.services;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;
import android.os.RemoteException;
import android.service.notification.StatusBarNotification;
import android.util.Pair;

import com.google.protobuf.ByteString;
import com.google.protobuf.Message;
import com.google.protobuf.RpcCallback;
import com.google.protobuf.RpcController;
import com.google.protobuf.RpcUtil;
import com.taldevo.common.services.cache.InterProcessCache;
import com.taldevo.common.services.cache.InterProcessCacheHolder;
import com.taldevo.common.services.permissions.PermissionManager;
import com.taldevo.common.services.notifications.INotificationService;
import com.taldevo.common.services.notifications.NotificationHelper;
import com.taldevo.common.services.notifications.NotificationHelper.NotificationEventListener;
import com.taldevo.common.services.notifications.NotificationHelper2;
import com.taldevo.common.services.notifications.NotificationListener;
import com.taldevo.common.services.notifications.NotificationListener.NotificationListenerCallback;
import com.taldevo.common.services.notifications.NotificationModels.AppInfo;
import com.taldevo.common.services.notifications.NotificationModels.NotificationActionData;
import com.taldevo.common.services.notifications.NotificationModels.NotificationData;
import com.taldevo.common.services.notifications.NotificationReplyData;
import com.taldevo.compat.BroadcastPermissions;
import com.taldevo.compat.CompatibilityUtils;
import com.taldevo.logging.Logger;
import com.taldevo.proto.rpc.services.common.Empty;
import com.taldevo.proto.rpc.services.common.Image;
import com.taldevo.proto.rpc.services.notifications.ActivateNotificationRequest;
import com.taldevo.proto.rpc.services.notifications.DismissNotificationRequest;
import com.taldevo.proto.rpc.services.notifications.GetNotificationListRequest;
import com.taldevo.proto.rpc.services.notifications.GetNotificationListResponse;
import com.taldevo.proto.rpc.services.notifications.InvokeNotificationReplyActionRequest;
import com.taldevo.proto.rpc.services.notifications.Notification;
import com.taldevo.proto.rpc.services.notifications.NotificationAction;
import com.taldevo.proto.rpc.services.notifications.NotificationAddedEvent;
import com.taldevo.proto.rpc.services.notifications.NotificationRemovedEvent;
import com.taldevo.proto.rpc.services.notifications.Notifications;
import com.taldevo.proto.rpc.services.permissions.Feature;
import com.taldevo.proto.rpc.services.permissions.PermissionId;
import com.taldevo.webphone.permissions.NotificationListenerPermissionWatcher;
import com.taldevo.webphone.services.notifications.NotificationListenerService;
import com.taldevo.webphone.services.session.RpcService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The two roles meet here: the generated Notifications RPC base and the NotificationEventListener
 * that the helper is built with.
 */
public class NotificationsService extends Notifications implements NotificationEventListener, RpcService {
    /**
     * Passed as the priority argument of every createEvent call, for both listed notifications and
     * added events.
     */
    public static final int PRIORITY = 112;
    private static final String TAG = "f";
    /**
     * Static, so the cache is built at most once per process, even across several instances or
     * restarts; it is never reset.
     */
    private static boolean interProcessCacheReady = false;

    private boolean running;
    private final Context context;
    private final Handler handler;
    /**
     * Identity token for the current binder handshake. handleMessage compares it by reference, so
     * a reply to an older request is dropped, and null drops every reply.
     */
    private Object startContext;
    /**
     * Null until the listener service hands over its binder, and again after stop or a DOWN
     * broadcast. While null, RPC tasks are queued and the listener methods return empty lists, -1,
     * false or nothing.
     */
    private INotificationService notificationService;
    /**
     * Holds RPC work that arrived while no binder was bound. It is drained in arrival order when
     * the binder arrives, or failed by abortPendingTasks on stop.
     */
    private List<PendingTask> pendingTasks = new ArrayList<>();
    private final NotificationHelper helper;
    private RpcCallback<NotificationAddedEvent> notificationAddedCallback;
    private RpcCallback<NotificationRemovedEvent> notificationRemovedCallback;
    /**
     * Binder callback handed to the listener service in handleMessage. Both methods re-post to the
     * handler, so the helper is only used on the looper thread.
     */
    private NotificationListener notificationListener = new NotificationListenerCallback() {
        @Override
        public void onPosted(StatusBarNotification sbn, Bitmap appIcon) {
            handler.post(() -> dispatchPosted(sbn, appIcon));
        }

        private void dispatchPosted(StatusBarNotification sbn, Bitmap appIcon) {
            helper.onPosted(sbn, appIcon, context);
        }

        @Override
        public void onRemoved(StatusBarNotification sbn) {
            handler.post(() -> dispatchRemoved(sbn));
        }

        private void dispatchRemoved(StatusBarNotification sbn) {
            helper.onRemoved(sbn);
        }

    };

    /**
     * The handler is built on the given looper, and every later state change goes through it.
     */
    public NotificationsService(Context context, Looper looper) {
        this.context = context;
        handler = new Handler(looper);
        helper = new NotificationHelper(this);
    }

    @Override
    public void start(StartCallback startCallback) {
        handler.post(() -> doStart(startCallback));
    }

    /**
     * Runs on the handler. It clears any leftover queue, listens for listener up and down
     * broadcasts, and starts the handshake with a fresh token. startCallback completes before the
     * binder arrives, so early RPCs are queued rather than failed.
     */
    private void doStart(StartCallback startCallback) {
        pendingTasks.clear();
        IntentFilter filter = new IntentFilter();
        filter.addAction(NotificationListenerService.ACTION_NOTIFICATION_LISTENER_SERVICE_DOWN);
        filter.addAction(NotificationListenerService.ACTION_NOTIFICATION_LISTENER_SERVICE_UP);
        // Passing the handler makes onReceive run on the same looper as every other state change.
        // The permission limits which senders are delivered.
        context.registerReceiver(statusReceiver, filter, BroadcastPermissions.getPermission(context), handler);
        startContext = new Object();
        requestNotificationService(startContext);
        running = true;
        startCallback.done();
    }

    @Override
    public void stop() {
        handler.post(() -> doStop());
    }

    /**
     * stop has to follow start, because unregisterReceiver throws IllegalArgumentException for a
     * receiver that isn't registered.
     */
    private void doStop() {
        context.unregisterReceiver(statusReceiver);
        // Queued RPCs fail here, since no binder will arrive for them after stop.
        abortPendingTasks();
        try {
            if (notificationService != null) {
                // Detaches the callback so the listener service stops delivering events to this
                // object.
                notificationService.setCallback(null);
            }
        } catch (SecurityException e) {
            Logger.debug(TAG, "setCallback failed: " + e.getMessage());
        } catch (RemoteException e) {
            Logger.debug(TAG, "setCallback failed: " + e.getMessage());
        }
        notificationService = null;
        notificationAddedCallback = null;
        notificationRemovedCallback = null;
        // With the token cleared, a handshake reply that arrives after stop is ignored instead of
        // rebinding.
        startContext = null;
        running = false;
    }

    /**
     * Posts the task to the handler, where runOrQueue either runs it at once or holds it until the
     * binder arrives. The controller is kept so that a queued task can be failed on stop.
     */
    private void runOnService(Runnable task, RpcController controller, RpcCallback<Message> listener) {
        handler.post(() -> runOrQueue(task, controller, listener));
    }

    private void runOrQueue(Runnable task, RpcController controller, RpcCallback listener) {
        if (notificationService == null) {
            pendingTasks.add(new PendingTask(task, controller, listener));
            Logger.debug(
                    TAG,
                    "getNotificationList request when service isn't up, adding to pending, task: "
                            + task
            );
        } else {
            task.run();
        }
    }

    @Override
    public void activateNotification(
            RpcController controller,
            ActivateNotificationRequest request,
            RpcCallback<Empty> done
    ) {
        Logger.debug(TAG, "activateNotification request: " + request);

        // generalizeCallback adapts the typed Empty callback to the Message callback stored with a
        // queued task.
        runOnService(() -> doActivateNotification(request, done),
                controller,
                RpcUtil.generalizeCallback(done, Empty.class, Empty.getDefaultInstance()));
    }

    /**
     * Replies with Empty as soon as the key is handed to the helper, so the caller learns nothing
     * about whether activation took effect.
     */
    private void doActivateNotification(ActivateNotificationRequest request, RpcCallback done) {
        helper.activate(request.getKey());
        done.run(Empty.getDefaultInstance());
    }

    @Override
    public void invokeNotificationReplyAction(
            RpcController controller,
            InvokeNotificationReplyActionRequest request,
            RpcCallback<Empty> done
    ) {
        Logger.debug(TAG, "invokeNotificationReplyAction request: " + request);

        runOnService(() -> doInvokeNotificationReplyAction(request, done),
                controller,
                RpcUtil.generalizeCallback(done, Empty.class, Empty.getDefaultInstance()));
    }

    /**
     * The key, action id, wearable flag and reply text go to the helper unchanged, and the caller
     * gets Empty back.
     */
    private void doInvokeNotificationReplyAction(InvokeNotificationReplyActionRequest request, RpcCallback done) {
        helper.invokeReply(request.getKey(), request.getActionId(), request.getWearable(), request.getReply());
        done.run(Empty.getDefaultInstance());
    }

    @Override
    public void dismissNotification(
            RpcController controller,
            DismissNotificationRequest request,
            RpcCallback<Empty> done
    ) {
        Logger.debug(TAG, "dismissNotification request: " + request);
        runOnService(() -> doDismissNotification(request, done),
                controller,
                RpcUtil.generalizeCallback(done, Empty.class, Empty.getDefaultInstance()));
    }

    /**
     * Hands the key to the helper and replies with Empty.
     */
    private void doDismissNotification(DismissNotificationRequest request, RpcCallback done) {
        helper.dismiss(request.getKey());
        done.run(Empty.getDefaultInstance());
    }

    @Override
    public void getNotificationList(
            RpcController controller,
            GetNotificationListRequest request,
            RpcCallback<GetNotificationListResponse> done
    ) {
        Logger.debug(TAG, "getNotificationList request: " + request);
        runOnService(() -> doGetNotificationList(request, done),
                controller,
                RpcUtil.generalizeCallback(done, GetNotificationListResponse.class,
                        GetNotificationListResponse.getDefaultInstance()));
    }

    private void doGetNotificationList(GetNotificationListRequest request, RpcCallback done) {
        // The helper chooses the page from the request's offset and page size.
        List<StatusBarNotification> nList = helper.getPage(request.getOffset(), request.getPageSize());
        GetNotificationListResponse.Builder builder = GetNotificationListResponse.newBuilder();
        for (StatusBarNotification sbn : nList) {
            // The icon is fetched here for each notification, whereas added events use the bitmap
            // that came with the listener event.
            Bitmap appIcon = NotificationHelper2.getLargeIcon(context, sbn);
            // Uses the same createEvent arguments as sendNotificationEvent, so listed entries and
            // added events carry the same fields.
            NotificationData ev = NotificationHelper2.createEvent(sbn, context, appIcon, true, PRIORITY,
                    getImportance(sbn), hasSound(sbn));
            Notification n = buildNotification(ev);
            builder.addNotifications(n);
        }
        done.run(builder.build());
    }

    @Override
    public void registerEventOnNotificationAdded(RpcController controller, Empty request, RpcCallback<NotificationAddedEvent> done) {
        // Only one callback is kept per event type, and a later registration replaces the earlier
        // one. The stored callback is run again for every event, not just once.
        handler.post(() -> setNotificationAddedCallback(done));
    }

    private void setNotificationAddedCallback(RpcCallback done) {
        Logger.debug(TAG, "registerEventOnNotificationAdded callback: " + done);
        notificationAddedCallback = done;
    }

    @Override
    public void registerEventOnNotificationRemoved(RpcController controller, Empty request, RpcCallback<NotificationRemovedEvent> done) {
        handler.post(() -> setNotificationRemovedCallback(done));
    }

    private void setNotificationRemovedCallback(RpcCallback done) {
        Logger.debug(TAG, "registerEventOnNotificationRemoved callback: " + done);
        notificationRemovedCallback = done;
    }

    @Override
    public String getPackageName() {
        return context.getPackageName();
    }

    /**
     * The posted flag chooses between an added event and a removed event. An event is dropped,
     * with a debug log, when no callback is registered for its kind.
     */
    @Override
    public void sendNotificationEvent(StatusBarNotification sbn, Bitmap appIcon, boolean posted) {
        if (posted) {
            if (notificationAddedCallback == null) {
                Logger.debug(TAG, "sendNotificationEvent event not registerd for NotificationAdded");
                return;
            }
            NotificationData data = NotificationHelper2.createEvent(sbn, context, appIcon, true, PRIORITY,
                    getImportance(sbn), hasSound(sbn));
            Notification n = buildNotification(data);
            NotificationAddedEvent ev = NotificationAddedEvent.newBuilder().setNotification(n).build();
            notificationAddedCallback.run(ev);
        } else {
            if (notificationRemovedCallback == null) {
                Logger.debug(TAG, "sendNotificationEvent event not registerd for NotificationRemoved");
                return;
            }
            // A removed event carries only the notification key, taken from NotificationHelper2.
            NotificationRemovedEvent ev = NotificationRemovedEvent.newBuilder().setKey(NotificationHelper2.getNotificationKey(sbn)).build();
            notificationRemovedCallback.run(ev);
        }
    }

    /**
     * Returns an empty list when no binder is bound, when the service returns null, or when the
     * call throws SecurityException or RemoteException. A non-null result is wrapped by
     * Arrays.asList, which gives a fixed-size list.
     */
    @Override
    public List<StatusBarNotification> getNotifications() {
        if (notificationService == null) {
            return new ArrayList<StatusBarNotification>();
        } else {
            try {
                if (notificationService.getActiveNotifications() == null) {
                    return new ArrayList<StatusBarNotification>();
                } else {
                    return Arrays.asList(notificationService.getActiveNotifications());
                }
            } catch (SecurityException e) {
                Logger.debug(TAG, "getNotificationList failed: " + e.getMessage());
                return new ArrayList<StatusBarNotification>();
            } catch (RemoteException e) {
                Logger.debug(TAG, "getNotificationList failed: " + e.getMessage());
                return new ArrayList<StatusBarNotification>();
            } catch (RuntimeException e) {
                Logger.info(TAG, "getNotificationList runtimeException binder call, dumping fds.");
                CompatibilityUtils.logOpenFileDescriptors(TAG);
                Logger.info(TAG, "getNotificationList calling gc collect.");
                System.gc();
                System.gc();
                Logger.info(TAG, "getNotificationList dumping file descriptors again.");
                CompatibilityUtils.logOpenFileDescriptors(TAG);
                throw e;
            }
        }
    }

    @Override
    public List<AppInfo> getAppList() {
        throw new RuntimeException("getAppList not implemeted.");
    }

    /**
     * Does nothing when unbound. Binder and security failures are only logged, so the caller never
     * sees them.
     */
    @Override
    public void activateByKey(String key) {
        if (notificationService == null) {
            return;
        }

        try {
            notificationService.activate(key);
        } catch (SecurityException e) {
            Logger.debug(TAG, "activateNotification failed: " + e.getMessage());
        } catch (RemoteException e) {
            Logger.debug(TAG, "activateNotification failed: " + e.getMessage());
        }
    }

    @Override
    public void activateNotificationReply(String key, int actionId, boolean wearable, String message) {
        // Packs the action id and message into a NotificationReplyData and goes through the same
        // path as activateReply.
        activateReply(key, wearable, new NotificationReplyData(actionId, message));
    }

    @Override
    public void activateReply(String key, boolean wearable, NotificationReplyData nrd) {
        if (notificationService == null) {
            return;
        }

        try {
            notificationService.activateReply(key, wearable, nrd);
        } catch (SecurityException e) {
            Logger.debug(TAG, "activateNotificationReply failed: " + e.getMessage());
        } catch (RemoteException e) {
            Logger.debug(TAG, "activateNotificationReply failed: " + e.getMessage());
        }
    }

    @Override
    public void requestSilentDismissal(String key, StatusBarNotification sbn, String packageName) {
        throw new RuntimeException("requestSilentNotificationDismissal not implemeted.");
    }

    /**
     * Like activateByKey, it does nothing when unbound and only logs failures.
     */
    @Override
    public void cancelNotification(String key) {
        if (notificationService == null) {
            return;
        }

        try {
            notificationService.cancel(key);
        } catch (SecurityException e) {
            Logger.debug(TAG, "cancelNotification failed: " + e.getMessage());
        } catch (RemoteException e) {
            Logger.debug(TAG, "cancelNotification failed: " + e.getMessage());
        }
    }

    /**
     * Returns a new empty list on each call, as getQuietHours and getBlockedKeys do.
     */
    @Override
    public List<String> getAllowedPackages() {
        return new ArrayList<String>();
    }

    @Override
    public List<Pair<Integer, Integer>> getQuietHours() {
        return new ArrayList<Pair<Integer, Integer>>();
    }

    @Override
    public List<String> getBlockedKeys() {
        return new ArrayList<String>();
    }

    @Override
    public String getStringResource(int resourceId) {
        return context.getString(resourceId);
    }

    /**
     * Copies NotificationData field by field into the protobuf message. isPinned is the inverse of
     * clearable, so clearable=false gives isPinned=true. Each action keeps its choices, freeform
     * flag, name, id and wearable flag.
     */
    private Notification buildNotification(NotificationData data) {
        List<NotificationActionData> actions = data.actions;
        Notification.Builder b = Notification.newBuilder();
        b.setTime(data.when);
        b.setAppName(data.appName);
        b.setKey(data.key);
        b.setGroupId(data.groupId);
        b.setGroupKey(data.groupKey);
        b.setCategory(data.category);
        b.setExtraText(data.text);
        b.setExtraSubText(data.subText);
        b.setExtraTitle(data.title);
        b.setLines(data.lines);
        b.setPackageName(data.packageName);
        b.setIsGroupSummary(data.groupSummary);
        b.setOriginalKey(data.originalKey);
        b.setId(data.id);
        b.setSummary(data.summaryText);
        b.setTag(data.tag);
        b.setBigText(data.bigText);
        b.setFullScreen(data.fullScreen);
        b.setAlertOnce(data.alertOnce);
        b.setGroupAlertBehavior(data.groupAlertBehavior);
        b.setImportance(data.importance);
        b.setHasSound(data.hasSound);
        b.setStyle(data.template);
        b.setIsPinned(!data.clearable);
        for (NotificationActionData action : actions) {
            b.addActions(NotificationAction
                    .newBuilder()
                    .addAllChoices(action.choices)
                    .setFreeform(action.freeform)
                    .setName(action.name)
                    .setId(action.id)
                    .setWearable(action.wearable)
                    .build());
        }
        // Icons are labelled PNG and copied into a ByteString. An image is set only when its bytes
        // are present, so a missing icon leaves that field unset rather than empty.
        if (data.icon != null) {
            b.setIcon(Image.newBuilder()
                    .setType(Image.MimeType.PNG)
                    .setData(ByteString.copyFrom(data.icon)));
        }
        if (data.statusBarIcon != null) {
            b.setAppIcon(Image.newBuilder()
                    .setType(Image.MimeType.PNG)
                    .setData(ByteString.copyFrom(data.statusBarIcon)));
        }
        return b.build();
    }

    /**
     * Asks the bound service for the importance by key and returns -1 when unbound or when the
     * call fails.
     */
    private int getImportance(StatusBarNotification statusBarNotification) {
        if (notificationService == null) {
            return -1;
        } else {
            try {
                return notificationService.getImportance(statusBarNotification.getKey());
            } catch (SecurityException e) {
                Logger.error(TAG, "couldn't get importance", e);
                return -1;
            } catch (RemoteException e) {
                Logger.error(TAG, "couldn't get importance", e);
                return -1;
            }
        }
    }

    /**
     * True if the service reports a sound URI that is neither null nor Uri.EMPTY, or if the
     * notification itself asks for sound. With defaults = DEFAULT_ALL (-1) the DEFAULT_SOUND bit
     * is set, so the result is true even when the service reports no URI. Binder and security
     * failures give false.
     */
    private boolean hasSound(StatusBarNotification sbn) {
        if (notificationService == null) {
            return false;
        } else {
            try {
                Uri sound = notificationService.getSound(sbn.getKey());
                boolean legacySound = ((sbn.getNotification().defaults & android.app.Notification.DEFAULT_SOUND) != 0 ||
                        sbn.getNotification().sound != null);
                boolean hasSound = ((sound != null && !Uri.EMPTY.equals(sound)) || legacySound);
                Logger.debug(TAG, "hasSound: " + "legacySound=" + legacySound + "flags=" + sbn.getNotification().flags + ", " +
                        "default= " + sbn.getNotification().defaults + ", sound=" + sbn.getNotification().sound);
                return hasSound;
            } catch (SecurityException e) {
                Logger.error(TAG, "couldn't get sound", e);
                return false;
            } catch (RemoteException e) {
                Logger.error(TAG, "couldn't get sound", e);
                return false;
            }
        }
    }

    /**
     * Marks each queued controller as failed. The queued callbacks are not run, and the queue is
     * emptied.
     */
    private void abortPendingTasks() {
        for (PendingTask t : pendingTasks) {
            Logger.debug(TAG, "getNotificationService running pending task: " + t.task);
            t.controller.setFailed("the task has been aborted, notification service wasn't up.");
        }
        pendingTasks.clear();
    }

    /**
     * Handshake with the listener service. A Messenger on this looper is put in a bundle under
     * "messenger" and sent with the ACTION_INIT broadcast. The service is expected to reply with a
     * Message whose obj is a Bundle holding the binder under "binder". The startContext argument
     * is captured so that the reply can be matched against the current token.
     */
    private void requestNotificationService(Object startContext) {
        Messenger m = new Messenger(new Handler(handler.getLooper()) {
            @TargetApi(18)
            @Override
            public void handleMessage(android.os.Message msg) {
                Logger.debug(TAG, "got message from notification service, obj: " + msg.obj +
                    " msg what: " + msg.what);
                // we check if we are still in context of this start
                if (NotificationsService.this.startContext != startContext) {
                    return; // this means we got a died after up, don't connect the service.
                }
                // The reply's obj has to be a Bundle: any other type throws ClassCastException,
                // and null throws when getBinder is called.
                Bundle b = (Bundle) msg.obj;
                IBinder binder = b.getBinder("binder");
                Logger.debug(TAG, "getNotificationService: messenger handleMessage. binder=" + binder);

                notificationService = INotificationService.Stub.asInterface(binder);
                // Queued RPCs run first, in arrival order, now that the binder is set, and only
                // then is the event callback registered.
                for (PendingTask t : pendingTasks) {
                    Logger.debug(TAG, "getNotificationService running pending task: " + t.task);
                    t.task.run();
                }
                pendingTasks.clear();
                try {
                    // Registering the listener's binder makes the service start delivering posted
                    // and removed events.
                    notificationService.setCallback(notificationListener.asBinder());
                } catch (SecurityException e) {
                    Logger.debug(TAG, "setCallback failed: " + e.getMessage());
                } catch (RemoteException e) {
                    Logger.debug(TAG, "setCallback failed: " + e.getMessage());
                }
                initInterProcessCache();
            }
        });
        IBinder binder = m.getBinder();

        Bundle bundle = new Bundle();
        CompatibilityUtils.putBinder(bundle, "messenger", binder);
        Intent intent = new Intent(NotificationListenerService.ACTION_INIT);
        // Keep the broadcast inside this package.
        intent.setPackage(context.getPackageName());
        intent.putExtra("messenger_bundle", bundle);
        Logger.debug(TAG, "getNotificationService: messenger=" + m.getBinder());
        // The permission limits which receivers get the init broadcast.
        context.sendBroadcast(intent, BroadcastPermissions.getPermission(context));
    }

    /**
     * Builds the InterProcessCache with the cache-init action and stores it in the holder
     * singleton. The static flag skips this on later binds.
     */
    private void initInterProcessCache() {
        Logger.debug(TAG, "initInterProcessCache");
        if (!interProcessCacheReady) {
            Logger.debug(TAG, "initInterProcessCache - performing");
            InterProcessCache interProcessCache = new InterProcessCache();
            interProcessCache.init(context, NotificationListenerService.ACTION_CACHE_INIT);
            InterProcessCacheHolder.getInstance().setCache(interProcessCache);
            interProcessCacheReady = true;
        }
    }

    /**
     * Broadcasts are ignored while the service isn't running or when they carry no action. DOWN
     * drops the binder, so new RPCs queue again. UP starts a new handshake with a fresh token, so
     * a reply to an older request is dropped.
     */
    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && running) {
                Logger.debug(TAG, "mStatusBroadcastReceiver : action=" + intent.getAction() + " startContext=" + startContext);

                if (intent.getAction().equals(NotificationListenerService.ACTION_NOTIFICATION_LISTENER_SERVICE_DOWN)) {
                    // reset startContext so once up will know that's ignored.
                    startContext = null;
                    notificationService = null;
                } else if (intent.getAction().equals(NotificationListenerService.ACTION_NOTIFICATION_LISTENER_SERVICE_UP)) {
                    startContext = new Object();
                    requestNotificationService(startContext);
                }
            }
        }

    };

    /**
     * Registers the Notifications feature with one mandatory permission, which
     * NotificationListenerPermissionWatcher checks on the given looper.
     */
    public static void registerPermissions(Context context, PermissionManager permissionManager, Looper looper) {
        Logger.debug(TAG, "registerPermissions");
        List<PermissionManager.Permission> list = new ArrayList<>();
        list.add(new NotificationListenerPermissionWatcher(
                context,
                PermissionId.NotificationsService.name(),
                PermissionManager.PermissionKind.Mandatory,
                looper));
        permissionManager.registerFeature(Feature.Notifications.name(), list);
    }

    /**
     * A queued RPC: the work to run once the binder arrives, and the controller used to fail it if
     * the service stops first.
     */
    class PendingTask {
        Runnable task;
        RpcController controller;
        RpcCallback<Message> callback;

        PendingTask(Runnable task, RpcController controller, RpcCallback<Message> callback) {
            this.task = task;
            this.controller = controller;
            this.callback = callback;
        }
    }
}
