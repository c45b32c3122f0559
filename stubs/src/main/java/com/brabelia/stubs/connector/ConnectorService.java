/*
 * Stand-in for the product's connector service (the query engine's connectors are not rebuilt
 * here). One runs per connector binding: its service definition names the binding
 * (ConnectorBinding, which must be in the configuration) and the binding's name is its connector
 * ID. It answers each message with a Reply naming the request and its connector ID; asynchronous
 * replies are sent from its own thread to the receiver the client registered.
 */
package com.brabelia.stubs.connector;

import com.brabelia.common.comm.api.ClientConnection;
import com.brabelia.common.comm.api.Message;
import com.brabelia.common.comm.exception.ApplicationException;
import com.brabelia.common.comm.platform.server.ClientConnectionImpl;
import com.brabelia.common.config.CurrentConfiguration;
import com.brabelia.common.config.api.ConnectorBinding;
import com.brabelia.dqp.internal.datamgr.ConnectorID;
import com.brabelia.platform.resource.MessageReceiver;
import com.brabelia.platform.service.api.exception.ServiceStateException;
import com.brabelia.platform.service.controller.AbstractService;
import com.brabelia.server.ServerPlugin;
import com.brabelia.server.connector.service.ConnectorServiceInterface;

import java.rmi.RemoteException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ConnectorService extends AbstractService implements ConnectorServiceInterface {

    /** The service property naming the connector binding. */
    public static final String CONNECTOR_BINDING = "ConnectorBinding"; //$NON-NLS-1$

    private ConnectorID connectorID;
    private ExecutorService replier;
    private final Map clients = Collections.synchronizedMap(new HashMap());

    /** The answer to a message: the request and the connector that answered it. */
    public static class Reply implements Message {
        private final Message request;
        private final ConnectorID connectorID;

        public Reply(Message request, ConnectorID connectorID) {
            this.request = request;
            this.connectorID = connectorID;
        }

        public ConnectorID getConnectorID() {
            return connectorID;
        }

        public String toString() {
            return "Reply from " + connectorID + " to " + request; //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    protected void initService(Properties props) throws Exception {
        String bindingName = props.getProperty(CONNECTOR_BINDING);
        if (bindingName == null) {
            throw new IllegalArgumentException("No " + CONNECTOR_BINDING + " property names the connector binding"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        ConnectorBinding binding = CurrentConfiguration.getConfiguration().getConnectorBinding(bindingName);
        if (binding == null) {
            throw new IllegalArgumentException("The configuration has no connector binding " + bindingName); //$NON-NLS-1$
        }
        this.connectorID = new ConnectorID(binding.getName());
        this.replier = Executors.newSingleThreadExecutor();
    }

    protected void closeService() throws Exception {
        this.replier.shutdown();
    }

    protected void waitForServiceToClear() throws Exception {
        this.replier.shutdown();
        this.replier.awaitTermination(10, TimeUnit.SECONDS);
    }

    protected void killService() {
        this.replier.shutdownNow();
    }

    public ConnectorID getConnectorID() throws ServiceStateException {
        checkState();
        return this.connectorID;
    }

    public Message send(Message message, Object clientIdentifier) throws ApplicationException {
        try {
            checkState();
        } catch (ServiceStateException e) {
            throw new ApplicationException(e, e.getMessage());
        }
        return new Reply(message, this.connectorID);
    }

    public void send(final Message message, final String messageKey, Object clientIdentifier) throws RemoteException {
        final ClientConnection client = (ClientConnection)this.clients.get(clientIdentifier);
        if (client == null) {
            throw new RemoteException("No message receiver is set for the client " + clientIdentifier); //$NON-NLS-1$
        }
        try {
            checkState();
            this.replier.execute(new Runnable() {
                public void run() {
                    try {
                        client.send(new Reply(message, connectorID), messageKey);
                    } catch (RemoteException e) {
                        ServerPlugin.Util.log(4, e, "Unable to send the reply " + messageKey + " to its client"); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                }
            });
        } catch (Exception e) {
            throw new RemoteException(e.getMessage(), e);
        }
    }

    public void setMessageReceiver(MessageReceiver receiver, Properties props, Object clientIdentifier) {
        this.clients.put(clientIdentifier, new ClientConnectionImpl(receiver, props));
    }

    public void clientShutdown(Object clientIdentifier) {
        this.clients.remove(clientIdentifier);
    }
}
