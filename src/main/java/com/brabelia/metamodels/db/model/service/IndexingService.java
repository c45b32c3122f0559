/*
 * Runs the model shredder as a platform service and routes client messages to it. initService
 * builds a connection pool, a property config source and a MetabaseRepositoryShredderComponent
 * from the same Properties, then initializes and starts the shredder, so every other method needs
 * initService to have run first. Each client registers a receiver through setMessageReceiver,
 * which stores a ClientConnection under its identifier in a shared map. Later send calls look that
 * connection up and pass it to the shredder with the message, and clientShutdown drops it and
 * tells the shredder. Shutdown goes through closeService or killService, which both stop the
 * shredder, optionally after waiting for queued work to drain.
 */
package com.brabelia.metamodels.db.model.service;

import com.brabelia.common.application.exception.ApplicationLifecycleException;
import com.brabelia.common.comm.api.ClientConnection;
import com.brabelia.common.comm.api.Message;
import com.brabelia.common.comm.exception.ApplicationException;
import com.brabelia.common.comm.platform.server.ClientConnectionImpl;
import com.brabelia.common.messaging.VMMessageBus;
import com.brabelia.core.util.ArgCheck;
import com.brabelia.metamodels.db.model.component.MetabaseRepositoryShredderComponent;
import com.brabelia.metamodels.db.model.component.MetabaseRepositoryShredderConfigSource;
import com.brabelia.metamodels.db.model.component.PropertyConfigSourceImpl;
import com.brabelia.metamodels.db.model.pool.ConnectionPool;
import com.brabelia.metamodels.db.model.pool.ConnectionPoolImpl;
import com.brabelia.metamodels.db.platform.api.DBPlatformPlugin;
import com.brabelia.metamodels.db.platform.api.IndexingServiceInterface;
import com.brabelia.platform.resource.MessageReceiver;
import com.brabelia.platform.service.controller.AbstractService;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.runtime.IStatus;

public class IndexingService extends AbstractService implements IndexingServiceInterface {

    // The models that should be ignored by the ModeShredderService
    // when shredding.
    public static final Collection MMR_IGNORED_MODELS = new HashSet();

    static {
        // Add in all the standard types/models that are in the system ..
        MMR_IGNORED_MODELS.add("/.metadata/www.w3.org/1999/MagicXMLSchema.xsd"); //$NON-NLS-1$
        MMR_IGNORED_MODELS.add("/.metadata/www.w3.org/1999/XMLSchema.xsd"); //$NON-NLS-1$
        MMR_IGNORED_MODELS.add("/.metadata/www.w3.org/2000/10/MagicXMLSchema.xsd"); //$NON-NLS-1$
        MMR_IGNORED_MODELS.add("/.metadata/www.w3.org/2000/10/XMLSchema.xsd"); //$NON-NLS-1$
        MMR_IGNORED_MODELS.add("/.metadata/www.w3.org/2001/MagicXMLSchema.xsd"); //$NON-NLS-1$
        MMR_IGNORED_MODELS.add("/.metadata/www.w3.org/2001/XMLSchema.xsd"); //$NON-NLS-1$
        MMR_IGNORED_MODELS.add("/.metadata/www.w3.org/2001/XMLSchema-instance.xsd"); //$NON-NLS-1$
        MMR_IGNORED_MODELS.add("/.metadata/builtInDataTypes.xsd"); //$NON-NLS-1$
        MMR_IGNORED_MODELS.add("/.metadata/primitiveTypes.xmi"); //$NON-NLS-1$
        MMR_IGNORED_MODELS.add("/.metadata/builtInRelationshipTypes.xmi"); //$NON-NLS-1$
    }

    private MetabaseRepositoryShredderComponent shredder;

    /**
     * Keys are the caller's client identifiers. Each get, put and remove is synchronized on its
     * own, but the lookup and removal in clientShutdown are two separate calls, not one atomic
     * step.
     */
    private Map sessionToClientConnection = Collections.synchronizedMap(new HashMap());

    /**
     * Polling interval in milliseconds, so the service checks for remaining work every 15 seconds.
     */
    private static final int SERVICE_CLEAR_WAIT_TIME = 15000;

    /**
     * Public entry point so tests can run the protected initialization without going through the
     * service controller.
     */
    public void initForTest( Properties props ) throws Exception {
        this.initService(props);
    }

    protected void initService( Properties props ) throws Exception {

        //there has to be something, otherwise this is a problem
        ArgCheck.isNotNull(props);
        ConnectionPool pool = new ConnectionPoolImpl(props);
        MetabaseRepositoryShredderConfigSource config = new PropertyConfigSourceImpl(props);
        shredder = new MetabaseRepositoryShredderComponent(config, pool, new VMMessageBus());
        shredder.initialize(props);
        // The shredder is started only after initialize has received the same properties used to
        // build its pool and config.
        shredder.start();

    }

    protected void closeService() throws Exception {
        shredder.stop();

    }

    protected void waitForServiceToClear() throws Exception {
        // Blocks with no timeout; the wait ends only once the shredder reports no pending work,
        // rounded up to the next 15-second check.
        while(shredder.hasWork()) {
            Thread.sleep(SERVICE_CLEAR_WAIT_TIME);
        }
    }

    public void waitTillFinishedProcessing() throws Exception {
        this.waitForServiceToClear();
    }

    /**
     * Unlike closeService, a failure to stop is logged at ERROR level here rather than thrown, so
     * forced shutdown always returns.
     */
    protected void killService() {
        try {
            shredder.stop();
        } catch (ApplicationLifecycleException e) {
            String[] params = new String[] {};
            DBPlatformPlugin.Util.log(IStatus.ERROR, e,
                    DBPlatformPlugin.Util.getString("ModelShredderService.Failed_while_stopping_the_ModelShredderService._1", params)); //$NON-NLS-1$
        }
    }

    public void send(Message message, String messageKey, Object clientIdentifier) throws RemoteException {

        // If no receiver was registered for this identifier, the map returns null and the shredder
        // receives a null connection.
        ClientConnection clientConn = (ClientConnection)sessionToClientConnection.get(clientIdentifier);

        shredder.receive(clientConn, message, messageKey);
    }

    /**
     * Request and reply form of send: the shredder's returned Message goes back to the caller,
     * while the keyed overload above returns nothing.
     */
    public Message send(Message message, Object clientIdentifier) throws ApplicationException, RemoteException {
        ClientConnection clientConn = (ClientConnection)sessionToClientConnection.get(clientIdentifier);

        return shredder.receive(clientConn, message);
    }

    public void setMessageReceiver(MessageReceiver receiver, Properties props, Object clientIdentifier)
            throws RemoteException {

        ClientConnection clientConn = new ClientConnectionImpl(receiver, props);
        // A second registration with the same identifier replaces the earlier connection.
        sessionToClientConnection.put(clientIdentifier, clientConn);

    }

    public void clientShutdown(Object clientIdentifier) throws RemoteException {
        ClientConnection clientConn = (ClientConnection)sessionToClientConnection.get(clientIdentifier);
        // The entry is removed before the shredder is notified, so no further sends for this
        // client can reach the old connection.
        sessionToClientConnection.remove(clientIdentifier);

        shredder.connectionRemoved(clientConn);

    }

}
