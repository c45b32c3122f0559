package com.brabelia.platform.security.api;

import java.io.Serializable;

/**
 * Actions on a resource: a path such as <code>/a/b</code> or a dotted name such as
 * <code>Model.Group</code>. A recursive permission also covers every resource below its own. Its
 * realm may be null, when the check names it.
 */
public class AuthorizationPermission implements Serializable {

    public static final int NONE = 0;
    public static final int READ = 1;
    public static final int CREATE = 2;
    public static final int UPDATE = 4;
    public static final int DELETE = 8;
    /**
     * ALL = 1|2|4|8 = 15. Actions form a bitmask, so one permission can carry several flags.
     */
    public static final int ALL = READ | CREATE | UPDATE | DELETE;

    private final String resourceName;
    private final AuthorizationRealm realm;
    private final int actions;
    private final boolean recursive;

    public AuthorizationPermission(String resourceName, AuthorizationRealm realm, int actions, boolean recursive) {
        this.resourceName = resourceName;
        this.realm = realm;
        this.actions = actions;
        this.recursive = recursive;
    }

    public String getResourceName() {
        return resourceName;
    }

    public AuthorizationRealm getRealm() {
        return realm;
    }

    public int getActions() {
        return actions;
    }

    public boolean isRecursive() {
        return recursive;
    }

    /**
     * @return whether the resource is this permission's own, or below it and this one is recursive
     */
    public boolean covers(String resource) {
        // A null on either side never matches, not even null against null.
        if (resource == null || resourceName == null) {
            return false;
        }
        if (resource.equals(resourceName)) {
            return true;
        }
        if (!recursive || !resource.startsWith(resourceName)) {
            return false;
        }
        // Boundary check: /a covers /a/b and /a.b but not /ab, and a name ending in / covers
        // anything that continues it.
        char last = resourceName.charAt(resourceName.length() - 1);
        char next = resource.charAt(resourceName.length());
        return last == '/' || next == '/' || next == '.';
    }

    /**
     * @return whether this permission grants every action of the desired one on its resource, and,
     * if the desired one is recursive, on every resource below it
     */
    public boolean implies(AuthorizationPermission desired) {
        // The flags must be a superset, e.g. actions 3 (READ|CREATE) imply 1 but not 5. The realm
        // is not compared here.
        return (actions & desired.actions) == desired.actions
            && covers(desired.resourceName)
            && (!desired.recursive || recursive);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof AuthorizationPermission)) {
            return false;
        }
        AuthorizationPermission that = (AuthorizationPermission)obj;
        // String.valueOf turns a null name into "null", so two null names compare equal.
        return actions == that.actions && recursive == that.recursive && String.valueOf(resourceName).equals(String.valueOf(that.resourceName))
            && (realm == null ? that.realm == null : realm.equals(that.realm));
    }

    public int hashCode() {
        // The realm is left out of the hash, which still agrees with equals because equal objects
        // share name, actions and recursion.
        return String.valueOf(resourceName).hashCode() * 31 + actions * 2 + (recursive ? 1 : 0);
    }

    public String toString() {
        return resourceName + (recursive ? "/**" : "") + "[" + actions + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }
}
