/*
 * Server-side client connection that forwards each reply, with its message key, to the client's
 * remote message receiver.
 */
package com.brabelia.common.comm.platform.server;

import com.brabelia.common.comm.api.ClientConnection;
import com.brabelia.common.comm.api.Message;
import com.brabelia.platform.resource.MessageReceiver;

import java.rmi.RemoteException;
import java.util.Properties;

/**
 * A client connection that sends replies to the client's remote {@link MessageReceiver}.
 */
public class ClientConnectionImpl implements ClientConnection {

    private final MessageReceiver receiver;

    public ClientConnectionImpl(MessageReceiver receiver, Properties properties) {
        this.receiver = receiver;
    }

    /**
     * Delivery is synchronous, with no queueing or retry. A PlatformSingleListenerMessageReceiver
     * without a listener drops the reply.
     */
    public void send(Message message, String messageKey) throws RemoteException {
        receiver.receive(message, messageKey);
    }
}
