package com.brabelia.metamodels.db.platform.api;

import com.brabelia.common.comm.api.Message;
import com.brabelia.common.comm.exception.ApplicationException;
import com.brabelia.platform.resource.MessageReceiver;
import com.brabelia.platform.service.api.ServiceInterface;

import java.rmi.RemoteException;
import java.util.Properties;

/**
 * The remote contract of the indexing (shredding) service: a client registers its receiver under
 * an identifier, then sends model action requests, synchronously (the reply is returned) or
 * asynchronously (the reply goes to its receiver, tagged with the message key).
 */
public interface IndexingServiceInterface extends ServiceInterface {

    /**
     * The messageKey is what lets the client match the reply that later arrives at its receiver to
     * this request.
     */
    void send(Message message, String messageKey, Object clientIdentifier) throws RemoteException;

    /**
     * Here the reply is the return value, so no receiver has to be registered for this form.
     */
    Message send(Message message, Object clientIdentifier) throws ApplicationException, RemoteException;

    void setMessageReceiver(MessageReceiver receiver, Properties props, Object clientIdentifier) throws RemoteException;

    void clientShutdown(Object clientIdentifier) throws RemoteException;
}
