package com.brabelia.common.comm.api;

import java.rmi.RemoteException;

/**
 * The server side's handle on one client: asynchronous replies are sent back through it.
 */
public interface ClientConnection {

    /**
     * Sends a reply to the client, tagged with the key its request was sent with.
     */
    void send(Message message, String messageKey) throws RemoteException;
}
