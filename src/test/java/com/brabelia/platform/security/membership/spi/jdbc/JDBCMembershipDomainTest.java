/*
 * Tests the JDBC membership domain against in-memory H2 databases created from the shipped DDL,
 * giving each test its own database. domain() initializes a domain and imports a small tree: group
 * staff, group ops inside staff, user dave in ops and user erin in staff. The tests use that tree
 * to check authentication and direct and transitive group lookups. They also check an export
 * imported into a second database, imports that fail without leaving partial rows, and refusal
 * after shutdown or when the database cannot be reached.
 */
package com.brabelia.platform.security.membership.spi.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brabelia.api.exception.security.BrabeLiaSecurityException;
import com.brabelia.api.exception.security.DuplicateBrabeLiaPrincipalException;
import com.brabelia.api.exception.security.InvalidBrabeLiaPrincipalException;
import com.brabelia.platform.security.api.BrabeLiaPrincipal;
import com.brabelia.platform.security.api.BrabeLiaSessionID;
import com.brabelia.platform.security.api.PasswordCredentials;
import com.brabelia.platform.security.api.SessionToken;
import com.brabelia.platform.security.membership.BasicBrabeLiaPrincipal;
import com.brabelia.platform.security.membership.MembershipFixture;
import com.brabelia.platform.security.membership.spi.FailedAuthenticationToken;
import com.brabelia.platform.service.api.exception.ServiceStateException;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import org.junit.Test;

public class JDBCMembershipDomainTest {

    /**
     * This session is passed to every import and is built locally with session ID 1.
     */
    private static final SessionToken SESSION = new SessionToken(new BrabeLiaSessionID(1, "test"), "admin"); //$NON-NLS-1$ //$NON-NLS-2$
    /**
     * The counter is appended to the database name so each call gets a new database. H2 keeps a
     * named in-memory database alive under DB_CLOSE_DELAY=-1, so a reused name would still hold
     * the earlier rows and the seed import would hit duplicates.
     */
    private static int databases;

    private static JDBCMembershipDomain domain() throws Exception {
        JDBCMembershipDomain domain = new JDBCMembershipDomain();
        domain.initialize(MembershipFixture.jdbcDomainProps("jdbcdomain" + (databases++))); //$NON-NLS-1$
        // Groups come before the principals that name them: staff, then ops in staff, then the two
        // users.
        domain.importUsers(Arrays.asList(new Object[] {
            MembershipFixture.principal("staff", BrabeLiaPrincipal.TYPE_GROUP, null, new String[0]), //$NON-NLS-1$
            MembershipFixture.principal("ops", BrabeLiaPrincipal.TYPE_GROUP, null, new String[] {"staff"}), //$NON-NLS-1$ //$NON-NLS-2$
            MembershipFixture.principal("dave", BrabeLiaPrincipal.TYPE_USER, "davepw", new String[] {"ops"}), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            MembershipFixture.principal("erin", BrabeLiaPrincipal.TYPE_USER, "erinpw", new String[] {"staff"})}), SESSION); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        return domain;
    }

    /**
     * Returns a raw HashSet of the names for comparing with the domain's result sets.
     */
    private static Set set(String... names) {
        return new HashSet(Arrays.asList(names));
    }

    @Test
    public void testImportThenLookUp() throws Exception {
        JDBCMembershipDomain domain = domain();
        assertEquals("dave", domain.authenticateUser("dave", new PasswordCredentials("davepw"), null, "test")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        // Another user's password fails, and the failure is returned as a token rather than
        // thrown.
        assertTrue(domain.authenticateUser("dave", new PasswordCredentials("erinpw"), null, "test") instanceof FailedAuthenticationToken); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // ops is a group with no password, so it cannot log in.
        assertTrue(domain.authenticateUser("ops", new PasswordCredentials(""), null, "test") instanceof FailedAuthenticationToken); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

        assertEquals(set("ops"), domain.getGroupsForUser("dave", true)); //$NON-NLS-1$ //$NON-NLS-2$
        // With false, the groups reached through ops are added as well, here staff.
        assertEquals(set("ops", "staff"), domain.getGroupsForUser("dave", false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // staff's direct members are ops and erin; dave is only reached through ops, so he appears
        // in neither answer.
        assertEquals(set("ops"), domain.getGroupMembersOfGroup("staff")); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals(set("erin"), domain.getUserMembersOfGroup("staff")); //$NON-NLS-1$ //$NON-NLS-2$
        // staff is the only group that is not a member of another group.
        assertEquals(set("staff"), domain.getRootGroupNames()); //$NON-NLS-1$
        assertEquals(set("dave", "erin"), domain.getUserNames()); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals(BrabeLiaPrincipal.TYPE_GROUP, domain.getPrincipalForGroup("ops").getType()); //$NON-NLS-1$
        // Asking for a group name as a user returns null rather than throwing.
        assertNull(domain.getPrincipalForUser("ops")); //$NON-NLS-1$
        assertFalse(domain.hasPrincipalForUser("nobody")); //$NON-NLS-1$
    }

    @Test
    public void testExportKeepsDigestsAndGroups() throws Exception {
        JDBCMembershipDomain source = domain();
        Set exported = source.getUsersForExport();
        // The four principals are the two groups and the two users.
        assertEquals(4, exported.size());
        JDBCMembershipDomain target = new JDBCMembershipDomain();
        target.initialize(MembershipFixture.jdbcDomainProps("jdbcdomain" + (databases++))); //$NON-NLS-1$
        target.importUsers(exported, SESSION);
        // The exported digest is enough for the target to check erin's original password.
        assertEquals("erin", target.authenticateUser("erin", new PasswordCredentials("erinpw"), null, "test")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        assertEquals(set("ops", "staff"), target.getGroupsForUser("dave", false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        for (Iterator it = exported.iterator(); it.hasNext();) {
            BasicBrabeLiaPrincipal p = (BasicBrabeLiaPrincipal)it.next();
            // Users carry a password digest in the export and groups do not.
            assertEquals(p.getType() == BrabeLiaPrincipal.TYPE_USER, p.getPasswordDigest() != null);
        }
    }

    @Test
    public void testImportIsAllOrNothing() throws Exception {
        JDBCMembershipDomain domain = domain();
        try {
            // frank is new but dave already exists, so the import is refused with
            // DuplicateBrabeLiaPrincipalException.
            domain.importUsers(Arrays.asList(new Object[] {
                MembershipFixture.principal("frank", BrabeLiaPrincipal.TYPE_USER, "frankpw", new String[0]), //$NON-NLS-1$ //$NON-NLS-2$
                MembershipFixture.principal("dave", BrabeLiaPrincipal.TYPE_USER, "x", new String[0])}), SESSION); //$NON-NLS-1$ //$NON-NLS-2$
            fail("a duplicate was imported"); //$NON-NLS-1$
        } catch (DuplicateBrabeLiaPrincipalException expected) {
        }
        try {
            // A group that does not exist in the domain makes the principal invalid.
            domain.importUsers(Arrays.asList(new Object[] {
                MembershipFixture.principal("frank", BrabeLiaPrincipal.TYPE_USER, "frankpw", new String[] {"nogroup"})}), SESSION); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            fail("a member of an unknown group was imported"); //$NON-NLS-1$
        } catch (InvalidBrabeLiaPrincipalException expected) {
        }
        // Neither failed import left frank behind, even though in the first one he came before the
        // duplicate.
        assertFalse(domain.hasPrincipalForUser("frank")); //$NON-NLS-1$
    }

    @Test
    public void testClosedDomainRefuses() throws Exception {
        JDBCMembershipDomain domain = domain();
        // After shutdown, queries throw BrabeLiaSecurityException.
        domain.shutdown();
        try {
            domain.getUserNames();
            fail("a closed domain answered"); //$NON-NLS-1$
        } catch (BrabeLiaSecurityException expected) {
        }
    }

    @Test
    public void testUnreachableDatabaseFailsInitialize() throws Exception {
        Properties props = MembershipFixture.jdbcDomainProps("x"); //$NON-NLS-1$
        // This replaces the database URL with a TCP one on port 1 of the loopback address, where
        // the test expects no database.
        props.setProperty(JDBCMembershipDomain.DATABASE, "jdbc:h2:tcp://127.0.0.1:1/nothing"); //$NON-NLS-1$
        try {
            // initialize must fail with a ServiceStateException that carries a message.
            new JDBCMembershipDomain().initialize(props);
            fail("initialized without its database"); //$NON-NLS-1$
        } catch (ServiceStateException expected) {
            assertNotNull(expected.getMessage());
        }
    }
}
