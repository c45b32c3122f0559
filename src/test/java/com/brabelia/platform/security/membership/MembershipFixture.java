package com.brabelia.platform.security.membership;

import com.brabelia.platform.security.authorization.service.AuthorizationServiceImpl;
import com.brabelia.platform.security.membership.service.MembershipServiceImpl;
import com.brabelia.platform.security.membership.spi.jdbc.JDBCMembershipDomain;
import com.brabelia.platform.security.membership.spi.ldap.LDAPMembershipDomain;
import com.brabelia.platform.security.membership.spi.ldap.LDAPReadTransaction;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldif.LDIFReader;

import java.net.InetAddress;
import java.util.Iterator;
import java.util.Properties;

/**
 * An in-memory LDAP directory on 127.0.0.1 holding the sample directory (ldap/sample-directory.ldif:
 * users alice, bob, carol, password name + "pw"; admins = {alice}; developers = {bob, admins};
 * staff = {carol, developers}), and the domain properties for it and for a JDBC domain over an
 * in-memory H2 database.
 */
public class MembershipFixture {

    /**
     * UserHome and GroupHome both sit under this base. The directory holds only entries below it.
     */
    public static final String BASE = "dc=example,dc=com"; //$NON-NLS-1$

    public static InMemoryDirectoryServer startDirectory() throws Exception {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(BASE);
        // This bind DN and password must match Principal and Password in ldapDomainProps.
        config.addAdditionalBindCredentials("cn=Directory Manager", "secret"); //$NON-NLS-1$ //$NON-NLS-2$
        // Port 0 lets the system choose a free port. Callers read it back with getListenPort().
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getByName("127.0.0.1"), 0, null)); //$NON-NLS-1$ //$NON-NLS-2$
        InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
        // true clears the directory before the sample is loaded.
        server.importFromLDIF(true, new LDIFReader(MembershipFixture.class.getResourceAsStream("/ldap/sample-directory.ldif"))); //$NON-NLS-1$
        // Listening begins only after the import, so no client sees a half-filled directory.
        server.startListening();
        return server;
    }

    public static Properties ldapDomainProps(int port) {
        Properties p = new Properties();
        p.setProperty("security.membership.DomainName", "LDAPDomain"); //$NON-NLS-1$ //$NON-NLS-2$
        p.setProperty("security.membership.DomainClass", LDAPMembershipDomain.class.getName()); //$NON-NLS-1$
        p.setProperty("security.membership.connection.Factory", LDAPReadTransaction.class.getName()); //$NON-NLS-1$
        p.setProperty("security.membership.connection.Database", "ldap://127.0.0.1:" + port); //$NON-NLS-1$ //$NON-NLS-2$
        p.setProperty("security.membership.connection.Principal", "cn=Directory Manager"); //$NON-NLS-1$ //$NON-NLS-2$
        p.setProperty("security.membership.connection.Password", "secret"); //$NON-NLS-1$ //$NON-NLS-2$
        p.setProperty("security.membership.connection.LDAP_UserAttribute", "uid"); //$NON-NLS-1$ //$NON-NLS-2$
        p.setProperty("security.membership.connection.LDAP_GroupAttribute", "cn"); //$NON-NLS-1$ //$NON-NLS-2$
        p.setProperty("security.membership.connection.LDAP_MembershipAttribute", "member"); //$NON-NLS-1$ //$NON-NLS-2$
        p.setProperty("security.membership.connection.UserHome", "ou=people," + BASE); //$NON-NLS-1$ //$NON-NLS-2$
        p.setProperty("security.membership.connection.GroupHome", "ou=groups," + BASE); //$NON-NLS-1$ //$NON-NLS-2$
        // Retries is given as text, like every property value.
        p.setProperty("security.membership.connection.Retries", "2"); //$NON-NLS-1$ //$NON-NLS-2$
        return p;
    }

    /**
     * @return the configuration of a server on 127.0.0.1:registryPort with membership over the
     * LDAP directory on directoryPort, authorization, and sessions 7 (alice) and 8 (carol)
     */
    public static Properties securityServerConfig(int directoryPort, int registryPort) {
        Properties config = new Properties();
        config.setProperty("brabelia.registry.host", "127.0.0.1"); //$NON-NLS-1$ //$NON-NLS-2$
        config.setProperty("brabelia.registry.port", String.valueOf(registryPort)); //$NON-NLS-1$
        config.setProperty("service.MembershipService.ServiceClassName", MembershipServiceImpl.class.getName()); //$NON-NLS-1$
        // Only LDAPDomain is listed. Its properties must sit under
        // "service.MembershipService.LDAPDomain." for the service to find them:
        // security.membership.DomainName becomes
        // service.MembershipService.LDAPDomain.security.membership.DomainName.
        config.setProperty("service.MembershipService." + MembershipServiceImpl.DOMAIN_ORDER, "LDAPDomain"); //$NON-NLS-1$ //$NON-NLS-2$
        prefix(config, "service.MembershipService.LDAPDomain.", ldapDomainProps(directoryPort)); //$NON-NLS-1$
        config.setProperty("service.AuthorizationService.ServiceClassName", AuthorizationServiceImpl.class.getName()); //$NON-NLS-1$
        // Sessions are fixed in the configuration rather than opened by login. Session.<id> gives
        // that session's user.
        config.setProperty("service.SessionService.ServiceClassName", "com.brabelia.stubs.session.SessionServiceStandIn"); //$NON-NLS-1$ //$NON-NLS-2$
        config.setProperty("service.SessionService.Session.7", "alice"); //$NON-NLS-1$ //$NON-NLS-2$
        config.setProperty("service.SessionService.Session.8", "carol"); //$NON-NLS-1$ //$NON-NLS-2$
        return config;
    }

    /**
     * Puts each of the properties into the target, its key after the prefix.
     */
    public static void prefix(Properties target, String prefix, Properties props) {
        // Only keys set directly in props are copied; defaults behind props are not. A key already
        // in target is overwritten.
        for (Iterator it = props.keySet().iterator(); it.hasNext();) {
            String key = (String)it.next();
            target.setProperty(prefix + key, props.getProperty(key));
        }
    }

    /**
     * @param dbName name of a fresh in-memory H2 database, created with the shipped DDL
     */
    public static Properties jdbcDomainProps(String dbName) {
        Properties p = new Properties();
        p.setProperty("security.membership.DomainName", "JDBCInternalDomain"); //$NON-NLS-1$ //$NON-NLS-2$
        p.setProperty("security.membership.DomainClass", JDBCMembershipDomain.class.getName()); //$NON-NLS-1$
        p.setProperty("security.membership.connection.Driver", "org.h2.Driver"); //$NON-NLS-1$ //$NON-NLS-2$
        // DB_CLOSE_DELAY=-1 keeps the in-memory database until the JVM ends, even with no
        // connection open. INIT runs the DDL script on every new connection. Distinct dbName
        // values keep callers from sharing data.
        p.setProperty("security.membership.connection.Database", "jdbc:h2:mem:" + dbName + ";DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:ddl/principals.sql'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        p.setProperty("security.membership.connection.Principal", "sa"); //$NON-NLS-1$ //$NON-NLS-2$
        p.setProperty("security.membership.connection.Password", ""); //$NON-NLS-1$ //$NON-NLS-2$
        return p;
    }

    /**
     * @return a user or group to import, with its password (or null) and the groups it is in
     */
    public static BasicBrabeLiaPrincipal principal(String name, int type, String password, String[] groups) {
        BasicBrabeLiaPrincipal p = new BasicBrabeLiaPrincipal(name, type);
        // A null password leaves none set, as for groups.
        if (password != null) {
            p.setPassword(password.toCharArray());
        }
        // groups must not be null; pass an empty array for no groups.
        for (int i = 0; i < groups.length; i++) {
            p.getGroupNames().add(groups[i]);
        }
        return p;
    }
}
