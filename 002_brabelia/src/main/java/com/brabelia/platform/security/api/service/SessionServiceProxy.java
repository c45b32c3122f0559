package com.brabelia.platform.security.api.service;

import com.brabelia.api.exception.ComponentNotFoundException;
import com.brabelia.api.exception.security.BrabeLiaSecurityException;
import com.brabelia.api.exception.security.InvalidSessionException;
import com.brabelia.api.exception.security.SessionServiceException;
import com.brabelia.platform.security.api.BrabeLiaSessionID;
import com.brabelia.platform.security.api.Credentials;
import com.brabelia.platform.security.api.SessionToken;
import com.brabelia.platform.service.api.exception.ServiceException;

/**
 * The proxy of the session service.
 */
public class SessionServiceProxy extends FailoverServiceProxy {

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

    public SessionToken createSession(String userName, Credentials credentials, String applicationName) throws BrabeLiaSecurityException, ComponentNotFoundException, ServiceException {
        return (SessionToken)this.<BrabeLiaSecurityException, BrabeLiaSecurityException>invoke(service -> ((SessionServiceInterface)service).createSession(userName, credentials, applicationName));
    }

    public SessionToken validateSession(BrabeLiaSessionID sessionID) throws InvalidSessionException, SessionServiceException, ComponentNotFoundException, ServiceException {
        return (SessionToken)this.<InvalidSessionException, SessionServiceException>invoke(service -> ((SessionServiceInterface)service).validateSession(sessionID));
    }
}
