/*
 * Process-wide hub that forwards pairing-state changes to listeners. On construction it subscribes
 * to the service registry. When a PairingService is added, that service's state callback is
 * pointed at notifyListeners, which passes the paired flag to each listener in the order they were
 * added.
 */
package com.taldevo.webphone.services.state;

import com.taldevo.logging.Logger;
import com.taldevo.registry.ServiceRegistry;
import com.taldevo.webphone.connection.SessionController;
import com.taldevo.webphone.services.PairingService;

import java.util.ArrayList;

public class StateManagerImpl implements StateManager {
	private static final String TAG = "b";

	/**
	 * Created lazily by getInstance; volatile so the double-checked read sees a fully built
	 * object.
	 */
	public static volatile StateManagerImpl instance;

	private ArrayList<StateManager.Listener> listeners;
	/**
	 * Used for pairing-service lookups, both in getService and when the registry reports the
	 * service added.
	 */
	private SessionController serviceRegistry;

	private PairingService.PairingStateListener serviceCallback = this::onStateChanged;
	private ServiceRegistry.ServiceListener listener = new ServiceRegistry.ServiceListener() {
		@Override
		public void onServiceAdded(Class<?> serviceClass) {
			if (PairingService.class.getName().equals(serviceClass.getName())) {
				// Once the pairing service is registered, its state callback is routed into
				// notifyListeners.
				serviceRegistry.getService(PairingService.class).setListener(serviceCallback);
			}
		}

		@Override
		public void onServiceRemoved(Class<?> serviceClass) {

		}
	};

	private StateManagerImpl() {
		serviceRegistry = new SessionController();
		listeners = new ArrayList<>();
		registerListener();
	}

	private void onStateChanged(boolean isPaired) {
		notifyListeners(isPaired);
	}

	public static StateManagerImpl getInstance() {
		// The second null check inside the lock stops two racing callers from each building an
		// instance.
		if (instance == null) {
			synchronized (StateManagerImpl.class) {
				if (instance == null) {
					instance = new StateManagerImpl();
				}
			}
		}
		return instance;
	}

	@Override
	public void notifyListeners(boolean isPaired) {
		// With no listeners, the change is only logged and then dropped.
		if (listeners == null || listeners.size() == 0) {
			Logger.debug(TAG, "updateListeners canceled");
			return;
		}
		for (StateManager.Listener listener : listeners) {
			listener.onStateChanged(isPaired);
		}
	}

	@Override
	public PairingService getService() {
		return serviceRegistry.getService(PairingService.class);
	}

	@Override
	public void addListener(StateManager.Listener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(StateManager.Listener listener) {
		listeners.remove(listener);
	}

	private void registerListener() {
		ServiceRegistry.getInstance().addListener(listener);
	}

	/**
	 * Always returns false.
	 */
	public boolean isActive() {
		return false;
	}

}
