/*
 * Routes the two session operations through the failover base class. Each public method wraps its
 * remote call in an anonymous Call and hands it to invoke; the Call's run receives a service
 * object and casts it to SessionServiceInterface. The three overrides give the base class the
 * service type, the service name and the interface class, all taken from SessionServiceInterface.
 */
package com.brabelia.platform.security.api.service;

import com.brabelia.api.exception.ComponentNotFoundException;
import com.brabelia.api.exception.security.BrabeLiaSecurityException;
import com.brabelia.api.exception.security.InvalidSessionException;
import com.brabelia.api.exception.security.SessionServiceException;
import com.brabelia.platform.security.api.BrabeLiaSessionID;
import com.brabelia.platform.security.api.Credentials;
import com.brabelia.platform.security.api.SessionToken;
import com.brabelia.platform.service.api.exception.ServiceException;

import java.rmi.RemoteException;

/**
 * The proxy of the session service.
 */
public class SessionServiceProxy extends FailoverServiceProxy {

    /**
     * The constructor only sets the logging context, since the proxy keeps no state of its own.
     */
    public SessionServiceProxy() {
        setLoggingContext("SESSION"); //$NON-NLS-1$
    }

    public String getServiceType() {
        return SessionServiceInterface.NAME;
    }

    protected String getServiceNameForProxy() {
        return SessionServiceInterface.NAME;
    }

    protected Class getServiceInterface() {
        return SessionServiceInterface.class;
    }

    /**
     * The parameters are final so that the anonymous Call can read them, and the Object that run
     * returns is cast back to SessionToken.
     */
    public SessionToken createSession(final String userName, final Credentials credentials, final String applicationName) throws BrabeLiaSecurityException, ComponentNotFoundException, ServiceException {
        return (SessionToken)invoke(new Call<BrabeLiaSecurityException, BrabeLiaSecurityException>() {
            public Object run(Object service) throws BrabeLiaSecurityException, ServiceException, RemoteException {
                return ((SessionServiceInterface)service).createSession(userName, credentials, applicationName);
            }
        });
    }

    public SessionToken validateSession(final BrabeLiaSessionID sessionID) throws InvalidSessionException, SessionServiceException, ComponentNotFoundException, ServiceException {
        // The Call's type arguments match the two service exceptions that run declares. In
        // createSession both type arguments are BrabeLiaSecurityException.
        return (SessionToken)invoke(new Call<InvalidSessionException, SessionServiceException>() {
            public Object run(Object service) throws InvalidSessionException, SessionServiceException, ServiceException, RemoteException {
                return ((SessionServiceInterface)service).validateSession(sessionID);
            }
        });
    }
}
