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
 * The proxy of the authorization service.
 */
public class AuthorizationServiceProxy extends FailoverServiceProxy implements IAuthorizationServiceProxy {

    public AuthorizationServiceProxy() {
        setLoggingContext("AUTHORIZATION"); //$NON-NLS-1$
    }

    public String getServiceType() {
        return AuthorizationServiceInterface.NAME;
    }

    protected String getServiceNameForProxy() {
        return AuthorizationServiceInterface.NAME;
    }

    protected Class getServiceInterface() {
        return AuthorizationServiceInterface.class;
    }

    public boolean checkAccess(SessionToken sessionToken, String contextName, AuthorizationPermission request) throws AuthorizationMgmtException, InvalidSessionException, ComponentNotFoundException, ServiceException {
        return ((Boolean)this.<AuthorizationMgmtException, InvalidSessionException>invoke(service -> Boolean.valueOf(((AuthorizationServiceInterface)service).checkAccess(sessionToken, contextName, request)))).booleanValue();
    }

    public boolean checkAccess(SessionToken sessionToken, String contextName, AuthorizationPermission request, boolean recursive) throws AuthorizationMgmtException, InvalidSessionException, ComponentNotFoundException, ServiceException {
        return ((Boolean)this.<AuthorizationMgmtException, InvalidSessionException>invoke(service -> Boolean.valueOf(((AuthorizationServiceInterface)service).checkAccess(sessionToken, contextName, request, recursive)))).booleanValue();
    }

    public void processRepositoryChanges(String path, String uuid, String user, boolean isAdd) throws AuthorizationException, ComponentNotFoundException, ServiceException {
        this.<AuthorizationException, AuthorizationException>invoke(service -> {
            ((AuthorizationServiceInterface)service).processRepositoryChanges(path, uuid, user, isAdd);
            return null;
        });
    }

    public AuthorizationPolicy getPolicy(SessionToken sessionToken, AuthorizationPolicyID policyID) throws BrabeLiaSecurityException, ComponentNotFoundException, ServiceException {
        return (AuthorizationPolicy)this.<BrabeLiaSecurityException, BrabeLiaSecurityException>invoke(service -> ((AuthorizationServiceInterface)service).getPolicy(sessionToken, policyID));
    }

    public Set executeTransaction(SessionToken sessionToken, List actions) throws BrabeLiaSecurityException, ComponentNotFoundException, ServiceException {
        return (Set)this.<BrabeLiaSecurityException, BrabeLiaSecurityException>invoke(service -> ((AuthorizationServiceInterface)service).executeTransaction(sessionToken, actions));
    }
}
