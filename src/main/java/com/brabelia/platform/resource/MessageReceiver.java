package com.brabelia.platform.resource;

import com.brabelia.common.comm.api.Message;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A client's exported receiver of asynchronous replies.
 */
public interface MessageReceiver extends Remote {

    /**
     * This is a remote call, so it can fail with RemoteException; messageKey ties the reply to an
     * asynchronous send.
     */
    void receive(Message message, String messageKey) throws RemoteException;
}
