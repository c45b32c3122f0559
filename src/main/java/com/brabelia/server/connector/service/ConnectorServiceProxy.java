package com.brabelia.server.connector.service;

import com.brabelia.api.exception.ComponentNotFoundException;
import com.brabelia.common.util.RemoteUtil;
import com.brabelia.dqp.internal.datamgr.ConnectorID;
import com.brabelia.platform.resource.RemoteResource;
import com.brabelia.platform.service.api.exception.ServiceClosedException;
import com.brabelia.platform.service.api.exception.ServiceException;
import com.brabelia.platform.service.api.exception.ServiceNotFoundException;
import com.brabelia.platform.service.api.exception.ServiceNotInitializedException;
import com.brabelia.platform.service.proxy.ServiceProxy;
import com.brabelia.server.ServerPlugin;

import java.rmi.ConnectException;
import java.rmi.ConnectIOException;
import java.rmi.RemoteException;
import java.util.Iterator;

import org.eclipse.core.runtime.IStatus;

public class ConnectorServiceProxy extends ServiceProxy  {

	
	public String getServiceType() {
		return ConnectorServiceInterface.SERVICE_NAME;
	}
	
	/**
	 * Provides the service name for this proxy.
	 */
	protected String getServiceNameForProxy() {
		return ConnectorServiceInterface.SERVICE_NAME;
	}

	// ===========================================================================================================================
	// Methods

	/**
	 * Return the next available connector service's {@link RemoteResource} reference.  The method simply uses the
	 * instance returned from {@link #getNextInstance()}.
	 * @throws ServiceException if an error occurs reaching the server or finding the resource
	 */
	public RemoteResource getRemoteResource() throws ServiceException {
		RemoteResource svc = null;

		try {

			// Any ServiceException from instance selection is rethrown as
			// ServiceNotFoundException.
			svc = (RemoteResource) RemoteUtil.narrow(super.getNextInstance(), RemoteResource.class);

		} catch (ServiceException e) {
			String msg =  ServerPlugin.Util.getString("ConnectorServiceProxy.Unable_to_get_the_RemoteResource_for_this_proxy._1"); //$NON-NLS-1$
			throw new ServiceNotFoundException(e, msg);
		}
		return svc;
	}
	
	/**
	 * Return the connector ID of the connector to which this service is associated, by querying
	 * each service interface for its connector ID.
	 * @return the ID of the connector
     * @throws ComponentNotFoundException if no connector services of this type are found.
     * @throws ServiceException    
	 */
    public ConnectorID getConnectorID() throws ComponentNotFoundException, ServiceException {
        
        checkConnection();
        Iterator services = getInstances().iterator();
        ConnectorID id = null;
        
        // An empty instance set is reported as ComponentNotFoundException rather than returning
        // null.
        if (!services.hasNext()) {
            final Object[] params = new Object[] {getServiceType()};
            final String msg = ServerPlugin.Util.getString("ConnectorServiceProxy.Unable_to_find_any_connector_services_of_this_type__{0}_1", params); //$NON-NLS-1$
            throw new ComponentNotFoundException(msg);
        
        } 

        ConnectorServiceInterface service = null;
        int retryLimit = getRetryLimit();
        // Every instance is queried, not just the first that answers. The result is the ID from
        // the last instance that answered, or null if none did.
        while ( services.hasNext() ) {
            service = (ConnectorServiceInterface) RemoteUtil.narrow(services.next(), ConnectorServiceInterface.class);
            boolean called = false;
            RemoteException re = null;
            try {
                // Only connection-level failures are retried, 250 ms apart, up to retryLimit
                // attempts; for example, a limit of 3 can wait about 750 ms per instance. Other
                // RemoteExceptions stop at once. A limit of 0 makes no call and the instance is
                // marked bad.
                for (int i=0; i!=retryLimit; ++i) {
                    try {
                        id = service.getConnectorID();
                        called = true;
                        break;
                    } catch (RemoteException e) {
                        re = e;
                        if (e instanceof ConnectException || e instanceof ConnectIOException) {
                            // try it again in a 1/4 second ...
                            try {
                                Thread.sleep(250);
                            } catch (InterruptedException ie) {
                                Thread.currentThread().interrupt();
                            }
                            continue;
                        }
                        break;
                    }                    
                }
                if ( re != null ) {
                    ServerPlugin.Util.log(IStatus.ERROR, re, ServerPlugin.Util.getString("ConnectorServiceProxy.Unable_to_communicate_with_connector_service._3")); //$NON-NLS-1$
                }
                // An instance that never answered is excluded from later selection.
                if ( !called ) {
                    markInstanceAsBad(service);
                }
            } catch ( ServiceNotInitializedException snie ) {
                // A service that is not yet initialized is only logged and stays eligible, unlike
                // a closed one, which is marked bad.
                ServerPlugin.Util.log(IStatus.ERROR, snie, ServerPlugin.Util.getString("ConnectorServiceProxy.Connector_service_is_not_yet_initialized._4")); //$NON-NLS-1$
            }catch ( ServiceClosedException sce ) {
                markInstanceAsBad(service);
                ServerPlugin.Util.log(IStatus.ERROR, sce, ServerPlugin.Util.getString("ConnectorServiceProxy.Connector_service_is_closed._5")); //$NON-NLS-1$
            }
        }
        
        return id;
    }
    
}
