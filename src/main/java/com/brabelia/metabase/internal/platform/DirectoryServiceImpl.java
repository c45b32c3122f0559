/*
 * Serves repository reads in two ways. Direct calls such as getChildren go straight to the
 * FolderRepository set up by initService. Request messages pass through serve, which checks the
 * session with the authorization service, runs the command in execute and wraps the result or
 * failure in a ResponseMessage. Replies to asynchronous sends go to the MessageReceiver the client
 * registered under its session ID; clientShutdown drops that receiver and killService drops them
 * all. Policy create, change and destroy calls share changePolicy, which sends one transaction to
 * the authorization proxy. Every entry point except the message-receiver bookkeeping calls open()
 * first, so it fails once the service state check fails.
 */
package com.brabelia.metabase.internal.platform;

import com.brabelia.api.exception.security.AuthorizationMgmtException;
import com.brabelia.common.comm.api.Message;
import com.brabelia.common.comm.exception.ApplicationException;
import com.brabelia.common.comm.service.SocketService;
import com.brabelia.core.BrabeLiaCoreException;
import com.brabelia.core.proxy.SecurityContext;
import com.brabelia.core.util.DateUtil;
import com.brabelia.metabase.platform.DirectoryService;
import com.brabelia.metabase.platform.MetabasePlatformPlugin;
import com.brabelia.metabase.repository.MetabaseCoreException;
import com.brabelia.metabase.repository.MetabaseRuntimeException;
import com.brabelia.metabase.repository.RepositoryParameters;
import com.brabelia.metabase.repository.api.IRepository;
import com.brabelia.metabase.repository.api.RepositoryResultStruct;
import com.brabelia.metabase.repository.api.RepositoryResultTreeStruct;
import com.brabelia.metabase.repository.api.RepositoryResultWithContentsStruct;
import com.brabelia.metabase.repository.internal.application.RepositoryRequest;
import com.brabelia.metabase.repository.internal.message.MessageFactory;
import com.brabelia.metabase.repository.internal.message.RequestMessage;
import com.brabelia.metabase.repository.internal.message.ResponseMessage;
import com.brabelia.metabase.repository.results.HistoryLogEntry;
import com.brabelia.metabase.repository.results.RepositoryChildrenResult;
import com.brabelia.metabase.repository.results.RepositoryContentResult;
import com.brabelia.metabase.repository.results.RepositoryHistoryResult;
import com.brabelia.metabase.repository.results.RepositoryResult;
import com.brabelia.metabase.repository.results.VersionEntry;
import com.brabelia.platform.registry.BrabeLiaVMRegistry;
import com.brabelia.platform.resource.MessageReceiver;
import com.brabelia.platform.resource.RemoteResource;
import com.brabelia.platform.security.api.AuthorizationPolicy;
import com.brabelia.platform.security.api.AuthorizationPolicyID;
import com.brabelia.platform.security.api.BrabeLiaPrincipalName;
import com.brabelia.platform.security.api.BrabeLiaSessionID;
import com.brabelia.platform.security.api.MetaBasePermissionFactory;
import com.brabelia.platform.security.api.SessionToken;
import com.brabelia.platform.security.api.service.IAuthorizationServiceProxy;
import com.brabelia.platform.security.util.AuthorizationParameters;
import com.brabelia.platform.service.api.exception.ServiceStateException;
import com.brabelia.platform.service.controller.AbstractService;

import java.io.File;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.runtime.IStatus;

/**
 * The directory service: serves the repository in the folder its property RepositoryFolder names
 * (see FolderRepository), directly and through request messages (MessageFactory) of a session,
 * which the repository authorization (PlatformRepositoryAuthorizationService) must allow first.
 * As a remote resource it takes request messages from clients known by their SessionToken. Its
 * authorization-policy calls keep the policies of the repository realm in the authorization service.
 */
public class DirectoryServiceImpl extends AbstractService implements DirectoryService, SocketService, RemoteResource {

    /**
     * Read by initService; without this property the service does not start.
     */
    public static final String REPOSITORY_FOLDER = "RepositoryFolder"; //$NON-NLS-1$

    /**
     * The kinds of change passed to changePolicy: CREATE needs no existing policy, CHANGE and
     * DESTROY need one, and only DESTROY hands the bare policy ID to the transaction.
     */
    private static final int CREATE = 0;
    private static final int CHANGE = 1;
    private static final int DESTROY = 2;

    /**
     * Null until initService runs; open() checks the service state before handing it out.
     */
    private FolderRepository repository;
    private PlatformRepositoryAuthorizationService authorization;
    /** session ID -> the MessageReceiver of its client */
    private final Map receivers = new HashMap();

    /**
     * The repository is pinged before the authorization service is created, so if ping throws,
     * initialization fails and authorization stays unset.
     */
    protected void initService(Properties props) throws Exception {
        String folder = props.getProperty(REPOSITORY_FOLDER);
        if (folder == null) {
            throw new MetabaseCoreException("The property " + REPOSITORY_FOLDER + " does not name the repository folder"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        repository = new FolderRepository(new File(folder));
        repository.ping();
        authorization = new PlatformRepositoryAuthorizationService();
    }

    /**
     * Closing only forgets the registered receivers; the repository and authorization fields are
     * kept.
     */
    protected void closeService() {
        killService();
    }

    protected void waitForServiceToClear() {
        // requests are served in the callers' threads; nothing is queued
    }

    /**
     * Synchronized because receivers is a plain HashMap shared with setMessageReceiver,
     * clientShutdown and the lookup in the asynchronous send.
     */
    protected synchronized void killService() {
        receivers.clear();
    }

    /**
     * checkState throws a checked ServiceStateException; it is wrapped in a runtime exception so
     * that interface methods without a throws clause can call this.
     */
    private FolderRepository open() {
        try {
            checkState();
        } catch (ServiceStateException e) {
            throw new MetabaseRuntimeException(e);
        }
        return repository;
    }

    // ---- the repository ----

    public RepositoryResultTreeStruct getChildren(String rootPath, int depth, String responseEntryType, boolean includeDetail) {
        // These direct calls do no session check; only messages served through serve are
        // authorized.
        return open().getChildren(rootPath, depth, responseEntryType, includeDetail);
    }

    public RepositoryResultWithContentsStruct getLatest(String path) {
        return open().getLatest(path);
    }

    public RepositoryResultWithContentsStruct getVersion(String path, String version) {
        return open().getVersion(path, version);
    }

    public IRepository getLocalObject() {
        return open();
    }

    public void ping() {
        open().ping();
    }

    /**
     * Returns the ResponseMessage from serve; an unauthorized or invalid request is thrown, not
     * answered.
     */
    public Object submitRequest(String sessionId, String userName, RequestMessage message) throws BrabeLiaCoreException {
        return serve(sessionId, userName, message);
    }

    /**
     * @return the response holding the result, or the exception the command failed with
     * @throws MetabaseCoreException if the request is not valid or the session may not run it
     */
    private ResponseMessage serve(String sessionId, String userName, RequestMessage message) throws MetabaseCoreException {
        if (message == null) {
            throw new MetabaseCoreException("No request message given"); //$NON-NLS-1$
        }
        RepositoryRequest request = new RepositoryRequest(message);
        RepositoryParameters params = request.getParameters();
        FolderRepository repo = open();
        // Keeps the text after the last dot, e.g. "a.b.getLatest" gives "getLatest"; with no dot,
        // lastIndexOf gives -1 and the whole command is kept.
        String command = request.getCommand().substring(request.getCommand().lastIndexOf('.') + 1);
        String path = params.getPath().toString();
        boolean authorized;
        try {
            // The last argument is true only for getChildren deeper than one level: depth 2 gives
            // true, while depth 1 or any other command gives false.
            authorized = authorization.isAuthorized(new SecurityContext(sessionId), command, path, "getChildren".equals(command) && params.getDepth() > 1); //$NON-NLS-1$
        } catch (RuntimeException e) {
            // A runtime failure of the authorization check becomes a checked
            // MetabaseCoreException, so the caller gets no response message.
            throw new MetabaseCoreException(e);
        }
        if (!authorized) {
            throw new MetabaseCoreException("The user " + userName + " of session " + sessionId + " may not " + command + " " + path); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        }
        // Command failures are stored in the request rather than thrown, so the client still
        // receives a response holding the exception.
        try {
            request.setResult(execute(repo, command, path, request));
        } catch (RuntimeException e) {
            request.setException(e);
        }
        // The completion time is set on the incoming message before the response is built from the
        // request.
        message.setTimeCompleted(System.currentTimeMillis());
        return MessageFactory.createResponse(request);
    }

    private static RepositoryResult execute(FolderRepository repo, String command, String path, RepositoryRequest request) {
        RepositoryParameters params = request.getParameters();
        // Chooses the repository call by the command's short name; the result types differ per
        // command.
        if ("getChildren".equals(command)) { //$NON-NLS-1$
            return new RepositoryChildrenResult(repo.getChildren(path, params.getDepth(), request.getResponseEntryType(), params.isDetailIncluded()));
        } else if ("getLatest".equals(command)) { //$NON-NLS-1$
            return new RepositoryContentResult(repo.getLatest(path));
        } else if ("getVersion".equals(command)) { //$NON-NLS-1$
            return new RepositoryContentResult(repo.getVersion(path, params.getVersion()));
        } else if ("getHistory".equals(command)) { //$NON-NLS-1$
            // the repository keeps no labels: a history of labels only is empty
            RepositoryResultStruct[] versions = repo.getHistory(path);
            // Asking for labels only gives zero entries; otherwise each version gives one entry,
            // e.g. three versions give three VersionEntry objects in the same order.
            HistoryLogEntry[] entries = new HistoryLogEntry[params.labelsOnly() ? 0 : versions.length];
            for (int i = 0; i < entries.length; i++) {
                entries[i] = new VersionEntry(versions[i].getLastModifiedUser(), DateUtil.getDateAsString(versions[i].getLastModifiedDate().getTime()), versions[i].getVersion(), null);
            }
            // The last history element becomes the result's resource; the last argument is true
            // unless only labels were asked for.
            return new RepositoryHistoryResult(versions[versions.length - 1], entries, !params.labelsOnly());
        }
        // An unknown command throws a runtime exception, which serve records in the response.
        throw new MetabaseRuntimeException("The directory service does not serve the command " + command); //$NON-NLS-1$
    }

    // ---- the socket and the resource ----

    public String getHost() {
        // The host and port come from the service's registry properties.
        return getProperties().getProperty(BrabeLiaVMRegistry.REGISTRY_HOST);
    }

    public InetAddress getInetAddress() throws RemoteException {
        try {
            return InetAddress.getByName(getHost());
        } catch (Exception e) {
            // Any failure to resolve the host is reported as a RemoteException naming it.
            throw new RemoteException("Unknown host " + getHost(), e); //$NON-NLS-1$
        }
    }

    public int getPort() {
        // An unset port gives -1; a non-numeric value throws NumberFormatException.
        return Integer.parseInt(getProperties().getProperty(BrabeLiaVMRegistry.REGISTRY_PORT, "-1")); //$NON-NLS-1$
    }

    private static SessionToken sessionOf(Object clientIdentifier) {
        // Every client-facing method identifies the client this way, so any other identifier fails
        // at once with IllegalArgumentException.
        if (!(clientIdentifier instanceof SessionToken)) {
            throw new IllegalArgumentException("A client of the directory service is known by its SessionToken, not by " + clientIdentifier); //$NON-NLS-1$
        }
        return (SessionToken)clientIdentifier;
    }

    private static RequestMessage requestOf(Message message) {
        if (!(message instanceof RequestMessage)) {
            throw new IllegalArgumentException("The directory service takes a RequestMessage, not " + message); //$NON-NLS-1$
        }
        return (RequestMessage)message;
    }

    /**
     * @return the ResponseMessage to the RequestMessage, served for the client's session
     */
    public Message send(Message message, Object clientIdentifier) throws ApplicationException {
        // The session ID and user name come from the token. Refused or invalid requests become
        // ApplicationException, while command failures come back inside the response.
        SessionToken session = sessionOf(clientIdentifier);
        try {
            return serve(session.getSessionID().toString(), session.getUsername(), requestOf(message));
        } catch (MetabaseCoreException e) {
            throw new ApplicationException(e, e.getMessage());
        }
    }

    /**
     * Serves the RequestMessage in another thread and hands its ResponseMessage (holding the
     * exception if it failed) to the client's MessageReceiver under the key.
     */
    public void send(final Message message, final String messageKey, final Object clientIdentifier) {
        // The message, the identifier and the receiver are checked in the caller's thread, so
        // these errors reach the caller before any thread starts.
        final RequestMessage request = requestOf(message);
        final MessageReceiver receiver;
        // The lookup is synchronized with setMessageReceiver, clientShutdown and killService,
        // which change the same map.
        synchronized (this) {
            receiver = (MessageReceiver)receivers.get(sessionOf(clientIdentifier).getSessionID());
        }
        if (receiver == null) {
            throw new IllegalArgumentException("No message receiver was set for the client " + clientIdentifier); //$NON-NLS-1$
        }
        // Each request gets its own thread, named with the message key.
        new Thread("DirectoryService reply " + messageKey) { //$NON-NLS-1$
            public void run() {
                try {
                    Message reply;
                    try {
                        // Reuses the synchronous send; if it throws, an error response is built
                        // from the request so the receiver is still answered.
                        reply = send(message, clientIdentifier);
                    } catch (Exception e) {
                        reply = MessageFactory.createResponse(request, e);
                    }
                    receiver.receive(reply, messageKey);
                } catch (Exception e) {
                    // A failure to hand the reply to the receiver is only logged; the client gets
                    // no further notice.
                    MetabasePlatformPlugin.Util.log(IStatus.ERROR, e, "The reply " + messageKey + " could not be sent"); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }
        }.start();
    }

    public synchronized void setMessageReceiver(MessageReceiver receiver, Properties props, Object clientIdentifier) {
        // There is one receiver per session ID; registering again for the same session replaces
        // the earlier receiver.
        receivers.put(sessionOf(clientIdentifier).getSessionID(), receiver);
    }

    public synchronized void clientShutdown(Object clientIdentifier) {
        receivers.remove(sessionOf(clientIdentifier).getSessionID());
    }

    // ---- the authorization policies of the repository ----

    public IStatus createAuthorizationPolicy(AuthorizationParameters params) throws AuthorizationMgmtException {
        return changePolicy(params, CREATE);
    }

    public IStatus changeAuthorizationPolicy(AuthorizationParameters params) throws AuthorizationMgmtException {
        return changePolicy(params, CHANGE);
    }

    public IStatus destroyAuthorizationPolicy(AuthorizationParameters params) throws AuthorizationMgmtException {
        return changePolicy(params, DESTROY);
    }

    /**
     * Creates the policy of the name in the repository realm (there must be none), replaces it
     * (there must be one) by one naming the principals and granting the actions on the path, or
     * destroys it (there must be one). The service makes the change as the user of its type name.
     * @return OK, or an ERROR status if the policy is not as the change needs
     */
    private IStatus changePolicy(AuthorizationParameters params, int change) throws AuthorizationMgmtException {
        // Called only for its state check, so a service that is not running fails with a runtime
        // exception.
        open();
        AuthorizationPolicyID id = new AuthorizationPolicyID(params.getPolicyName(), MetaBasePermissionFactory.METABASE_REALM);
        // The service acts under a token whose user name is its own service type.
        SessionToken serviceToken = new SessionToken(new BrabeLiaSessionID(0, getServiceType()), getServiceType());
        try {
            IAuthorizationServiceProxy proxy = authorization.getAuthProxy();
            boolean exists = proxy.getPolicy(serviceToken, id) != null;
            // Checks the policy against the change: CREATE with an existing policy, or CHANGE or
            // DESTROY with none, returns an ERROR status and changes nothing.
            if (exists == (change == CREATE)) {
                return new RemoteStatus(IStatus.ERROR, "The policy " + id + (exists ? " exists already" : " does not exist")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }
            Object action = id;
            // CREATE and CHANGE both build a complete new policy with every principal and one
            // permission for the path, actions and recursion flag.
            if (change != DESTROY) {
                AuthorizationPolicy policy = new AuthorizationPolicy(id);
                for (Iterator it = params.getPrincipals().iterator(); it.hasNext();) {
                    policy.addPrincipal((BrabeLiaPrincipalName)it.next());
                }
                policy.addPermission(new MetaBasePermissionFactory().create(params.getPath(), MetaBasePermissionFactory.METABASE_REALM, params.getActions(), params.isRecursive()));
                action = policy;
            }
            // The whole change is sent as a single-item transaction.
            proxy.executeTransaction(serviceToken, Collections.singletonList(action));
            return new RemoteStatus(IStatus.OK, "The policy " + id + (change == CREATE ? " was created" : change == CHANGE ? " was changed" : " was destroyed")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        } catch (AuthorizationMgmtException e) {
            // Authorization exceptions are passed on unchanged; any other failure is wrapped with
            // the policy ID in its message.
            throw e;
        } catch (Exception e) {
            throw new AuthorizationMgmtException(e, "The policy " + id + " could not be changed: " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }
}
