package com.brabelia.platform.security.api;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A policy: the principals (users and groups) it names and the permissions it grants them. Its
 * name is also the role its principals hold.
 */
public class AuthorizationPolicy implements Serializable {

    private final AuthorizationPolicyID policyID;
    private String description;
    /**
     * These sets are insertion-ordered. Duplicates are dropped, and iteration and toString follow
     * insertion order.
     */
    private final Set principals = new LinkedHashSet();
    private final Set permissions = new LinkedHashSet();

    public AuthorizationPolicy(AuthorizationPolicyID policyID) {
        this.policyID = policyID;
    }

    /**
     * Copies the sets' contents, so adding to or removing from the copy leaves the source
     * unchanged. The elements themselves are shared.
     */
    public AuthorizationPolicy(AuthorizationPolicy policy) {
        this(policy.policyID);
        this.description = policy.description;
        this.principals.addAll(policy.principals);
        this.permissions.addAll(policy.permissions);
    }

    public AuthorizationPolicyID getAuthorizationPolicyID() {
        return policyID;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the principals named, as BrabeLiaPrincipalName
     */
    public Set getPrincipals() {
        // Returns the live set, so changes made through it change the policy.
        return principals;
    }

    public void addPrincipal(BrabeLiaPrincipalName principal) {
        principals.add(principal);
    }

    public boolean removePrincipal(BrabeLiaPrincipalName principal) {
        return principals.remove(principal);
    }

    /**
     * @return whether the policy names one of the principals
     */
    public boolean namesAny(Collection principalNames) {
        // Matches by equals on name and type. An empty collection gives false.
        for (Iterator it = principalNames.iterator(); it.hasNext();) {
            if (principals.contains(it.next())) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return the permissions granted, as AuthorizationPermission
     */
    public Set getPermissions() {
        return permissions;
    }

    public void addPermission(AuthorizationPermission permission) {
        permissions.add(permission);
    }

    /**
     * @return whether one of the policy's permissions implies the desired one
     */
    public boolean implies(AuthorizationPermission desired) {
        // A single permission must imply the desired one, because flags are not combined across
        // permissions. READ on one and CREATE on another do not imply 3.
        for (Iterator it = permissions.iterator(); it.hasNext();) {
            if (((AuthorizationPermission)it.next()).implies(desired)) {
                return true;
            }
        }
        return false;
    }

    public String toString() {
        return policyID + " " + principals + " " + permissions; //$NON-NLS-1$ //$NON-NLS-2$
    }
}
