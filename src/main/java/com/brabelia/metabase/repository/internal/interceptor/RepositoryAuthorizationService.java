package com.brabelia.metabase.repository.internal.interceptor;

import com.brabelia.core.proxy.SecurityContext;

/**
 * Decides whether the caller may run a repository command on a path (and, if recursive, below it).
 */
public interface RepositoryAuthorizationService {

    /**
     * When recursive is true, the command must be allowed on the entries below path as well.
     */
    boolean isAuthorized(SecurityContext securityContext, String commandName, String path, boolean recursive);
}
