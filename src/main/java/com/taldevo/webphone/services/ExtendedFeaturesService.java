/*
 * Serves the extended-features RPC interface by forwarding requests to an optional plugin client
 * and, for elastic UI, to a remote screen controller. Every RPC posts its worker to the handler's
 * looper; each worker first checks that a plugin client was supplied and, if not, returns without
 * running done, while isEnabled reports that presence as its boolean. Plugin calls that throw
 * RemoteException are swallowed and the empty reply is still sent, except for hotspot start, which
 * reports failure.
 */
package com.taldevo.webphone.services;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.google.protobuf.RpcCallback;
import com.google.protobuf.RpcController;
import com.taldevo.logging.Logger;
import com.taldevo.plugin.HotspotStartCallback;
import com.taldevo.plugin.PluginClientInterface;
import com.taldevo.proto.rpc.services.common.Empty;
import com.taldevo.proto.rpc.services.extendedfeatures.EnabledResponse;
import com.taldevo.proto.rpc.services.extendedfeatures.ExtendedFeatures;
import com.taldevo.proto.rpc.services.extendedfeatures.FreezeRotationRequest;
import com.taldevo.proto.rpc.services.extendedfeatures.SetElasticUiEnabledRequest;
import com.taldevo.proto.rpc.services.extendedfeatures.StartHotspotResponse;
import com.taldevo.webphone.services.device.control.RemoteScreenController;
import com.taldevo.webphone.services.session.RpcService;

public class ExtendedFeaturesService extends ExtendedFeatures implements RpcService {
    private static final String TAG = "b";
    /**
     * Receives the elastic UI enabled flag through setScreenOn.
     */
    private final RemoteScreenController elasticUiSetter;
    /**
     * May be null; a null client disables every feature below except isEnabled, which then reports
     * false.
     */
    private PluginClientInterface deviceController;
    private Handler handler;

    public ExtendedFeaturesService(PluginClientInterface deviceController,
                                   RemoteScreenController remoteScreenController,
                                   Looper looper) {
        this.deviceController = deviceController;
        this.elasticUiSetter = remoteScreenController;
        // Worker methods run on this looper, one at a time in posting order.
        handler = new Handler(looper);
    }

    @Override
    public void isEnabled(RpcController controller, Empty request, RpcCallback<EnabledResponse> done) {
        handler.post(
                () -> sendEnabled(done)
        );
    }

    private void sendEnabled(RpcCallback<EnabledResponse> done) {
        Logger.d(TAG, "isEnabled, interface: " + deviceController);
        // Enabled simply means a plugin client was supplied to the constructor; for example a null
        // client yields enabled=false.
        EnabledResponse response = EnabledResponse.newBuilder().setEnabled(deviceController != null)
                .build();
        done.run(response);
    }

    @Override
    public void freezeRotation(RpcController controller,
                               FreezeRotationRequest request,
                               RpcCallback<Empty> done) {
        handler.post(
                () -> sendFreezeRotation(request, done)
        );
    }

    @Override
    public void thawRotation(RpcController controller, Empty request, RpcCallback<Empty> done) {
        handler.post(
                () -> sendThawRotation(done)
        );
    }

    @Override
    public void setElasticUiEnabled(RpcController controller, SetElasticUiEnabledRequest request, RpcCallback<Empty> done) {
        handler.post(
                () -> setElasticUi(request, done)
        );
    }

    @Override
    public void startHotspot(RpcController controller, Empty request, RpcCallback<StartHotspotResponse> done) {
        handler.post(
                () -> sendStartHotspot(done)
        );
    }

    @Override
    public void stopHotspot(RpcController controller, Empty request, RpcCallback<Empty> done) {
        handler.post(
                () -> sendStopHotspot(done)
        );
    }

    private void sendStopHotspot(RpcCallback<Empty> done) {
        // Without a client the request is dropped and done is never run.
        if (deviceController == null) {
            return;
        }

        try {
            // Stopping the hotspot is forwarded to the client's release call.
            deviceController.release();
        } catch (RemoteException globalException) {
            // nothing to do here
        }
        done.run(Empty.getDefaultInstance());
    }

    private void sendStartHotspot(final RpcCallback<StartHotspotResponse> done) {
        if (deviceController == null) {
            return;
        }
        try {
            // The reply is deferred: done runs from whichever client callback fires, onStarted
            // with success plus the network name and pre-shared key, or onReady with failure.
            deviceController.setCallback(new HotspotStartCallback.HotspotStartCallbackStub() {
                @Override
                public void onStarted(String s, String s1) {
                    done.run(StartHotspotResponse.newBuilder()
                            .setSucceeded(true)
                            .setSsid(s)
                            .setPreSharedKey(s1)
                            .build());
                }

                @Override
                public void onReady() {
                    // onReady reports succeeded=false with no network name or key.
                    done.run(StartHotspotResponse.newBuilder().setSucceeded(false).build());
                }
            });
        } catch (RemoteException globalException) {
            // If registering the callback fails, failure is reported at once.
            done.run(StartHotspotResponse.newBuilder().setSucceeded(false).build());
        }
    }

    private void sendThawRotation(RpcCallback<Empty> done) {
        if (deviceController == null) {
            return;
        }
        try {
            // Thawing rotation is forwarded to the client's pause call.
            deviceController.pause();
        } catch (RemoteException globalException) {
            // nothing to do here
        }
        done.run(Empty.getDefaultInstance());
    }

    private void sendFreezeRotation(FreezeRotationRequest request, RpcCallback<Empty> done) {
        if (deviceController == null) {
            return;
        }
        // Uses android.util.Log directly, unlike the other workers, which use Logger.
        Log.d(TAG, "freezeRotation: rotation=" + request.getRotationValue());
        try {
            // The request's numeric rotation value is passed through as the client's mode.
            deviceController.setMode(request.getRotationValue());
        } catch (RemoteException e) {
            // nothing to do here
        }
        done.run(Empty.getDefaultInstance());
    }

    private void setElasticUi(SetElasticUiEnabledRequest request, RpcCallback<Empty> done) {
        if (deviceController == null) {
            return;
        }
        // Only the elastic UI setter is used here, yet the call is still gated on the plugin
        // client being present.
        elasticUiSetter.setScreenOn(request.getEnabled());
        done.run(Empty.getDefaultInstance());
    }

    @Override
    public void start(StartCallback startCallback) {
        // Nothing to set up, so start completes at once.
        startCallback.done();
    }

    @Override
    public void stop() {
        // nothing to do here
    }
}
