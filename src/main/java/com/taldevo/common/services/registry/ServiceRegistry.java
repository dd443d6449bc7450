package com.taldevo.common.services.registry;

/**
 * The same process-wide registry under the name the WebRTC session uses.
 */
public class ServiceRegistry extends com.taldevo.registry.ServiceRegistry {
    private ServiceRegistry() {
    }
}
