/*
 * Parses request names, sorts methods into events and one-way calls, and supplies the server-side
 * RpcController whose setFailed completes a call with a null response.
 */
package com.taldevo.proto.rpc;

import proto.RpcProto.Request;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Message;
import com.google.protobuf.RpcCallback;
import com.google.protobuf.RpcController;
import com.google.protobuf.Service;

/**
 * Request names are "<proto package>.<Service>.<method>" (the method's full name).
 */
class Utils {

    private static final String EVENT_PREFIX = "registerEvent";

    private static final String NO_RESPONSE_TYPE = "NoResponse";

    static boolean isRequestAnEvent(Request r) throws RpcException {
        // Any method whose name begins with registerEvent counts, such as registerEventFoo.
        return getMethodNameFromRequest(r).startsWith(EVENT_PREFIX);
    }

    static String getServiceNameFromRequest(Request r) throws RpcException {
        // Example: "proto.Foo.bar" has its last dot at index 9, giving service "proto.Foo" and
        // method "bar".
        return r.getMethodName().substring(0, lastDot(r));
    }

    static String getMethodNameFromRequest(Request r) throws RpcException {
        return r.getMethodName().substring(lastDot(r) + 1);
    }

    private static int lastDot(Request r) throws RpcException {
        int i = r.getMethodName().lastIndexOf('.');
        // -1 (no dot) and 0 (leading dot) both fail, so the service part is never empty; a
        // trailing dot passes and gives an empty method name.
        if (i <= 0) {
            throw new RpcException("invalid method name: '" + r.getMethodName() + "' seq:" + r.getSeq(), r);
        }
        return i;
    }

    /**
     * Methods answering NoResponse are one-way: nothing is sent back.
     */
    static boolean isNoResponse(Service service, Descriptors.MethodDescriptor method) {
        // Only the output type's simple name is compared, so a NoResponse message from any proto
        // package matches.
        return NO_RESPONSE_TYPE.equals(method.getOutputType().getName());
    }

    static ServerRpcController allocateController() {
        return new ServerRpcController();
    }

    /**
     * Server side controller. A service reports a failure with setFailed, which runs the call's
     * callback with null, so the server answers with the error text.
     */
    static class ServerRpcController implements RpcController {

        private volatile RpcCallback<Message> mCallback;

        private volatile String mError;

        void setCallback(RpcCallback<Message> callback) {
            mCallback = callback;
        }

        @Override
        public void reset() {
            // Clears the error only; a callback set earlier stays in place.
            mError = null;
        }

        @Override
        public boolean failed() {
            return mError != null;
        }

        @Override
        public String errorText() {
            return mError != null ? mError : "no response";
        }

        @Override
        public void startCancel() {
            throw new UnsupportedOperationException("client side only");
        }

        @Override
        public void setFailed(String reason) {
            // A null reason still records a failure, since failed() only tests mError against
            // null.
            mError = reason != null ? reason : "failed";
            RpcCallback<Message> callback = mCallback;
            // Without a callback from setCallback, the error is only recorded and no response is
            // triggered.
            if (callback != null) {
                callback.run(null);
            }
        }

        @Override
        public boolean isCanceled() {
            // the protocol has no cancel request
            return false;
        }

        @Override
        public void notifyOnCancel(RpcCallback<Object> callback) {
        }
    }
}
