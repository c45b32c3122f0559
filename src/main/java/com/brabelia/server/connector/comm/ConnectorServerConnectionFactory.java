package com.brabelia.server.connector.comm;

import com.brabelia.common.comm.api.ResourceFinder;
import com.brabelia.common.comm.api.ServerConnection;
import com.brabelia.common.comm.api.ServerConnectionFactory;
import com.brabelia.common.comm.exception.CommunicationException;
import com.brabelia.server.dqp.service.DataRouterFactory;

import java.util.Properties;

/**
 * This connection factory is used by a Connector as it connects to the server so
 * that other components (e.g., a DQPService) an establish connections to that 
 * connector service.
 */
public class ConnectorServerConnectionFactory implements ServerConnectionFactory {

    // Fields
    private Object clientId;

    // Constructors
    public ConnectorServerConnectionFactory(Object clientId) {
        this.clientId = clientId;
    }

    // Public methods
    /** 
     * @see com.brabelia.common.comm.api.ServerConnectionFactory#establishConnection(java.lang.String, java.util.Properties)
     */
    public ServerConnection establishConnection(String connType, Properties connProps) 
        throws CommunicationException{
        
        // Defaults to 15 threads. A non-numeric value throws NumberFormatException rather than
        // CommunicationException.
        String maxThreadsString = connProps.getProperty("ProcessPoolMaxThreads", "15");  //$NON-NLS-1$ //$NON-NLS-2$
        int maxThreads = Integer.parseInt(maxThreadsString);
        String serviceType = connProps.getProperty("serviceType", "ConnectorService");  //$NON-NLS-1$ //$NON-NLS-2$

        // Each connection gets its own DataRouterFactory sized by maxThreads.
        ResourceFinder finder = new ConnectorResourceFinder( new DataRouterFactory(maxThreads), serviceType);
        // All connections from this factory pass the same client ID to the resources they send to.
        return new ConnectorServerConnection( finder, this.clientId );
    }

    /** 
     * @see com.brabelia.common.comm.api.ServerConnectionFactory#reestablishConnection(String, Properties)
     */
    public ServerConnection reestablishConnection( String contextPortableString, Properties connProps ) {
        throw new UnsupportedOperationException();
    }

}
