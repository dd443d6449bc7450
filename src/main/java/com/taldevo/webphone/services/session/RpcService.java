/*
 * Session service lifecycle: start reports readiness through a callback, and stop tears the
 * service down.
 */
package com.taldevo.webphone.services.session;

public interface RpcService {


	void start(StartCallback callback);

	void stop();

	interface StartCallback {
		void done();
	}
}
