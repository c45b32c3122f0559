package com.brabelia.platform.resource;

import com.brabelia.common.comm.api.Message;
import com.brabelia.common.comm.exception.ApplicationException;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Properties;

/**
 * A server resource that takes client messages, synchronously or with the reply sent later to the
 * client's {@link MessageReceiver}.
 */
public interface RemoteResource extends Remote {

    /**
     * Synchronous: the reply is the return value, and application errors come back as
     * ApplicationException.
     */
    Message send(Message message, Object clientIdentifier) throws ApplicationException, RemoteException;

    /**
     * Returns nothing; the reply goes later to the receiver set for this client.
     */
    void send(Message message, String messageKey, Object clientIdentifier) throws RemoteException;

    void setMessageReceiver(MessageReceiver receiver, Properties props, Object clientIdentifier) throws RemoteException;

    void clientShutdown(Object clientIdentifier) throws RemoteException;
}
