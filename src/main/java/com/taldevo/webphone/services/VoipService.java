/*
 * Serves a VoIP authentication token over RPC. getVoipAuthToken posts the work to a Handler on the
 * given Looper, where SignalApi.login is called with the context; the resulting token is returned,
 * or the controller is failed if login throws ApiException. start completes at once and stop does
 * nothing, so the service keeps no lifecycle state.
 */
package com.taldevo.webphone.services;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.protobuf.RpcCallback;
import com.google.protobuf.RpcController;
import com.taldevo.api.ApiException;
import com.taldevo.api.model.AuthResponse;
import com.taldevo.logging.Logger;
import com.taldevo.proto.rpc.services.common.Empty;
import com.taldevo.proto.rpc.services.voip.Voip;
import com.taldevo.proto.rpc.services.voip.VoipAuthTokenResponse;
import com.taldevo.webphone.services.session.RpcService;
import com.taldevo.webphone.setup.SignalApi;

public class VoipService extends Voip implements RpcService {
    private static final String TAG = "m";

    private final Context context;
    private final Handler handler;

    public VoipService(final Context context, final Looper looper) {
        this.context = context;
        this.handler = new Handler(looper);
    }

    @Override
    public void start(StartCallback callback) {
        // Completes on the caller's thread before returning, because no permissions or setup are
        // needed.
        callback.done();
    }

    @Override
    public void stop() {

    }

    @Override
    public void getVoipAuthToken(RpcController controller, Empty request, RpcCallback<VoipAuthTokenResponse> done) {
        handler.post(() -> this.fetchVoipAuthToken(controller, done));
    }

    /**
     * Login runs synchronously on the handler's looper thread, which is occupied until the call
     * returns.
     */
    private void fetchVoipAuthToken(RpcController controller, RpcCallback<VoipAuthTokenResponse> done) {
        AuthResponse response;
        try {
            response = SignalApi.login(context);
        } catch (ApiException e) {
            // The exception detail goes only to the log; the client gets a fixed failure message
            // and done is never run.
            Logger.e(TAG, "getVoipAuthToken" + e);
            controller.setFailed("can't get voip token");
            return;
        }

        Logger.d(TAG, "getVoipAuthToken client successfully");
        done.run(VoipAuthTokenResponse.newBuilder().setToken(response.getToken()).build());
    }
}
