/*
 * Declares how a connection type and its properties become a ServerConnection.
 */
package com.brabelia.common.comm.api;

import com.brabelia.common.comm.exception.CommunicationException;

import java.util.Properties;

/**
 * Establishes {@link ServerConnection}s.
 */
public interface ServerConnectionFactory {

    ServerConnection establishConnection(String connType, Properties connProps) throws CommunicationException;
}
