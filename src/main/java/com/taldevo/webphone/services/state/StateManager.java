/*
 * Contract for broadcasting the paired state to registered listeners and for exposing the pairing
 * service.
 */
package com.taldevo.webphone.services.state;

import com.taldevo.webphone.services.PairingService;

public interface StateManager {
	void addListener(Listener listener);
	void removeListener(Listener listener);
	interface Listener {
		void onStateChanged(boolean paired);
	}
	void notifyListeners(boolean paired);

	PairingService getService();
}
