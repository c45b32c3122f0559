/*
 * Answers membership queries and authenticates users against an LDAP directory through JNDI. The
 * constructor reads the naming settings, with defaults, and opens one service bind context that
 * all searches share until close clears it. Lookups go through findDN, which returns the first
 * entry whose naming attribute equals the name, and names, which lists the entries below a home
 * and can also collect each group's member DNs. Group queries load all groups with their member
 * sets and walk them in memory, and every NamingException becomes a membership exception through
 * failure.
 */
package com.brabelia.platform.security.membership.spi.ldap;

import com.brabelia.common.connection.ManagedConnection;
import com.brabelia.common.connection.ManagedConnectionException;
import com.brabelia.platform.security.api.BrabeLiaPrincipal;
import com.brabelia.platform.security.api.Credentials;
import com.brabelia.platform.security.membership.BasicBrabeLiaPrincipal;
import com.brabelia.platform.security.membership.spi.FailedAuthenticationToken;
import com.brabelia.platform.security.membership.spi.MembershipSourceConnectionException;
import com.brabelia.platform.security.membership.spi.MembershipSourceException;
import com.brabelia.platform.security.membership.spi.MembershipSourceTransaction;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.ServiceUnavailableException;
import javax.naming.directory.Attribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.LdapName;

/**
 * The read transaction of the LDAP membership domain, on JNDI. Users are the entries below
 * UserHome named by LDAP_UserAttribute; groups the entries below GroupHome named by
 * LDAP_GroupAttribute, whose LDAP_MembershipAttribute values are the DNs of their members (users
 * or groups, so groups nest). A user is authenticated by binding as that user.
 */
public class LDAPReadTransaction extends ManagedConnection implements MembershipSourceTransaction {

    /**
     * Keys of the settings read from the connection properties; the constructor falls back to uid,
     * cn and member for the attributes and to an empty base for both homes.
     */
    private static final String PREFIX = "security.membership.connection."; //$NON-NLS-1$
    public static final String USER_ATTRIBUTE = PREFIX + "LDAP_UserAttribute"; //$NON-NLS-1$
    public static final String GROUP_ATTRIBUTE = PREFIX + "LDAP_GroupAttribute"; //$NON-NLS-1$
    public static final String MEMBERSHIP_ATTRIBUTE = PREFIX + "LDAP_MembershipAttribute"; //$NON-NLS-1$
    public static final String USER_HOME = PREFIX + "UserHome"; //$NON-NLS-1$
    public static final String GROUP_HOME = PREFIX + "GroupHome"; //$NON-NLS-1$

    private final String userAttribute;
    private final String groupAttribute;
    private final String membershipAttribute;
    private final String userHome;
    private final String groupHome;
    /**
     * The service bind context; every search uses it, and close sets it to null after closing it.
     */
    private DirContext context;

    public LDAPReadTransaction(Properties env) throws ManagedConnectionException {
        super(env);
        userAttribute = env.getProperty(USER_ATTRIBUTE, "uid"); //$NON-NLS-1$
        groupAttribute = env.getProperty(GROUP_ATTRIBUTE, "cn"); //$NON-NLS-1$
        membershipAttribute = env.getProperty(MEMBERSHIP_ATTRIBUTE, "member"); //$NON-NLS-1$
        userHome = env.getProperty(USER_HOME, ""); //$NON-NLS-1$
        groupHome = env.getProperty(GROUP_HOME, ""); //$NON-NLS-1$
        try {
            // USER and PASSWORD are the service account settings; with no USER the environment
            // carries no authentication, so the context binds anonymously.
            context = new InitialDirContext(jndiEnvironment(env.getProperty(USER), env.getProperty(PASSWORD)));
        } catch (NamingException e) {
            throw new ManagedConnectionException(e, "Could not connect to " + env.getProperty(DATABASE) + ": " + e); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    /**
     * Builds the JNDI environment from the base class's settings: DRIVER names the context
     * factory, defaulting to the JDK's LDAP one, DATABASE is the provider URL, and the connect
     * timeout is 5000 ms. Simple authentication is set only when a principal is given, and a null
     * password is sent as empty.
     */
    private Hashtable jndiEnvironment(String principal, String password) {
        Properties env = getEnvironment();
        Hashtable jndi = new Hashtable();
        jndi.put(Context.INITIAL_CONTEXT_FACTORY, env.getProperty(DRIVER, "com.sun.jndi.ldap.LdapCtxFactory")); //$NON-NLS-1$
        jndi.put(Context.PROVIDER_URL, env.getProperty(DATABASE));
        jndi.put("com.sun.jndi.ldap.connect.timeout", "5000"); //$NON-NLS-1$ //$NON-NLS-2$
        if (env.getProperty(PROTOCOL) != null) {
            jndi.put(Context.SECURITY_PROTOCOL, env.getProperty(PROTOCOL));
        }
        if (principal != null) {
            jndi.put(Context.SECURITY_AUTHENTICATION, "simple"); //$NON-NLS-1$
            jndi.put(Context.SECURITY_PRINCIPAL, principal);
            jndi.put(Context.SECURITY_CREDENTIALS, password == null ? "" : password); //$NON-NLS-1$
        }
        return jndi;
    }

    /**
     * Looks up the user's DN, then opens and at once closes a second context bound as that DN with
     * the given password; a successful bind returns the username itself as the token. A rejected
     * bind gives a FailedAuthenticationToken, as does an unknown user or null credentials, while
     * any other naming error is thrown.
     */
    public Serializable authenticateUser(String username, Credentials credentials, Serializable trustedPayload, String applicationName) throws MembershipSourceException {
        String dn = findDN(userHome, userAttribute, username);
        char[] password = credentials == null ? null : credentials.getCredentialsAsCharArray();
        // an empty password would make an anonymous bind, which always succeeds
        if (dn == null || password == null || password.length == 0) {
            return new FailedAuthenticationToken(username);
        }
        try {
            new InitialDirContext(jndiEnvironment(dn, new String(password))).close();
            return username;
        } catch (AuthenticationException e) {
            return new FailedAuthenticationToken(username);
        } catch (NamingException e) {
            throw failure(e);
        }
    }

    /**
     * A trusted token is the name of a user vouched for by the caller; it names a principal only
     * if this directory holds that user.
     */
    public String getPrincipalNameForTrustedToken(Serializable token) throws MembershipSourceException {
        return (token instanceof String && hasPrincipalForUser((String)token)) ? (String)token : null;
    }

    public boolean hasPrincipalForUser(String username) throws MembershipSourceException {
        return findDN(userHome, userAttribute, username) != null;
    }

    public boolean hasPrincipalForGroup(String groupname) throws MembershipSourceException {
        return findDN(groupHome, groupAttribute, groupname) != null;
    }

    public BrabeLiaPrincipal getPrincipalForUser(String username) throws MembershipSourceException {
        // The principal carries only the name and type; no directory attribute is copied into it.
        return hasPrincipalForUser(username) ? new BasicBrabeLiaPrincipal(username, BrabeLiaPrincipal.TYPE_USER) : null;
    }

    public BrabeLiaPrincipal getPrincipalForGroup(String groupname) throws MembershipSourceException {
        return hasPrincipalForGroup(groupname) ? new BasicBrabeLiaPrincipal(groupname, BrabeLiaPrincipal.TYPE_GROUP) : null;
    }

    public Set getUsernames() throws MembershipSourceException {
        // Names are collected in a set, so two entries with the same naming value in different
        // subtrees count once.
        return new HashSet(names(userHome, userAttribute, null).values());
    }

    public Set getGroupnames() throws MembershipSourceException {
        return new HashSet(names(groupHome, groupAttribute, null).values());
    }

    /**
     * A root group is one whose DN appears in no group's member set; for example, if staff lists
     * admins as a member and nothing lists staff, the result is staff only.
     */
    public Set getRootGroupnames() throws MembershipSourceException {
        Map members = new HashMap();
        Map groups = names(groupHome, groupAttribute, members);
        Set result = new HashSet();
        for (Iterator it = groups.keySet().iterator(); it.hasNext();) {
            LdapName dn = (LdapName)it.next();
            if (containing(dn, members).isEmpty()) {
                result.add(groups.get(dn));
            }
        }
        return result;
    }

    public Set getGroupsForUser(String username, boolean explicitMembershipOnly) throws MembershipSourceException {
        // An unknown user gives a null DN, and groupsOf returns an empty set for it.
        return groupsOf(findDN(userHome, userAttribute, username), explicitMembershipOnly);
    }

    public Set getGroupsForGroup(String groupName, boolean explicitMembershipOnly) throws MembershipSourceException {
        return groupsOf(findDN(groupHome, groupAttribute, groupName), explicitMembershipOnly);
    }

    public Set getGroupMembersOfGroup(String groupName) throws MembershipSourceException {
        Map members = new HashMap();
        Map groups = names(groupHome, groupAttribute, members);
        // The candidates are the group entries themselves, so only member DNs that are groups are
        // named and user members are dropped.
        return membersIn(groupName, groups, members, groups);
    }

    public Set getUserMembersOfGroup(String groupName) throws MembershipSourceException {
        Map members = new HashMap();
        Map groups = names(groupHome, groupAttribute, members);
        // Here the candidates are the user entries, so only member DNs that are users are named;
        // both member queries read direct members only.
        return membersIn(groupName, groups, members, names(userHome, userAttribute, null));
    }

    /**
     * @return the attributes that hold the principals' information, by setting name
     */
    public Map getPrincipalAttributes(int principalType) throws MembershipSourceException {
        Map result = new HashMap();
        if (principalType == BrabeLiaPrincipal.TYPE_GROUP) {
            result.put(GROUP_ATTRIBUTE, groupAttribute);
            result.put(MEMBERSHIP_ATTRIBUTE, membershipAttribute);
            result.put(GROUP_HOME, groupHome);
        } else {
            result.put(USER_ATTRIBUTE, userAttribute);
            result.put(USER_HOME, userHome);
        }
        return result;
    }

    public void close() throws MembershipSourceException {
        // The context is nulled and super.close runs in finally, so both happen even when closing
        // the context throws; an exception from super.close is swallowed.
        try {
            if (context != null) {
                context.close();
            }
        } catch (NamingException e) {
            throw failure(e);
        } finally {
            context = null;
            try {
                super.close();
            } catch (Exception e) {
                // the pool release does not fail
            }
        }
    }

    private String findDN(String base, String attribute, String name) throws MembershipSourceException {
        if (name == null) {
            return null;
        }
        try {
            // The name goes in as the argument for {0}, so JNDI escapes filter characters in it
            // rather than splicing it into the filter text. The empty returned-attribute list
            // fetches no attributes, since only the full DN from getNameInNamespace is used, and
            // only the first match counts.
            NamingEnumeration results = context.search(base, "(" + attribute + "={0})", new Object[] {name}, controls(new String[0])); //$NON-NLS-1$ //$NON-NLS-2$
            try {
                return results.hasMore() ? ((SearchResult)results.next()).getNameInNamespace() : null;
            } finally {
                results.close();
            }
        } catch (NamingException e) {
            throw failure(e);
        }
    }

    /**
     * @return the names of the entries below base having the attribute, by DN; when members is
     * given, each entry's member DNs are put there by DN too
     */
    private Map names(String base, String attribute, Map members) throws MembershipSourceException {
        Map result = new HashMap();
        try {
            // The membership attribute is requested only when member sets are wanted; otherwise
            // member below is null and goes unused.
            String[] returned = members == null ? new String[] {attribute} : new String[] {attribute, membershipAttribute};
            // The filter attribute=* matches each entry below base that has the attribute at all.
            NamingEnumeration results = context.search(base, "(" + attribute + "=*)", controls(returned)); //$NON-NLS-1$ //$NON-NLS-2$
            while (results.hasMore()) {
                SearchResult entry = (SearchResult)results.next();
                // Keys are LdapName rather than strings, so DNs match by LdapName equality instead
                // of by their exact text.
                LdapName dn = new LdapName(entry.getNameInNamespace());
                // Only the first value of a multi-valued naming attribute becomes the entry's
                // name.
                result.put(dn, entry.getAttributes().get(attribute).get());
                Attribute member = entry.getAttributes().get(membershipAttribute);
                if (members != null) {
                    Set dns = new HashSet();
                    for (int i = 0; member != null && i < member.size(); i++) {
                        try {
                            dns.add(new LdapName((String)member.get(i)));
                        } catch (NamingException e) {
                            // a value that is no DN names no member
                        }
                    }
                    // Every group gets a set, empty if it lists no members, so membersIn can look
                    // up any group key without a null check.
                    members.put(dn, dns);
                }
            }
            results.close();
        } catch (NamingException e) {
            throw failure(e);
        }
        return result;
    }

    /**
     * Walks membership upward breadth first: next starts as the groups that list the DN, and each
     * round adds the groups that list a newly found group. found.add returns false for a group
     * already seen, so cycles end: user in admins, admins in staff, staff in admins gives rounds
     * {admins}, {staff}, {admins}, and the third adds nothing. With explicitMembershipOnly nothing
     * is added after the first round, so only direct groups come back.
     */
    private Set groupsOf(String dn, boolean explicitMembershipOnly) throws MembershipSourceException {
        Set result = new HashSet();
        if (dn == null) {
            return result;
        }
        Map members = new HashMap();
        Map groups = names(groupHome, groupAttribute, members);
        Set found = new HashSet();
        Set next;
        try {
            next = containing(new LdapName(dn), members);
        } catch (NamingException e) {
            throw failure(e);
        }
        while (!next.isEmpty()) {
            Set more = new HashSet();
            for (Iterator it = next.iterator(); it.hasNext();) {
                LdapName group = (LdapName)it.next();
                if (found.add(group) && !explicitMembershipOnly) {
                    more.addAll(containing(group, members));
                }
            }
            next = more;
        }
        for (Iterator it = found.iterator(); it.hasNext();) {
            // Found DNs are mapped back to group names; groups sharing a name collapse into one
            // entry.
            result.add(groups.get(it.next()));
        }
        return result;
    }

    private static Set containing(LdapName dn, Map members) {
        Set result = new HashSet();
        for (Iterator it = members.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry)it.next();
            if (((Set)entry.getValue()).contains(dn)) {
                result.add(entry.getKey());
            }
        }
        return result;
    }

    /**
     * Gathers the direct members of every group named groupName, merging them when several entries
     * share that name, and keeps only member DNs present in candidates, mapped to their names.
     */
    private static Set membersIn(String groupName, Map groups, Map members, Map candidates) {
        Set result = new HashSet();
        for (Iterator it = groups.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry)it.next();
            if (entry.getValue().equals(groupName)) {
                for (Iterator m = ((Set)members.get(entry.getKey())).iterator(); m.hasNext();) {
                    Object name = candidates.get(m.next());
                    if (name != null) {
                        result.add(name);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Searches cover the whole subtree below the base; an empty attribute array asks the server
     * for no attributes.
     */
    private static SearchControls controls(String[] attributes) {
        SearchControls controls = new SearchControls();
        controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
        controls.setReturningAttributes(attributes);
        return controls;
    }

    private static MembershipSourceException failure(NamingException e) {
        // Communication and service-unavailable errors become a connection exception, which sets
        // an unreachable server apart from other LDAP errors.
        if (e instanceof CommunicationException || e instanceof ServiceUnavailableException) {
            return new MembershipSourceConnectionException(e, "LDAP server not reachable: " + e); //$NON-NLS-1$
        }
        return new MembershipSourceException(e, "LDAP error: " + e); //$NON-NLS-1$
    }
}
