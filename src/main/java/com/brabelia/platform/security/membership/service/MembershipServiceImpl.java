package com.brabelia.platform.security.membership.service;

import com.brabelia.api.exception.security.AuthorizationException;
import com.brabelia.api.exception.security.BrabeLiaAuthenticationException;
import com.brabelia.api.exception.security.BrabeLiaSecurityException;
import com.brabelia.api.exception.security.MembershipException;
import com.brabelia.common.log.LogManager;
import com.brabelia.platform.security.api.BrabeLiaPrincipal;
import com.brabelia.platform.security.api.BrabeLiaPrincipalName;
import com.brabelia.platform.security.api.BrabeLiaPrincipalNames;
import com.brabelia.platform.security.api.Credentials;
import com.brabelia.platform.security.api.SessionToken;
import com.brabelia.platform.security.api.service.MembershipObjectEditor;
import com.brabelia.platform.security.api.service.MembershipServiceInterface;
import com.brabelia.platform.security.membership.spi.FailedAuthenticationToken;
import com.brabelia.platform.security.membership.spi.MembershipDomainInterface;
import com.brabelia.platform.security.membership.spi.jdbc.JDBCMembershipDomain;
import com.brabelia.platform.service.api.exception.ServiceException;
import com.brabelia.platform.service.api.exception.ServiceStateException;
import com.brabelia.platform.service.controller.AbstractService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * The membership service: answers from its domains, asked in the order the property
 * security.membership.DomainOrder lists them. The properties of domain D are those of the
 * service (with its resource properties) starting with "D." (see {@link #getDomainProps});
 * D.security.membership.DomainClass names its class. A domain that fails to start is left out;
 * the service fails when none starts.
 */
public class MembershipServiceImpl extends AbstractService implements MembershipServiceInterface {

    public static final String DOMAIN_ORDER = "security.membership.DomainOrder"; //$NON-NLS-1$
    public static final String DOMAIN_CLASS = "security.membership.DomainClass"; //$NON-NLS-1$
    public static final String DOMAIN_NAME = "security.membership.DomainName"; //$NON-NLS-1$

    private List domains = new ArrayList();

    /**
     * @return the properties of the domain: those starting with its name and a dot, without that
     * prefix, and its name as {@link #DOMAIN_NAME}
     */
    public static Properties getDomainProps(String domainName, Properties props) {
        // Only keys with the prefix are copied, and the prefix is cut off. For domain "ldap",
        // "ldap.url=x" becomes "url=x", while "other.url=y" and a bare "ldap" key are left out.
        Properties result = new Properties();
        String prefix = domainName + "."; //$NON-NLS-1$
        for (Iterator it = props.keySet().iterator(); it.hasNext();) {
            // keySet sees only the keys stored in props itself, not its defaults, and every key
            // must be a String or the cast fails.
            String key = (String)it.next();
            if (key.startsWith(prefix)) {
                result.setProperty(key.substring(prefix.length()), props.getProperty(key));
            }
        }
        // This is set after the copy, so the name from the order list always wins over a
        // "D.security.membership.DomainName" entry.
        result.setProperty(DOMAIN_NAME, domainName);
        return result;
    }

    protected void initService(Properties props) throws Exception {
        String order = props.getProperty(DOMAIN_ORDER, ""); //$NON-NLS-1$
        List started = new ArrayList();
        // Example: " jdbc, ,ldap " yields "jdbc" and then "ldap", and blank entries are skipped.
        // An empty or missing DomainOrder starts no domain, which fails the service below.
        String[] names = order.split(","); //$NON-NLS-1$
        for (int i = 0; i < names.length; i++) {
            String name = names[i].trim();
            if (name.length() == 0) {
                continue;
            }
            Properties domainProps = getDomainProps(name, props);
            try {
                // A missing DomainClass passes null to Class.forName, which throws. That case, a
                // class that is not a MembershipDomainInterface, and a failing initialize all land
                // in the catch below.
                MembershipDomainInterface domain = (MembershipDomainInterface)Class.forName(domainProps.getProperty(DOMAIN_CLASS)).newInstance();
                domain.initialize(domainProps);
                started.add(domain);
            } catch (Throwable e) {
                LogManager.log(LogManager.ERROR, "MEMBERSHIP", e, "Membership domain " + name + " failed to start and is left out: " + e); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }
        }
        if (started.isEmpty()) {
            throw new ServiceStateException("No membership domain started; " + DOMAIN_ORDER + " is \"" + order + "\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        // domains is replaced only after every name has been tried. If none starts, the exception
        // above leaves the previous list in place.
        domains = started;
    }

    protected void waitForServiceToClear() {
    }

    protected void closeService() throws Exception {
        // Closing does not wait for work to finish. It shuts the domains down the same way kill
        // does.
        killService();
    }

    protected void killService() {
        for (Iterator it = domains.iterator(); it.hasNext();) {
            // A domain whose shutdown throws an Exception is logged, and the remaining domains
            // still shut down.
            try {
                ((MembershipDomainInterface)it.next()).shutdown();
            } catch (Exception e) {
                LogManager.log(LogManager.ERROR, "MEMBERSHIP", e, "A membership domain failed to shut down: " + e); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
    }

    private List openDomains() throws ServiceException {
        // Every query checks the service state first, so a service that is not running fails here
        // before any domain is asked.
        checkState();
        return domains;
    }

    /**
     * Asks each domain in turn; the first that accepts the credentials answers. A domain that
     * fails is logged and passed over.
     * @return the name of the user, or a {@link FailedAuthenticationToken}
     */
    public Serializable authenticateUser(String userName, Credentials credentials, Serializable trustedPayload, String applicationName) throws BrabeLiaSecurityException, ServiceException {
        // This token is returned when every domain throws. When domains answer with failure
        // tokens, the last of those tokens is returned instead.
        Serializable result = new FailedAuthenticationToken(userName);
        for (Iterator it = openDomains().iterator(); it.hasNext();) {
            MembershipDomainInterface domain = (MembershipDomainInterface)it.next();
            try {
                Serializable token = domain.authenticateUser(userName, credentials, trustedPayload, applicationName);
                if (!(token instanceof FailedAuthenticationToken)) {
                    return token;
                }
                result = token;
            } catch (BrabeLiaSecurityException e) {
                // Only security exceptions are passed over. A runtime exception from a domain ends
                // the whole call, and later domains are not asked.
                LogManager.log(LogManager.ERROR, "MEMBERSHIP", e, "Domain " + domain.getDomainName() + " failed to authenticate " + userName + ": " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            }
        }
        return result;
    }

    public String getPrincipalNameForTrustedToken(Serializable trustedPayload) throws BrabeLiaAuthenticationException, BrabeLiaSecurityException, ServiceException {
        for (Iterator it = openDomains().iterator(); it.hasNext();) {
            // Unlike authentication, an exception from a domain is not caught here, so the domains
            // after it are not asked.
            String name = ((MembershipDomainInterface)it.next()).getPrincipalNameForTrustedToken(trustedPayload);
            if (name != null) {
                return name;
            }
        }
        throw new BrabeLiaAuthenticationException("No membership domain knows the principal of the token " + trustedPayload); //$NON-NLS-1$
    }

    public boolean hasPrincipalForUser(String userName) throws BrabeLiaSecurityException, ServiceException {
        return getPrincipalForUser(userName) != null;
    }

    public boolean hasPrincipalForGroup(String groupName) throws BrabeLiaSecurityException, ServiceException {
        return getPrincipalForGroup(groupName) != null;
    }

    /**
     * @return the user from the first domain that has it, or null
     */
    public BrabeLiaPrincipal getPrincipalForUser(String userName) throws BrabeLiaSecurityException, ServiceException {
        for (Iterator it = openDomains().iterator(); it.hasNext();) {
            BrabeLiaPrincipal principal = ((MembershipDomainInterface)it.next()).getPrincipalForUser(userName);
            // Order matters: a name present in two domains is answered by the one listed first in
            // DomainOrder.
            if (principal != null) {
                return principal;
            }
        }
        return null;
    }

    /**
     * @return the group from the first domain that has it, or null
     */
    public BrabeLiaPrincipal getPrincipalForGroup(String groupName) throws BrabeLiaSecurityException, ServiceException {
        for (Iterator it = openDomains().iterator(); it.hasNext();) {
            BrabeLiaPrincipal principal = ((MembershipDomainInterface)it.next()).getPrincipalForGroup(groupName);
            if (principal != null) {
                return principal;
            }
        }
        return null;
    }

    /**
     * The principals of the domains users can be imported into (editable) or not (read-only).
     */
    private BrabeLiaPrincipalNames principalNames(boolean editable) throws BrabeLiaSecurityException, ServiceException {
        BrabeLiaPrincipalNames result = new BrabeLiaPrincipalNames();
        for (Iterator it = openDomains().iterator(); it.hasNext();) {
            MembershipDomainInterface domain = (MembershipDomainInterface)it.next();
            // JDBC domains, including subclasses, count as editable, and every other domain counts
            // as read-only. Each domain therefore lands in exactly one of the two lists.
            if ((domain instanceof JDBCMembershipDomain) == editable) {
                addNames(result, domain.getUserNames(), BrabeLiaPrincipal.TYPE_USER);
                addNames(result, domain.getGroupNames(), BrabeLiaPrincipal.TYPE_GROUP);
            }
        }
        return result;
    }

    private static void addNames(BrabeLiaPrincipalNames result, Set names, int type) {
        // A domain answering null adds nothing instead of failing the whole listing.
        for (Iterator it = names == null ? new HashSet().iterator() : names.iterator(); it.hasNext();) {
            result.add(new BrabeLiaPrincipalName((String)it.next(), type));
        }
    }

    public BrabeLiaPrincipalNames getEditablePrincipalNames() throws BrabeLiaSecurityException, ServiceException {
        return principalNames(true);
    }

    public BrabeLiaPrincipalNames getReadonlyPrincipalNames() throws BrabeLiaSecurityException, ServiceException {
        return principalNames(false);
    }

    private static final int ROOT_GROUPS = 0;
    private static final int GROUPS_FOR_USER = 1;
    private static final int GROUPS_FOR_GROUP = 2;
    private static final int GROUP_MEMBERS = 3;
    private static final int USER_MEMBERS = 4;
    private static final int EXPORT = 5;

    /**
     * @return the union of the domains' answers; a domain that could not be reached answers null,
     * which adds nothing
     */
    private Set union(int what, String name, boolean explicitOnly) throws BrabeLiaSecurityException, ServiceException {
        // This is a HashSet, so a name returned by several domains appears once and no order is
        // kept.
        Set result = new HashSet();
        for (Iterator it = openDomains().iterator(); it.hasNext();) {
            MembershipDomainInterface domain = (MembershipDomainInterface)it.next();
            Set answer = null;
            switch (what) {
                case ROOT_GROUPS: answer = domain.getRootGroupNames(); break;
                case GROUPS_FOR_USER: answer = domain.getGroupsForUser(name, explicitOnly); break;
                case GROUPS_FOR_GROUP: answer = domain.getGroupsForGroup(name, explicitOnly); break;
                case GROUP_MEMBERS: answer = domain.getGroupMembersOfGroup(name); break;
                case USER_MEMBERS: answer = domain.getUserMembersOfGroup(name); break;
                // This branch is reached for EXPORT and for any other value of what.
                default:
                    // only some domains can export
                    try {
                        answer = domain.getUsersForExport();
                    } catch (UnsupportedOperationException e) {
                        // this domain cannot
                    }
            }
            // Only the export case catches a failure. Any exception from another query ends the
            // union without a partial result.
            if (answer != null) {
                result.addAll(answer);
            }
        }
        return result;
    }

    public Set getRootGroupNames() throws BrabeLiaSecurityException, ServiceException {
        return union(ROOT_GROUPS, null, false);
    }

    public Set getGroupsForUser(String userName, boolean explicitOnly) throws BrabeLiaSecurityException, ServiceException {
        return union(GROUPS_FOR_USER, userName, explicitOnly);
    }

    public Set getGroupsForGroup(String groupName, boolean explicitOnly) throws BrabeLiaSecurityException, ServiceException {
        return union(GROUPS_FOR_GROUP, groupName, explicitOnly);
    }

    public Set getGroupMembersOfGroup(String groupName) throws BrabeLiaSecurityException, ServiceException {
        return union(GROUP_MEMBERS, groupName, false);
    }

    public Set getUserMembersOfGroup(String groupName) throws BrabeLiaSecurityException, ServiceException {
        return union(USER_MEMBERS, groupName, false);
    }

    public Set getUsersForExport() throws BrabeLiaSecurityException, ServiceException {
        return union(EXPORT, null, false);
    }

    /**
     * @return the principal attributes of each domain, by domain name
     */
    private Map attributes(int type) throws MembershipException, ServiceException {
        Map result = new HashMap();
        for (Iterator it = openDomains().iterator(); it.hasNext();) {
            MembershipDomainInterface domain = (MembershipDomainInterface)it.next();
            try {
                // Results are keyed by domain name, so when two domains report the same name, only
                // the later one's attributes are kept.
                result.put(domain.getDomainName(), domain.getPrincipalAttributes(type));
            } catch (MembershipException e) {
                // Any domain failure aborts the whole map. Security exceptions of other types are
                // wrapped to fit the declared MembershipException.
                throw e;
            } catch (BrabeLiaSecurityException e) {
                throw new MembershipException(e, e.getMessage());
            }
        }
        return result;
    }

    public Map getUserPrincipalAttributes() throws MembershipException, ServiceException {
        return attributes(BrabeLiaPrincipal.TYPE_USER);
    }

    public Map getGroupPrincipalAttributes() throws MembershipException, ServiceException {
        return attributes(BrabeLiaPrincipal.TYPE_GROUP);
    }

    /**
     * The domains are changed by import only; there is no editor.
     */
    public MembershipObjectEditor getObjectEditor(boolean permissionEditable) throws BrabeLiaSecurityException, ServiceException {
        throw new MembershipException("Membership objects are not edited here; import users instead"); //$NON-NLS-1$
    }

    public Set executeTransaction(SessionToken session, List transactionList) throws AuthorizationException, MembershipException, ServiceException {
        throw new MembershipException("Membership objects are not edited here; import users instead"); //$NON-NLS-1$
    }

    /**
     * Imports the users and groups into the first domain that can take them (a JDBC domain).
     */
    public void importUsers(SessionToken session, Collection principals) throws MembershipException, ServiceException {
        for (Iterator it = openDomains().iterator(); it.hasNext();) {
            Object domain = it.next();
            // Only the first JDBC domain in DomainOrder receives the import. The domain's method
            // takes the principals before the session.
            if (domain instanceof JDBCMembershipDomain) {
                try {
                    ((JDBCMembershipDomain)domain).importUsers(principals, session);
                } catch (MembershipException e) {
                    throw e;
                } catch (BrabeLiaSecurityException e) {
                    throw new MembershipException(e, e.getMessage());
                }
                // Returning here keeps later JDBC domains from importing the same principals.
                return;
            }
        }
        // This is reached when no JDBC domain started, even if other domains did.
        throw new MembershipException("No membership domain can import users"); //$NON-NLS-1$
    }
}
