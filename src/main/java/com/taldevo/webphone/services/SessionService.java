/*
 * Receives handshake RPCs, posts each one to a Handler on the given Looper, and hands the request
 * to the HandshakeListener together with a HandshakeCallback. The response is sent whenever the
 * listener invokes that callback.
 */
package com.taldevo.webphone.services;

import android.os.Handler;
import android.os.Looper;

import com.google.protobuf.RpcCallback;
import com.google.protobuf.RpcController;
import com.taldevo.proto.rpc.services.session.HandshakeRequest;
import com.taldevo.proto.rpc.services.session.HandshakeResponse;
import com.taldevo.proto.rpc.services.session.Session;

public class SessionService extends Session {
    private final Handler handler;
    private final HandshakeListener listener;

    @FunctionalInterface
    public interface HandshakeCallback {
        void call(HandshakeResponse response);
    }

    @FunctionalInterface
    public interface HandshakeListener {
        void onRemoteProtocolVersion(HandshakeRequest request, HandshakeCallback callback);
    }

    public SessionService(HandshakeListener listener, Looper looper) {
        this.handler = new Handler(looper);
        this.listener = listener;
    }

    @Override
    public void handshake(RpcController controller, HandshakeRequest request, RpcCallback<HandshakeResponse> callback) {
        handler.post(() -> handleHandshake(request, callback));
    }

    private void handleHandshake(HandshakeRequest request, RpcCallback<HandshakeResponse> callback) {
        // callback::run adapts the protobuf RpcCallback to HandshakeCallback. The controller is
        // not passed on, so the listener has no way to mark the call failed.
        listener.onRemoteProtocolVersion(request, callback::run);
    }
}
