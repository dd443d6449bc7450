/*
 * Lets an RPC service receive the QoS handle returned when it is registered.
 */
package com.taldevo.webphone.services.session;

import com.taldevo.proto.rpc.IRpcServiceQos;

public interface QosCallback {

	void onQosReceived(IRpcServiceQos qos);
}
