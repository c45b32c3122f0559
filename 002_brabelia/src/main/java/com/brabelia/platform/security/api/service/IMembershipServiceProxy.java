package com.brabelia.platform.security.api.service;

import com.brabelia.api.exception.ComponentNotFoundException;
import com.brabelia.api.exception.security.AuthorizationException;
import com.brabelia.api.exception.security.BrabeLiaAuthenticationException;
import com.brabelia.api.exception.security.BrabeLiaSecurityException;
import com.brabelia.api.exception.security.MembershipException;
import com.brabelia.platform.security.api.BrabeLiaPrincipal;
import com.brabelia.platform.security.api.BrabeLiaPrincipalNames;
import com.brabelia.platform.security.api.Credentials;
import com.brabelia.platform.security.api.SessionToken;
import com.brabelia.platform.service.api.exception.ServiceException;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What callers of the membership service use: the service's operations, with failover over its
 * instances.
 */
public interface IMembershipServiceProxy {

    Serializable authenticateUser(String username, Credentials credential, Serializable trustedPayload, String applicationName) throws BrabeLiaSecurityException, ComponentNotFoundException, ServiceException;

    String getPrincipalNameForTrustedToken(Serializable token) throws BrabeLiaAuthenticationException, BrabeLiaSecurityException, ComponentNotFoundException, ServiceException;

    boolean hasPrincipalForUser(String username) throws BrabeLiaSecurityException, ComponentNotFoundException, ServiceException;

    boolean hasPrincipalForGroup(String name) throws BrabeLiaSecurityException, ComponentNotFoundException, ServiceException;

    BrabeLiaPrincipal getPrincipalForUser(String username) throws BrabeLiaSecurityException, ComponentNotFoundException, ServiceException;

    BrabeLiaPrincipal getPrincipalForGroup(String name) throws BrabeLiaSecurityException, ComponentNotFoundException, ServiceException;

    BrabeLiaPrincipalNames getEditablePrincipalNames() throws BrabeLiaSecurityException, ComponentNotFoundException, ServiceException;

    BrabeLiaPrincipalNames getReadonlyPrincipalNames() throws BrabeLiaSecurityException, ComponentNotFoundException, ServiceException;

    Set getRootGroupNames() throws BrabeLiaSecurityException, ComponentNotFoundException, ServiceException;

    Set getUsersForExport() throws BrabeLiaSecurityException, ComponentNotFoundException, ServiceException;

    Set getGroupsForUser(String username, boolean explicitMembershipOnly) throws BrabeLiaSecurityException, ComponentNotFoundException, ServiceException;

    Set getGroupsForGroup(String groupName, boolean explicitMembershipOnly) throws BrabeLiaSecurityException, ComponentNotFoundException, ServiceException;

    Set getGroupMembersOfGroup(String groupName) throws BrabeLiaSecurityException, ComponentNotFoundException, ServiceException;

    Set getUserMembersOfGroup(String groupName) throws BrabeLiaSecurityException, ComponentNotFoundException, ServiceException;

    MembershipObjectEditor getObjectEditor(boolean createActions) throws BrabeLiaSecurityException, ComponentNotFoundException, ServiceException;

    Map getUserPrincipalAttributes() throws MembershipException, ComponentNotFoundException, ServiceException;

    Map getGroupPrincipalAttributes() throws MembershipException, ComponentNotFoundException, ServiceException;

    Set executeTransaction(SessionToken caller, List actions) throws MembershipException, AuthorizationException, BrabeLiaSecurityException, ComponentNotFoundException, ServiceException;

    void importUsers(SessionToken caller, Collection users) throws BrabeLiaSecurityException, ServiceException;
}
