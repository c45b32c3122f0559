/*
 * Contract between the membership service and one source of users and groups: through it the
 * service authenticates users, resolves trusted tokens, looks up single principals, lists user,
 * group and root group names, and walks memberships in either direction. The JDBC implementation
 * below refuses every lookup, listing and import until initialize has succeeded and again after
 * shutdown, so initialize must succeed before the other calls are made.
 */
package com.brabelia.platform.security.membership.spi;

import com.brabelia.api.exception.security.BrabeLiaSecurityException;
import com.brabelia.api.exception.security.MembershipException;
import com.brabelia.platform.security.api.BrabeLiaPrincipal;
import com.brabelia.platform.security.api.Credentials;
import com.brabelia.platform.service.api.exception.ServiceStateException;

import java.io.Serializable;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * A source of users and groups the membership service asks. Names in the returned sets are
 * Strings.
 */
public interface MembershipDomainInterface {

    void initialize(Properties env) throws ServiceStateException;

    void shutdown() throws ServiceStateException;

    /**
     * @return the user name when the credentials are right, else a {@link FailedAuthenticationToken}
     */
    Serializable authenticateUser(String username, Credentials credentials, Serializable trustedPayload, String applicationName) throws BrabeLiaSecurityException;

    /**
     * In the JDBC domain a token resolves only when it is a String naming a user that domain
     * holds; any other token gives null.
     */
    String getPrincipalNameForTrustedToken(Serializable token) throws BrabeLiaSecurityException;

    BrabeLiaPrincipal getPrincipalForUser(String username) throws BrabeLiaSecurityException;

    BrabeLiaPrincipal getPrincipalForGroup(String groupname) throws BrabeLiaSecurityException;

    Set getUsersForExport() throws BrabeLiaSecurityException;

    Set getUserNames() throws BrabeLiaSecurityException;

    Set getGroupNames() throws BrabeLiaSecurityException;

    Set getRootGroupNames() throws BrabeLiaSecurityException;

    /**
     * With explicitMembershipOnly false the JDBC domain follows group-in-group links and returns
     * every group reached, not only the direct ones.
     */
    Set getGroupsForUser(String username, boolean explicitMembershipOnly) throws BrabeLiaSecurityException;

    Set getGroupsForGroup(String groupName, boolean explicitMembershipOnly) throws BrabeLiaSecurityException;

    Set getGroupMembersOfGroup(String groupName) throws BrabeLiaSecurityException;

    Set getUserMembersOfGroup(String groupName) throws BrabeLiaSecurityException;

    String getDomainName();

    /**
     * @param principalType {@link BrabeLiaPrincipal#TYPE_USER} or {@link BrabeLiaPrincipal#TYPE_GROUP}
     */
    Map getPrincipalAttributes(int principalType) throws MembershipException, BrabeLiaSecurityException;
}
