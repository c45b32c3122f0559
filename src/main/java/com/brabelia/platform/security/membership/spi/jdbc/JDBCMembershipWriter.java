/*
 * Inserts principals, their password credentials and group memberships into three tables over a
 * Connection the caller supplies; no method commits, rolls back or closes that connection. New
 * principal and credential UIDs come from nextUID, one above the column's current maximum, read on
 * the same connection. addPrincipal returns the UID that addPrincipalCredential and addMember then
 * take as principalUID, groupUID or memberUID. Each method closes its statement in a finally
 * block, so a failed insert still releases it.
 */
package com.brabelia.platform.security.membership.spi.jdbc;

import com.brabelia.common.util.DateUtil;
import com.brabelia.common.util.crypto.CryptoUtil;
import com.brabelia.platform.security.api.BrabeLiaPrincipal;
import com.brabelia.platform.security.api.PasswordCredentials;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Writes the principal tables. The caller commits.
 */
public class JDBCMembershipWriter {

    private static final String INSERT_PRINCIPAL = "INSERT INTO PRINCIPALS (PRINCIPALUID, PRINCIPALNAME, PRNCPL_UPPR, PRINCIPALTYPEUID, LASTCHANGEDBY) VALUES (?, ?, ?, ?, ?)"; //$NON-NLS-1$
    /**
     * LASTCHANGED is filled with the current date as the string DateUtil gives, not as a SQL
     * timestamp.
     */
    private static final String INSERT_CREDENTIAL = "INSERT INTO PRINCIPALCREDENTIALS (CREDENTIALUID, PRINCIPALUID, PASSWORD, LASTCHANGEDBY, LASTCHANGED) VALUES (?, ?, ?, ?, ?)"; //$NON-NLS-1$
    private static final String INSERT_MEMBER = "INSERT INTO PRINCIPALMEMBERS (GROUPUID, MEMBERUID) VALUES (?, ?)"; //$NON-NLS-1$

    /**
     * Adds the principal with its type (a PRINCIPALTYPEUID) under a new UID.
     * @return the new UID
     */
    public static long addPrincipal(BrabeLiaPrincipal principal, String changedBy, Connection conn) throws SQLException {
        long uid = nextUID("PRINCIPALUID", "PRINCIPALS", conn); //$NON-NLS-1$ //$NON-NLS-2$
        PreparedStatement statement = conn.prepareStatement(INSERT_PRINCIPAL);
        try {
            statement.setLong(1, uid);
            statement.setString(2, principal.getName());
            // PRNCPL_UPPR holds the same name upper-cased, so a null name fails here with a
            // NullPointerException before any insert runs.
            statement.setString(3, principal.getName().toUpperCase());
            statement.setInt(4, principal.getType());
            statement.setString(5, changedBy);
            statement.executeUpdate();
        } finally {
            statement.close();
        }
        return uid;
    }

    /**
     * Stores the digest of the password for the principal.
     */
    public static void addPrincipalCredential(long principalUID, PasswordCredentials credentials, String changedBy, Connection conn) throws Exception {
        // The digest is computed from the password characters and then stored through the byte[]
        // overload below; a digest failure surfaces as the broad Exception this signature
        // declares.
        addPrincipalCredential(principalUID, CryptoUtil.getDigestedMessage(credentials.getCredentialsAsCharArray()), changedBy, conn);
    }

    /**
     * Stores a password digest as it is (e.g. an exported one) for the principal.
     */
    public static void addPrincipalCredential(long principalUID, byte[] digest, String changedBy, Connection conn) throws SQLException {
        PreparedStatement statement = conn.prepareStatement(INSERT_CREDENTIAL);
        try {
            // The credential UID is taken inside the try, so the statement is still closed if that
            // query fails.
            statement.setLong(1, nextUID("CREDENTIALUID", "PRINCIPALCREDENTIALS", conn)); //$NON-NLS-1$ //$NON-NLS-2$
            statement.setLong(2, principalUID);
            statement.setBytes(3, digest);
            statement.setString(4, changedBy);
            statement.setString(5, DateUtil.getCurrentDateAsString());
            statement.executeUpdate();
        } finally {
            statement.close();
        }
    }

    public static void addMember(long groupUID, long memberUID, Connection conn) throws SQLException {
        PreparedStatement statement = conn.prepareStatement(INSERT_MEMBER);
        try {
            statement.setLong(1, groupUID);
            statement.setLong(2, memberUID);
            statement.executeUpdate();
        } finally {
            statement.close();
        }
    }

    private static long nextUID(String column, String table, Connection conn) throws SQLException {
        PreparedStatement statement = conn.prepareStatement("SELECT MAX(" + column + ") FROM " + table); //$NON-NLS-1$ //$NON-NLS-2$
        try {
            ResultSet rs = statement.executeQuery();
            // MAX over an empty table gives SQL NULL, which getLong reads as 0, so the first UID
            // is 1; with UIDs 1 to 7 present the next is 8.
            rs.next();
            return rs.getLong(1) + 1;
        } finally {
            statement.close();
        }
    }
}
