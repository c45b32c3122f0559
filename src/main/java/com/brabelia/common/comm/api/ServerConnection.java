package com.brabelia.common.comm.api;

import com.brabelia.common.comm.exception.ApplicationException;
import com.brabelia.common.comm.exception.CommunicationException;

/**
 * A connection to server instances: select an instance, then send messages to it
 * synchronously or asynchronously.
 */
public interface ServerConnection {

    /**
     * Select first; the returned instance is what both send forms take.
     */
    ServerInstance selectServerInstance(String resourceName) throws CommunicationException;

    Message send(Message message, ServerInstance serverInstance) throws CommunicationException, ApplicationException;

    /**
     * Returns without the reply; the listener later gets it tagged with messageKey.
     */
    void send(Message message, MessageListener listener, String messageKey, ServerInstance serverInstance) throws CommunicationException;

    void shutdown() throws CommunicationException;
}
