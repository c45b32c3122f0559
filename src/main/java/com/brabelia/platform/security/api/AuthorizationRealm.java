package com.brabelia.platform.security.api;

import java.io.Serializable;

/**
 * The realm of authorization policies: a name such as the repository's context. A realm is part of
 * another when it is the other or its name continues the other's after a dot.
 */
public class AuthorizationRealm implements Serializable {

    private final String realmName;

    public AuthorizationRealm(String realmName) {
        this.realmName = realmName;
    }

    public String getRealmName() {
        return realmName;
    }

    public boolean isPartOf(AuthorizationRealm realm) {
        // The prefix is dot-delimited: a.b.c is part of a.b and of a, but a.bc is not part of a.b.
        return realmName.equals(realm.realmName) || realmName.startsWith(realm.realmName + "."); //$NON-NLS-1$
    }

    public boolean equals(Object obj) {
        // realmName must be non-null for equals, hashCode and isPartOf.
        return obj instanceof AuthorizationRealm && ((AuthorizationRealm)obj).realmName.equals(realmName);
    }

    public int hashCode() {
        return realmName.hashCode();
    }

    public String toString() {
        return realmName;
    }
}
