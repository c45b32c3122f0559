/*
 * Gives clients five authorization operations: two forms of access check, a report that a
 * repository entry was added or removed, a policy read and a policy transaction. Each method
 * declares ComponentNotFoundException and ServiceException besides the operation's own security
 * exceptions, but none declares RemoteException.
 */
package com.brabelia.platform.security.api.service;

import com.brabelia.api.exception.ComponentNotFoundException;
import com.brabelia.api.exception.security.AuthorizationException;
import com.brabelia.api.exception.security.AuthorizationMgmtException;
import com.brabelia.api.exception.security.BrabeLiaSecurityException;
import com.brabelia.api.exception.security.InvalidSessionException;
import com.brabelia.platform.security.api.AuthorizationPermission;
import com.brabelia.platform.security.api.AuthorizationPolicy;
import com.brabelia.platform.security.api.AuthorizationPolicyID;
import com.brabelia.platform.security.api.SessionToken;
import com.brabelia.platform.service.api.exception.ServiceException;

import java.util.List;
import java.util.Set;

/**
 * What callers of the authorization service use, with failover over its instances.
 */
public interface IAuthorizationServiceProxy {

    boolean checkAccess(SessionToken sessionToken, String contextName, AuthorizationPermission request) throws AuthorizationMgmtException, InvalidSessionException, ComponentNotFoundException, ServiceException;

    /**
     * The four-argument form adds the recursive flag, which the three-argument form does not
     * carry.
     */
    boolean checkAccess(SessionToken sessionToken, String contextName, AuthorizationPermission request, boolean recursive) throws AuthorizationMgmtException, InvalidSessionException, ComponentNotFoundException, ServiceException;

    void processRepositoryChanges(String path, String uuid, String user, boolean isAdd) throws AuthorizationException, ComponentNotFoundException, ServiceException;

    AuthorizationPolicy getPolicy(SessionToken sessionToken, AuthorizationPolicyID policyID) throws BrabeLiaSecurityException, ComponentNotFoundException, ServiceException;

    /**
     * List and Set are raw, so element types are checked only where the elements are cast.
     */
    Set executeTransaction(SessionToken sessionToken, List actions) throws BrabeLiaSecurityException, ComponentNotFoundException, ServiceException;
}
