/*
 * Serves users and groups from the PRINCIPALS, PRINCIPALCREDENTIALS and PRINCIPALMEMBERS tables
 * over plain JDBC connections from DriverManager. initialize stores the properties and proves a
 * connection can be made. After that, every read wraps its SQL in a Query, and read opens a new
 * connection, runs the Query and closes the connection, so none is held between calls.
 * JDBCMembershipReader builds and runs the statements, and JDBCMembershipWriter does the inserts
 * during importUsers. importUsers uses one connection with auto-commit off, so the whole import
 * commits or rolls back together. The isClosed flag, set by initialize and shutdown, gates every
 * lookup, listing and import.
 */
package com.brabelia.platform.security.membership.spi.jdbc;

import com.brabelia.api.exception.security.BrabeLiaSecurityException;
import com.brabelia.api.exception.security.DuplicateBrabeLiaPrincipalException;
import com.brabelia.api.exception.security.InvalidBrabeLiaPrincipalException;
import com.brabelia.api.exception.security.MembershipException;
import com.brabelia.common.util.crypto.CryptoUtil;
import com.brabelia.platform.security.api.BrabeLiaPrincipal;
import com.brabelia.platform.security.api.Credentials;
import com.brabelia.platform.security.api.PasswordCredentials;
import com.brabelia.platform.security.api.SessionToken;
import com.brabelia.platform.security.membership.BasicBrabeLiaPrincipal;
import com.brabelia.platform.security.membership.spi.FailedAuthenticationToken;
import com.brabelia.platform.security.membership.spi.MembershipDomainInterface;
import com.brabelia.platform.service.api.exception.ServiceStateException;

import java.io.Serializable;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * The membership domain on the principal tables of the Internal System Database, reached over
 * JDBC (Driver, Database = URL, Principal, Password of "security.membership.connection"). It can
 * also import users and export them.
 */
public class JDBCMembershipDomain implements MembershipDomainInterface {

    /**
     * These are keys in the properties given to initialize; DATABASE, PRINCIPAL and PASSWORD go
     * straight to DriverManager.getConnection each time a connection is opened.
     */
    public static final String DOMAIN_NAME = "security.membership.DomainName"; //$NON-NLS-1$
    public static final String DRIVER = "security.membership.connection.Driver"; //$NON-NLS-1$
    public static final String DATABASE = "security.membership.connection.Database"; //$NON-NLS-1$
    public static final String PRINCIPAL = "security.membership.connection.Principal"; //$NON-NLS-1$
    public static final String PASSWORD = "security.membership.connection.Password"; //$NON-NLS-1$

    private Properties environment;
    private String domainName;
    /**
     * Starts true, so any call before a successful initialize fails in checkOpen; a failed
     * initialize leaves it true.
     */
    private boolean isClosed = true;

    public void initialize(Properties env) throws ServiceStateException {
        environment = env;
        domainName = env.getProperty(DOMAIN_NAME);
        try {
            // DRIVER is optional: loading the class lets an older driver register itself with
            // DriverManager, while without the key DriverManager must already know a matching
            // driver.
            if (env.getProperty(DRIVER) != null) {
                Class.forName(env.getProperty(DRIVER));
            }
            // Opens a connection and closes it at once, only to prove the URL and login work, so a
            // bad configuration fails here rather than on the first lookup.
            openConnection().close();
        } catch (Exception e) {
            // Any failure, including a missing driver class, becomes a ServiceStateException
            // naming the database URL.
            throw new ServiceStateException(e, "Domain " + domainName + " could not connect to " + env.getProperty(DATABASE)); //$NON-NLS-1$ //$NON-NLS-2$
        }
        isClosed = false;
    }

    /**
     * No connection is kept between calls, so marking the domain closed is all there is to
     * release; later calls fail in checkOpen.
     */
    public synchronized void shutdown() {
        isClosed = true;
    }

    public String getDomainName() {
        return domainName;
    }

    public Serializable authenticateUser(String username, Credentials credentials, Serializable trustedPayload, String applicationName) throws BrabeLiaSecurityException {
        // Null credentials give a null password, which fails below without any comparison.
        char[] password = credentials == null ? null : credentials.getCredentialsAsCharArray();
        byte[] stored = (byte[])read(new Query() {
            public Object run(Connection conn) throws SQLException {
                return JDBCMembershipReader.getPasswordDigest(username, conn);
            }
        });
        // A group name, an unknown user, a user with no credential row, or an empty password all
        // end in a failure token carrying the user name, not in an exception.
        if (stored == null || password == null || password.length == 0) {
            return new FailedAuthenticationToken(username);
        }
        try {
            // The supplied password is digested with CryptoUtil and compared with the stored bytes
            // by MessageDigest.isEqual, which compares content. A match returns the user name
            // itself, which callers tell apart from the failure token by its type.
            return MessageDigest.isEqual(stored, CryptoUtil.getDigestedMessage(password)) ? username : new FailedAuthenticationToken(username);
        } catch (Exception e) {
            throw new MembershipException(e, "Could not digest the password: " + e.getMessage()); //$NON-NLS-1$
        }
    }

    /**
     * A trusted token is the name of a user vouched for by the caller; it names a principal only
     * if this domain holds that user.
     */
    public String getPrincipalNameForTrustedToken(Serializable token) throws BrabeLiaSecurityException {
        // instanceof turns away a null or non-String token before any lookup; a group's name
        // yields null because principal is asked for a user.
        return (token instanceof String && hasPrincipalForUser((String)token)) ? (String)token : null;
    }

    public boolean hasPrincipalForUser(String username) throws BrabeLiaSecurityException {
        return getPrincipalForUser(username) != null;
    }

    public BrabeLiaPrincipal getPrincipalForUser(String username) throws BrabeLiaSecurityException {
        return principal(username, false);
    }

    public BrabeLiaPrincipal getPrincipalForGroup(String groupname) throws BrabeLiaSecurityException {
        return principal(groupname, true);
    }

    /**
     * Looks the name up once and checks found[1], the type UID, against the kind asked for. For
     * example, asking for a user by a name that belongs to a group row gives null, as does any
     * name absent from PRINCIPALS. Any type UID other than TYPE_GROUP counts as a user, and the
     * principal returned carries only name and type.
     */
    private BrabeLiaPrincipal principal(final String name, boolean group) throws BrabeLiaSecurityException {
        long[] found = (long[])read(new Query() {
            public Object run(Connection conn) throws SQLException {
                return JDBCMembershipReader.getPrincipal(name, conn);
            }
        });
        if (found == null || (found[1] == BrabeLiaPrincipal.TYPE_GROUP) != group) {
            return null;
        }
        return new BasicBrabeLiaPrincipal(name, group ? BrabeLiaPrincipal.TYPE_GROUP : BrabeLiaPrincipal.TYPE_USER);
    }

    /**
     * @return every principal as a {@link BasicBrabeLiaPrincipal} with its groups and password
     * digest, groups first
     */
    public Set getUsersForExport() throws BrabeLiaSecurityException {
        // Unlike the other lookups, this one fills in groups and, for users, the password digest;
        // the set keeps the reader's order, by type UID descending and then by name.
        return (Set)read(new Query() {
            public Object run(Connection conn) throws SQLException {
                return JDBCMembershipReader.getAllPrincipals(conn);
            }
        });
    }

    public Set getUserNames() throws BrabeLiaSecurityException {
        return names(JDBCMembershipReader.USERS);
    }

    public Set getGroupNames() throws BrabeLiaSecurityException {
        return names(JDBCMembershipReader.GROUPS);
    }

    public Set getRootGroupNames() throws BrabeLiaSecurityException {
        return names(JDBCMembershipReader.ROOT_GROUPS);
    }

    /**
     * which is one of the reader's USERS, GROUPS or ROOT_GROUPS selectors; the result is an
     * unordered HashSet of names.
     */
    private Set names(final int which) throws BrabeLiaSecurityException {
        return (Set)read(new Query() {
            public Object run(Connection conn) throws SQLException {
                return JDBCMembershipReader.getNames(which, conn);
            }
        });
    }

    public Set getGroupsForUser(String username, boolean explicitMembershipOnly) throws BrabeLiaSecurityException {
        return groupsOf(username, explicitMembershipOnly);
    }

    public Set getGroupsForGroup(String groupName, boolean explicitMembershipOnly) throws BrabeLiaSecurityException {
        return groupsOf(groupName, explicitMembershipOnly);
    }

    /**
     * Breadth-first walk over group membership on one connection: next holds the groups found in
     * the latest round, and result holds all groups seen. result.add returns false for a group
     * already seen, so cycles end. With u in A, A in B and B in A, the rounds are {A}, {B}, {A};
     * the last A adds nothing, leaving {A, B}. With explicitMembershipOnly true nothing is queued,
     * so only the direct groups come back. The name's type is not checked, so users and groups
     * share this path.
     */
    private Set groupsOf(final String name, final boolean explicitMembershipOnly) throws BrabeLiaSecurityException {
        return (Set)read(new Query() {
            public Object run(Connection conn) throws SQLException {
                Set result = new HashSet();
                Set next = JDBCMembershipReader.getGroupsOf(name, conn);
                while (!next.isEmpty()) {
                    Set more = new HashSet();
                    for (Iterator it = next.iterator(); it.hasNext();) {
                        String group = (String)it.next();
                        if (result.add(group) && !explicitMembershipOnly) {
                            more.addAll(JDBCMembershipReader.getGroupsOf(group, conn));
                        }
                    }
                    next = more;
                }
                return result;
            }
        });
    }

    public Set getGroupMembersOfGroup(String groupName) throws BrabeLiaSecurityException {
        return membersOf(groupName, true);
    }

    public Set getUserMembersOfGroup(String groupName) throws BrabeLiaSecurityException {
        return membersOf(groupName, false);
    }

    /**
     * groups true asks the reader for members that are groups, false for the rest; an unknown or
     * non-group name gives an empty set.
     */
    private Set membersOf(final String groupName, final boolean groups) throws BrabeLiaSecurityException {
        return (Set)read(new Query() {
            public Object run(Connection conn) throws SQLException {
                return JDBCMembershipReader.getMembersOf(groupName, groups, conn);
            }
        });
    }

    /**
     * @return the columns that hold the principals' information, by what they hold
     */
    public Map getPrincipalAttributes(int principalType) throws BrabeLiaSecurityException {
        // Answers from constants and touches no table, but still refuses a closed domain. For
        // TYPE_GROUP the map holds name and members; for any other type it holds name, groups and
        // password.
        checkOpen();
        Map result = new HashMap();
        result.put("name", "PRINCIPALS.PRINCIPALNAME"); //$NON-NLS-1$ //$NON-NLS-2$
        result.put(principalType == BrabeLiaPrincipal.TYPE_GROUP ? "members" : "groups", "PRINCIPALMEMBERS"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        if (principalType != BrabeLiaPrincipal.TYPE_GROUP) {
            result.put("password", "PRINCIPALCREDENTIALS.PASSWORD"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return result;
    }

    /**
     * Adds the principals (groups and users, e.g. {@link BasicBrabeLiaPrincipal}s with their
     * groups and a password or password digest) in one transaction: none is added if one of them
     * exists already or names a group that is neither there nor imported.
     */
    public void importUsers(Collection principals, SessionToken session) throws BrabeLiaSecurityException {
        checkOpen();
        // With no session the rows are written with a null changedBy.
        String changedBy = session == null ? null : session.getUsername();
        Connection conn = null;
        try {
            conn = openConnection();
            // With auto-commit off, every insert of both passes stays in one transaction until the
            // commit below.
            conn.setAutoCommit(false);
            for (Iterator it = principals.iterator(); it.hasNext();) {
                BrabeLiaPrincipal principal = (BrabeLiaPrincipal)it.next();
                // The check runs on the same connection as the inserts, so it also sees principals
                // added earlier in this import: a name given twice fails on its second occurrence.
                if (JDBCMembershipReader.getPrincipalUID(principal.getName(), conn) != -1) {
                    throw new DuplicateBrabeLiaPrincipalException("Principal " + principal.getName() + " exists already in domain " + domainName); //$NON-NLS-1$ //$NON-NLS-2$
                }
                long uid = JDBCMembershipWriter.addPrincipal(principal, changedBy, conn);
                if (principal instanceof BasicBrabeLiaPrincipal) {
                    BasicBrabeLiaPrincipal basic = (BasicBrabeLiaPrincipal)principal;
                    // A plain password takes precedence over a digest, and a principal with
                    // neither gets no credential row; principals of other classes get only the
                    // principal row.
                    if (basic.getPassword() != null) {
                        JDBCMembershipWriter.addPrincipalCredential(uid, new PasswordCredentials(basic.getPassword()), changedBy, conn);
                    } else if (basic.getPasswordDigest() != null) {
                        JDBCMembershipWriter.addPrincipalCredential(uid, basic.getPasswordDigest(), changedBy, conn);
                    }
                }
            }
            // Memberships are added in a second pass, once every principal exists, so a principal
            // may name a group listed later in the same collection.
            for (Iterator it = principals.iterator(); it.hasNext();) {
                Object principal = it.next();
                if (!(principal instanceof BasicBrabeLiaPrincipal)) {
                    continue;
                }
                long uid = JDBCMembershipReader.getPrincipalUID(((BasicBrabeLiaPrincipal)principal).getName(), conn);
                for (Iterator g = ((BasicBrabeLiaPrincipal)principal).getGroupNames().iterator(); g.hasNext();) {
                    String group = (String)g.next();
                    long[] found = JDBCMembershipReader.getPrincipal(group, conn);
                    // A group name that is missing, or that belongs to a user, aborts the whole
                    // import.
                    if (found == null || found[1] != BrabeLiaPrincipal.TYPE_GROUP) {
                        throw new InvalidBrabeLiaPrincipalException("Group " + group + " of " + principal + " is not in domain " + domainName); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    }
                    // found[0] is the group's UID, and the member is the principal being imported.
                    JDBCMembershipWriter.addMember(found[0], uid, conn);
                }
            }
            // Reached only when both passes succeed.
            conn.commit();
        } catch (BrabeLiaSecurityException e) {
            rollback(conn);
            throw e;
        } catch (Exception e) {
            rollback(conn);
            throw new MembershipException(e, "Import into domain " + domainName + " failed: " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
        } finally {
            // The connection is closed on every path, after either commit or rollback.
            close(conn);
        }
    }

    /**
     * A unit of reading work, given a connection it must not close; read owns that connection.
     */
    private interface Query {
        Object run(Connection conn) throws SQLException;
    }

    /**
     * Each call gets its own connection with the driver's default auto-commit, so the queries
     * inside one Query share a connection but separate calls do not. Only SQLException is wrapped;
     * runtime exceptions from the Query pass through, and the connection is closed either way.
     */
    private Object read(Query query) throws BrabeLiaSecurityException {
        checkOpen();
        Connection conn = null;
        try {
            conn = openConnection();
            return query.run(conn);
        } catch (SQLException e) {
            throw new MembershipException(e, "Domain " + domainName + " could not read the principal tables: " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
        } finally {
            close(conn);
        }
    }

    private void checkOpen() throws BrabeLiaSecurityException {
        if (isClosed) {
            throw new BrabeLiaSecurityException("Membership domain " + domainName + " is closed"); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    private Connection openConnection() throws SQLException {
        return DriverManager.getConnection(environment.getProperty(DATABASE), environment.getProperty(PRINCIPAL), environment.getProperty(PASSWORD));
    }

    /**
     * Swallows its own SQLException so that the failure which led to the rollback is the one the
     * caller sees; a null connection, left when opening failed, is skipped.
     */
    private static void rollback(Connection conn) {
        try {
            if (conn != null) {
                conn.rollback();
            }
        } catch (SQLException e) {
            // the failure that led here is reported
        }
    }

    private static void close(Connection conn) {
        try {
            if (conn != null) {
                conn.close();
            }
        } catch (SQLException e) {
            // nothing left to do with it
        }
    }
}
