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
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Service wrapper that passes client messages to a shredder component and tracks one
 * ClientConnection per client identifier.
 */
public class IndexingService extends AbstractService implements IndexingServiceInterface {
	
	private MetabaseRepositoryShredderComponent shredder;
	
	/**
	 * Map of client identifiers to ClientConnections.  
	 */
	private Map sessionToClientConnection = Collections.synchronizedMap(new HashMap());

	
	/**
	 * Used to set up a unit test.
	 */
	public void initForTest( Properties props) throws Exception { 
		// Runs the same initialisation as the service lifecycle, so tests get a started shredder.
		initService(props);
	}

	//===================================================
	// Abstract Service methods
	//===================================================
	protected void initService(Properties props) throws Exception {
        
	    ArgCheck.isNotNull(props);
        
        // The pool and config both read from the same properties passed to the service.
        ConnectionPool pool = new ConnectionPoolImpl(props);
        MetabaseRepositoryShredderConfigSource config = new PropertyConfigSourceImpl(props);
        
        shredder = new MetabaseRepositoryShredderComponent(config, pool, new VMMessageBus() );
        shredder.initialize(props);
        // The shredder must be initialized before it is started; afterwards the service is ready
        // to receive messages.
        shredder.start();
	}

	protected void closeService() throws Exception {
		// Throws NullPointerException if initService has not run.
		shredder.stop();
	}

	protected void waitForServiceToClear() throws Exception {
		// Required by base abstract class.  There is nothing to do here.
	}

	protected void killService() {
		
	    // Stop failures are logged instead of rethrown, so killing the service always completes.
	    try {
	        shredder.stop();
        } catch (ApplicationLifecycleException e) {
            String[] params = new String[0];
            DBPlatformPlugin.Util.log(4, e, DBPlatformPlugin.Util.getString("ModelShredderService.Failed_while_stopping_the_ModelShredderService._1", params)); //$NON-NLS-1$
        }
	}
	
	//===================================================
	// IndexingServiceInterface methods
	//===================================================
	
	public void send(Message message, String messageKey, Object clientIdentifier)
			throws RemoteException {
	    
        // An unregistered client identifier yields a null connection, which is passed on to the
        // shredder as is.
        ClientConnection clientConn = (ClientConnection) sessionToClientConnection.get(clientIdentifier);
        
        shredder.receive(clientConn, message, messageKey);
	}

	public Message send(Message message, Object clientIdentifier) throws ApplicationException, RemoteException {
	    
        ClientConnection clientConn = (ClientConnection) sessionToClientConnection.get(clientIdentifier);
	    
	    return shredder.receive(clientConn, message);
	}

	public void setMessageReceiver(MessageReceiver receiver, Properties props, Object clientIdentifier)
        throws RemoteException {
	        
        // Registering the same identifier again replaces its earlier connection.
        ClientConnection clientConn = new ClientConnectionImpl(receiver, props);
        
        this.sessionToClientConnection.put(clientIdentifier, clientConn);
	}

	public void clientShutdown(Object clientIdentifier) throws RemoteException {
       
        ClientConnection clientConn = (ClientConnection) sessionToClientConnection.get(clientIdentifier);
        // The connection is read before removal so the shredder can be told which one ended; an
        // unknown identifier passes null.
        sessionToClientConnection.remove(clientIdentifier);
 
        shredder.connectionRemoved(clientConn);
        
	}
}
