/*
 * Starts a full server for each test, with membership read from an in-memory LDAP directory and
 * sessions 7 and 8 bound to alice and carol, then drives authorization over RMI. startServer needs
 * a fixed order: the directory's port goes into the server configuration, and the registry port
 * goes into the lookup. grantDevelopersReadOnAB is the shared setup step; it gives group
 * developers READ on /a/b, which alice holds through admins and carol lacks. The tests check the
 * answers three ways: from the service directly, from the repository authorization that resolves a
 * session ID to its user, and from the session service proxy.
 */
package com.brabelia.platform.security.authorization.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brabelia.api.exception.security.AuthorizationMgmtException;
import com.brabelia.core.BrabeLiaRuntimeException;
import com.brabelia.core.proxy.SecurityContext;
import com.brabelia.metabase.internal.platform.PlatformRepositoryAuthorizationService;
import com.brabelia.metabase.repository.events.DirectoryEventTarget;
import com.brabelia.metabase.repository.internal.events.DirectoryEvent;
import com.brabelia.platform.security.api.AuthorizationPermission;
import com.brabelia.platform.security.api.AuthorizationPolicyID;
import com.brabelia.platform.security.api.BrabeLiaPrincipal;
import com.brabelia.platform.security.api.BrabeLiaPrincipalName;
import com.brabelia.platform.security.api.PasswordCredentials;
import com.brabelia.platform.security.api.SessionToken;
import com.brabelia.platform.security.api.service.AuthorizationServiceInterface;
import com.brabelia.platform.security.api.service.SessionServiceProxy;
import com.brabelia.platform.security.membership.MembershipFixture;
import com.brabelia.platform.util.PlatformProxyHelper;
import com.brabelia.platform.vm.controller.ServerFixture;
import com.brabelia.platform.vm.controller.VMController;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import java.rmi.registry.LocateRegistry;
import java.util.Collections;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * On the started server: membership over an LDAP directory, the authorization service
 * reached through its _Stub/_Skel, sessions from the session service, and the repository's
 * authorization through the proxies.
 */
public class AuthorizationServiceRmiTest {

    /**
     * All three are created in startServer, so each test runs against a newly started server and
     * directory.
     */
    private InMemoryDirectoryServer directory;
    private VMController controller;
    private AuthorizationServiceInterface service;
    /** alice is in admins, developers and staff; carol in staff */
    private SessionToken alice = AuthorizationServiceImplTest.token(7, "alice"); //$NON-NLS-1$
    private SessionToken carol = AuthorizationServiceImplTest.token(8, "carol"); //$NON-NLS-1$

    @Before
    public void startServer() throws Exception {
        // The directory starts first because the server configuration needs the listen port it
        // picks when it starts.
        directory = MembershipFixture.startDirectory();
        int port = ServerFixture.freePort();
        Properties config = MembershipFixture.securityServerConfig(directory.getListenPort(), port);
        controller = ServerFixture.start(config);
        // The lookup uses the same registry port the server was configured with, and the first
        // test checks that the result is the service's stub.
        service = (AuthorizationServiceInterface)LocateRegistry.getRegistry("127.0.0.1", port).lookup("AuthorizationService/AuthorizationService"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @After
    public void stopServer() {
        // The server stops before the directory it reads membership from, and true also closes the
        // directory's open connections.
        ServerFixture.stop(controller);
        directory.shutDown(true);
    }

    /**
     * Alice's session submits one policy change, named Readers, that grants DEVELOPERS READ on
     * /a/b.
     */
    private void grantDevelopersReadOnAB() throws Exception {
        service.executeTransaction(alice, Collections.singletonList(AuthorizationServiceImplTest.policy("Readers", //$NON-NLS-1$
            AuthorizationServiceImplTest.DEVELOPERS, "/a/b", AuthorizationPermission.READ, true))); //$NON-NLS-1$
    }

    @Test
    public void theServiceOverRmiChecksAccessByGroupPathAndAction() throws Exception {
        // This confirms the lookup returned the stub, so every call below goes over RMI.
        assertTrue(service instanceof AuthorizationServiceImpl_Stub);
        try {
            // A list holding a plain string instead of a policy change must be refused with the
            // declared exception.
            service.executeTransaction(alice, Collections.singletonList("not a policy change")); //$NON-NLS-1$
            fail();
        } catch (AuthorizationMgmtException expected) {
            // declared, so it reaches the caller as it is
        }
        grantDevelopersReadOnAB();
        String context = AuthorizationServiceImplTest.CONTEXT;
        // Alice passes because she is in admins, admins is a member of developers, and the policy
        // grants developers READ on /a/b, which covers /a/b/c.
        assertTrue(service.checkAccess(alice, context, AuthorizationServiceImplTest.read("/a/b/c"))); //$NON-NLS-1$
        // Carol is in staff, which contains developers rather than the other way round, so she
        // gets no READ.
        assertFalse(service.checkAccess(carol, context, AuthorizationServiceImplTest.read("/a/b/c"))); //$NON-NLS-1$
        // Only READ was granted, so UPDATE on the same path is refused even for alice.
        assertFalse(service.checkAccess(alice, context, new AuthorizationPermission("/a/b/c", null, AuthorizationPermission.UPDATE, false))); //$NON-NLS-1$
        BrabeLiaPrincipalName aliceName = new BrabeLiaPrincipalName("alice", BrabeLiaPrincipal.TYPE_USER); //$NON-NLS-1$
        // Readers is reported for alice although the policy names developers, so roles follow
        // group membership.
        assertEquals(Collections.singleton("Readers"), service.getRoleNamesForPrincipal(alice, aliceName, true)); //$NON-NLS-1$
        assertTrue(service.isCallerInRole(alice, "Readers")); //$NON-NLS-1$
        assertEquals(Collections.singletonList(new AuthorizationPolicyID("Readers", AuthorizationServiceImplTest.REALM)), //$NON-NLS-1$
                     service.getPolicyIDsInRealm(alice, AuthorizationServiceImplTest.REALM));
        // Removing developers from every policy returns true, and afterwards alice's READ on
        // /a/b/c is gone.
        assertTrue(service.removePrincipalFromAllPolicies(alice, AuthorizationServiceImplTest.DEVELOPERS));
        assertFalse(service.checkAccess(alice, context, AuthorizationServiceImplTest.read("/a/b/c"))); //$NON-NLS-1$
    }

    @Test
    public void theRepositoryAuthorizationChecksTheSessionsUser() throws Exception {
        grantDevelopersReadOnAB();
        // It is built with no arguments, so it depends on the server started in startServer being
        // reachable.
        PlatformRepositoryAuthorizationService repository = new PlatformRepositoryAuthorizationService();
        // Session 7 is alice, so read-type calls such as getChildren and getVersion pass on /a/b/c
        // and /a/b.
        assertTrue(repository.isAuthorized(new SecurityContext("7"), "getChildren", "/a/b/c", true)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        assertTrue(repository.isAuthorized(new SecurityContext("7"), "getVersion", "/a/b", false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // checkIn is refused to alice, so it needs more than the READ that was granted.
        assertFalse(repository.isAuthorized(new SecurityContext("7"), "checkIn", "/a/b/c", false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        assertFalse(repository.isAuthorized(new SecurityContext("8"), "getLatest", "/a/b/c", false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        try {
            // The security context must carry a numeric session ID; a user name fails to parse,
            // and the failure arrives wrapped in BrabeLiaRuntimeException.
            repository.isAuthorized(new SecurityContext("alice"), "getLatest", "/a/b", false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            fail();
        } catch (BrabeLiaRuntimeException e) {
            assertTrue(e.getCause() instanceof NumberFormatException);
        }
        try {
            // A numeric ID with no configured session also fails, with the same exception type.
            repository.isAuthorized(new SecurityContext("99"), "getLatest", "/a/b", false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            fail();
        } catch (BrabeLiaRuntimeException e) {
            // expected: no session 99
        }
        // a new entry is its adder's, until it is removed
        repository.processRepositoryChanges(new DirectoryEvent(new DirectoryEventTarget("/c/new", "uuid-1", "carol"), true)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // After the add event for /c/new names carol, session 8 may delete that entry.
        assertTrue(repository.isAuthorized(new SecurityContext("8"), "deleteEntry", "/c/new", false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        repository.processRepositoryChanges(new DirectoryEvent(new DirectoryEventTarget("/c/new", "uuid-1", "carol"), false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // The matching event with false, for the same path, ID and owner, takes that right away
        // again.
        assertFalse(repository.isAuthorized(new SecurityContext("8"), "deleteEntry", "/c/new", false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    @Test
    public void theSessionServiceOpensSessionsForAuthenticatedUsersOnly() throws Exception {
        SessionServiceProxy sessions = PlatformProxyHelper.getSessionServiceProxy("ROUND_ROBIN_LOCAL_SELECTION_POLICY"); //$NON-NLS-1$
        // bob's password follows the sample directory's rule of name plus pw, so the session
        // opens.
        SessionToken token = sessions.createSession("bob", new PasswordCredentials("bobpw".toCharArray()), "test"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        assertEquals("bob", sessions.validateSession(token.getSessionID()).getUsername()); //$NON-NLS-1$
        try {
            // With a wrong password no token is returned, and createSession throws instead.
            sessions.createSession("bob", new PasswordCredentials("wrong".toCharArray()), "test"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            fail();
        } catch (com.brabelia.api.exception.security.BrabeLiaAuthenticationException e) {
            // expected: wrong password
        }
    }
}
