package com.brabelia.common.comm.api;

import com.brabelia.common.comm.exception.ApplicationException;
import com.brabelia.common.comm.exception.CommunicationException;
import com.brabelia.common.util.crypto.Encryptor;

import java.util.TimeZone;

/**
 * A connection to server instances: select an instance, then send messages to it
 * synchronously or asynchronously.
 */
public interface ServerConnection {

    ServerInstance selectServerInstance(String resourceName) throws CommunicationException;

    ServerInstance reselectServerInstance(String instancePortableString) throws CommunicationException;

    Message send(Message message, ServerInstance serverInstance) throws CommunicationException, ApplicationException;

    void send(Message message, MessageListener listener, String messageKey, ServerInstance serverInstance) throws CommunicationException;

    void shutdown() throws CommunicationException;

    ServerConnectionContext getContext();

    Encryptor getEncryptor();

    TimeZone getTimeZone();
}
