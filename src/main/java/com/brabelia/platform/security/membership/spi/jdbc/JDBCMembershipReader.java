/*
 * Static query helpers over the principal tables, each run on a connection the caller supplies and
 * never closes. Each helper prepares its statement, binds the parameters and closes the statement
 * when done, which also closes its result set. names collects the first column of any fully bound
 * statement. Groups are the rows whose PRINCIPALTYPEUID equals TYPE_GROUP, and every other type
 * value is treated as a user.
 */
package com.brabelia.platform.security.membership.spi.jdbc;

import com.brabelia.platform.security.membership.BasicBrabeLiaPrincipal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Reads the principal tables (PRINCIPALS, PRINCIPALCREDENTIALS, PRINCIPALMEMBERS).
 */
public class JDBCMembershipReader {

    /**
     * Selectors for getNames; any value other than USERS or GROUPS picks the root group query.
     */
    public static final int USERS = 0;
    public static final int GROUPS = 1;
    public static final int ROOT_GROUPS = 2;

    private static final String GET_PRINCIPAL = "SELECT PRINCIPALUID, PRINCIPALTYPEUID FROM PRINCIPALS WHERE PRINCIPALNAME = ?"; //$NON-NLS-1$
    private static final String GET_GROUP_NAMES = "SELECT PRINCIPALNAME FROM PRINCIPALS WHERE PRINCIPALTYPEUID = ?"; //$NON-NLS-1$
    /**
     * Users are all rows that are not groups, so this query binds the same TYPE_GROUP value as the
     * group query.
     */
    private static final String GET_USER_NAMES = "SELECT PRINCIPALNAME FROM PRINCIPALS WHERE PRINCIPALTYPEUID <> ?"; //$NON-NLS-1$
    /**
     * Appends to the group query so it reuses that query's single parameter; a root group is one
     * whose UID never appears as a MEMBERUID, so no group holds it.
     */
    private static final String GET_ROOT_GROUPS = GET_GROUP_NAMES + " AND PRINCIPALUID NOT IN (SELECT MEMBERUID FROM PRINCIPALMEMBERS)"; //$NON-NLS-1$
    /**
     * Orders newest credential first by CREDENTIALUID, so reading one row gives the latest
     * password; the type test keeps groups from ever yielding a digest.
     */
    private static final String GET_PASSWORD = "SELECT C.PASSWORD FROM PRINCIPALCREDENTIALS C, PRINCIPALS P WHERE C.PRINCIPALUID = P.PRINCIPALUID AND P.PRINCIPALNAME = ? AND P.PRINCIPALTYPEUID <> ? ORDER BY C.CREDENTIALUID DESC"; //$NON-NLS-1$
    /**
     * Matches the member by name alone, whatever its type.
     */
    private static final String GET_GROUPS_OF = "SELECT G.PRINCIPALNAME FROM PRINCIPALS G, PRINCIPALMEMBERS M, PRINCIPALS P WHERE G.PRINCIPALUID = M.GROUPUID AND M.MEMBERUID = P.PRINCIPALUID AND P.PRINCIPALNAME = ?"; //$NON-NLS-1$
    /**
     * The last test compares a boolean expression with a bound boolean: with true, only members of
     * type TYPE_GROUP match; with false, all others do. The group side must itself be of type
     * TYPE_GROUP.
     */
    private static final String GET_MEMBERS_OF = "SELECT P.PRINCIPALNAME FROM PRINCIPALS G, PRINCIPALMEMBERS M, PRINCIPALS P WHERE G.PRINCIPALUID = M.GROUPUID AND M.MEMBERUID = P.PRINCIPALUID AND G.PRINCIPALNAME = ? AND G.PRINCIPALTYPEUID = ? AND (P.PRINCIPALTYPEUID = ?) = ?"; //$NON-NLS-1$
    /**
     * Descending type UID, then name, is the order getAllPrincipals keeps.
     */
    private static final String GET_ALL = "SELECT PRINCIPALNAME, PRINCIPALTYPEUID FROM PRINCIPALS ORDER BY PRINCIPALTYPEUID DESC, PRINCIPALNAME"; //$NON-NLS-1$

    /**
     * @return the UID of the named principal, or -1 when there is none
     */
    public static long getPrincipalUID(String name, Connection conn) throws SQLException {
        long[] principal = getPrincipal(name, conn);
        return principal == null ? -1 : principal[0];
    }

    /**
     * @return the UID and the type UID of the named principal, or null
     */
    public static long[] getPrincipal(String name, Connection conn) throws SQLException {
        PreparedStatement statement = conn.prepareStatement(GET_PRINCIPAL);
        try {
            statement.setString(1, name);
            ResultSet rs = statement.executeQuery();
            return rs.next() ? new long[] {rs.getLong(1), rs.getLong(2)} : null;
        } finally {
            statement.close();
        }
    }

    /**
     * @return the password digest of the named user (its latest credential), or null
     */
    public static byte[] getPasswordDigest(String username, Connection conn) throws SQLException {
        PreparedStatement statement = conn.prepareStatement(GET_PASSWORD);
        try {
            statement.setString(1, username);
            statement.setInt(2, BasicBrabeLiaPrincipal.TYPE_GROUP);
            ResultSet rs = statement.executeQuery();
            return rs.next() ? rs.getBytes(1) : null;
        } finally {
            statement.close();
        }
    }

    /**
     * @param which {@link #USERS}, {@link #GROUPS} or {@link #ROOT_GROUPS} (the groups no group holds)
     */
    public static Set getNames(int which, Connection conn) throws SQLException {
        // All three statements take TYPE_GROUP as their only parameter: for USERS it is matched
        // with <>, for GROUPS and ROOT_GROUPS with =.
        PreparedStatement statement = conn.prepareStatement(which == USERS ? GET_USER_NAMES : which == GROUPS ? GET_GROUP_NAMES : GET_ROOT_GROUPS);
        statement.setInt(1, BasicBrabeLiaPrincipal.TYPE_GROUP);
        return names(statement);
    }

    /**
     * @return the names of the groups the principal is an explicit member of
     */
    public static Set getGroupsOf(String name, Connection conn) throws SQLException {
        PreparedStatement statement = conn.prepareStatement(GET_GROUPS_OF);
        statement.setString(1, name);
        return names(statement);
    }

    /**
     * @param groups true for the members that are groups, false for the users
     */
    public static Set getMembersOf(String groupName, boolean groups, Connection conn) throws SQLException {
        PreparedStatement statement = conn.prepareStatement(GET_MEMBERS_OF);
        statement.setString(1, groupName);
        statement.setInt(2, BasicBrabeLiaPrincipal.TYPE_GROUP);
        statement.setInt(3, BasicBrabeLiaPrincipal.TYPE_GROUP);
        // For example, groups false selects the user members: the expression is false for each
        // non-group member and so matches the bound false.
        statement.setBoolean(4, groups);
        return names(statement);
    }

    /**
     * @return every principal with its groups and password digest, groups first
     */
    public static Set getAllPrincipals(Connection conn) throws SQLException {
        // LinkedHashSet keeps the query's order, and BasicBrabeLiaPrincipal does not override
        // equals, so each row adds its own element.
        Set result = new LinkedHashSet();
        PreparedStatement statement = conn.prepareStatement(GET_ALL);
        try {
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
                // Any non-group type UID becomes TYPE_USER, so the export knows only the two
                // types.
                int type = rs.getInt(2) == BasicBrabeLiaPrincipal.TYPE_GROUP ? BasicBrabeLiaPrincipal.TYPE_GROUP : BasicBrabeLiaPrincipal.TYPE_USER;
                BasicBrabeLiaPrincipal principal = new BasicBrabeLiaPrincipal(rs.getString(1), type);
                result.add(principal);
            }
        } finally {
            statement.close();
        }
        // Groups and digests are read only after the listing statement is closed, so only one
        // statement at a time is open on the connection. The cost is one query per principal for
        // its groups plus one per user for its digest.
        for (Iterator it = result.iterator(); it.hasNext();) {
            BasicBrabeLiaPrincipal principal = (BasicBrabeLiaPrincipal)it.next();
            principal.getGroupNames().addAll(getGroupsOf(principal.getName(), conn));
            if (principal.getType() == BasicBrabeLiaPrincipal.TYPE_USER) {
                // A user with no credential row keeps a null digest.
                principal.setPasswordDigest(getPasswordDigest(principal.getName(), conn));
            }
        }
        return result;
    }

    /**
     * Results go into a HashSet, so duplicate names collapse and order is lost; the statement is
     * closed even when the query fails.
     */
    private static Set names(PreparedStatement statement) throws SQLException {
        Set result = new HashSet();
        try {
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
                result.add(rs.getString(1));
            }
        } finally {
            statement.close();
        }
        return result;
    }
}
