package com.taldevo.webphone.webrtc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.taldevo.webphone.BuildConfig;

/**
 * Used to add QR code to the reader in automation pipeline
 */

public class QrCodeInjector {
    /**
     * Intent extra key that carries the QR text in an injection broadcast.
     */
    private static final String EXTRA_QR = "qr";
    private static final String ACTION_INJECT_QR_CODE = "com.taldevo.webphone.webrtc.INJECT_QR_CODE";
    private final QrCodeListener listener;
    private final Context context;

    public interface QrCodeListener {
        void onQrCodeInjected(String qrCode);
    }

    public QrCodeInjector(Context context, QrCodeListener listener) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * Register the broadcast receiver.
     * Only done in the automation flavor.
     */
    public void register() {
        if (!BuildConfig.FLAVOR_ENVIRONMENT.equals("automation")) {
            return;
        }
        IntentFilter filter = new IntentFilter(ACTION_INJECT_QR_CODE);
        context.registerReceiver(qrReceiver, filter);
    }

    /**
     * Unregister the broadcast receiver.
     * Only done in the automation flavor.
     */
    public void unregister() {
        if (!BuildConfig.FLAVOR_ENVIRONMENT.equals("automation")) {
            return;
        }
        // Must follow a matching register(); Android throws IllegalArgumentException when
        // unregistering a receiver that isn't registered.
        context.unregisterReceiver(qrReceiver);
    }

    private BroadcastReceiver qrReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getStringExtra returns null when the broadcast has no "qr" extra, so the listener
            // can receive null.
            listener.onQrCodeInjected(intent.getStringExtra(EXTRA_QR));
        }
    };

}
