/*
 * Builds a new directory-service proxy through the VM registry on every call. The properties name
 * the proxy class and a random selection policy, and the proxy is connected before it is returned,
 * so callers get a ready proxy and no instance is cached here.
 */
package com.brabelia.metabase.platform;

import com.brabelia.platform.registry.BrabeLiaVMRegistry;
import com.brabelia.platform.registry.exception.RegistryException;
import com.brabelia.platform.service.api.exception.ServiceException;

import java.util.Properties;

public class DirectoryServiceFactory { 

	public static DirectoryServiceProxy getDirectoryServiceProxy() throws ServiceException, RegistryException {
		Properties props = new Properties();
		props.put("brabelia.core.proxy.serviceProxyClassName", DIR_SERVICE_PROXY_CLASS);
		props.put("brabelia.core.proxy.serviceSelectionPolicyName", "RANDOM_SELECTION_POLICY");
		DirectoryServiceProxy dsProxy = (DirectoryServiceProxy) BrabeLiaVMRegistry.getProxy("DirectoryService", props);
		dsProxy.connect();
		return dsProxy;	
	}

	/**
	 * The class name comes from DirectoryServiceProxy itself, so the registry builds that class.
	 * Being static, it is set at class initialisation, before any call to getDirectoryServiceProxy
	 * can read it.
	 */
	private static final String DIR_SERVICE_PROXY_CLASS = DirectoryServiceProxy.class.getName();

}
