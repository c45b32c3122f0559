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
    private final Properties properties;

    public ClientConnectionImpl(MessageReceiver receiver, Properties properties) {
        this.receiver = receiver;
        this.properties = properties;
    }

    public void send(Message message, String messageKey) throws RemoteException {
        receiver.receive(message, messageKey);
    }

    /**
     * @return the properties the client registered with
     */
    public Properties getProperties() {
        return properties;
    }
}
