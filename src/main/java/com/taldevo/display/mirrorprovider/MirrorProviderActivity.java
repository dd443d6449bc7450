package com.taldevo.display.mirrorprovider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.taldevo.logging.Logger;
import com.taldevo.mirror.aidl.IMirrorProviderIntentListener;

/**
 * Transparent activity that asks the user for screen capture: it launches the MediaProjection
 * consent intent it is given in the "bundle" extra and answers through the listener binder given
 * with it: onIntent with the granted result, onStatus with the result code of a refusal, onStop when
 * it goes away before an answer. Started again with an empty bundle, it drops the request and
 * finishes.
 */
public class MirrorProviderActivity extends Activity {
    public static final String EXTRA_LISTENER_BINDER = "listener_binder";
    public static final String EXTRA_PROJECTION_INTENT = "projection_intent";

    private static final String TAG = MirrorProviderActivity.class.getSimpleName();
    private static final String EXTRA_BUNDLE = "bundle";
    private static final int REQUEST_MEDIA_PROJECTION = 1;

    private IMirrorProviderIntentListener listener;
    private int pendingRequestCode = REQUEST_MEDIA_PROJECTION;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleRequest(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleRequest(intent);
    }

    private void handleRequest(Intent intent) {
        stopListener();
        Bundle bundle = intent.getBundleExtra(EXTRA_BUNDLE);
        IBinder binder = bundle == null ? null : bundle.getBinder(EXTRA_LISTENER_BINDER);
        Intent projectionIntent = bundle == null ? null : bundle.getParcelable(EXTRA_PROJECTION_INTENT);
        if (binder == null || projectionIntent == null) {
            listener = null;
            finish();
            return;
        }
        listener = IMirrorProviderIntentListener.Stub.asInterface(binder);
        pendingRequestCode = (pendingRequestCode + 1) & Integer.MAX_VALUE;
        startActivityForResult(projectionIntent, pendingRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IMirrorProviderIntentListener current = requestCode == pendingRequestCode ? listener : null;
        if (current == null) {
            return;
        }
        listener = null;
        try {
            if (resultCode == RESULT_OK && data != null) {
                current.onIntent(resultCode, data);
            } else {
                current.onStatus(resultCode);
            }
        } catch (RemoteException e) {
            Logger.error(TAG, "listener is gone: " + e.getMessage());
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        stopListener();
        super.onDestroy();
    }

    /** Tells a listener still waiting for an answer that none will come, and forgets it. */
    private void stopListener() {
        IMirrorProviderIntentListener current = listener;
        listener = null;
        if (current != null) {
            try {
                current.onStop();
            } catch (RemoteException e) {
                Logger.error(TAG, "listener is gone: " + e.getMessage());
            }
        }
    }
}
