package com.brabelia.metabase.platform;

import com.brabelia.api.exception.security.AuthorizationMgmtException;
import com.brabelia.core.BrabeLiaCoreException;
import com.brabelia.metabase.repository.api.IRepository;
import com.brabelia.metabase.repository.api.RepositoryResultTreeStruct;
import com.brabelia.metabase.repository.api.RepositoryResultWithContentsStruct;
import com.brabelia.metabase.repository.internal.message.RequestMessage;
import com.brabelia.platform.security.util.AuthorizationParameters;

import java.rmi.Remote;
import java.rmi.RemoteException;

import org.eclipse.core.runtime.IStatus;

/**
 * The remote directory service: a repository of versioned entries (see IRepository for the
 * reading calls), the repository request messages, and the authorization policies on its paths.
 */
public interface DirectoryService extends Remote {

    /**
     * Each method declares RemoteException, which DirectoryServiceProxy retries or turns into
     * MetabaseRuntimeException.
     */
    RepositoryResultTreeStruct getChildren(String rootPath, int depth, String responseEntryType, boolean includeDetail) throws RemoteException;

    RepositoryResultWithContentsStruct getLatest(String path) throws RemoteException;

    RepositoryResultWithContentsStruct getVersion(String path, String version) throws RemoteException;

    /**
     * @return the repository the service reads, to be used in the service's own host
     */
    IRepository getLocalObject() throws RemoteException;

    void ping() throws RemoteException;

    /**
     * Serves a request built by MessageFactory for the user of the session, if authorized.
     * @return its ResponseMessage
     */
    Object submitRequest(String sessionId, String userName, RequestMessage message) throws BrabeLiaCoreException, RemoteException;

    /**
     * AuthorizationMgmtException is the service's own failure. DirectoryServiceProxy rethrows it
     * as it is, while other failures come back as an ERROR status.
     */
    IStatus createAuthorizationPolicy(AuthorizationParameters params) throws AuthorizationMgmtException, RemoteException;

    IStatus changeAuthorizationPolicy(AuthorizationParameters params) throws AuthorizationMgmtException, RemoteException;

    IStatus destroyAuthorizationPolicy(AuthorizationParameters params) throws AuthorizationMgmtException, RemoteException;
}
