/*
 * Declares the two remote session operations: one builds a SessionToken from a user name,
 * credentials and an application name, and the other turns a session ID back into its token.
 * Either may also fail with ServiceException or RemoteException.
 */
package com.brabelia.platform.security.api.service;

import com.brabelia.api.exception.security.BrabeLiaSecurityException;
import com.brabelia.api.exception.security.InvalidSessionException;
import com.brabelia.api.exception.security.SessionServiceException;
import com.brabelia.platform.security.api.BrabeLiaSessionID;
import com.brabelia.platform.security.api.Credentials;
import com.brabelia.platform.security.api.SessionToken;
import com.brabelia.platform.service.api.ServiceInterface;
import com.brabelia.platform.service.api.exception.ServiceException;

import java.rmi.RemoteException;

/**
 * The remote sign-in service: opens a session for an authenticated user and tells whose a session
 * is.
 */
public interface SessionServiceInterface extends ServiceInterface {

    /**
     * SessionServiceProxy returns this value as both its service type and its service name.
     */
    public static final String NAME = "SessionService"; //$NON-NLS-1$

    SessionToken createSession(String userName, Credentials credentials, String applicationName) throws BrabeLiaSecurityException, ServiceException, RemoteException;

    /**
     * Failures are split into InvalidSessionException and SessionServiceException, which
     * SessionServiceProxy uses as its Call's type arguments.
     */
    SessionToken validateSession(BrabeLiaSessionID sessionID) throws InvalidSessionException, SessionServiceException, ServiceException, RemoteException;
}
