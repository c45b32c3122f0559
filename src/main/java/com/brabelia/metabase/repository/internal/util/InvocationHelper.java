package com.brabelia.metabase.repository.internal.util;

import com.brabelia.platform.security.api.AuthorizationPermission;

/**
 * Maps a repository command (its method name, optionally qualified) to the authorization action
 * it needs: reads read; adds, creates, imports and copies create; deletes and removes delete;
 * every other command (check in, check out, label, move, rename, update...) updates.
 */
public class InvocationHelper {

    private static final String[] READS = {"get", "find", "list", "read", "is", "has", "ping", "search", "export"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$
    private static final String[] CREATES = {"add", "create", "import", "copy"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    private static final String[] DELETES = {"delete", "remove", "destroy", "purge"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

    /**
     * Only the part after the last dot is matched, case-sensitively, by prefix. The lists are
     * tried in order, so "getOrCreate" reads and "Delete" updates. A null name throws
     * NullPointerException.
     */
    public static int getAuthorizationAction(String commandName) {
        // With no dot, lastIndexOf gives -1 and the whole name is kept; "x.y.removeLabel" becomes
        // "removeLabel".
        String name = commandName.substring(commandName.lastIndexOf('.') + 1);
        if (startsWithAny(name, READS)) {
            return AuthorizationPermission.READ;
        }
        if (startsWithAny(name, CREATES)) {
            return AuthorizationPermission.CREATE;
        }
        if (startsWithAny(name, DELETES)) {
            return AuthorizationPermission.DELETE;
        }
        return AuthorizationPermission.UPDATE;
    }

    private static boolean startsWithAny(String name, String[] prefixes) {
        for (int i = 0; i < prefixes.length; i++) {
            if (name.startsWith(prefixes[i])) {
                return true;
            }
        }
        return false;
    }
}
