/*
 * Connects a client to connector service instances for one binding ID. selectServerInstance asks
 * the ResourceFinder for candidates and keeps the first one. The synchronous send unwraps the
 * instance's RemoteResource and returns its reply. The asynchronous send routes replies through
 * one exported message receiver, which is shared by every resource this connection talks to.
 * Before the first asynchronous send to a resource, that resource is handed the receiver along
 * with VDB name and version properties, and the resource is recorded so this happens once.
 * shutdown unexports the receiver and clears it, so asynchronous sends depend on it not having
 * been called yet.
 */
package com.brabelia.server.connector.comm;

import com.brabelia.common.comm.api.Message;
import com.brabelia.common.comm.api.MessageListener;
import com.brabelia.common.comm.api.ResourceFinder;
import com.brabelia.common.comm.api.ServerConnection;
import com.brabelia.common.comm.api.ServerConnectionContext;
import com.brabelia.common.comm.api.ServerInstance;
import com.brabelia.common.comm.exception.ApplicationException;
import com.brabelia.common.comm.exception.CommunicationException;
import com.brabelia.common.comm.platform.PlatformSingleListenerMessageReceiver;
import com.brabelia.common.comm.platform.client.PlatformServerInstance;
import com.brabelia.common.util.RemoteUtil;
import com.brabelia.common.util.crypto.Encryptor;
import com.brabelia.dqp.message.DQPInboundMessage;
import com.brabelia.dqp.message.RequestMessage;
import com.brabelia.platform.resource.RemoteResource;
import com.brabelia.server.ServerPlugin;

import java.rmi.RemoteException;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;
import java.util.WeakHashMap;

import org.eclipse.core.runtime.IStatus;

/**
 * ConnectorServerConnection represents a connection from a Connection to a ConnectorService.
 */
public class ConnectorServerConnection implements ServerConnection {
    // Fields
    private ResourceFinder instanceFinder;
    /**
     * This receiver is exported in the constructor, and every asynchronous send sets its listener
     * on it before sending.
     */
    private PlatformSingleListenerMessageReceiver msgReceiver;
    private Object connectorClientId;
    /**
     * Used as a set of initialized resources, with null values. Because the keys are weak, an
     * entry can vanish once nothing else references the resource, and the resource is then
     * initialized again on its next asynchronous send.
     */
    private WeakHashMap initializedResources = new WeakHashMap();

    /**
     * Keeps the class from being built without a finder and an exported receiver.
     */
    private ConnectorServerConnection() {}

    // Constructors
    public ConnectorServerConnection(ResourceFinder instanceFinder, Object immediateClientId) throws CommunicationException {
        this.instanceFinder = instanceFinder;
        this.connectorClientId = immediateClientId;
        this.msgReceiver = new PlatformSingleListenerMessageReceiver();
        try {
            // The receiver must be exported before initializeResource passes it to a remote
            // resource. If export fails, the connection is not created.
            RemoteUtil.exportObject(this.msgReceiver);
        } catch(RemoteException e) {
            throw new CommunicationException(e, 
                ServerPlugin.Util.getString("ConnectorServerConnection.Unable_to_create_ConnectorServerConnection_1")); //$NON-NLS-1$
        }
    }

    // Public methods
    /**
     * @param connectorBindingID The binding of the connector, in this case.
     */
    public ServerInstance selectServerInstance(String connectorBindingID) throws CommunicationException {
        ServerInstance connectorSvc = null;
        List instanceList = Collections.EMPTY_LIST;
        try {
            // A finder failure is rewrapped as a CommunicationException that carries the binding
            // ID.
            instanceList = this.instanceFinder.findResources(connectorBindingID);
        } catch(ApplicationException e) {
            Object[] params = {connectorBindingID};
            throw new CommunicationException(e, 
                ServerPlugin.Util.getString("ConnectorServerConnection.Unable_to_select_server_instance_for_binding_ID__{0}_2", params)); //$NON-NLS-1$
        }
        // Only the first element is used. An empty list makes get(0) throw
        // IndexOutOfBoundsException.
        connectorSvc = (ServerInstance)instanceList.get(0);

        // A finder may return a list that holds null when no instance was found, so this check
        // turns that case into a CommunicationException.
        if(connectorSvc == null) {
            Object[] params = {connectorBindingID};
            throw new CommunicationException(
                ServerPlugin.Util.getString("ConnectorServerConnection.Unable_to_select_server_instance_for_binding_ID__{0}_2", params)); //$NON-NLS-1$
        }
        
        return connectorSvc;
    }

    /**
     * method for sending the Object
     * @param message is data send to remote evocation
     * @param serverInstance
     * @return the reply Message
     */
    public Message send(Message message, ServerInstance serverInstance) throws CommunicationException, ApplicationException {
        try {
            // The instance must be a PlatformServerInstance and the message a DQPInboundMessage,
            // or these casts throw ClassCastException. The connection ID is used only for the
            // debug log.
            RemoteResource resource = ((PlatformServerInstance)serverInstance).getResource();
            String clientID = ((DQPInboundMessage)message).getConnectionID();
            if (ServerPlugin.DEBUG) {
                Object[] params = new Object[] {clientID, message};
                ServerPlugin.Util.log(IStatus.INFO, ServerPlugin.Util.getString("ConnectorServerConnection.send_sync", params)); //$NON-NLS-1$
            }
            // The connection's client ID goes with every message, and the resource's reply is
            // returned to the caller.
            return resource.send(message, connectorClientId);
        } catch (RemoteException re) {
            throw new CommunicationException(re);
        }
    }

    /**
     * method for sending the Object asynchronously
     * @param message is data send to remote evocation
     * @param serverInstance
     */
    public void send(Message message, MessageListener listener, String messageKey, ServerInstance serverInstance) throws CommunicationException {
        // The listener is set before the try block, so it stays set even if the send below fails.
        this.msgReceiver.setListener(listener);
        try {
            RemoteResource resource = ((PlatformServerInstance)serverInstance).getResource();
            
            RequestMessage request = null;
            // Only a RequestMessage supplies VDB details and triggers debug logging. Any other
            // message is sent with request left null.
            if (message instanceof RequestMessage) {
                request = (RequestMessage) message;
                if (ServerPlugin.DEBUG) {
                    Object[] params = new Object[] {request.getConnectionID(), request};
                    ServerPlugin.Util.log(IStatus.INFO, ServerPlugin.Util.getString("ConnectorServerConnection.send_async", params)); //$NON-NLS-1$
                }
            }
            // Initialization must happen before the send so the resource already holds the
            // receiver when it replies.
            initializeResourceIfNecessary(resource, request);
            resource.send(message, messageKey, connectorClientId);
        } catch (RemoteException re) {
            throw new CommunicationException(re);
        }
    }

    /**
     * shutdown the connection
     */
    public void shutdown() throws CommunicationException {
        try {
            RemoteUtil.unExportObject(this.msgReceiver);
        } catch(Exception e) {}
        this.msgReceiver = null;
    }

    /**
     * @see com.brabelia.common.comm.api.ServerConnection#getContext()
     */
    public ServerConnectionContext getContext() {
        // Context lookup and reselection are not supported by this connection.
        throw new UnsupportedOperationException();
    }

    /**
     * @see com.brabelia.common.comm.api.ServerConnection#reselectServerInstance(String)
     */
    public ServerInstance reselectServerInstance(String instancePortableString) {
        throw new UnsupportedOperationException();
    }

    /**
     * @see com.brabelia.common.comm.api.ServerConnection#getEncryptor()
     */
    public Encryptor getEncryptor() {
        // Callers get no encryptor and no time zone from this connection.
        return null;
    }

    /**
     * @see com.brabelia.common.comm.api.ServerConnection#getTimeZone()
     */
    public TimeZone getTimeZone() {
        return null;
    }

    private void initializeResourceIfNecessary(RemoteResource resource, RequestMessage request)
        throws RemoteException {
        if ( !isResourceInitialized(resource) ) {
            Properties props = new Properties();
            // With no RequestMessage, the resource is initialized with empty properties.
            if (request != null) {
                props.put( "vdbName", request.getVdbName() ); //$NON-NLS-1$
                props.put( "vdbVersion", request.getVdbVersion() ); //$NON-NLS-1$
            }
            initializeResource(resource, props);
        }
    }

    private boolean isResourceInitialized(RemoteResource resource) {
        return this.initializedResources.containsKey(resource);
    }

    private void initializeResource(RemoteResource resource, Properties props) throws RemoteException {
        // The resource is recorded only after setMessageReceiver returns. If that call throws, the
        // resource is not recorded, and the next asynchronous send tries to initialize it again.
        resource.setMessageReceiver(this.msgReceiver, props, this.connectorClientId);
        this.initializedResources.put(resource, null);
    }
}
