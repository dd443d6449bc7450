/*
 * Read-only view over a handshake request that exposes the remote's container and OS names and
 * versions. SessionManager registers it in the service registry after a compatible handshake.
 */
package com.taldevo.webphone.services.session;

import com.taldevo.proto.rpc.services.session.HandshakeRequest;

public class HandshakeInfo {

	private final HandshakeRequest request;

	HandshakeInfo(HandshakeRequest request) {
		this.request = request;
	}

	public String containerName() {
		return request.getContainerName();
	}

	public String osName() {
		return request.getOsName();
	}

	public String containerVersion() {
		return request.getContainerVersion();
	}

	public String osVersion() {
		return request.getOsVersion();
	}
}
