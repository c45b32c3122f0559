/*
 * Decides whether a security context may run a repository command on a path. It builds a
 * permission from the command name and path, turns the context's connection id into a validated
 * session token, and asks the authorization service to check access, either recursively or not.
 * Both service proxies are created, connected and cached on first use, and every later call on the
 * same instance reuses them. Directory events are passed to the same authorization proxy, together
 * with a flag that says whether the event is an add.
 */
package com.brabelia.metabase.internal.platform;

import com.brabelia.api.exception.ComponentNotFoundException;
import com.brabelia.api.exception.security.AuthorizationException;
import com.brabelia.api.exception.security.AuthorizationMgmtException;
import com.brabelia.api.exception.security.InvalidSessionException;
import com.brabelia.api.exception.security.SessionServiceException;
import com.brabelia.core.BrabeLiaRuntimeException;
import com.brabelia.core.proxy.SecurityContext;
import com.brabelia.metabase.repository.events.DirectoryEventTarget;
import com.brabelia.metabase.repository.internal.events.DirectoryEvent;
import com.brabelia.metabase.repository.internal.interceptor.RepositoryAuthorizationService;
import com.brabelia.metabase.repository.internal.util.InvocationHelper;
import com.brabelia.platform.security.api.AuthorizationPermission;
import com.brabelia.platform.security.api.MetaBasePermissionFactory;
import com.brabelia.platform.security.api.BrabeLiaSessionID;
import com.brabelia.platform.security.api.SessionToken;
import com.brabelia.platform.security.api.service.AuthorizationServiceProxy;
import com.brabelia.platform.security.api.service.IAuthorizationServiceProxy;
import com.brabelia.platform.security.api.service.SessionServiceProxy;
import com.brabelia.platform.service.api.exception.ServiceException;
import com.brabelia.platform.util.PlatformProxyHelper;

/**
 * Checks repository commands against the platform authorization service, turning checked service
 * failures into BrabeLiaRuntimeException, so callers of isAuthorized never see a checked
 * exception.
 */
public class PlatformRepositoryAuthorizationService implements
                                                   RepositoryAuthorizationService {

    /**
     * Stays null until getAuthProxy first connects a proxy. It is then reused by both isAuthorized
     * and processRepositoryChanges.
     */
    private AuthorizationServiceProxy authProxy;
    /**
     * Filled in lazily by getSessionProxy in the same way. It is used only to validate sessions.
     */
    private SessionServiceProxy sessionProxy;
    
    /**
     * The permission is built before the session is validated. The session is then validated again
     * on every call, so each check makes a session-service call as well as the access check. When
     * recursive is true, the four-argument checkAccess overload is used with true; otherwise the
     * three-argument form is used.
     */
    public boolean isAuthorized(final SecurityContext securityContext,
                                final String commandName,
                                final String path,
                                final boolean recursive) {
        try {
        	// Every check is made in this one fixed context, whatever the path or command.
        	final String context = "com.brabelia.metabase.repository";
			final AuthorizationPermission permission = this.createAuthorizationPermission(commandName, path);

			boolean result = false;
			if( recursive ) {
				result = this.getAuthProxy().checkAccess(getSessionToken(securityContext), context, permission, true);
			} else {
				result = this.getAuthProxy().checkAccess(getSessionToken(securityContext), context, permission);
			}
			
            return result;
            
        } catch( InvalidSessionException e) {
            // All four checked exceptions, including those that getSessionToken lets through, are
            // wrapped the same way. As a result, isAuthorized declares none.
            throw new BrabeLiaRuntimeException(e);
        } catch( AuthorizationMgmtException e) {
            throw new BrabeLiaRuntimeException(e);
        } catch( ComponentNotFoundException e) {
            throw new BrabeLiaRuntimeException(e);
        } catch( ServiceException e) {
            throw new BrabeLiaRuntimeException(e);
        }
    }

    /**
     * A connection id of "42" becomes session id 42, which the session service validates into a
     * token. SessionServiceException and number-format failures are wrapped here.
     * InvalidSessionException, ServiceException and ComponentNotFoundException pass up to
     * isAuthorized, which wraps them in turn.
     */
    private SessionToken getSessionToken(final SecurityContext securityContext) throws InvalidSessionException, ServiceException, ComponentNotFoundException {
        try{
            String sessionId = securityContext.getConnectionId();
            // A connection id that is null or not numeric fails here and surfaces as
            // BrabeLiaRuntimeException, not as InvalidSessionException.
            BrabeLiaSessionID mmSessionId = new BrabeLiaSessionID(Long.valueOf(sessionId).longValue());
            return this.getSessionProxy().validateSession(mmSessionId);
            
        } catch( SessionServiceException e) {
            throw new BrabeLiaRuntimeException(e);
        } catch( NumberFormatException e) {
            throw new BrabeLiaRuntimeException(e);
        } 
    }

    
    /**
     * The command name is mapped to an action by InvocationHelper, and the middle argument of
     * create is always null. A new factory is made on every call.
     */
    private AuthorizationPermission createAuthorizationPermission(final String methodName, final String path) {
        MetaBasePermissionFactory factory = new MetaBasePermissionFactory();
        return factory.create(path, null, InvocationHelper.getAuthorizationAction(methodName));
    }

    /**
     * The proxy is connected before it is stored. If connect throws, the field stays null and the
     * next call tries again from scratch, rather than caching a half-set-up proxy.
     */
    public IAuthorizationServiceProxy getAuthProxy() throws ServiceException {
        if( authProxy != null) {
            return authProxy;
        }
        AuthorizationServiceProxy proxy = PlatformProxyHelper.getAuthorizationServiceProxy("ROUND_ROBIN_LOCAL_SELECTION_POLICY");
        proxy.connect();
        authProxy = proxy;
        return authProxy;
    }

    /**
     * Same lazy create-connect-cache order as getAuthProxy, using the round-robin local selection
     * policy.
     */
    public SessionServiceProxy getSessionProxy() throws ServiceException{
        if( sessionProxy != null) {
            return sessionProxy;
        }
        SessionServiceProxy proxy = PlatformProxyHelper.getSessionServiceProxy("ROUND_ROBIN_LOCAL_SELECTION_POLICY");
        proxy.connect();
        sessionProxy = proxy;
        return sessionProxy;
    }

    /**
     * Passes the target of a directory event on to the authorization service.
     */
    public void processRepositoryChanges(final DirectoryEvent event) throws AuthorizationException, ComponentNotFoundException, ServiceException {
        DirectoryEventTarget target = event.getTarget();
        String targetPath = target.getPath();
        String targetUUID = target.getUUID();
        String user = target.getUser();
        boolean isAdd = event.isAddEvent();
        
        // This may create and connect the authorization proxy if this is its first use.
        this.getAuthProxy().processRepositoryChanges(targetPath, targetUUID, user, isAdd);
    }
}
