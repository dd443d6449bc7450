/*
 * Turns the stored pairing stage into one callback on the registered listener. SCAN_COMPLETE and
 * NO_SCAN are reported straight away. PAIR_COMPLETE is confirmed by fetching trusted clients:
 * success reports paired, and failure resets the stage to NO_SCAN and reports that. Other stages
 * do nothing.
 */
package com.taldevo.webphone.services.state;

import android.content.Context;

import com.taldevo.api.ApiException;
import com.taldevo.logging.Logger;
import com.taldevo.webphone.AppPreferences;
import com.taldevo.webphone.services.PairingService;
import com.taldevo.webphone.setup.pairing.PairingTaskRunner;

public class PairingGate {
	private static final String TAG = "c";
	private PairingTaskRunner setupHelper = new PairingTaskRunner();

	public interface PairingCallback {
		void onNoScan();
		void onScanComplete();
		void onPaired();
	}

	private PairingCallback callback;

	public void setCallback(PairingCallback pairingCallback) {
		this.callback = pairingCallback;
	}

	public void clearCallback(){
		this.callback = null;
	}

	public void checkPairing(Context context) {
		// With no callback set, the stored stage is not even read.
		if (callback == null) {
			return;
		}
		PairingService.PairingStage stage = AppPreferences.getPairingMode(context);

		switch(stage){
			case SCAN_COMPLETE:
				callback.onScanComplete();
				break;
			case NO_SCAN:
				callback.onNoScan();
				break;
			case PAIR_COMPLETE:
				// Paired is only reported once the trusted-client fetch succeeds, not on the
				// stored stage alone.
				setupHelper.fetchTrustedClients(context, new PairingTaskRunner.Callback() {
					@Override
					public void onSuccess() {
						Logger.debug(TAG, "isPaired: true");
						// The callback is re-read when the fetch completes, so a clearCallback
						// made while the fetch runs suppresses the report.
						PairingCallback current = callback;
						if (current != null) {
							current.onPaired();
						}
					}

					@Override
					public void onFailure(ApiException e) {
						Logger.debug(TAG, "failed to query trusted clients " + e.getMessage());
						// A failed fetch also downgrades the stored stage, so the next check
						// reports NO_SCAN without querying.
						AppPreferences.setPairingMode(context,PairingService.PairingStage.NO_SCAN);
						PairingCallback current = callback;
						if (current != null) {
							current.onNoScan();
						}
					}
				});
				break;
			default:
				break;
		}


	}







}
