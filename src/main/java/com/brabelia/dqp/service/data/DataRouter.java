package com.brabelia.dqp.service.data;

import com.brabelia.api.exception.BrabeLiaComponentException;
import com.brabelia.api.exception.ComponentNotFoundException;
import com.brabelia.common.comm.api.ServerInstance;
import com.brabelia.common.comm.platform.client.PlatformServerInstance;
import com.brabelia.dqp.internal.datamgr.ConnectorID;
import com.brabelia.platform.registry.BrabeLiaVMRegistry;
import com.brabelia.platform.service.api.exception.ServiceStateException;
import com.brabelia.server.connector.service.ConnectorServiceInterface;

import java.rmi.RemoteException;
import java.util.Iterator;

/**
 * Routes requests to connectors: finds, through the registry, the connector service that serves a
 * connector binding.
 */
public class DataRouter {

    /**
     * @return the first available connector service whose connector ID is the binding's name
     * @throws ComponentNotFoundException if no available connector service serves the binding
     */
    public ServerInstance selectConnectorServiceInstance(String connectorBindingID) throws BrabeLiaComponentException {
        // The binding name is wrapped in a ConnectorID so the match uses ConnectorID equality
        // against each service's own ID.
        ConnectorID wanted = new ConnectorID(connectorBindingID);
        // Services are tried in the registry's order and the first match wins, so when several
        // services serve one binding, that order decides which is picked.
        Iterator services = BrabeLiaVMRegistry.getServiceInstances(ConnectorServiceInterface.SERVICE_NAME).iterator();
        while (services.hasNext()) {
            ConnectorServiceInterface service = (ConnectorServiceInterface)services.next();
            try {
                if (wanted.equals(service.getConnectorID())) {
                    return new PlatformServerInstance(service);
                }
            } catch (ServiceStateException e) {
                // not available: look for another
            } catch (RemoteException e) {
                // not reachable: look for another
            }
        }
        // Reached when the registry lists no connector service, when none matches, or when every
        // match threw while its ID was read.
        throw new ComponentNotFoundException("No available connector service for the binding " + connectorBindingID); //$NON-NLS-1$
    }
}
