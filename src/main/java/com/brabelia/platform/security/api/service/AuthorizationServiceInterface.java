/*
 * Remote contract of the authorization service, which AuthorizationServiceProxy calls with
 * failover. Policies, keyed by AuthorizationPolicyID within an AuthorizationRealm, name
 * BrabeLiaPrincipalName principals and grant AuthorizationPermission permissions. A policy's name
 * is also the role its principals hold, so the role methods work on policy names. Most calls carry
 * the caller's SessionToken, and every method declares ServiceException and RemoteException, which
 * the proxy's invoke treats as failures of the instance it called.
 */
package com.brabelia.platform.security.api.service;

import com.brabelia.api.exception.security.AuthorizationException;
import com.brabelia.api.exception.security.AuthorizationMgmtException;
import com.brabelia.api.exception.security.InvalidBrabeLiaPrincipalException;
import com.brabelia.api.exception.security.InvalidSessionException;
import com.brabelia.platform.admin.apiimpl.PermissionDataNodeImpl;
import com.brabelia.platform.security.api.AuthorizationPermission;
import com.brabelia.platform.security.api.AuthorizationPolicy;
import com.brabelia.platform.security.api.AuthorizationPolicyID;
import com.brabelia.platform.security.api.AuthorizationRealm;
import com.brabelia.platform.security.api.BrabeLiaPrincipalName;
import com.brabelia.platform.security.api.SessionToken;
import com.brabelia.platform.service.api.ServiceInterface;
import com.brabelia.platform.service.api.exception.ServiceException;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The remote authorization service: policies in realms, each naming principals and granting them
 * permissions; access checks, roles and entitlements read from them.
 */
public interface AuthorizationServiceInterface extends ServiceInterface {

    /**
     * AuthorizationServiceProxy reports this as both its service type and the service name in its
     * failover log and error messages.
     */
    public static final String NAME = "AuthorizationService"; //$NON-NLS-1$

    /**
     * contextName is the realm the check supplies for a request whose own realm is null, e.g.
     * METABASE_REALM's name for MetaBasePermissionFactory permissions.
     */
    boolean checkAccess(SessionToken sessionToken, String contextName, AuthorizationPermission request) throws AuthorizationMgmtException, InvalidSessionException, ServiceException, RemoteException;

    /**
     * Takes a recursive flag separately from the request's own isRecursive; the proxy forwards it
     * unchanged.
     */
    boolean checkAccess(SessionToken sessionToken, String contextName, AuthorizationPermission request, boolean recursive) throws AuthorizationMgmtException, InvalidSessionException, ServiceException, RemoteException;

    /**
     * Checks several requests at once under one contextName and answers with a single boolean for
     * all of them.
     */
    boolean checkAccess(SessionToken sessionToken, String contextName, Collection requests) throws AuthorizationMgmtException, InvalidSessionException, ServiceException, RemoteException;

    boolean containsPolicy(SessionToken sessionToken, AuthorizationPolicyID policyID) throws AuthorizationException, AuthorizationMgmtException, InvalidSessionException, ServiceException, RemoteException;

    /**
     * The proxy can send the same action list to another instance when one fails with a remote
     * error other than a connect failure.
     */
    Set executeTransaction(SessionToken sessionToken, List actions) throws AuthorizationException, AuthorizationMgmtException, InvalidSessionException, ServiceException, RemoteException;

    PermissionDataNodeImpl fillPermissionNodeTree(PermissionDataNodeImpl root, AuthorizationPolicyID policyID) throws AuthorizationMgmtException, ServiceException, RemoteException;

    Collection findAllPolicyIDs(SessionToken sessionToken) throws AuthorizationException, AuthorizationMgmtException, InvalidSessionException, ServiceException, RemoteException;

    Collection findPolicyIDs(SessionToken sessionToken, Collection principals) throws AuthorizationException, AuthorizationMgmtException, InvalidSessionException, ServiceException, RemoteException;

    Collection getAccessibleResources(SessionToken sessionToken, String contextName, Collection requests) throws AuthorizationMgmtException, InvalidSessionException, ServiceException, RemoteException;

    /**
     * Takes a realm and no session token, as do the other entitlement lookups,
     * fillPermissionNodeTree, processRepositoryChanges and removePrincipalFromCache.
     */
    List getElementEntitlements(AuthorizationRealm realm, String elementName) throws AuthorizationMgmtException, ServiceException, RemoteException;

    List getElementEntitlements(AuthorizationRealm realm, Collection elementNames) throws AuthorizationMgmtException, ServiceException, RemoteException;

    List getGroupEntitlements(AuthorizationRealm realm, String groupName) throws AuthorizationMgmtException, ServiceException, RemoteException;

    List getGroupEntitlements(AuthorizationRealm realm, Collection groupNames) throws AuthorizationMgmtException, ServiceException, RemoteException;

    Collection getInaccessibleResources(SessionToken sessionToken, String contextName, Collection requests) throws AuthorizationMgmtException, InvalidSessionException, ServiceException, RemoteException;

    List getMetaBaseNodes(SessionToken sessionToken) throws AuthorizationMgmtException, ServiceException, RemoteException;

    Collection getPolicIDsForResourceInRealm(SessionToken sessionToken, AuthorizationRealm realm, String resourceName) throws AuthorizationException, AuthorizationMgmtException, ServiceException, RemoteException;

    Collection getPolicies(SessionToken sessionToken, Collection policyIDs) throws AuthorizationException, AuthorizationMgmtException, InvalidSessionException, ServiceException, RemoteException;

    Collection getPoliciesInRealm(SessionToken sessionToken, AuthorizationRealm realm) throws AuthorizationException, AuthorizationMgmtException, ServiceException, RemoteException;

    /**
     * The policy's getPrincipals holds BrabeLiaPrincipalName values and its getPermissions holds
     * AuthorizationPermission values.
     */
    AuthorizationPolicy getPolicy(SessionToken sessionToken, AuthorizationPolicyID policyID) throws AuthorizationException, AuthorizationMgmtException, InvalidSessionException, ServiceException, RemoteException;

    /**
     * Realm containment among the shown types is AuthorizationRealm.isPartOf: "a.b" is part of "a"
     * and of itself, but "ab" is not part of "a".
     */
    Collection getPolicyIDsInPartialRealm(SessionToken sessionToken, AuthorizationRealm realm) throws AuthorizationException, AuthorizationMgmtException, ServiceException, RemoteException;

    Collection getPolicyIDsInRealm(SessionToken sessionToken, AuthorizationRealm realm) throws AuthorizationException, AuthorizationMgmtException, ServiceException, RemoteException;

    Collection getPolicyIDsWithPermissionsInRealm(SessionToken sessionToken, AuthorizationRealm realm) throws AuthorizationException, AuthorizationMgmtException, ServiceException, RemoteException;

    Collection getPrincipalsForRole(SessionToken sessionToken, String roleName) throws AuthorizationException, AuthorizationMgmtException, InvalidSessionException, ServiceException, RemoteException;

    Collection getRealmNames(SessionToken sessionToken) throws AuthorizationException, AuthorizationMgmtException, InvalidSessionException, ServiceException, RemoteException;

    Map getRoleDescriptions(SessionToken sessionToken) throws AuthorizationException, AuthorizationMgmtException, InvalidSessionException, ServiceException, RemoteException;

    Collection getRoleNamesForPrincipal(SessionToken sessionToken, BrabeLiaPrincipalName principal, boolean includeGroups) throws AuthorizationException, AuthorizationMgmtException, InvalidSessionException, ServiceException, RemoteException;

    /**
     * Unlike the session-based calls around it, declares InvalidBrabeLiaPrincipalException rather
     * than InvalidSessionException.
     */
    Map getUserActionsForResources(SessionToken sessionToken, Collection resources) throws AuthorizationMgmtException, InvalidBrabeLiaPrincipalException, ServiceException, RemoteException;

    /**
     * Two overloads take one role name or a set of them, and neither declares
     * InvalidSessionException.
     */
    boolean isCallerInRole(SessionToken sessionToken, String roleName) throws AuthorizationMgmtException, ServiceException, RemoteException;

    boolean isCallerInRole(SessionToken sessionToken, Set roleNames) throws AuthorizationMgmtException, ServiceException, RemoteException;

    /**
     * Reports a repository change, a path and uuid added or not per isAdd, made by the named user,
     * without a session token; the proxy forwards all four values unchanged.
     */
    void processRepositoryChanges(String path, String uuid, String user, boolean isAdd) throws AuthorizationException, ServiceException, RemoteException;

    boolean removePrincipalFromAllPolicies(SessionToken sessionToken, BrabeLiaPrincipalName principal) throws AuthorizationException, AuthorizationMgmtException, ServiceException, RemoteException;

    /**
     * Takes a bare name string, unlike getRoleNamesForPrincipal and
     * removePrincipalFromAllPolicies, which take a BrabeLiaPrincipalName that also carries the
     * type.
     */
    void removePrincipalFromCache(String principalName) throws ServiceException, RemoteException;
}
