/*
 * Both public methods go through getProxy, which puts the proxy class name and the selection
 * policy into fresh Properties and lets BrabeLiaVMRegistry.getProxy build the proxy for the
 * service type. Each caller casts the result to its own proxy class, so a different ServiceProxy
 * coming back from the registry throws ClassCastException.
 */
package com.brabelia.platform.util;

import com.brabelia.platform.registry.BrabeLiaVMRegistry;
import com.brabelia.platform.security.api.service.AuthorizationServiceInterface;
import com.brabelia.platform.security.api.service.AuthorizationServiceProxy;
import com.brabelia.platform.security.api.service.SessionServiceInterface;
import com.brabelia.platform.security.api.service.SessionServiceProxy;
import com.brabelia.platform.service.api.exception.ServiceException;
import com.brabelia.platform.service.proxy.ServiceProxy;

import java.util.Properties;

/**
 * Builds the proxies of the platform services through the registry, with a given selection policy.
 */
public class PlatformProxyHelper {

    public static AuthorizationServiceProxy getAuthorizationServiceProxy(String selectionPolicy) throws ServiceException {
        return (AuthorizationServiceProxy) getProxy(AuthorizationServiceInterface.NAME, AuthorizationServiceProxy.class, selectionPolicy);
    }

    public static SessionServiceProxy getSessionServiceProxy(String selectionPolicy) throws ServiceException {
        return (SessionServiceProxy) getProxy(SessionServiceInterface.NAME, SessionServiceProxy.class, selectionPolicy);
    }

    private static ServiceProxy getProxy(String serviceType, Class proxyClass, String selectionPolicy) throws ServiceException {
        Properties props = new Properties();
        props.setProperty(ServiceProxy.PROXY_CLASS_NAME, proxyClass.getName());
        // Properties rejects null values, so a null selectionPolicy throws NullPointerException
        // here, before the registry is reached.
        props.setProperty(ServiceProxy.SELECTION_POLICY_NAME, selectionPolicy);
        return BrabeLiaVMRegistry.getProxy(serviceType, props);
    }
}
