/*
 * Immutable pair of local and remote protocol versions, registered once a handshake passes the
 * compatibility check.
 */
package com.taldevo.webphone.services.session;

import com.taldevo.proto.rpc.services.session.ProtocolVersion;

public class VersionPair {

	private final ProtocolVersion local;
	private final ProtocolVersion remote;

	VersionPair(ProtocolVersion local, ProtocolVersion remote) {
		this.local = local;
		this.remote = remote;
	}

	public ProtocolVersion getLocal() {
		return local;
	}

	public ProtocolVersion getRemote() {
		return remote;
	}
}
