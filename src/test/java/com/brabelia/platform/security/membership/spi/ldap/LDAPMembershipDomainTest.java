/*
 * Tests an LDAP-backed membership domain against one in-memory directory shared by the whole
 * class. The tests cover authentication, nested group lookups, principal queries, refusal before
 * initialization and after shutdown, and the retry rule. For the retry test, the factory property
 * names the nested FailingTransaction class, so the domain builds those instead of real
 * transactions. Each FailingTransaction fails in a mode set beforehand and counts its opens and
 * closes in static fields, which the test reads after each call.
 */
package com.brabelia.platform.security.membership.spi.ldap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brabelia.api.exception.security.BrabeLiaSecurityException;
import com.brabelia.common.connection.ManagedConnection;
import com.brabelia.common.connection.ManagedConnectionException;
import com.brabelia.platform.security.api.BrabeLiaPrincipal;
import com.brabelia.platform.security.api.Credentials;
import com.brabelia.platform.security.api.PasswordCredentials;
import com.brabelia.platform.security.membership.MembershipFixture;
import com.brabelia.platform.security.membership.spi.FailedAuthenticationToken;
import com.brabelia.platform.security.membership.spi.MembershipSourceConnectionException;
import com.brabelia.platform.security.membership.spi.MembershipSourceException;
import com.brabelia.platform.security.membership.spi.MembershipSourceTransaction;
import com.brabelia.platform.vm.controller.ServerFixture;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class LDAPMembershipDomainTest {

    /**
     * Static so that the directory starts once before every test and is shut down once after all
     * of them; each test builds its own domain against its listen port.
     */
    private static InMemoryDirectoryServer server;

    @BeforeClass
    public static void startDirectory() throws Exception {
        server = MembershipFixture.startDirectory();
    }

    @AfterClass
    public static void stopDirectory() {
        // Passing true also closes any connections that domains left open on the in-memory server.
        server.shutDown(true);
    }

    /**
     * Every test except the uninitialized case goes through this, so the domain it gets is already
     * initialized with the given properties.
     */
    private static LDAPMembershipDomain domain(Properties props) throws Exception {
        LDAPMembershipDomain domain = new LDAPMembershipDomain();
        domain.initialize(props);
        return domain;
    }

    /**
     * Raw HashSet, so the domain's raw result sets compare by membership and not by order.
     */
    private static Set set(String... names) {
        return new HashSet(Arrays.asList(names));
    }

    @Test
    public void testLookupsThroughTheReadTransaction() throws Exception {
        LDAPMembershipDomain domain = domain(MembershipFixture.ldapDomainProps(server.getListenPort()));
        // A right password returns the user name itself as the token. A wrong password, an empty
        // password and an unknown user each return a FailedAuthenticationToken rather than
        // throwing.
        assertEquals("alice", domain.authenticateUser("alice", new PasswordCredentials("alicepw"), null, "test")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        assertTrue(domain.authenticateUser("alice", new PasswordCredentials("wrong"), null, "test") instanceof FailedAuthenticationToken); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        assertTrue(domain.authenticateUser("alice", new PasswordCredentials(""), null, "test") instanceof FailedAuthenticationToken); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        assertTrue(domain.authenticateUser("nobody", new PasswordCredentials("x"), null, "test") instanceof FailedAuthenticationToken); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

        // With true only direct groups count, so alice has just admins. With false the groups
        // reached through nesting are added, giving developers and staff.
        assertEquals(set("admins"), domain.getGroupsForUser("alice", true)); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals(set("admins", "developers", "staff"), domain.getGroupsForUser("alice", false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        assertEquals(set("developers", "staff"), domain.getGroupsForGroup("admins", false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // Group members and user members of a group are reported apart: developers holds the group
        // admins and the user bob.
        assertEquals(set("admins"), domain.getGroupMembersOfGroup("developers")); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals(set("bob"), domain.getUserMembersOfGroup("developers")); //$NON-NLS-1$ //$NON-NLS-2$
        // In this data staff belongs to no other group, so it alone is a root.
        assertEquals(set("staff"), domain.getRootGroupNames()); //$NON-NLS-1$
        assertEquals(set("alice", "bob", "carol"), domain.getUserNames()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        assertEquals(set("admins", "developers", "staff"), domain.getGroupNames()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

        BrabeLiaPrincipal bob = domain.getPrincipalForUser("bob"); //$NON-NLS-1$
        assertEquals("bob", bob.getName()); //$NON-NLS-1$
        assertEquals(BrabeLiaPrincipal.TYPE_USER, bob.getType());
        assertEquals(BrabeLiaPrincipal.TYPE_GROUP, domain.getPrincipalForGroup("staff").getType()); //$NON-NLS-1$
        // Lookups don't cross kinds: asking for a user named after a group gives null, and a user
        // name is not a group.
        assertNull(domain.getPrincipalForUser("staff")); //$NON-NLS-1$
        assertFalse(domain.hasPrincipalForGroup("alice")); //$NON-NLS-1$
        assertEquals("carol", domain.getPrincipalNameForTrustedToken("carol")); //$NON-NLS-1$ //$NON-NLS-2$
        Map attributes = domain.getPrincipalAttributes(BrabeLiaPrincipal.TYPE_GROUP);
        // The group attribute map carries the directory attribute used for membership under
        // MEMBERSHIP_ATTRIBUTE.
        assertEquals("member", attributes.get(LDAPReadTransaction.MEMBERSHIP_ATTRIBUTE)); //$NON-NLS-1$
    }

    @Test
    public void testClosedDomainRefuses() throws Exception {
        // Never initialized, so any query must throw BrabeLiaSecurityException before it reaches
        // the directory.
        LDAPMembershipDomain domain = new LDAPMembershipDomain();
        try {
            domain.getUserNames();
            fail("an uninitialized domain answered"); //$NON-NLS-1$
        } catch (BrabeLiaSecurityException expected) {
        }
        domain = domain(MembershipFixture.ldapDomainProps(server.getListenPort()));
        // After shutdown, authentication throws instead of returning a failed token.
        domain.shutdown();
        assertTrue(domain.isClosed());
        try {
            domain.authenticateUser("alice", new PasswordCredentials("alicepw"), null, "test"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            fail("a closed domain answered"); //$NON-NLS-1$
        } catch (BrabeLiaSecurityException expected) {
        }
    }

    @Test
    public void testUnreachableDirectoryGivesFailedToken() throws Exception {
        // freePort binds a socket briefly and closes it, so nothing listens there. The connect
        // failure must turn into a failed token, not an exception.
        LDAPMembershipDomain domain = domain(MembershipFixture.ldapDomainProps(ServerFixture.freePort()));
        assertTrue(domain.authenticateUser("alice", new PasswordCredentials("alicepw"), null, "test") instanceof FailedAuthenticationToken); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    @Test
    public void testConnectionFailuresAreRetriedOthersAreNot() throws Exception {
        Properties props = MembershipFixture.ldapDomainProps(server.getListenPort());
        props.setProperty("security.membership.connection.Factory", FailingTransaction.class.getName()); //$NON-NLS-1$
        props.setProperty("security.membership.connection.Retries", "3"); //$NON-NLS-1$ //$NON-NLS-2$
        LDAPMembershipDomain domain = domain(props);

        // In FAIL_OPEN the constructor throws, so each of the three retries counts one open and
        // none gets a transaction to query.
        FailingTransaction.reset(FailingTransaction.FAIL_OPEN);
        assertTrue(domain.authenticateUser("alice", null, null, "test") instanceof FailedAuthenticationToken); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals(3, FailingTransaction.opened);

        // Here opens succeed and the query throws a connection exception. Each of the three
        // attempts closes its transaction before the next, so opens and closes both reach 3.
        FailingTransaction.reset(FailingTransaction.FAIL_CONNECTION);
        assertTrue(domain.authenticateUser("alice", null, null, "test") instanceof FailedAuthenticationToken); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals(3, FailingTransaction.opened);
        assertEquals(3, FailingTransaction.closed);

        // A plain source failure is not retried: one open and one close, and the error reaches the
        // caller as BrabeLiaSecurityException.
        FailingTransaction.reset(FailingTransaction.FAIL_OTHER);
        try {
            domain.authenticateUser("alice", null, null, "test"); //$NON-NLS-1$ //$NON-NLS-2$
            fail("a source failure was not reported"); //$NON-NLS-1$
        } catch (BrabeLiaSecurityException expected) {
        }
        assertEquals(1, FailingTransaction.opened);
        assertEquals(1, FailingTransaction.closed);
    }

    /**
     * A read transaction failing as told, counting its opens and closes.
     */
    public static class FailingTransaction extends ManagedConnection implements MembershipSourceTransaction {
        static final int FAIL_OPEN = 0;
        static final int FAIL_CONNECTION = 1;
        static final int FAIL_OTHER = 2;
        /**
         * Static because the domain creates the instances itself through the factory property, so
         * the test can reach the counts only through the class. reset must run before each
         * scenario.
         */
        static int mode;
        static int opened;
        static int closed;

        static void reset(int newMode) {
            mode = newMode;
            opened = 0;
            closed = 0;
        }

        public FailingTransaction(Properties env) throws ManagedConnectionException {
            super(env);
            // Counted before the mode check, so a refused open still adds to opened.
            opened++;
            if (mode == FAIL_OPEN) {
                throw new ManagedConnectionException(null, "refused"); //$NON-NLS-1$
            }
        }

        /**
         * Never returns. FAIL_CONNECTION throws the connection subclass, and any other mode throws
         * the base exception. FAIL_OPEN never gets here because the constructor has already
         * thrown.
         */
        private Object fail() throws MembershipSourceException {
            if (mode == FAIL_CONNECTION) {
                throw new MembershipSourceConnectionException(null, "connection lost"); //$NON-NLS-1$
            }
            throw new MembershipSourceException(null, "bad filter"); //$NON-NLS-1$
        }

        /**
         * Every query method delegates to fail, so whichever one the domain calls fails in the
         * same way.
         */
        public Serializable authenticateUser(String username, Credentials credentials, Serializable payload, String app) throws MembershipSourceException { return (Serializable)fail(); }
        public String getPrincipalNameForTrustedToken(Serializable token) throws MembershipSourceException { return (String)fail(); }
        public boolean hasPrincipalForUser(String username) throws MembershipSourceException { return fail() != null; }
        public boolean hasPrincipalForGroup(String groupname) throws MembershipSourceException { return fail() != null; }
        public BrabeLiaPrincipal getPrincipalForUser(String username) throws MembershipSourceException { return (BrabeLiaPrincipal)fail(); }
        public BrabeLiaPrincipal getPrincipalForGroup(String groupname) throws MembershipSourceException { return (BrabeLiaPrincipal)fail(); }
        public Set getUsernames() throws MembershipSourceException { return (Set)fail(); }
        public Set getGroupnames() throws MembershipSourceException { return (Set)fail(); }
        public Set getRootGroupnames() throws MembershipSourceException { return (Set)fail(); }
        public Set getGroupsForUser(String username, boolean explicit) throws MembershipSourceException { return (Set)fail(); }
        public Set getGroupsForGroup(String groupName, boolean explicit) throws MembershipSourceException { return (Set)fail(); }
        public Set getGroupMembersOfGroup(String groupName) throws MembershipSourceException { return (Set)fail(); }
        public Set getUserMembersOfGroup(String groupName) throws MembershipSourceException { return (Set)fail(); }
        public Map getPrincipalAttributes(int principalType) throws MembershipSourceException { return (Map)fail(); }

        public void close() throws MembershipSourceException {
            closed++;
        }
    }
}
