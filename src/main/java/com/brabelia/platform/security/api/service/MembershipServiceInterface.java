/*
 * Declares what a remote client can ask of the membership service: authentication, principal and
 * membership lookups by user or group name, the attribute maps of each principal kind, principal
 * names split into editable and read-only, export, import and transactions. Every method declares
 * ServiceException and RemoteException on top of its domain exceptions, so any call can fail in
 * transport. Results come back as raw Set, Map and Collection types, leaving element types to the
 * caller's casts.
 */
package com.brabelia.platform.security.api.service;

import com.brabelia.api.exception.security.AuthorizationException;
import com.brabelia.api.exception.security.BrabeLiaAuthenticationException;
import com.brabelia.api.exception.security.BrabeLiaSecurityException;
import com.brabelia.api.exception.security.DuplicateBrabeLiaPrincipalException;
import com.brabelia.api.exception.security.InvalidBrabeLiaPrincipalException;
import com.brabelia.api.exception.security.MembershipException;
import com.brabelia.platform.security.api.BrabeLiaPrincipal;
import com.brabelia.platform.security.api.BrabeLiaPrincipalNames;
import com.brabelia.platform.security.api.Credentials;
import com.brabelia.platform.security.api.SessionToken;
import com.brabelia.platform.service.api.ServiceInterface;
import com.brabelia.platform.service.api.exception.ServiceException;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The remote membership service: authentication and the users and groups of its domains.
 */
public interface MembershipServiceInterface extends ServiceInterface {

    /**
     * The //$NON-NLS-1$ marker flags the literal as one not to translate.
     */
    public static final String NAME = "MembershipService"; //$NON-NLS-1$

    Serializable authenticateUser(String userName, Credentials credentials, Serializable trustedPayload, String applicationName) throws BrabeLiaSecurityException, ServiceException, RemoteException;

    /**
     * It is the only method here that declares AuthorizationException,
     * DuplicateBrabeLiaPrincipalException and InvalidBrabeLiaPrincipalException.
     */
    Set executeTransaction(SessionToken session, List transactionList) throws AuthorizationException, DuplicateBrabeLiaPrincipalException, InvalidBrabeLiaPrincipalException, MembershipException, BrabeLiaSecurityException, ServiceException, RemoteException;

    /**
     * Editable and read-only principal names come from two separate calls, each returning a
     * BrabeLiaPrincipalNames.
     */
    BrabeLiaPrincipalNames getEditablePrincipalNames() throws BrabeLiaSecurityException, ServiceException, RemoteException;

    Set getGroupMembersOfGroup(String groupName) throws BrabeLiaSecurityException, ServiceException, RemoteException;

    /**
     * Both attribute maps report MembershipException rather than BrabeLiaSecurityException.
     */
    Map getGroupPrincipalAttributes() throws MembershipException, ServiceException, RemoteException;

    Set getGroupsForGroup(String groupName, boolean explicitMembershipOnly) throws BrabeLiaSecurityException, ServiceException, RemoteException;

    Set getGroupsForUser(String userName, boolean explicitMembershipOnly) throws BrabeLiaSecurityException, ServiceException, RemoteException;

    MembershipObjectEditor getObjectEditor(boolean permissionEditable) throws BrabeLiaSecurityException, ServiceException, RemoteException;

    BrabeLiaPrincipal getPrincipalForGroup(String groupName) throws BrabeLiaSecurityException, ServiceException, RemoteException;

    BrabeLiaPrincipal getPrincipalForUser(String userName) throws BrabeLiaSecurityException, ServiceException, RemoteException;

    /**
     * It is the only method that declares BrabeLiaAuthenticationException, listed separately from
     * BrabeLiaSecurityException.
     */
    String getPrincipalNameForTrustedToken(Serializable trustedPayload) throws BrabeLiaAuthenticationException, BrabeLiaSecurityException, ServiceException, RemoteException;

    BrabeLiaPrincipalNames getReadonlyPrincipalNames() throws BrabeLiaSecurityException, ServiceException, RemoteException;

    Set getRootGroupNames() throws BrabeLiaSecurityException, ServiceException, RemoteException;

    Set getUserMembersOfGroup(String groupName) throws BrabeLiaSecurityException, ServiceException, RemoteException;

    Map getUserPrincipalAttributes() throws MembershipException, ServiceException, RemoteException;

    Set getUsersForExport() throws BrabeLiaSecurityException, ServiceException, RemoteException;

    boolean hasPrincipalForGroup(String groupName) throws BrabeLiaSecurityException, ServiceException, RemoteException;

    boolean hasPrincipalForUser(String userName) throws BrabeLiaSecurityException, ServiceException, RemoteException;

    /**
     * Along with executeTransaction, it is one of only two methods that take a SessionToken. It
     * returns nothing, so a failed import shows only as MembershipException, ServiceException or
     * RemoteException.
     */
    void importUsers(SessionToken session, Collection principals) throws MembershipException, ServiceException, RemoteException;
}
