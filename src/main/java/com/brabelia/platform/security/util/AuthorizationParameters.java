package com.brabelia.platform.security.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * What a repository caller asks of an authorization policy: its name, the path it is about, the
 * principals (BrabeLiaPrincipalName) it names, and the actions it grants there, recursively or not.
 */
public class AuthorizationParameters implements Serializable {

    private final String policyName;
    private final String path;
    private final Collection principals;
    private final int actions;
    private final boolean recursive;

    public AuthorizationParameters(String policyName, String path, Collection principals, int actions, boolean recursive) {
        this.policyName = policyName;
        this.path = path;
        // The list is copied, so later changes to the caller's collection do not show here. A null
        // collection becomes an empty list, so getPrincipals never returns null.
        this.principals = principals == null ? new ArrayList() : new ArrayList(principals);
        this.actions = actions;
        this.recursive = recursive;
    }

    public String getPolicyName() {
        return policyName;
    }

    public String getPath() {
        return path;
    }

    public Collection getPrincipals() {
        return principals;
    }

    public int getActions() {
        return actions;
    }

    public boolean isRecursive() {
        return recursive;
    }
}
