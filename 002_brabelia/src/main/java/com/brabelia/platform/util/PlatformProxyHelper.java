package com.brabelia.platform.util;

import com.brabelia.platform.registry.BrabeLiaVMRegistry;
import com.brabelia.platform.security.api.service.AuthorizationServiceProxy;
import com.brabelia.platform.security.api.service.SessionServiceProxy;
import com.brabelia.platform.service.api.exception.ServiceException;
import com.brabelia.platform.service.proxy.ServiceProxy;

import java.util.Properties;

/**
 * Builds the proxies of the platform services through the registry, with a given selection policy.
 */
public class PlatformProxyHelper {

    public static final String AUTHORIZATION_SERVICE = "AuthorizationService"; //$NON-NLS-1$
    public static final String SESSION_SERVICE = "SessionService"; //$NON-NLS-1$

    public static AuthorizationServiceProxy getAuthorizationServiceProxy(String selectionPolicy) throws ServiceException {
        return (AuthorizationServiceProxy) getProxy(AUTHORIZATION_SERVICE, AuthorizationServiceProxy.class, selectionPolicy);
    }

    public static SessionServiceProxy getSessionServiceProxy(String selectionPolicy) throws ServiceException {
        return (SessionServiceProxy) getProxy(SESSION_SERVICE, SessionServiceProxy.class, selectionPolicy);
    }

    private static ServiceProxy getProxy(String serviceType, Class proxyClass, String selectionPolicy) throws ServiceException {
        Properties props = new Properties();
        props.setProperty(ServiceProxy.PROXY_CLASS_NAME, proxyClass.getName());
        props.setProperty(ServiceProxy.SELECTION_POLICY_NAME, selectionPolicy);
        return BrabeLiaVMRegistry.getProxy(serviceType, props);
    }
}
