package com.taldevo.proto.rpc;

/**
 * Advice a service gets from the server about its backlog of queued response bytes.
 */
public interface IRpcServiceQos {

    boolean isSendingAdvised();

    void registerListener(IRpcServiceQosChangeListener l);

    void unregisterListener(IRpcServiceQosChangeListener l);
}
