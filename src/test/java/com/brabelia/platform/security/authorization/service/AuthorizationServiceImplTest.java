package com.brabelia.platform.security.authorization.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brabelia.api.exception.security.AuthorizationException;
import com.brabelia.api.exception.security.InvalidSessionException;
import com.brabelia.common.config.api.DeployedComponentID;
import com.brabelia.platform.admin.apiimpl.PermissionDataNodeImpl;
import com.brabelia.platform.security.api.AuthorizationPermission;
import com.brabelia.platform.security.api.AuthorizationPolicy;
import com.brabelia.platform.security.api.AuthorizationPolicyID;
import com.brabelia.platform.security.api.AuthorizationRealm;
import com.brabelia.platform.security.api.BrabeLiaPrincipal;
import com.brabelia.platform.security.api.BrabeLiaPrincipalName;
import com.brabelia.platform.security.api.BrabeLiaSessionID;
import com.brabelia.platform.security.api.MetaBasePermissionFactory;
import com.brabelia.platform.security.api.SessionToken;
import com.brabelia.platform.security.api.service.IMembershipServiceProxy;
import com.brabelia.platform.service.api.ServiceID;
import com.brabelia.platform.service.api.exception.ServiceException;
import com.brabelia.platform.vm.controller.VMControllerID;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules access rests on: group membership (asked of the membership service), recursive paths,
 * actions and realms; the policy changes and queries.
 */
public class AuthorizationServiceImplTest {

    /**
     * Every check passes this context; the same path and action under any other context name, such
     * as "another.realm", is refused.
     */
    static final String CONTEXT = "com.brabelia.metabase.repository"; //$NON-NLS-1$
    static final AuthorizationRealm REALM = MetaBasePermissionFactory.METABASE_REALM;
    static final BrabeLiaPrincipalName DEVELOPERS = new BrabeLiaPrincipalName("developers", BrabeLiaPrincipal.TYPE_GROUP); //$NON-NLS-1$

    /** alice is in admins and developers; carol in no group */
    static class TestService extends AuthorizationServiceImpl {
        /**
         * Counts calls to the membership proxy, so a test can show that a caller's groups are
         * asked once and then kept.
         */
        int membershipCalls;

        /**
         * Answers group lookups with no membership service. args[0] is the user name: alice gets
         * admins and developers, and anyone else gets an empty set.
         */
        protected IMembershipServiceProxy getMembershipProxy() {
            return (IMembershipServiceProxy)Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {IMembershipServiceProxy.class}, new InvocationHandler() {
                public Object invoke(Object proxy, Method method, Object[] args) {
                    membershipCalls++;
                    return "alice".equals(args[0]) ? new HashSet(Arrays.asList(new String[] {"admins", "developers"})) : new HashSet(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                }
            });
        }
    }

    private TestService service;
    /**
     * Session IDs 1 and 2. Both tokens carry a user name, which checkAccess requires.
     */
    private SessionToken alice = token(1, "alice"); //$NON-NLS-1$
    private SessionToken carol = token(2, "carol"); //$NON-NLS-1$

    static SessionToken token(long id, String user) {
        return new SessionToken(new BrabeLiaSessionID(id, user), user);
    }

    /**
     * Builds one policy with one principal and one permission in REALM. The description is name +
     * " policy", which the role description check expects as "Readers policy".
     */
    static AuthorizationPolicy policy(String name, BrabeLiaPrincipalName principal, String path, int actions, boolean recursive) {
        AuthorizationPolicy policy = new AuthorizationPolicy(new AuthorizationPolicyID(name, REALM));
        policy.setDescription(name + " policy"); //$NON-NLS-1$
        policy.addPrincipal(principal);
        policy.addPermission(new MetaBasePermissionFactory().create(path, REALM, actions, recursive));
        return policy;
    }

    /**
     * A READ request on the path with no realm, built with the factory's three-argument create.
     */
    static AuthorizationPermission read(String path) {
        return new MetaBasePermissionFactory().create(path, null, AuthorizationPermission.READ);
    }

    @Before
    public void start() throws Exception {
        service = new TestService();
        // Empty properties and null for the last two arguments are enough to start the service
        // here.
        service.init(new ServiceID(1, new VMControllerID(1, "127.0.0.1")), new DeployedComponentID("AuthorizationService"), new Properties(), null, null); //$NON-NLS-1$ //$NON-NLS-2$
        // Each test starts from one policy: developers may read /a/b and everything below it.
        // alice gets this through her developers group.
        service.executeTransaction(alice, Collections.singletonList(policy("Readers", DEVELOPERS, "/a/b", AuthorizationPermission.READ, true))); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Test
    public void aGroupMemberReadsBelowARecursivePermissionOthersDoNot() throws Exception {
        assertTrue(service.checkAccess(alice, CONTEXT, read("/a/b"))); //$NON-NLS-1$
        assertTrue(service.checkAccess(alice, CONTEXT, read("/a/b/c/d"))); //$NON-NLS-1$
        // The fourth argument asks for a recursive check. It passes only because the Readers
        // permission is recursive.
        assertTrue(service.checkAccess(alice, CONTEXT, read("/a/b/c"), true)); //$NON-NLS-1$
        assertFalse(service.checkAccess(carol, CONTEXT, read("/a/b/c"))); //$NON-NLS-1$
        // /a/bc shares the leading characters of /a/b but is not below it, so it is refused.
        assertFalse(service.checkAccess(alice, CONTEXT, read("/a/bc"))); //$NON-NLS-1$
        // A permission on /a/b gives nothing on its parent.
        assertFalse(service.checkAccess(alice, CONTEXT, read("/a"))); //$NON-NLS-1$
        assertFalse(service.checkAccess(alice, CONTEXT, new MetaBasePermissionFactory().create("/a/b/c", null, AuthorizationPermission.UPDATE))); //$NON-NLS-1$
        assertFalse(service.checkAccess(alice, "another.realm", read("/a/b/c"))); //$NON-NLS-1$ //$NON-NLS-2$
        // Eight checks from two callers make two lookups: one for alice and one for carol.
        assertEquals("the groups of each caller are asked once and kept", 2, service.membershipCalls); //$NON-NLS-1$
    }

    @Test
    public void aNonRecursivePermissionCoversOnlyItsResourceAndNoRecursiveCheck() throws Exception {
        // Same policy ID as the one from start(), so this replaces Readers instead of adding to
        // it. It grants ALL on /x only.
        service.executeTransaction(alice, Collections.singletonList(policy("Readers", DEVELOPERS, "/x", AuthorizationPermission.ALL, false))); //$NON-NLS-1$ //$NON-NLS-2$
        assertTrue(service.checkAccess(alice, CONTEXT, read("/x"))); //$NON-NLS-1$
        // A recursive check fails on a non-recursive permission, even on the very resource it
        // names.
        assertFalse(service.checkAccess(alice, CONTEXT, read("/x"), true)); //$NON-NLS-1$
        assertFalse(service.checkAccess(alice, CONTEXT, read("/x/y"))); //$NON-NLS-1$
        assertFalse("the replaced policy is gone", service.checkAccess(alice, CONTEXT, read("/a/b"))); //$NON-NLS-1$ //$NON-NLS-2$
        // Only the accessible entries come back. The list form of checkAccess is true only when
        // every entry is accessible.
        assertEquals(Arrays.asList(new Object[] {read("/x")}), service.getAccessibleResources(alice, CONTEXT, Arrays.asList(new Object[] {read("/x"), read("/a/b")}))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        assertFalse(service.checkAccess(alice, CONTEXT, Arrays.asList(new Object[] {read("/x"), read("/a/b")}))); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Test
    public void rolesArePolicyNamesOfTheCallerAndItsGroups() throws Exception {
        BrabeLiaPrincipalName aliceName = new BrabeLiaPrincipalName("alice", BrabeLiaPrincipal.TYPE_USER); //$NON-NLS-1$
        // true also counts policies that reach alice through her groups. No policy names alice
        // directly, so false gives an empty list.
        assertEquals(Collections.singleton("Readers"), new HashSet(service.getRoleNamesForPrincipal(alice, aliceName, true))); //$NON-NLS-1$
        assertTrue(service.getRoleNamesForPrincipal(alice, aliceName, false).isEmpty());
        assertTrue(service.isCallerInRole(alice, "Readers")); //$NON-NLS-1$
        assertFalse(service.isCallerInRole(carol, "Readers")); //$NON-NLS-1$
        // A set of role names passes if any one of them matches.
        assertTrue(service.isCallerInRole(alice, new HashSet(Arrays.asList(new String[] {"Other", "Readers"})))); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals(Collections.singleton(DEVELOPERS), new HashSet(service.getPrincipalsForRole(alice, "Readers"))); //$NON-NLS-1$
        assertEquals("Readers policy", service.getRoleDescriptions(alice).get("Readers")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Test
    public void aTransactionAppliesAllOrNothing() throws Exception {
        AuthorizationPolicyID missing = new AuthorizationPolicyID("Missing", REALM); //$NON-NLS-1$
        AuthorizationPolicy writers = policy("Writers", DEVELOPERS, "/w", AuthorizationPermission.UPDATE, true); //$NON-NLS-1$ //$NON-NLS-2$
        try {
            // A list may mix policies, which add or replace, with policy IDs, which remove.
            // "Missing" is not there, so the whole list fails and Writers must not be added.
            service.executeTransaction(alice, Arrays.asList(new Object[] {writers, missing}));
            fail();
        } catch (AuthorizationException e) {
            // expected: no policy to remove
        }
        assertFalse(service.containsPolicy(alice, writers.getAuthorizationPolicyID()));
        AuthorizationPolicyID readers = new AuthorizationPolicyID("Readers", REALM); //$NON-NLS-1$
        // The result is the set of IDs the transaction touched: Writers added and Readers removed.
        assertEquals(new HashSet(Arrays.asList(new Object[] {writers.getAuthorizationPolicyID(), readers})),
                     service.executeTransaction(alice, Arrays.asList(new Object[] {writers, readers})));
        assertNull(service.getPolicy(alice, readers));
        assertEquals(Collections.singletonList(writers.getAuthorizationPolicyID()), service.getPolicyIDsInRealm(alice, REALM));
        // 'com.brabelia' finds Writers but 'com.brab', a shorter prefix of it, finds nothing. A
        // partial realm is therefore not matched as a plain string prefix.
        assertEquals(Collections.singletonList(writers.getAuthorizationPolicyID()), service.getPolicyIDsInPartialRealm(alice, new AuthorizationRealm("com.brabelia"))); //$NON-NLS-1$
        assertTrue(service.getPolicyIDsInPartialRealm(alice, new AuthorizationRealm("com.brab")).isEmpty()); //$NON-NLS-1$
    }

    @Test
    public void aCallWithoutUserOrBeforeInitIsRefused() throws Exception {
        try {
            // A session ID built without a user name is refused before any policy is read.
            service.checkAccess(new SessionToken(new BrabeLiaSessionID(3)), CONTEXT, read("/a/b")); //$NON-NLS-1$
            fail();
        } catch (InvalidSessionException e) {
            // expected: the token names no user
        }
        try {
            // A service that was never initialized refuses calls.
            new TestService().checkAccess(alice, CONTEXT, read("/a/b")); //$NON-NLS-1$
            fail();
        } catch (ServiceException e) {
            // expected: not initialized
        }
    }

    @Test
    public void repositoryChangesGrantTheAdderAndDropPermissionsOfRemovedEntries() throws Exception {
        // Arguments are path, uuid, user, and added. Adding an entry gives its adder every action
        // on it, DELETE included.
        service.processRepositoryChanges("/a/b/new", "uuid-1", "carol", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        assertTrue(service.checkAccess(carol, CONTEXT, new MetaBasePermissionFactory().create("/a/b/new", null, AuthorizationPermission.DELETE))); //$NON-NLS-1$
        // Removing /a drops permissions on /a and everything below it: carol's /a/b/new and
        // Readers' /a/b.
        service.processRepositoryChanges("/a", "uuid-0", "carol", false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        assertFalse(service.checkAccess(carol, CONTEXT, read("/a/b/new"))); //$NON-NLS-1$
        assertFalse(service.checkAccess(alice, CONTEXT, read("/a/b"))); //$NON-NLS-1$
        assertTrue("the policies stay, without the permissions", service.getPolicyIDsWithPermissionsInRealm(alice, REALM).isEmpty()); //$NON-NLS-1$
        // The two policies remain, Readers and the one made for carol's entry, each now with no
        // permission.
        assertEquals(2, service.getPolicyIDsInRealm(alice, REALM).size());
    }

    @Test
    public void theAdministrationTreeAndEntitlementsReadThePolicies() throws Exception {
        service.processRepositoryChanges("/a/b/c", "uuid-1", "carol", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        service.processRepositoryChanges("/z", "uuid-2", "carol", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        List roots = service.getMetaBaseNodes(alice);
        // Each node prints as path[figure][children]. /a/b/c nests under /a/b, and /z is a
        // separate root.
        assertEquals("[/a/b[0][/a/b/c[0]], /z[0]]", roots.toString()); //$NON-NLS-1$
        PermissionDataNodeImpl root = service.fillPermissionNodeTree((PermissionDataNodeImpl)roots.get(0), new AuthorizationPolicyID("Readers", REALM)); //$NON-NLS-1$
        // Filling for Readers moves the figure from 0 to 1 on /a/b and on its child /a/b/c.
        assertEquals("/a/b[1][/a/b/c[1]]", root.toString()); //$NON-NLS-1$
        Map actions = service.getUserActionsForResources(carol, Arrays.asList(new String[] {"/a/b/c", "/a/b"})); //$NON-NLS-1$ //$NON-NLS-2$
        // carol added /a/b/c, so she holds ALL there. She is in no group, so she holds NONE on
        // /a/b.
        assertEquals(Integer.valueOf(AuthorizationPermission.ALL), actions.get("/a/b/c")); //$NON-NLS-1$
        assertEquals(Integer.valueOf(AuthorizationPermission.NONE), actions.get("/a/b")); //$NON-NLS-1$
        assertEquals(2, service.getElementEntitlements(REALM, "/a/b/c").size()); //$NON-NLS-1$
        assertEquals(1, service.getElementEntitlements(REALM, "/a/b").size()); //$NON-NLS-1$
        assertEquals(2, service.getGroupEntitlements(REALM, "/a/b").size()); //$NON-NLS-1$
        assertEquals(2, service.getPolicIDsForResourceInRealm(alice, REALM, "/a/b/c").size()); //$NON-NLS-1$
    }
}
