package com.brabelia.platform.security.api;

/**
 * Makes the permissions of the MetaBase repository on its paths: a path is made absolute and
 * loses a trailing slash. Without a realm the permission is checked in the realm its check names.
 */
public class MetaBasePermissionFactory {

    /** The realm of the repository's permissions, the context its checks name. */
    public static final AuthorizationRealm METABASE_REALM = new AuthorizationRealm("com.brabelia.metabase.repository"); //$NON-NLS-1$

    public AuthorizationPermission create(String path, AuthorizationRealm realm, int actions) {
        // Non-recursive by default.
        return create(path, realm, actions, false);
    }

    public AuthorizationPermission create(String path, AuthorizationRealm realm, int actions, boolean recursive) {
        // Examples: null gives /, " a/b/ " gives /a/b, and / stays /.
        String resource = path == null ? "/" : path.trim(); //$NON-NLS-1$
        if (!resource.startsWith("/")) { //$NON-NLS-1$
            resource = "/" + resource; //$NON-NLS-1$
        }
        // Only one trailing slash is removed, so a// becomes /a/.
        if (resource.length() > 1 && resource.endsWith("/")) { //$NON-NLS-1$
            resource = resource.substring(0, resource.length() - 1);
        }
        return new AuthorizationPermission(resource, realm, actions, recursive);
    }
}
