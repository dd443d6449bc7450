/*
 * Runs one session with a remote on a single looper. The public init, start, stop and shutdown
 * calls only post work to a handler, so every step runs in order on that looper. start registers a
 * handshake service with the RPC server. When a handshake arrives, the versions are checked and
 * the version pair and handshake info are registered. Demo builds also try to bind a plugin.
 * Twelve RPC services are then built, registered and started before the handshake is answered. A
 * per-session token object lets late callbacks from a stopped session drop themselves, and stop
 * unbinds the plugin, stops the services and quits their worker threads.
 */
package com.taldevo.webphone.services.session;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.google.protobuf.Service;
import com.heyphone.android.R;
import com.taldevo.common.services.factory.ServicesFactory;
import com.taldevo.common.services.permissions.PermissionManager;
import com.taldevo.logging.Logger;
import com.taldevo.plugin.PluginClientInterface;
import com.taldevo.plugin.PluginInterface;
import com.taldevo.proto.rpc.AbsRpcServer;
import com.taldevo.proto.rpc.IRpcServiceQos;
import com.taldevo.proto.rpc.services.permissions.Feature;
import com.taldevo.proto.rpc.services.permissions.PermissionId;
import com.taldevo.proto.rpc.services.session.HandshakeRequest;
import com.taldevo.proto.rpc.services.session.HandshakeResponse;
import com.taldevo.proto.rpc.services.session.ProtocolVersion;
import com.taldevo.registry.ServiceRegistry;
import com.taldevo.webphone.AppComponents;
import com.taldevo.webphone.AppPreferences;
import com.taldevo.webphone.helpers.SentryLogger;
import com.taldevo.webphone.transfer.TransferComponentFactory;
import com.taldevo.webphone.transfer.UriResolverFactory;
import com.taldevo.webphone.permissions.OverlayPermissionWatcher;
import com.taldevo.webphone.permissions.PermissionWatcherHost;
import com.taldevo.webphone.services.AppsService;
import com.taldevo.webphone.services.ExtendedFeaturesService;
import com.taldevo.webphone.services.FileTransferService;
import com.taldevo.webphone.services.InfoService;
import com.taldevo.webphone.services.MediaStorageService;
import com.taldevo.webphone.services.MirroringService;
import com.taldevo.webphone.services.NotificationsService;
import com.taldevo.webphone.services.PairingService;
import com.taldevo.webphone.services.PermissionsService;
import com.taldevo.webphone.services.PhonebookService;
import com.taldevo.webphone.services.SessionService;
import com.taldevo.webphone.services.SmsService;
import com.taldevo.webphone.services.VoipService;
import com.taldevo.webphone.services.input.InputService2;
import com.taldevo.webphone.services.input.control.AccessibilityInputHandler;
import com.taldevo.webphone.services.input.control.InputHandler;
import com.taldevo.webphone.services.input.control.KeyguardScreenController;
import com.taldevo.webphone.services.input.control.ScreenController;
import com.taldevo.webphone.services.device.control.InputInjector;
import com.taldevo.webphone.services.device.control.KeyCodeTable;
import com.taldevo.webphone.services.device.control.RemoteScreenController;
import com.taldevo.webphone.services.device.control.ScreenStateController;
import com.taldevo.webphone.util.BuildFlags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SessionManager {

	/**
	 * Receives which check failed, with both versions. The handshake is then answered with the
	 * local version only.
	 */
	public interface CompatibilityListener {
		void onCompatibilityError(CompatibilityError error, ProtocolVersion local, ProtocolVersion remote);
	}

	public enum CompatibilityError {
		LocalVersionOutdated,
		RemoteVersionOutdated,
		FlavorMismatch
	}
	private static final String TAG = "d";

	/**
	 * Worker threads created by createServiceMap. quitThreads asks each one to quit safely and
	 * empties the list on every start and stop.
	 */
	private List<HandlerThread> handlerThreads = new ArrayList<>();
	private SessionService handshakeService;
	private CompatibilityListener compatibilityListener;
	private final Handler handler;
	private final Context context;
	private ProtocolVersion localVersion;
	// identifies the current session; callbacks carrying an older token are ignored
	private Object sessionToken;
	/**
	 * Services of the current session, keyed by class. Stop replaces this with a fresh map, so
	 * getService returns null afterwards.
	 */
	private HashMap<Class, RpcService> services = new HashMap<>();
	/**
	 * Set only when a demo-build plugin connects. Whether it is present selects the plugin-backed
	 * screen and input controllers in createServiceMap.
	 */
	private PluginClientInterface pluginClient;
	private ServiceConnection pluginConnection;
	/**
	 * Non-null only when a plugin client was obtained. It is bound to the mirroring service once
	 * all services have started.
	 */
	private RemoteScreenController pluginSession;

	public SessionManager(Context context, Looper looper, CompatibilityListener compatibilityListener) {

		this.context = context;
		this.handler = new Handler(looper);
		this.compatibilityListener = compatibilityListener;
		// Only major and flavor take part in the compatibility check; minor is sent but never
		// compared.
		localVersion = ProtocolVersion.newBuilder()
			.setMajor(0)
			.setMinor(2)
			.setFlavor(context.getString(R.string.flavor_identifier))
			.build();
	}

	public void init() {
		handler.post(this::doInit);
	}

	private void doInit() {
		Logger.debug(TAG, "init");

		// Permission registration runs on the looper that PermissionWatcherHost supplies, not on
		// this manager's handler.
		PermissionWatcherHost.runWithLooper(this::registerServices);

	}

	/**
	 * Registers the permissions of five services, plus the overlay permission under the General
	 * feature, with the given manager.
	 */
	private void registerServices(PermissionManager permissionManager, Looper looper) {
		MirroringService.registerPermissions(context, permissionManager, looper);
		PhonebookService.registerPermissions(context, permissionManager, looper);
		SmsService.registerPermissions(context, permissionManager, looper);
		NotificationsService.registerPermissions(context, permissionManager, looper);
		MediaStorageService.registerPermissions(context, permissionManager, looper);
		registerOverlayPermission(permissionManager, looper);
	}

	public void shutdown() {
		handler.post(this::doShutdown);
	}

	private void doShutdown() {
		Logger.debug(TAG, "fini");
		ServiceRegistry.getInstance().unregister(VersionPair.class);
		// stop() only posts doStop, so the session teardown runs on a later turn of the handler,
		// after the watcher host is released below.
		this.stop();

		PermissionWatcherHost.release();
	}

	public void start(AbsRpcServer server, InputService2 inputService, Runnable runnable) {
		handler.post(() -> this.doStart(inputService, server, runnable));
	}

	private void doStart(InputService2 inputService, AbsRpcServer server, Runnable runnable) {
		Logger.debug(TAG, "start");
		// Threads left over from an earlier session are quit before the new session begins.
		this.quitThreads();

		// A fresh identity object marks this session. The lambda captures it, so a handshake that
		// arrives after a stop or restart is rejected in onHandshakeCallback.
		sessionToken = new Object();
		final Object token = sessionToken;
		handshakeService = new SessionService((r, c) -> onHandshakeCallback(token, inputService, server, r, c), handler.getLooper());
		server.registerService(handshakeService);
		// The caller's runnable runs only after the handshake service is registered with the
		// server.
		runnable.run();
	}

	/**
	 * Compares by identity. Once doStop nulls the token or doStart replaces it, any captured token
	 * no longer matches.
	 */
	private void onHandshakeCallback(Object token, InputService2 inputService, AbsRpcServer server,
			HandshakeRequest r, SessionService.HandshakeCallback c) {
		if (token != sessionToken) {
			Logger.warn(TAG, "handshake callback arrived after we are already stopped.");
			return;
		}
		handleHandshake(inputService, server, r, c);
	}

	public void stop() {
		handler.post(this::doStop);
	}

	private void doStop() {
		Logger.debug(TAG, "stop");

		// Clearing the token first makes every pending handshake, plugin-connect and
		// start-completion callback of this session return early.
		sessionToken = null;
		pluginClient = null;

		if (pluginConnection != null) {
			// Unbinds only if bindPlugin made a connection. The field is then nulled so that a
			// second stop does not unbind again.
			context.unbindService(pluginConnection);
			pluginConnection = null;
		}
		releasePlugin();
		// Each service is stopped, and then the map is replaced rather than cleared.
		for (RpcService s : services.values()) {
			s.stop();
		}
		services = new HashMap<>();
		quitThreads();

		// The permission manager from the registry, when one is registered, is stopped as part of
		// the teardown.
		final PermissionManager service = ServiceRegistry.getInstance()
			.getService(PermissionManager.class);
		if (service != null) {
			service.stop();
		}
	}

	/**
	 * Unchecked cast of the map entry. Returns null when the current session has no service of
	 * that class.
	 */
	public <T> T getService(Class<T> clazz) {
		return (T) services.get(clazz);
	}

	private void handleHandshake(InputService2 inputService, AbsRpcServer server, HandshakeRequest r, SessionService.HandshakeCallback c) {
		// The proto text form spans several lines; newlines become commas so the log entry stays
		// on one line.
		Logger.debug(TAG, "Handshake callback, remoteVersion='" +
			r.getVersion().toString().replaceAll("\n", ",") +
			"' localVersion=" + localVersion.toString().replaceAll("\n", ","));
		if (!checkCompatibility(localVersion, r.getVersion())) {
			SentryLogger.getInstance()
				.logMessage("Unable to connect due to incompatible version");
			Logger.warn(TAG, "validateCompatibility, versions are incompatible.");
			// On incompatibility the handshake is still answered with the local version, but
			// nothing is registered and no services start.
			c.call(HandshakeResponse.newBuilder().setVersion(localVersion).build());
			return;
		}

		ServiceRegistry.getInstance().register(VersionPair.class, new VersionPair(localVersion, r.getVersion()));
		ServiceRegistry.getInstance().register(HandshakeInfo.class, new HandshakeInfo(r));
		// Demo builds try to bind the plugin first, and the result decides which controllers
		// createServiceMap picks.
		if (BuildFlags.isDemo()) {
			bindPlugin(inputService, server, c);
		} else {
			registerAndStart(inputService, server, c);
		}
	}

	/**
	 * Shared by the plugin and non-plugin paths. It runs after pluginClient and pluginSession have
	 * been settled, because createServiceMap reads both.
	 */
	private void registerAndStart(InputService2 inputService, AbsRpcServer server,  SessionService.HandshakeCallback c) {
		services = createServiceMap(inputService);

		for (RpcService s : services.values()) {
			// Each service must also be a protobuf Service or this cast throws. Services that
			// implement QosCallback get the QoS handle that the server returns.
			IRpcServiceQos qos = server.registerService((Service) s);
			if (s instanceof QosCallback) {
				((QosCallback)s).onQosReceived(qos);
			}
		}
		// The token is captured now, so the start completion is dropped if stop runs while
		// services are still starting.
		final Object token = sessionToken;
		startServices(services, () -> onRpcServicesStarted(token, c));
	}

	/**
	 * Runs on the handler, because startServices always posts its runnable there.
	 */
	private void onRpcServicesStarted(Object token, SessionService.HandshakeCallback c) {
		if (token != sessionToken) {
			Logger.warn(TAG, "start rpc services returned, but we are stopped..");
			return;
		}
		// The plugin is attached before the reply is sent, so the reply goes out only after every
		// service has started.
		attachPlugin();
		Logger.debug(TAG, "calling handshake callback");
		c.call(HandshakeResponse.newBuilder().setVersion(localVersion).build());
		AppComponents.getAnalyticsTracker(context).track("device connected");
		// The first-connection event is tracked only once, guarded by a stored preference flag
		// that is set right after reporting it.
		if (!AppPreferences.isFirstConnReported(context)) {
			AppComponents.getAnalyticsTracker(context).track("first connection");
			AppPreferences.setFirstConnReported(context);
		}
	}

	private void setPluginEnabled(boolean b) {
		// A remote screen controller exists only while a plugin client is present. Passing false
		// drops it without unbinding.
		pluginSession = b ? new RemoteScreenController(pluginClient) : null;
	}

	private void releasePlugin() {
		if (pluginSession != null) {
			pluginSession.unbindService();
			pluginSession = null;
		}
	}

	private void attachPlugin() {
		if (pluginSession != null) {
			// get() cannot fail here, because createServiceMap always adds a MirroringService.
			pluginSession.bindService((MirroringService) services.values()
				.stream()
				.filter(SessionManager::isPluginService)
				.findFirst()
				.get());
		}
	}

	private static boolean isPluginService(com.taldevo.webphone.services.session.RpcService s) {
		return s instanceof MirroringService;
	}

	/**
	 * Compares majors first, then flavor. For example, local 0.2 against remote 1.0 gives
	 * LocalVersionOutdated, while a remote 0.7 with the same flavor passes because minor is
	 * ignored.
	 */
	private boolean checkCompatibility(ProtocolVersion local, ProtocolVersion remote) {

		if (local.getMajor() > remote.getMajor()) {
			compatibilityListener
				.onCompatibilityError(CompatibilityError.RemoteVersionOutdated, local, remote);
			return false;
		} else if (local.getMajor() < remote.getMajor()) {
			compatibilityListener
				.onCompatibilityError(CompatibilityError.LocalVersionOutdated, local, remote);
			return false;
		} else if (!local.getFlavor().equals(remote.getFlavor())) {
			compatibilityListener
				.onCompatibilityError(CompatibilityError.FlavorMismatch, local, remote);
			return false;
		}
		return true;
	}

	private void bindPlugin(InputService2 inputService, AbsRpcServer server,  SessionService.HandshakeCallback c) {
		final ComponentName name = new ComponentName("com.taldevo.signatureplugin", "com.taldevo.signatureplugin.PluginService");
		// The plugin is used only when exactly one service matches its fixed component name;
		// otherwise the session starts without it.
		if (context.getPackageManager()
			.queryIntentServices(new Intent().setComponent(name), 0)
			.size() == 1) {
			final Object token = sessionToken;
			pluginConnection = new ServiceConnection() {
				@Override
				public void onServiceConnected(ComponentName name, IBinder service) {
					// Binder callbacks are moved onto this manager's handler, so session state
					// changes only on its looper.
					handler.post(() -> onPluginConnected(token, service, inputService, server, c));
				}

				@Override
				public void onServiceDisconnected(ComponentName name) {
					Logger.debug(TAG, "onServiceDisconnected");
					handler.post(() -> onPluginDisconnected());
				}

				private void onPluginConnected(Object token, IBinder service, InputService2 inputService, AbsRpcServer server, SessionService.HandshakeCallback c) {
					Logger.debug(TAG, "onServiceConnected");
					// A connect that lands after a stop or restart is ignored, and services are
					// not started for the stale session.
					if (token != SessionManager.this.sessionToken) {
						Logger.debug(TAG, "session was stopped during bind plugin.");
						return;
					}
					try {
						// If connect fails, pluginClient stays null and the session still starts,
						// just without plugin features.
						pluginClient = PluginInterface.PluginInterfaceStub.asInterface(service)
							.connect(new Binder());
					} catch (RemoteException e) {
						Logger.debug(TAG, "failed creating plugin client: " + e.getMessage());
					}
					setPluginEnabled(pluginClient != null);
					registerAndStart(inputService, server, c);
				}

				private void onPluginDisconnected() {
					// Only the client reference is cleared; the remote screen controller and the
					// started services are left as they are.
					pluginClient = null;
				}
			};

			// If bindService refuses, no connect callback will come, so services are started here
			// directly.
			if (!context
				.bindService(new Intent().setComponent(name), pluginConnection, Context.BIND_AUTO_CREATE)) {
				Logger.debug(TAG, "failed to bind plugin, starting without it.");
				registerAndStart(inputService, server, c);
			}
		} else {
			Logger.debug(TAG, "failed to find plugin, starting without it.");
			registerAndStart(inputService, server, c);
		}
	}

	private void startServices(HashMap<Class, RpcService> services, Runnable runnable) {
		// With no services, the completion is still posted rather than run inline.
		if (services.size() == 0) {
			handler.post(runnable);
			return;
		}
		// One count per service. With the twelve services built here, the runnable fires after the
		// twelfth done() call.
		AtomicInteger counter = new AtomicInteger(services.size());
		RpcService.StartCallback c = () -> onServiceStarted(counter, runnable);
		Logger.debug(TAG, "startRpcServices() starting rpc services..");
		for (RpcService s : services.values()) {
			s.start(c);
		}
	}

	private void onServiceStarted(AtomicInteger counter, Runnable runnable) {
		// The atomic decrement lets done() come from any service thread. Only the call that
		// reaches zero posts the runnable back to the handler.
		if (counter.decrementAndGet() == 0) {
			Logger.debug(TAG, "startRpcServices() done starting rpc services.");
			handler.post(runnable);
		}
	}

	private HandlerThread createThread(String prefix) {
		// Started immediately so its looper is ready for the service constructor, and tracked so
		// that quitThreads can end it.
		final HandlerThread handlerThread = new HandlerThread("session_processing_" + prefix);
		handlerThread.start();
		handlerThreads.add(handlerThread);
		return handlerThread;
	}

	private void quitThreads() {
		for (HandlerThread handlerThread : handlerThreads) {
			handlerThread.quitSafely();
		}
		handlerThreads.clear();
	}

	private ScreenController createServiceFactory(boolean isL) {
		// With a plugin client it uses plugin-backed screen state control; otherwise it uses
		// keyguard-based control.
		return isL ? new ScreenStateController(context, pluginClient) :
			new KeyguardScreenController(context);
	}

	private HashMap<Class, RpcService> createServiceMap(InputService2 inputService) {
		// isL is true only with a connected plugin client, and it selects both the screen
		// controller and the input handler.
		boolean isL = pluginClient != null;
		final ScreenController ScreenController = createServiceFactory(isL);

		final HashMap<Class, RpcService> services = new HashMap<>();
		final PermissionManager ph = ServiceRegistry.getInstance().getService(PermissionManager.class);
		// Building services requires a registered permission manager. Without one this throws and
		// no services start.
		if (ph == null) {
			throw new IllegalArgumentException("permission manager ");
		}
		ph.stop();

		// One shared General thread serves nine services. File transfer gets separate background
		// and foreground threads, and SMS and mirroring each get their own, for five threads per
		// session.
		HandlerThread handlerThread = createThread("General");
		services.put(PairingService.class, new PairingService(context, handlerThread.getLooper()));
		services.put(PhonebookService.class, new PhonebookService(context, ph, handlerThread.getLooper()));
		services.put(NotificationsService.class, new NotificationsService (context, handlerThread.getLooper()));
		FileTransferService fileTransferService;
			fileTransferService = new FileTransferService(context,
				createThread("bg_" + FileTransferService.class.getSimpleName()).getLooper(),
				createThread("fg_" + FileTransferService.class.getSimpleName()).getLooper(),
				ScreenController, TransferComponentFactory.createTransferListener(context, ScreenController),
				TransferComponentFactory.createTextHandler(context),
				UriResolverFactory.createUriResolver(context),
				AppComponents.getShareFeedPresenter(context));

		services.put(FileTransferService.class, fileTransferService);
		services.put(AppsService.class, new AppsService(context, handlerThread.getLooper()));
		services.put(PermissionsService.class, new PermissionsService(context, ph, handlerThread.getLooper()));
		services.put(InfoService.class, new InfoService(context, handlerThread.getLooper()));
		// Receives the plugin client and the remote screen controller, which are both null when no
		// plugin is connected.
		services.put(ExtendedFeaturesService.class, new ExtendedFeaturesService(pluginClient, pluginSession, handlerThread.getLooper()));
		services.put(VoipService.class, new VoipService(context, handlerThread.getLooper()));
		services.put(MediaStorageService.class, new MediaStorageService(context, handlerThread.getLooper(), ServicesFactory
				.createMediaChangeObserver(context)));
		services.put(SmsService.class,
			new SmsService(context, ph, createThread(SmsService.class.getSimpleName()).getLooper()));
		MirroringService mirroringService = new MirroringService(context,
				createThread(MirroringService.class.getSimpleName()).getLooper(),
				inputService, ScreenController, createPluginChannel(isL));
			services.put(MirroringService.class, mirroringService);
		return services;
	}

	private InputHandler createPluginChannel(boolean isL) {
		// With a plugin, input is injected through it using a key code table; otherwise it goes
		// through accessibility.
		return isL
			? new InputInjector(context, new KeyCodeTable(), pluginClient)
			: new AccessibilityInputHandler(context);
	}

	private void registerOverlayPermission(final PermissionManager permissionManager, final Looper looper) {
		List<PermissionManager.Permission> permissions = new ArrayList<>();
		// The overlay watcher runs on the looper passed in from registerServices.
		permissions.add(new OverlayPermissionWatcher(context, PermissionId.Overlay.name(), looper));
		permissionManager.registerFeature(Feature.General.name(), permissions);
	}
}
