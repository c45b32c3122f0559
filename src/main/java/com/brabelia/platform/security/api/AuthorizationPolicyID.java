/*
 * Identifies a policy by name and realm together: two IDs are equal, and hash alike, only when
 * both parts are equal, so one name can recur across realms.
 */
package com.brabelia.platform.security.api;

import java.io.Serializable;

/**
 * Identifies a policy by its name within its realm.
 */
public class AuthorizationPolicyID implements Serializable {

    private final String name;
    private final AuthorizationRealm realm;

    public AuthorizationPolicyID(String name, AuthorizationRealm realm) {
        this.name = name;
        this.realm = realm;
    }

    public String getName() {
        return name;
    }

    public AuthorizationRealm getRealm() {
        return realm;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof AuthorizationPolicyID)) {
            return false;
        }
        AuthorizationPolicyID that = (AuthorizationPolicyID)obj;
        // Both fields are dereferenced without a null check, so an ID used in equals or hashCode
        // needs a name and a realm.
        return name.equals(that.name) && realm.equals(that.realm);
    }

    public int hashCode() {
        return name.hashCode() * 31 + realm.hashCode();
    }

    public String toString() {
        return realm + ":" + name; //$NON-NLS-1$
    }
}
