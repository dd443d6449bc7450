package com.taldevo.proto.rpc;

/**
 * Called whenever a service's pending byte count changes.
 */
@FunctionalInterface
public interface IRpcServiceQosChangeListener {

    void onPendingDataChanged();
}
