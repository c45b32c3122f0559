package com.brabelia.server.connector.comm;

import com.brabelia.api.exception.BrabeLiaComponentException;
import com.brabelia.common.comm.api.ResourceFinder;
import com.brabelia.common.comm.api.ServerInstance;
import com.brabelia.common.comm.exception.ApplicationException;
import com.brabelia.dqp.service.data.DataRouter;
import com.brabelia.server.ServerPlugin;
import com.brabelia.server.dqp.service.DataRouterFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is responsible for obtaining a ConnectorService that is capable of
 * handling messages for a specified connector ID/binding.  
 */
public class ConnectorResourceFinder implements ResourceFinder {

    // Fields
    DataRouterFactory routerFactory;
    String serviceType;

    // Constructors
    public ConnectorResourceFinder(DataRouterFactory factory, String serviceType) {
        this.routerFactory = factory;
        this.serviceType = serviceType;
    }

    // Public methods
    /**
     * Find the resource (ConnectorService) responsible for processing 
     * connector requests for the specified binding.
     * @param connectorBindingID Binding of a connector
     * @return a single-element List containing the selected {@link ServerInstance},
     * which may be null if none could be found.
     * @throws ApplicationException if there is an error while finding the
     * resource instance.
     */
    public List findResources( String connectorBindingID ) throws ApplicationException {
        // A router is obtained per call and always handed back in the finally block, even when
        // selection throws.
        DataRouter router = this.routerFactory.obtainRouter();
        ServerInstance connectorSvc = null;
        try {
            connectorSvc = router.selectConnectorServiceInstance(connectorBindingID);
        } catch(BrabeLiaComponentException e) {
            Object[] params = {connectorBindingID};
            // The component failure is wrapped with the binding ID so the caller can tell which
            // binding could not be served.
            throw new ApplicationException(e, 
                ServerPlugin.Util.getString("ConnectorResourceFinder.Unable_to_find_resource_for_binding_ID_{0}", params)); //$NON-NLS-1$
        } finally {
            this.routerFactory.releaseRouter(router);
        }
        // The list always holds exactly one element, which is null when no instance was selected;
        // callers must check element 0 for null.
        List instances = new ArrayList();
        instances.add(connectorSvc);
        return instances;
    }
}
