/*
 * Handles pairing RPCs. pair checks the supplied new password through SignalApi, stores
 * PAIR_COMPLETE in preferences, tells the listener and returns the client id and token. unpair
 * stores NO_SCAN and tells the listener false. Both RPCs run on a handler built from the given
 * looper, while start and stop add this instance to the ServiceRegistry and remove it again.
 */
package com.taldevo.webphone.services;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.protobuf.RpcCallback;
import com.google.protobuf.RpcController;
import com.taldevo.api.model.CreateTrustedClientResponse;
import com.taldevo.api.ApiException;
import com.taldevo.proto.rpc.services.pairing.PairRequest;
import com.taldevo.proto.rpc.services.pairing.PairResponse;
import com.taldevo.proto.rpc.services.pairing.Pairing;
import com.taldevo.proto.rpc.services.pairing.UnpairRequest;
import com.taldevo.proto.rpc.services.pairing.UnpairResponse;
import com.taldevo.webphone.AppPreferences;
import com.taldevo.webphone.services.session.RpcService;
import com.taldevo.webphone.setup.SignalApi;
import com.taldevo.logging.Logger;
import com.taldevo.registry.ServiceRegistry;

public class PairingService extends Pairing implements RpcService {

    /**
     * Called with true after a successful pair and with false after unpair.
     */
    public interface PairingStateListener {
        void onChanged(boolean isConnected);
    }

    private static final String TAG = "g";
    private final Context context;
    private final Handler handler;
    /**
     * Holds at most one listener: setListener replaces the current one and clearListener removes
     * it.
     */
    private PairingStateListener listener;

    public PairingService(Context context, Looper looper) {
        this.context = context;
        this.handler = new Handler(looper);
    }

    @Override
    public void pair(RpcController controller, PairRequest request, RpcCallback<PairResponse> done) {
        handler.post(() -> doPair(request, controller, done));
    }

    /**
     * If the API call throws, the controller is marked failed and done is never run, and neither
     * the stored stage nor the listener changes.
     */
    private void doPair(PairRequest request, RpcController controller,
                        RpcCallback done) {
        CreateTrustedClientResponse response = null;
        try {
            response = SignalApi.checkUser(context, request.getNewPassword());
        } catch (ApiException e) {
            controller.setFailed("can't create client");
            return;
        }
        Logger.debug(TAG, "pair client successfully");
        // The stage is stored before the listener is told and before the response is sent.
        AppPreferences.setPairingMode(context, PairingService.PairingStage.PAIR_COMPLETE);
        notifyListeners(true);

        PairResponse pairResponse = PairResponse
                .newBuilder()
                .setClientId(response.getClientId())
                .setCredential(response.getClientToken())
                .build();

        done.run(pairResponse);
    }

    /**
     * Does nothing when no listener is set.
     */
    private void notifyListeners(boolean isConnected) {
        if (listener == null) {
            Logger.debug(TAG, "updateListeners canceled");
            return;
        }
        Logger.debug(TAG, "updateListeners " + isConnected);
        listener.onChanged(isConnected);
    }

    @Override
    public void unpair(RpcController controller, UnpairRequest request, RpcCallback<UnpairResponse> done) {
        handler.post(() -> doUnpair(done));
    }

    /**
     * Changes only local state, with no server call, so it always ends by replying with an empty
     * UnpairResponse.
     */
    private void doUnpair(RpcCallback done) {
        AppPreferences.setPairingMode(context, PairingService.PairingStage.NO_SCAN);
        Logger.debug(TAG, "unpair client successfully");
        notifyListeners(false);
        done.run(UnpairResponse.newBuilder().build());
    }

    @Override
    public void start(StartCallback startCallback) {
        Logger.debug(TAG, "pair impl start");
        // Registered under the class key, and done is reported at once because start needs nothing
        // asynchronous.
        ServiceRegistry.get().register(PairingService.class, this);
        startCallback.done();
    }

    @Override
    public void stop() {
        Logger.debug(TAG, "pair impl stop");
        ServiceRegistry.get().unregister(PairingService.class);
    }

    public void setListener(PairingStateListener listener) {
        Logger.debug(TAG, "register PairingStateChanged");
        this.listener = listener;
    }

    public void clearListener() {
        Logger.debug(TAG, "unregister PairingStateChanged");
        this.listener = null;
    }

    /**
     * Pairing stages stored through AppPreferences. pair writes PAIR_COMPLETE and unpair writes
     * NO_SCAN, while SCAN_COMPLETE is not written in this class.
     */
    public enum PairingStage {
        NO_SCAN,
        SCAN_COMPLETE,
        PAIR_COMPLETE
    }
}
