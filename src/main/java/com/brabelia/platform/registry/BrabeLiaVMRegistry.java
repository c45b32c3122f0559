package com.brabelia.platform.registry;

import com.brabelia.common.config.CurrentConfiguration;
import com.brabelia.common.config.api.Configuration;
import com.brabelia.common.config.api.exceptions.ConfigurationException;
import com.brabelia.platform.registry.exception.RegistryException;
import com.brabelia.platform.service.api.ServiceInterface;
import com.brabelia.platform.service.proxy.ServiceProxy;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * The registry of the running services: an RMI registry at the host and port the configuration
 * names ({@link #REGISTRY_HOST}, {@link #REGISTRY_PORT}). Each service is bound under
 * <code>&lt;service type&gt;/&lt;service name&gt;</code>.
 */
public class BrabeLiaVMRegistry {

    public static final String REGISTRY_HOST = "brabelia.registry.host"; //$NON-NLS-1$
    public static final String REGISTRY_PORT = "brabelia.registry.port"; //$NON-NLS-1$

    /**
     * @return the RMI registry named in the current configuration
     */
    public static Registry getRegistry() throws RegistryException {
        try {
            Configuration config = CurrentConfiguration.getConfiguration();
            // LocateRegistry.getRegistry only builds a stub, so an unreachable registry shows up
            // on the first remote call. The host and port are read again on each call.
            return LocateRegistry.getRegistry(getHost(config), getPort(config));
        } catch (ConfigurationException e) {
            throw new RegistryException(e, "Unable to locate the registry: " + e.getMessage()); //$NON-NLS-1$
        } catch (RemoteException e) {
            throw new RegistryException(e, "Unable to locate the registry: " + e.getMessage()); //$NON-NLS-1$
        }
    }

    public static String getHost(Configuration config) throws ConfigurationException {
        String host = config.getProperty(REGISTRY_HOST);
        if (host == null) {
            throw new ConfigurationException("The configuration does not name the registry host " + REGISTRY_HOST); //$NON-NLS-1$
        }
        return host;
    }

    public static int getPort(Configuration config) throws ConfigurationException {
        try {
            // A missing port reaches parseInt as null. That throws NumberFormatException and is
            // reported as not a number.
            return Integer.parseInt(config.getProperty(REGISTRY_PORT));
        } catch (NumberFormatException e) {
            throw new ConfigurationException(e, "The registry port " + REGISTRY_PORT + " is not a number: " + config.getProperty(REGISTRY_PORT)); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    public static String getBindingName(String serviceType, String serviceName) {
        // This must match the name each service binds under, e.g. type Query and name q1 give
        // Query/q1.
        return serviceType + "/" + serviceName; //$NON-NLS-1$
    }

    /**
     * @return the registered instances of the service type (their remote stubs), by name
     */
    public static List getServiceInstances(String serviceType) throws RegistryException {
        Registry registry = getRegistry();
        List result = new ArrayList();
        try {
            String[] names = registry.list();
            // Sorting orders the result by binding name, which means by service name within the
            // type.
            Arrays.sort(names);
            for (int i = 0; i < names.length; i++) {
                // The trailing slash keeps type Query from matching bindings of a type such as
                // QueryEngine.
                if (names[i].startsWith(serviceType + "/")) { //$NON-NLS-1$
                    try {
                        // The cast throws ClassCastException if an object that is not a
                        // ServiceInterface is bound under the prefix.
                        result.add((ServiceInterface) registry.lookup(names[i]));
                    } catch (NotBoundException e) {
                        // unbound meanwhile: not an instance any more
                    }
                }
            }
        } catch (RemoteException e) {
            throw new RegistryException(e, "Unable to read the registry: " + e.getMessage()); //$NON-NLS-1$
        }
        return result;
    }

    /**
     * Builds the proxy whose class is named by {@link ServiceProxy#PROXY_CLASS_NAME} in the
     * properties and hands it the properties (selection policy, retry limit).
     */
    public static ServiceProxy getProxy(String serviceType, Properties props) throws RegistryException {
        String className = props.getProperty(ServiceProxy.PROXY_CLASS_NAME);
        if (className == null) {
            throw new RegistryException("No proxy class named for the service type " + serviceType); //$NON-NLS-1$
        }
        try {
            // Requires an accessible no-argument constructor. Any failure in reflection or in init
            // is wrapped in RegistryException.
            ServiceProxy proxy = (ServiceProxy) Class.forName(className).getDeclaredConstructor().newInstance();
            proxy.init(props);
            return proxy;
        } catch (Exception e) {
            throw new RegistryException(e, "Unable to create the proxy " + className + " for the service type " + serviceType); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }
}
