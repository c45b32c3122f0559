package com.brabelia.common.comm.api;

/**
 * A server-side instance (e.g. a service) that a {@link ServerConnection} selected to send messages to.
 */
public interface ServerInstance {
}
