/*
 * Runs one membership service for the whole class, with an LDAP domain over the in-memory sample
 * directory followed by a JDBC domain over an in-memory H2 database, and exports it over RMI bound
 * to the loopback address. startService builds the properties, initializes the service through
 * start, then exports it; stopService undoes these steps in reverse. The tests call through the
 * returned stub. The H2 database and the service are shared, so users imported by one test stay
 * visible to the others. Two tests build their own service instead: one with a domain that cannot
 * be reached, one with no domain at all.
 */
package com.brabelia.platform.security.membership.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brabelia.api.exception.security.MembershipException;
import com.brabelia.common.config.api.DeployedComponentID;
import com.brabelia.platform.security.api.BrabeLiaPrincipal;
import com.brabelia.platform.security.api.BrabeLiaPrincipalName;
import com.brabelia.platform.security.api.BrabeLiaSessionID;
import com.brabelia.platform.security.api.PasswordCredentials;
import com.brabelia.platform.security.api.SessionToken;
import com.brabelia.platform.security.api.service.MembershipServiceInterface;
import com.brabelia.platform.security.membership.MembershipFixture;
import com.brabelia.platform.security.membership.spi.FailedAuthenticationToken;
import com.brabelia.platform.service.api.ServiceID;
import com.brabelia.platform.service.api.ServiceInterface;
import com.brabelia.platform.service.api.exception.ServiceException;
import com.brabelia.platform.vm.controller.ServerFixture;
import com.brabelia.platform.vm.controller.VMControllerID;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class MembershipServiceImplTest {

    private static InMemoryDirectoryServer directory;
    private static MembershipServiceImpl impl;
    private static MembershipServiceInterface service;

    /**
     * The service properties: an LDAP domain, then a JDBC domain, each under its prefix.
     */
    public static Properties serviceProps(int ldapPort, String dbName) {
        Properties props = new Properties();
        // Each name in the order is also the prefix under which that domain's properties are put
        // below, with LDAP first.
        props.setProperty(MembershipServiceImpl.DOMAIN_ORDER, "LDAPDomain, JDBCInternalDomain"); //$NON-NLS-1$
        MembershipFixture.prefix(props, "LDAPDomain.", MembershipFixture.ldapDomainProps(ldapPort)); //$NON-NLS-1$
        MembershipFixture.prefix(props, "JDBCInternalDomain.", MembershipFixture.jdbcDomainProps(dbName)); //$NON-NLS-1$
        return props;
    }

    /**
     * Exports the service over RMI on 127.0.0.1.
     * @return its stub
     */
    public static MembershipServiceInterface export(MembershipServiceImpl impl) throws Exception {
        System.setProperty("java.rmi.server.hostname", "127.0.0.1"); //$NON-NLS-1$ //$NON-NLS-2$
        // Port 0 lets RMI choose a free port, and a null client factory keeps the default client
        // sockets, while LoopbackSockets binds the server socket to 127.0.0.1.
        return (MembershipServiceInterface)UnicastRemoteObject.exportObject(impl, 0, null, new LoopbackSockets());
    }

    public static MembershipServiceImpl start(Properties props) throws Exception {
        MembershipServiceImpl impl = new MembershipServiceImpl();
        // These service and VM IDs are the ones the first test expects back over RMI; the two
        // trailing arguments are passed as null.
        impl.init(new ServiceID(1, new VMControllerID(1, "127.0.0.1")), new DeployedComponentID("MembershipService"), props, null, null); //$NON-NLS-1$ //$NON-NLS-2$
        return impl;
    }

    static class LoopbackSockets implements RMIServerSocketFactory {
        public ServerSocket createServerSocket(int port) throws java.io.IOException {
            // The socket uses a backlog of 50 and binds only to the loopback address, so the
            // export listens on no other interface.
            return new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1")); //$NON-NLS-1$
        }
    }

    @BeforeClass
    public static void startService() throws Exception {
        directory = MembershipFixture.startDirectory();
        // The database name servicetest keeps this service's JDBC data apart from the database
        // used in testUnreachableDomainIsPassedOver.
        impl = start(serviceProps(directory.getListenPort(), "servicetest")); //$NON-NLS-1$
        service = export(impl);
    }

    @AfterClass
    public static void stopService() throws Exception {
        // A forced unexport drops the object even if calls are in progress; the service then shuts
        // down before the directory it reads.
        UnicastRemoteObject.unexportObject(impl, true);
        impl.die();
        directory.shutDown(true);
    }

    @Test
    public void testCallsOverRmiThroughTheStub() throws Exception {
        assertTrue(service instanceof MembershipServiceImpl_Stub);
        assertEquals(ServiceInterface.STATE_OPEN, service.getCurrentState());
        assertEquals(new VMControllerID(1, "127.0.0.1"), service.getVMID()); //$NON-NLS-1$
        assertEquals(new ServiceID(1, new VMControllerID(1, "127.0.0.1")), service.getID()); //$NON-NLS-1$

        // A good password yields a result equal to the user name, while a bad one yields a
        // FailedAuthenticationToken rather than an exception.
        assertEquals("alice", service.authenticateUser("alice", new PasswordCredentials("alicepw"), null, "test")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        assertTrue(service.authenticateUser("alice", new PasswordCredentials("nope"), null, "test") instanceof FailedAuthenticationToken); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // With false the groups are transitive: alice is in admins, admins in developers, and
        // developers in staff; with true only the direct group, admins, is left.
        assertEquals(new HashSet(Arrays.asList(new String[] {"admins", "developers", "staff"})), service.getGroupsForUser("alice", false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        assertEquals(new HashSet(Arrays.asList(new String[] {"admins"})), service.getGroupsForUser("alice", true)); //$NON-NLS-1$ //$NON-NLS-2$
        // Only direct members count, so bob is listed but alice, who belongs through admins, is
        // not; admins shows up as the group member instead.
        assertEquals(new HashSet(Arrays.asList(new String[] {"bob"})), service.getUserMembersOfGroup("developers")); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals(new HashSet(Arrays.asList(new String[] {"admins"})), service.getGroupMembersOfGroup("developers")); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals(BrabeLiaPrincipal.TYPE_USER, service.getPrincipalForUser("carol").getType()); //$NON-NLS-1$
        // bob comes from the LDAP domain and appears among the read-only names.
        assertTrue(service.getReadonlyPrincipalNames().getNames().contains(new BrabeLiaPrincipalName("bob", BrabeLiaPrincipal.TYPE_USER))); //$NON-NLS-1$
        Map attributes = service.getUserPrincipalAttributes();
        // The attribute map has an entry for each configured domain, keyed by domain name.
        assertTrue(attributes.containsKey("LDAPDomain") && attributes.containsKey("JDBCInternalDomain")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Test
    public void testImportedUsersAuthenticate() throws Exception {
        // The session is built locally rather than opened through a session service.
        SessionToken session = new SessionToken(new BrabeLiaSessionID(7, "test"), "admin"); //$NON-NLS-1$ //$NON-NLS-2$
        // The group auditors is listed before gina, who names it as her group.
        service.importUsers(session, Arrays.asList(new Object[] {
            MembershipFixture.principal("auditors", BrabeLiaPrincipal.TYPE_GROUP, null, new String[0]), //$NON-NLS-1$
            MembershipFixture.principal("gina", BrabeLiaPrincipal.TYPE_USER, "ginapw", new String[] {"auditors"}), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            MembershipFixture.principal("hank", BrabeLiaPrincipal.TYPE_USER, "hankpw", new String[0])})); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals("hank", service.authenticateUser("hank", new PasswordCredentials("hankpw"), null, "test")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        assertTrue(service.hasPrincipalForUser("gina")); //$NON-NLS-1$
        // Root groups come from both domains: staff from the directory and auditors from the
        // import.
        assertTrue(service.getRootGroupNames().containsAll(Arrays.asList(new String[] {"staff", "auditors"}))); //$NON-NLS-1$ //$NON-NLS-2$
        // auditors, which was imported, is among the editable names, while bob was among the
        // read-only ones.
        assertTrue(service.getEditablePrincipalNames().getNames().contains(new BrabeLiaPrincipalName("auditors", BrabeLiaPrincipal.TYPE_GROUP))); //$NON-NLS-1$
        try {
            // hank already exists, so importing him again fails with MembershipException.
            service.importUsers(session, Arrays.asList(new Object[] {MembershipFixture.principal("hank", BrabeLiaPrincipal.TYPE_USER, "x", new String[0])})); //$NON-NLS-1$ //$NON-NLS-2$
            fail("imported a duplicate"); //$NON-NLS-1$
        } catch (MembershipException expected) {
        }
    }

    @Test
    public void testUnreachableDomainIsPassedOver() throws Exception {
        // A free port has no directory listening, so the LDAP domain cannot be reached, yet start
        // still succeeds; a separate database name keeps the shared database untouched.
        MembershipServiceImpl other = start(serviceProps(ServerFixture.freePort(), "unreachabletest")); //$NON-NLS-1$
        // This call goes to the implementation directly, not over RMI, and passes a null session.
        other.importUsers(null, Arrays.asList(new Object[] {
            MembershipFixture.principal("ops", BrabeLiaPrincipal.TYPE_GROUP, null, new String[0]), //$NON-NLS-1$
            MembershipFixture.principal("ivan", BrabeLiaPrincipal.TYPE_USER, "ivanpw", new String[] {"ops"})})); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        assertEquals("ivan", other.authenticateUser("ivan", new PasswordCredentials("ivanpw"), null, "test")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        assertEquals(new HashSet(Arrays.asList(new String[] {"ops"})), other.getGroupsForUser("ivan", false)); //$NON-NLS-1$ //$NON-NLS-2$
        // Only ops is a root group here, since staff would come from the unreachable directory.
        assertEquals(new HashSet(Arrays.asList(new String[] {"ops"})), other.getRootGroupNames()); //$NON-NLS-1$
        other.die();
    }

    @Test
    public void testServiceWithoutDomainFailsToStart() throws Exception {
        Properties props = new Properties();
        // The order names a domain that has no properties under its prefix.
        props.setProperty(MembershipServiceImpl.DOMAIN_ORDER, "Missing"); //$NON-NLS-1$
        MembershipServiceImpl failed = new MembershipServiceImpl();
        try {
            // init throws ServiceException, and the state checked after the catch is
            // STATE_INIT_FAILED.
            failed.init(null, new DeployedComponentID("MembershipService"), props, null, null); //$NON-NLS-1$
            fail("started without a domain"); //$NON-NLS-1$
        } catch (ServiceException expected) {
        }
        assertEquals(ServiceInterface.STATE_INIT_FAILED, failed.getCurrentState());
    }
}
