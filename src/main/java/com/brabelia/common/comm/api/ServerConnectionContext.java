package com.brabelia.common.comm.api;

/**
 * The context of an established {@link ServerConnection}.
 */
public interface ServerConnectionContext {
}
