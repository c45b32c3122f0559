/*
 * Contract for a single read session against a membership source, offering the domain interface's
 * queries plus existence checks for a user or group name. Every method reports failure as
 * MembershipSourceException, of which MembershipSourceConnectionException is the subclass for an
 * unreachable source.
 */
package com.brabelia.platform.security.membership.spi;

import com.brabelia.platform.security.api.BrabeLiaPrincipal;
import com.brabelia.platform.security.api.Credentials;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

/**
 * One read conversation with a membership source; closed after use.
 */
public interface MembershipSourceTransaction {

    Serializable authenticateUser(String username, Credentials credentials, Serializable trustedPayload, String applicationName) throws MembershipSourceException;

    String getPrincipalNameForTrustedToken(Serializable token) throws MembershipSourceException;

    /**
     * These answer only whether the name exists, without building or returning a principal.
     */
    boolean hasPrincipalForUser(String username) throws MembershipSourceException;

    boolean hasPrincipalForGroup(String groupname) throws MembershipSourceException;

    BrabeLiaPrincipal getPrincipalForUser(String username) throws MembershipSourceException;

    BrabeLiaPrincipal getPrincipalForGroup(String groupname) throws MembershipSourceException;

    Set getUsernames() throws MembershipSourceException;

    Set getGroupnames() throws MembershipSourceException;

    Set getRootGroupnames() throws MembershipSourceException;

    Set getGroupsForUser(String username, boolean explicitMembershipOnly) throws MembershipSourceException;

    Set getGroupsForGroup(String groupName, boolean explicitMembershipOnly) throws MembershipSourceException;

    Set getGroupMembersOfGroup(String groupName) throws MembershipSourceException;

    Set getUserMembersOfGroup(String groupName) throws MembershipSourceException;

    Map getPrincipalAttributes(int principalType) throws MembershipSourceException;

    /**
     * Closing can itself fail with MembershipSourceException, so callers must be ready for an
     * error on close as well.
     */
    void close() throws MembershipSourceException;
}
