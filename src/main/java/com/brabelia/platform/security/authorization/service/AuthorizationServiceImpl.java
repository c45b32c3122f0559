/*
 * Answers access, role and policy questions from two maps held under the instance lock: policies,
 * keyed by AuthorizationPolicyID, and groupCache, filled on demand from the membership proxy that
 * initService creates. Every public method is synchronized and reaches checkState before touching
 * either map, directly or through the method it delegates to. Access and role queries first expand
 * the session token into the caller's principal set with principalsOf, then scan all policies.
 * Reads that return policies hand out new AuthorizationPolicy objects built from the stored ones.
 * Policy writes come from executeTransaction, processRepositoryChanges and
 * removePrincipalFromAllPolicies, and killService, also reached by closeService, empties both
 * maps.
 */
package com.brabelia.platform.security.authorization.service;

import com.brabelia.api.exception.security.AuthorizationException;
import com.brabelia.api.exception.security.AuthorizationMgmtException;
import com.brabelia.api.exception.security.InvalidBrabeLiaPrincipalException;
import com.brabelia.api.exception.security.InvalidSessionException;
import com.brabelia.platform.admin.apiimpl.PermissionDataNodeImpl;
import com.brabelia.platform.security.api.AuthorizationPermission;
import com.brabelia.platform.security.api.AuthorizationPolicy;
import com.brabelia.platform.security.api.AuthorizationPolicyID;
import com.brabelia.platform.security.api.AuthorizationRealm;
import com.brabelia.platform.security.api.BrabeLiaPrincipal;
import com.brabelia.platform.security.api.BrabeLiaPrincipalName;
import com.brabelia.platform.security.api.MetaBasePermissionFactory;
import com.brabelia.platform.security.api.SessionToken;
import com.brabelia.platform.security.api.service.AuthorizationServiceInterface;
import com.brabelia.platform.security.api.service.IMembershipServiceProxy;
import com.brabelia.platform.security.api.service.MembershipServiceProxy;
import com.brabelia.platform.service.api.exception.ServiceException;
import com.brabelia.platform.service.controller.AbstractService;
import com.brabelia.platform.service.proxy.ServiceProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The authorization service: keeps its policies, by ID, in memory. A caller is the user of its
 * session token and the groups the membership service gives that user (kept until
 * {@link #removePrincipalFromCache}). Access is granted when a policy of the permission's realm
 * names the caller and holds a permission implying the one asked for. A policy's name is the role
 * its principals hold.
 */
public class AuthorizationServiceImpl extends AbstractService implements AuthorizationServiceInterface {

    /**
     * This map keeps insertion order. Every scan below visits policies in the order their IDs were
     * first stored, and replacing a policy under an existing ID with put keeps its place. That
     * order decides, for example, which description wins in getRoleDescriptions.
     */
    private final Map policies = new LinkedHashMap();
    /** user name -> the BrabeLiaPrincipalName of its groups */
    private final Map groupCache = new HashMap();
    /**
     * This stays null until initService runs. Before then, any lookup of a user's groups in
     * principalsOf fails with an AuthorizationMgmtException, because the exception thrown there is
     * caught and wrapped.
     */
    private IMembershipServiceProxy membershipProxy;

    /**
     * The proxy is set to the round-robin-local selection policy and initialised before it is
     * stored in membershipProxy. The service's own props are not passed on to it.
     */
    protected void initService(Properties props) {
        MembershipServiceProxy proxy = new MembershipServiceProxy();
        Properties proxyProps = new Properties();
        proxyProps.setProperty(ServiceProxy.SELECTION_POLICY_NAME, ServiceProxy.ROUND_ROBIN_LOCAL_SELECTION_POLICY);
        proxy.init(proxyProps);
        membershipProxy = proxy;
    }

    /**
     * Closing discards all policies and cached groups by way of killService.
     */
    protected void closeService() {
        killService();
    }

    protected void waitForServiceToClear() {
        // every call completes under the service's lock; there is no queued work to wait for
    }

    /**
     * It is synchronized like the public methods, so clearing waits for any running call to finish
     * and no call sees half-cleared maps.
     */
    protected synchronized void killService() {
        policies.clear();
        groupCache.clear();
    }

    /**
     * principalsOf reaches the membership service only through this method, so a subclass can
     * override it to supply another IMembershipServiceProxy.
     */
    protected IMembershipServiceProxy getMembershipProxy() {
        return membershipProxy;
    }

    // ---- callers, principals and roles ----

    private static String userOf(SessionToken token) throws InvalidSessionException {
        // A null token and a token whose user name is null both fail with InvalidSessionException.
        // The user name is the only part of a token this class reads.
        if (token == null || token.getUsername() == null) {
            throw new InvalidSessionException("The session token names no user: " + token); //$NON-NLS-1$
        }
        return token.getUsername();
    }

    /**
     * @return the user and, if asked, its groups, as BrabeLiaPrincipalName
     */
    private Set principalsOf(String userName, boolean withGroups) throws AuthorizationMgmtException {
        // The LinkedHashSet puts the user first and the groups after it, in the order they were
        // read.
        Set result = new LinkedHashSet();
        result.add(new BrabeLiaPrincipalName(userName, BrabeLiaPrincipal.TYPE_USER));
        if (withGroups) {
            // A cached entry is reused without calling the membership service. Group changes made
            // since then are not seen until removePrincipalFromCache or killService drops the
            // entry.
            Set groups = (Set)groupCache.get(userName);
            if (groups == null) {
                groups = new LinkedHashSet();
                Set names;
                try {
                    // The call passes false for explicitMembershipOnly. Any exception it throws,
                    // checked or runtime, becomes an AuthorizationMgmtException that carries it as
                    // the cause.
                    names = getMembershipProxy().getGroupsForUser(userName, false);
                } catch (Exception e) {
                    throw new AuthorizationMgmtException(e, "The groups of " + userName + " cannot be read: " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
                }
                // A null answer is treated as an error. An empty set is a valid answer and is
                // cached like any other, giving a caller with no groups.
                if (names == null) {
                    throw new AuthorizationMgmtException("The membership service did not give the groups of " + userName); //$NON-NLS-1$
                }
                for (Iterator it = names.iterator(); it.hasNext();) {
                    // Each element goes through String.valueOf, so any object becomes its toString
                    // and a null element becomes a group named "null".
                    groups.add(new BrabeLiaPrincipalName(String.valueOf(it.next()), BrabeLiaPrincipal.TYPE_GROUP));
                }
                // The entry is stored only after the whole answer has been read, so a failed
                // lookup leaves no entry and the next call asks again.
                groupCache.put(userName, groups);
            }
            result.addAll(groups);
        }
        return result;
    }

    /**
     * Callers always get their groups included, and the token must name a user.
     */
    private Set callerPrincipals(SessionToken token) throws AuthorizationMgmtException, InvalidSessionException {
        return principalsOf(userOf(token), true);
    }

    /**
     * Collects the names of all policies that name any of the principals. The TreeSet sorts the
     * names and merges equal ones, so a user named in ("Admin", realm A) and in ("Admin", realm B)
     * holds a single role, "Admin".
     */
    private Set roleNamesOf(Set principals) {
        Set result = new TreeSet();
        for (Iterator it = policies.values().iterator(); it.hasNext();) {
            AuthorizationPolicy policy = (AuthorizationPolicy)it.next();
            if (policy.namesAny(principals)) {
                result.add(policy.getAuthorizationPolicyID().getName());
            }
        }
        return result;
    }

    /**
     * isCallerInRole declares no InvalidSessionException, so a token without a user is rethrown as
     * an AuthorizationMgmtException with the same message.
     */
    private Set callerRoleNames(SessionToken token) throws AuthorizationMgmtException {
        try {
            return roleNamesOf(callerPrincipals(token));
        } catch (InvalidSessionException e) {
            throw new AuthorizationMgmtException(e, e.getMessage());
        }
    }

    // ---- access checks ----

    private boolean isGranted(Set principals, String contextName, AuthorizationPermission request, boolean recursive) {
        // The permission's own realm wins. A realm is built from contextName only when the
        // permission has none, so contextName is ignored for permissions that carry a realm.
        AuthorizationRealm realm = request.getRealm() != null ? request.getRealm() : new AuthorizationRealm(contextName);
        // The request is rebuilt with the resolved realm, and recursive is OR-ed with the
        // request's own flag. A recursive request therefore stays recursive even when the caller
        // passes false.
        AuthorizationPermission desired = new AuthorizationPermission(request.getResourceName(), realm, request.getActions(), recursive || request.isRecursive());
        for (Iterator it = policies.values().iterator(); it.hasNext();) {
            AuthorizationPolicy policy = (AuthorizationPolicy)it.next();
            // A policy grants only when its realm equals the resolved one, it names one of the
            // principals and it implies the permission. The first such policy answers true. No
            // policy can deny, so with no policies, or none matching, the result is false.
            if (policy.getAuthorizationPolicyID().getRealm().equals(realm) && policy.namesAny(principals) && policy.implies(desired)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Delegates with recursive set to false; the request's own recursive flag still applies in
     * isGranted.
     */
    public synchronized boolean checkAccess(SessionToken sessionToken, String contextName, AuthorizationPermission request) throws AuthorizationMgmtException, InvalidSessionException, ServiceException {
        return checkAccess(sessionToken, contextName, request, false);
    }

    /**
     * @param recursive whether the access is asked for the resource and everything below it
     */
    public synchronized boolean checkAccess(SessionToken sessionToken, String contextName, AuthorizationPermission request, boolean recursive) throws AuthorizationMgmtException, InvalidSessionException, ServiceException {
        // When the caller's groups are not cached yet, they are fetched from the membership
        // service here, while the lock is held.
        checkState();
        return isGranted(callerPrincipals(sessionToken), contextName, request, recursive);
    }

    /**
     * @return whether every one of the AuthorizationPermission is granted
     */
    public synchronized boolean checkAccess(SessionToken sessionToken, String contextName, Collection requests) throws AuthorizationMgmtException, InvalidSessionException, ServiceException {
        // An empty collection yields true, because nothing in it is inaccessible.
        return getInaccessibleResources(sessionToken, contextName, requests).isEmpty();
    }

    /**
     * The principals are computed once for the whole collection. Each element is cast to
     * AuthorizationPermission and checked without forcing recursion, and those whose result equals
     * granted are kept in input order.
     */
    private List filterAccess(SessionToken sessionToken, String contextName, Collection requests, boolean granted) throws AuthorizationMgmtException, InvalidSessionException, ServiceException {
        checkState();
        Set principals = callerPrincipals(sessionToken);
        List result = new ArrayList();
        for (Iterator it = requests.iterator(); it.hasNext();) {
            AuthorizationPermission request = (AuthorizationPermission)it.next();
            if (isGranted(principals, contextName, request, false) == granted) {
                result.add(request);
            }
        }
        return result;
    }

    /**
     * @return those of the AuthorizationPermission that are granted
     */
    public synchronized Collection getAccessibleResources(SessionToken sessionToken, String contextName, Collection requests) throws AuthorizationMgmtException, InvalidSessionException, ServiceException {
        return filterAccess(sessionToken, contextName, requests, true);
    }

    /**
     * @return those of the AuthorizationPermission that are not granted
     */
    public synchronized Collection getInaccessibleResources(SessionToken sessionToken, String contextName, Collection requests) throws AuthorizationMgmtException, InvalidSessionException, ServiceException {
        return filterAccess(sessionToken, contextName, requests, false);
    }

    /**
     * @return resource name -> the actions (Integer) the caller's policies grant on it, in any realm
     */
    public synchronized Map getUserActionsForResources(SessionToken sessionToken, Collection resources) throws AuthorizationMgmtException, InvalidBrabeLiaPrincipalException, ServiceException {
        checkState();
        Set principals;
        try {
            principals = callerPrincipals(sessionToken);
        } catch (InvalidSessionException e) {
            // The method declares no InvalidSessionException, so a token without a user is
            // reported as InvalidBrabeLiaPrincipalException.
            throw new InvalidBrabeLiaPrincipalException(e, e.getMessage());
        }
        // The TreeMap sorts the result by resource name, so a name given twice appears once.
        Map result = new TreeMap();
        for (Iterator it = resources.iterator(); it.hasNext();) {
            String resource = (String)it.next();
            int actions = AuthorizationPermission.NONE;
            // Every policy naming the caller counts, whatever its realm. isGranted, by contrast,
            // keeps to one realm.
            for (Iterator pit = policies.values().iterator(); pit.hasNext();) {
                AuthorizationPolicy policy = (AuthorizationPolicy)pit.next();
                if (policy.namesAny(principals)) {
                    // Actions are combined with bitwise OR. If one policy gives 1 on the resource
                    // and another gives 4, the entry is 5.
                    actions |= actionsOn(policy, resource);
                }
            }
            // Resources with no granting policy are still listed, with NONE.
            result.put(resource, Integer.valueOf(actions));
        }
        return result;
    }

    /**
     * The permission's realm is ignored here, because callers choose which policies to ask. The
     * result is NONE when no permission covers the resource.
     */
    private static int actionsOn(AuthorizationPolicy policy, String resource) {
        int actions = AuthorizationPermission.NONE;
        for (Iterator it = policy.getPermissions().iterator(); it.hasNext();) {
            AuthorizationPermission permission = (AuthorizationPermission)it.next();
            if (permission.covers(resource)) {
                actions |= permission.getActions();
            }
        }
        return actions;
    }

    // ---- changes ----

    /**
     * Applies the changes in order, all or none: an AuthorizationPolicy is added or replaces the
     * policy of its ID, an AuthorizationPolicyID removes its policy.
     * @return the IDs of the policies changed
     */
    public synchronized Set executeTransaction(SessionToken sessionToken, List actions) throws AuthorizationException, AuthorizationMgmtException, InvalidSessionException, ServiceException {
        checkState();
        // This only checks that the token names a user. No role or policy is consulted before the
        // changes are applied.
        userOf(sessionToken);
        // The first pass works on a copy of the ID set and changes nothing, so a bad entry
        // anywhere in the list throws before any policy is touched.
        Set known = new HashSet(policies.keySet());
        for (Iterator it = actions.iterator(); it.hasNext();) {
            Object action = it.next();
            if (action instanceof AuthorizationPolicy) {
                // An add makes its ID known, so a later removal of that ID in the same list is
                // valid.
                known.add(((AuthorizationPolicy)action).getAuthorizationPolicyID());
            } else if (action instanceof AuthorizationPolicyID) {
                // Removing an ID that is neither stored nor added earlier in the list fails, and
                // so does removing one ID twice without re-adding it in between. For example, with
                // X not stored, [remove X, add X] fails at the first entry, while [add X, remove
                // X] passes.
                if (!known.remove(action)) {
                    throw new AuthorizationException("No policy " + action + " to remove"); //$NON-NLS-1$ //$NON-NLS-2$
                }
            } else {
                // Any other element, null included, is rejected here, before anything has changed.
                throw new AuthorizationMgmtException("Not a policy change: " + action); //$NON-NLS-1$
            }
        }
        // The second pass applies the entries in list order. The LinkedHashSet lists each changed
        // ID once, at its first change, so [add X, remove X] returns {X} and leaves X unstored.
        Set changed = new LinkedHashSet();
        for (Iterator it = actions.iterator(); it.hasNext();) {
            Object action = it.next();
            if (action instanceof AuthorizationPolicy) {
                // The map stores a new AuthorizationPolicy built from the given one, not the
                // caller's object itself.
                AuthorizationPolicy policy = new AuthorizationPolicy((AuthorizationPolicy)action);
                policies.put(policy.getAuthorizationPolicyID(), policy);
                changed.add(policy.getAuthorizationPolicyID());
            } else {
                policies.remove(action);
                changed.add(action);
            }
        }
        return changed;
    }

    /**
     * A repository entry was added (its user gets every action on it, in the policy of the user's
     * name in the repository realm) or removed (every permission of the repository realm on it or
     * below it goes).
     */
    public synchronized void processRepositoryChanges(String path, String uuid, String user, boolean isAdd) throws AuthorizationException, ServiceException {
        checkState();
        // Repository changes always touch the repository realm, whatever realms other policies
        // use.
        AuthorizationRealm realm = MetaBasePermissionFactory.METABASE_REALM;
        // The permission is built through MetaBasePermissionFactory with every action. The removal
        // below matches its resource name, not path itself.
        AuthorizationPermission entry = new MetaBasePermissionFactory().create(path, realm, AuthorizationPermission.ALL);
        if (isAdd) {
            // A user is needed only for an addition.
            if (user == null) {
                throw new AuthorizationException("No user added the entry " + path); //$NON-NLS-1$
            }
            // Each user has one policy in this realm, identified by the user's name. It is created
            // on the first addition, naming the user as TYPE_USER, and reused after that.
            AuthorizationPolicyID id = new AuthorizationPolicyID(user, realm);
            AuthorizationPolicy policy = (AuthorizationPolicy)policies.get(id);
            if (policy == null) {
                policy = new AuthorizationPolicy(id);
                policy.addPrincipal(new BrabeLiaPrincipalName(user, BrabeLiaPrincipal.TYPE_USER));
                policies.put(id, policy);
            }
            // The entry's permission is added to that policy, whether the policy was just made or
            // already stored.
            policy.addPermission(entry);
            return;
        }
        // For a removal, a recursive probe on the entry's resource name matches the entry and
        // everything below it.
        AuthorizationPermission subtree = new AuthorizationPermission(entry.getResourceName(), realm, AuthorizationPermission.ALL, true);
        for (Iterator it = policies.values().iterator(); it.hasNext();) {
            AuthorizationPolicy policy = (AuthorizationPolicy)it.next();
            // Permissions are removed from every policy of the realm, not only the adding user's.
            // Policies left without permissions stay stored.
            if (policy.getAuthorizationPolicyID().getRealm().equals(realm)) {
                for (Iterator pit = policy.getPermissions().iterator(); pit.hasNext();) {
                    if (subtree.covers(((AuthorizationPermission)pit.next()).getResourceName())) {
                        // Removal goes through the iterator, because removing from a standard
                        // java.util collection directly during the walk would fail.
                        pit.remove();
                    }
                }
            }
        }
    }

    /**
     * @return whether any policy named the principal
     */
    public synchronized boolean removePrincipalFromAllPolicies(SessionToken sessionToken, BrabeLiaPrincipalName principal) throws AuthorizationException, AuthorizationMgmtException, ServiceException {
        checkState();
        boolean removed = false;
        // The |= operator does not stop at the first hit, so the principal is removed from every
        // policy that names it. The group cache is left as it is.
        for (Iterator it = policies.values().iterator(); it.hasNext();) {
            removed |= ((AuthorizationPolicy)it.next()).removePrincipal(principal);
        }
        return removed;
    }

    /**
     * Forgets the groups kept for the user, so they are asked of the membership service again.
     */
    public synchronized void removePrincipalFromCache(String principalName) throws ServiceException {
        checkState();
        // An unknown name changes nothing, and policies naming the principal are not touched.
        groupCache.remove(principalName);
    }

    // ---- policy queries ----

    private List policiesIn(AuthorizationRealm realm, boolean partial) {
        List result = new ArrayList();
        for (Iterator it = policies.values().iterator(); it.hasNext();) {
            AuthorizationPolicy policy = (AuthorizationPolicy)it.next();
            AuthorizationRealm policyRealm = policy.getAuthorizationPolicyID().getRealm();
            // A null realm selects all policies. Otherwise partial tests the policy's realm with
            // isPartOf, and exact matching uses equals.
            if (realm == null || (partial ? policyRealm.isPartOf(realm) : policyRealm.equals(realm))) {
                result.add(policy);
            }
        }
        return result;
    }

    private static List idsOf(Collection policyList) {
        List result = new ArrayList();
        for (Iterator it = policyList.iterator(); it.hasNext();) {
            result.add(((AuthorizationPolicy)it.next()).getAuthorizationPolicyID());
        }
        return result;
    }

    /**
     * Each stored policy is passed to the AuthorizationPolicy constructor, so callers receive new
     * objects rather than the map's entries.
     */
    private static List copies(Collection policyList) {
        List result = new ArrayList();
        for (Iterator it = policyList.iterator(); it.hasNext();) {
            result.add(new AuthorizationPolicy((AuthorizationPolicy)it.next()));
        }
        return result;
    }

    public synchronized boolean containsPolicy(SessionToken sessionToken, AuthorizationPolicyID policyID) throws AuthorizationException, AuthorizationMgmtException, InvalidSessionException, ServiceException {
        checkState();
        // Only the map is checked; the session token is not read.
        return policies.containsKey(policyID);
    }

    /**
     * @return a copy of the policy, or null if there is none of that ID
     */
    public synchronized AuthorizationPolicy getPolicy(SessionToken sessionToken, AuthorizationPolicyID policyID) throws AuthorizationException, AuthorizationMgmtException, InvalidSessionException, ServiceException {
        checkState();
        AuthorizationPolicy policy = (AuthorizationPolicy)policies.get(policyID);
        return policy == null ? null : new AuthorizationPolicy(policy);
    }

    /**
     * IDs with no stored policy are skipped, so the result can be shorter than policyIDs. An ID
     * given twice yields two copies.
     */
    public synchronized Collection getPolicies(SessionToken sessionToken, Collection policyIDs) throws AuthorizationException, AuthorizationMgmtException, InvalidSessionException, ServiceException {
        checkState();
        List result = new ArrayList();
        for (Iterator it = policyIDs.iterator(); it.hasNext();) {
            AuthorizationPolicy policy = (AuthorizationPolicy)policies.get(it.next());
            if (policy != null) {
                result.add(new AuthorizationPolicy(policy));
            }
        }
        return result;
    }

    public synchronized Collection findAllPolicyIDs(SessionToken sessionToken) throws AuthorizationException, AuthorizationMgmtException, InvalidSessionException, ServiceException {
        checkState();
        // Returns a new list in insertion order, so later changes to policies do not show in it.
        return new ArrayList(policies.keySet());
    }

    /**
     * @return the IDs of the policies naming any of the principals (BrabeLiaPrincipalName)
     */
    public synchronized Collection findPolicyIDs(SessionToken sessionToken, Collection principals) throws AuthorizationException, AuthorizationMgmtException, InvalidSessionException, ServiceException {
        // Every policy is scanned with namesAny, in insertion order. Each ID appears at most once,
        // because the map holds one policy per ID.
        checkState();
        List result = new ArrayList();
        for (Iterator it = policies.values().iterator(); it.hasNext();) {
            AuthorizationPolicy policy = (AuthorizationPolicy)it.next();
            if (policy.namesAny(principals)) {
                result.add(policy.getAuthorizationPolicyID());
            }
        }
        return result;
    }

    public synchronized Collection getPoliciesInRealm(SessionToken sessionToken, AuthorizationRealm realm) throws AuthorizationException, AuthorizationMgmtException, ServiceException {
        checkState();
        // A null realm returns copies of all policies, because policiesIn then matches every one.
        return copies(policiesIn(realm, false));
    }

    public synchronized Collection getPolicyIDsInRealm(SessionToken sessionToken, AuthorizationRealm realm) throws AuthorizationException, AuthorizationMgmtException, ServiceException {
        checkState();
        return idsOf(policiesIn(realm, false));
    }

    /**
     * @return the IDs of the policies of the realm and of the realms part of it
     */
    public synchronized Collection getPolicyIDsInPartialRealm(SessionToken sessionToken, AuthorizationRealm realm) throws AuthorizationException, AuthorizationMgmtException, ServiceException {
        checkState();
        return idsOf(policiesIn(realm, true));
    }

    public synchronized Collection getPolicyIDsWithPermissionsInRealm(SessionToken sessionToken, AuthorizationRealm realm) throws AuthorizationException, AuthorizationMgmtException, ServiceException {
        checkState();
        List result = new ArrayList();
        for (Iterator it = policiesIn(realm, false).iterator(); it.hasNext();) {
            AuthorizationPolicy policy = (AuthorizationPolicy)it.next();
            // Only policies of the exact realm that hold at least one permission are listed.
            if (!policy.getPermissions().isEmpty()) {
                result.add(policy.getAuthorizationPolicyID());
            }
        }
        return result;
    }

    /**
     * @return the IDs of the policies of the realm with a permission covering the resource
     */
    public synchronized Collection getPolicIDsForResourceInRealm(SessionToken sessionToken, AuthorizationRealm realm, String resourceName) throws AuthorizationException, AuthorizationMgmtException, ServiceException {
        checkState();
        List result = new ArrayList();
        for (Iterator it = policiesIn(realm, false).iterator(); it.hasNext();) {
            AuthorizationPolicy policy = (AuthorizationPolicy)it.next();
            // A permission that covers the resource but grants NONE does not make its policy
            // count, because only the combined actions are checked.
            if (actionsOn(policy, resourceName) != AuthorizationPermission.NONE) {
                result.add(policy.getAuthorizationPolicyID());
            }
        }
        return result;
    }

    public synchronized Collection getRealmNames(SessionToken sessionToken) throws AuthorizationException, AuthorizationMgmtException, InvalidSessionException, ServiceException {
        checkState();
        Set result = new TreeSet();
        for (Iterator it = policies.keySet().iterator(); it.hasNext();) {
            // The TreeSet gives each realm name once, in sorted order.
            result.add(((AuthorizationPolicyID)it.next()).getRealm().getRealmName());
        }
        return result;
    }

    // ---- roles ----

    /**
     * @return role name -> the description of the policy of that name
     */
    public synchronized Map getRoleDescriptions(SessionToken sessionToken) throws AuthorizationException, AuthorizationMgmtException, InvalidSessionException, ServiceException {
        checkState();
        Map result = new TreeMap();
        for (Iterator it = policies.values().iterator(); it.hasNext();) {
            AuthorizationPolicy policy = (AuthorizationPolicy)it.next();
            // Several policies can share a name across realms. The one visited last, in insertion
            // order, sets the description.
            result.put(policy.getAuthorizationPolicyID().getName(), policy.getDescription());
        }
        return result;
    }

    /**
     * @return the principals (BrabeLiaPrincipalName) of the policies named after the role
     */
    public synchronized Collection getPrincipalsForRole(SessionToken sessionToken, String roleName) throws AuthorizationException, AuthorizationMgmtException, InvalidSessionException, ServiceException {
        checkState();
        Set result = new LinkedHashSet();
        for (Iterator it = policies.values().iterator(); it.hasNext();) {
            AuthorizationPolicy policy = (AuthorizationPolicy)it.next();
            if (policy.getAuthorizationPolicyID().getName().equals(roleName)) {
                // Principals from every realm's policy of that name are merged. The LinkedHashSet
                // keeps first-seen order and drops duplicates.
                result.addAll(policy.getPrincipals());
            }
        }
        return result;
    }

    /**
     * @param includeGroups whether the roles of a user's groups count too
     */
    public synchronized Collection getRoleNamesForPrincipal(SessionToken sessionToken, BrabeLiaPrincipalName principal, boolean includeGroups) throws AuthorizationException, AuthorizationMgmtException, InvalidSessionException, ServiceException {
        checkState();
        Set principals = new HashSet();
        principals.add(principal);
        // Only a user principal is expanded. Its groups come from principalsOf, which may call the
        // membership service and fill the group cache. A group principal counts only for itself.
        if (includeGroups && principal.getType() == BrabeLiaPrincipal.TYPE_USER) {
            principals.addAll(principalsOf(principal.getName(), true));
        }
        return roleNamesOf(principals);
    }

    public synchronized boolean isCallerInRole(SessionToken sessionToken, String roleName) throws AuthorizationMgmtException, ServiceException {
        checkState();
        // Role names are compared exactly, using String ordering, so case matters.
        return callerRoleNames(sessionToken).contains(roleName);
    }

    /**
     * @return whether the caller holds any of the roles
     */
    public synchronized boolean isCallerInRole(SessionToken sessionToken, Set roleNames) throws AuthorizationMgmtException, ServiceException {
        checkState();
        Set held = callerRoleNames(sessionToken);
        // retainAll works on the fresh set that callerRoleNames built, not on shared state. An
        // empty roleNames gives false.
        held.retainAll(roleNames);
        return !held.isEmpty();
    }

    // ---- entitlements and the administration's tree ----

    /**
     * @return copies of the realm's policies holding only their permissions on the names (and, if
     * below, on what lies below them), those without any left out
     */
    private List entitlements(AuthorizationRealm realm, Collection names, boolean below) {
        List result = new ArrayList();
        for (Iterator it = policiesIn(realm, false).iterator(); it.hasNext();) {
            AuthorizationPolicy policy = (AuthorizationPolicy)it.next();
            // The copy keeps the policy's ID and other fields. Its permissions are then cleared,
            // and only the matching ones are added back.
            AuthorizationPolicy entitlement = new AuthorizationPolicy(policy);
            entitlement.getPermissions().clear();
            for (Iterator pit = policy.getPermissions().iterator(); pit.hasNext();) {
                AuthorizationPermission permission = (AuthorizationPermission)pit.next();
                for (Iterator nit = names.iterator(); nit.hasNext();) {
                    String name = (String)nit.next();
                    // covers(name) takes permissions that apply to the name. With below set, a
                    // recursive probe on the name also takes permissions on resources under it;
                    // the probe needs no actions because it only tests covers.
                    if (permission.covers(name) || (below && new AuthorizationPermission(name, realm, AuthorizationPermission.NONE, true).covers(permission.getResourceName()))) {
                        entitlement.addPermission(permission);
                    }
                }
            }
            // Policies with no permission left are omitted, so the list holds only policies that
            // entitle someone.
            if (!entitlement.getPermissions().isEmpty()) {
                result.add(entitlement);
            }
        }
        return result;
    }

    /**
     * @return the policies (AuthorizationPolicy) entitling principals to the element
     */
    public synchronized List getElementEntitlements(AuthorizationRealm realm, String elementName) throws AuthorizationMgmtException, ServiceException {
        // Delegates with a one-element list. The lock is reentrant, so the nested synchronized
        // call does not block.
        return getElementEntitlements(realm, Collections.singletonList(elementName));
    }

    public synchronized List getElementEntitlements(AuthorizationRealm realm, Collection elementNames) throws AuthorizationMgmtException, ServiceException {
        checkState();
        // Here below is false, so only permissions that cover an element count.
        return entitlements(realm, elementNames, false);
    }

    /**
     * @return the policies (AuthorizationPolicy) entitling principals to the group or its elements
     */
    public synchronized List getGroupEntitlements(AuthorizationRealm realm, String groupName) throws AuthorizationMgmtException, ServiceException {
        return getGroupEntitlements(realm, Collections.singletonList(groupName));
    }

    public synchronized List getGroupEntitlements(AuthorizationRealm realm, Collection groupNames) throws AuthorizationMgmtException, ServiceException {
        checkState();
        // Here below is true, so permissions on what lies under the group count as well.
        return entitlements(realm, groupNames, true);
    }

    /**
     * @return the tree of the resources named by the repository realm's permissions, as its root
     * nodes (PermissionDataNodeImpl), each resource below the nearest one above it
     */
    public synchronized List getMetaBaseNodes(SessionToken sessionToken) throws AuthorizationMgmtException, ServiceException {
        checkState();
        // The TreeSet orders the resource names and keeps each one once, however many policies
        // name it.
        Set resources = new TreeSet();
        for (Iterator it = policiesIn(MetaBasePermissionFactory.METABASE_REALM, false).iterator(); it.hasNext();) {
            for (Iterator pit = ((AuthorizationPolicy)it.next()).getPermissions().iterator(); pit.hasNext();) {
                resources.add(((AuthorizationPermission)pit.next()).getResourceName());
            }
        }
        List roots = new ArrayList();
        List nodes = new ArrayList();
        // Names are visited in sorted order, and a node looks for its parent only among the nodes
        // already made.
        for (Iterator it = resources.iterator(); it.hasNext();) {
            PermissionDataNodeImpl node = new PermissionDataNodeImpl((String)it.next());
            PermissionDataNodeImpl parent = null;
            // The loop does not stop at a match. Of the earlier nodes whose recursive probe covers
            // this one, the last in sorted order becomes the parent; if there is none, the node is
            // a root.
            for (Iterator nit = nodes.iterator(); nit.hasNext();) {
                PermissionDataNodeImpl candidate = (PermissionDataNodeImpl)nit.next();
                if (new AuthorizationPermission(candidate.getResourceName(), null, AuthorizationPermission.NONE, true).covers(node.getResourceName())) {
                    parent = candidate;
                }
            }
            if (parent == null) {
                roots.add(node);
            } else {
                parent.addChild(node);
            }
            // Every node, root or child, is kept as a parent candidate for the names that follow.
            nodes.add(node);
        }
        return roots;
    }

    /**
     * Sets on each node of the tree the actions the policy grants on its resource.
     */
    public synchronized PermissionDataNodeImpl fillPermissionNodeTree(PermissionDataNodeImpl root, AuthorizationPolicyID policyID) throws AuthorizationMgmtException, ServiceException {
        checkState();
        AuthorizationPolicy policy = (AuthorizationPolicy)policies.get(policyID);
        // Unlike getPolicy, an unknown ID throws instead of returning null.
        if (policy == null) {
            throw new AuthorizationMgmtException("No policy " + policyID); //$NON-NLS-1$
        }
        // The caller's tree is filled in place, and the same root is returned.
        fill(root, policy);
        return root;
    }

    private static void fill(PermissionDataNodeImpl node, AuthorizationPolicy policy) {
        // Each node gets the OR of the policy's covering permissions independently of its parent,
        // and a resource the policy does not cover gets NONE. The recursion follows the children
        // down the whole tree.
        node.setActions(actionsOn(policy, node.getResourceName()));
        for (Iterator it = node.getChildren().iterator(); it.hasNext();) {
            fill((PermissionDataNodeImpl)it.next(), policy);
        }
    }
}
