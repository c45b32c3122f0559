/*
 * Gives clients two membership operations, authentication and a user's groups, each declaring
 * ComponentNotFoundException and ServiceException beside BrabeLiaSecurityException but no
 * RemoteException.
 */
package com.brabelia.platform.security.api.service;

import com.brabelia.api.exception.ComponentNotFoundException;
import com.brabelia.api.exception.security.BrabeLiaSecurityException;
import com.brabelia.platform.security.api.Credentials;
import com.brabelia.platform.service.api.exception.ServiceException;

import java.io.Serializable;
import java.util.Set;

/**
 * What callers of the membership service use: the service's operations, with failover over its
 * instances.
 */
public interface IMembershipServiceProxy {

    Serializable authenticateUser(String username, Credentials credential, Serializable trustedPayload, String applicationName) throws BrabeLiaSecurityException, ComponentNotFoundException, ServiceException;

    /**
     * AuthorizationServiceImpl calls this with false and turns each element into a group name with
     * String.valueOf.
     */
    Set getGroupsForUser(String username, boolean explicitMembershipOnly) throws BrabeLiaSecurityException, ComponentNotFoundException, ServiceException;
}
