package com.brabelia.common.comm;

/**
 * Where a service may register listeners for server connections; handed to a service at init.
 */
public interface ServerListenerRegistry {
}
