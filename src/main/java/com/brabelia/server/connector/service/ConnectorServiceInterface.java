package com.brabelia.server.connector.service;

import com.brabelia.dqp.internal.datamgr.ConnectorID;
import com.brabelia.platform.resource.RemoteResource;
import com.brabelia.platform.service.api.ServiceInterface;
import com.brabelia.platform.service.api.exception.ServiceStateException;

import java.rmi.RemoteException;

/**
 * Combines the platform service contract with RemoteResource, so one object can be managed as a
 * service and also receive connector messages.
 */
public interface ConnectorServiceInterface 
    extends ServiceInterface, RemoteResource {
    
    /**
     * The proxy reports this as both its service type and its service name.
     */
    public static final String SERVICE_NAME = "ConnectorService"; //$NON-NLS-1$

    /**
     * Get the id of the connector for which this service is handling requests.
     * @return the ID of the connector
     * @throws ServiceStateException if the service is not in an available state. 
     */
    ConnectorID getConnectorID() throws ServiceStateException, RemoteException;
}
