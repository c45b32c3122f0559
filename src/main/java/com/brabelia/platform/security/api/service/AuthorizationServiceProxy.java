/*
 * Client side of five authorization service calls. Each method wraps its arguments in an anonymous
 * Call that casts the instance to AuthorizationServiceInterface and forwards them, and
 * FailoverServiceProxy.invoke runs that Call with retries and failover across instances. The
 * Call's two type arguments name the checked exceptions invoke lets through to the caller. Boolean
 * results travel boxed because Call.run returns Object.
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

import java.rmi.RemoteException;
import java.util.List;
import java.util.Set;

/**
 * The proxy of the authorization service.
 */
public class AuthorizationServiceProxy extends FailoverServiceProxy implements IAuthorizationServiceProxy {

    public AuthorizationServiceProxy() {
        // invoke logs instance failures under this context, read back through getLoggingContext.
        setLoggingContext("AUTHORIZATION"); //$NON-NLS-1$
    }

    public String getServiceType() {
        return AuthorizationServiceInterface.NAME;
    }

    protected String getServiceNameForProxy() {
        return AuthorizationServiceInterface.NAME;
    }

    /**
     * invoke passes this to RemoteUtil.narrow for each instance before any Call runs, and the
     * Calls below cast to the same interface.
     */
    protected Class getServiceInterface() {
        return AuthorizationServiceInterface.class;
    }

    public boolean checkAccess(final SessionToken sessionToken, final String contextName, final AuthorizationPermission request) throws AuthorizationMgmtException, InvalidSessionException, ComponentNotFoundException, ServiceException {
        // Boxes the answer for Call.run and unboxes it here; if no instance answers, invoke throws
        // ComponentNotFoundException instead. E.g. with a retry limit of 3 and each attempt
        // refused with ConnectException, one instance is called three times, 250 ms apart, then
        // marked bad before the next is tried.
        return ((Boolean)invoke(new Call<AuthorizationMgmtException, InvalidSessionException>() {
            public Object run(Object service) throws AuthorizationMgmtException, InvalidSessionException, ServiceException, RemoteException {
                return Boolean.valueOf(((AuthorizationServiceInterface)service).checkAccess(sessionToken, contextName, request));
            }
        })).booleanValue();
    }

    public boolean checkAccess(final SessionToken sessionToken, final String contextName, final AuthorizationPermission request, final boolean recursive) throws AuthorizationMgmtException, InvalidSessionException, ComponentNotFoundException, ServiceException {
        return ((Boolean)invoke(new Call<AuthorizationMgmtException, InvalidSessionException>() {
            public Object run(Object service) throws AuthorizationMgmtException, InvalidSessionException, ServiceException, RemoteException {
                return Boolean.valueOf(((AuthorizationServiceInterface)service).checkAccess(sessionToken, contextName, request, recursive));
            }
        })).booleanValue();
    }

    public void processRepositoryChanges(final String path, final String uuid, final String user, final boolean isAdd) throws AuthorizationException, ComponentNotFoundException, ServiceException {
        // Both type arguments are AuthorizationException, the only checked exception of its own
        // that the remote method declares; run returns null to fill Call's Object result.
        invoke(new Call<AuthorizationException, AuthorizationException>() {
            public Object run(Object service) throws AuthorizationException, ServiceException, RemoteException {
                ((AuthorizationServiceInterface)service).processRepositoryChanges(path, uuid, user, isAdd);
                return null;
            }
        });
    }

    public AuthorizationPolicy getPolicy(final SessionToken sessionToken, final AuthorizationPolicyID policyID) throws BrabeLiaSecurityException, ComponentNotFoundException, ServiceException {
        // Both type arguments are BrabeLiaSecurityException, the single type this method declares
        // for the security exceptions of getPolicy.
        return (AuthorizationPolicy)invoke(new Call<BrabeLiaSecurityException, BrabeLiaSecurityException>() {
            public Object run(Object service) throws BrabeLiaSecurityException, ServiceException, RemoteException {
                return ((AuthorizationServiceInterface)service).getPolicy(sessionToken, policyID);
            }
        });
    }

    public Set executeTransaction(final SessionToken sessionToken, final List actions) throws BrabeLiaSecurityException, ComponentNotFoundException, ServiceException {
        // A ServiceException, or a RemoteException other than a connect failure, sends the same
        // action list to the next instance, so one list can reach more than one instance.
        return (Set)invoke(new Call<BrabeLiaSecurityException, BrabeLiaSecurityException>() {
            public Object run(Object service) throws BrabeLiaSecurityException, ServiceException, RemoteException {
                return ((AuthorizationServiceInterface)service).executeTransaction(sessionToken, actions);
            }
        });
    }
}
