/*
 * Checked RPC failure that can carry the offending Request, so the error reply can reuse its seq.
 */
package com.taldevo.proto.rpc;

import proto.RpcProto.Request;

class RpcException extends Exception {
    public Request getRequest() {
        return mRequest;
    }

    Request mRequest;
    RpcException(String msg) {
        super(msg);
    }

    RpcException(String msg, Request request) {
        super(msg);
        mRequest = request;
    }
}
