package examples;

import com.brabelia.common.comm.api.Message;
import com.brabelia.core.id.UUID;
import com.brabelia.metabase.platform.DirectoryServiceFactory;
import com.brabelia.metabase.platform.DirectoryServiceProxy;
import com.brabelia.metabase.repository.api.RepositoryResultWithContentsStruct;
import com.brabelia.metamodels.db.model.component.ShredderRequestKey;
import com.brabelia.metamodels.db.model.service.message.BasicIndexingServiceModelActionRequest;
import com.brabelia.metamodels.db.model.service.message.BasicLazyLoadModelInputStreamWrapper;
import com.brabelia.metamodels.db.platform.api.IndexingServiceInterface;
import com.brabelia.metamodels.db.platform.api.RequestFailedMessage;
import com.brabelia.platform.registry.BrabeLiaVMRegistry;
import com.brabelia.platform.resource.MessageReceiver;
import com.brabelia.platform.security.api.AuthorizationPermission;
import com.brabelia.platform.security.api.BrabeLiaPrincipal;
import com.brabelia.platform.security.api.BrabeLiaPrincipalName;
import com.brabelia.platform.security.api.PasswordCredentials;
import com.brabelia.platform.security.api.SessionToken;
import com.brabelia.platform.security.util.AuthorizationParameters;
import com.brabelia.platform.util.PlatformProxyHelper;

import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Collections;
import java.util.Properties;

/**
 * Sends the started server's indexing service requests for a model entry of its directory service,
 * from another JVM: signs in, grants the group read access on the entry's folder, then sends the
 * model actions named, each an add, delete or replace whose model the service reads from the
 * directory service (BasicLazyLoadModelInputStreamWrapper); "add" and "delete" wait for the
 * reply, "async-add" and "async-replace" get it through a registered receiver, "queue-add" does
 * not wait for it. After each action it prints the rows of the repository database (-DURL=, the
 * service's URL). Arguments: user password group entry-path action...
 */
public class IndexingServiceExample {

    /**
     * One slot shared by the RMI callback thread and the main thread: it is both the lock and the
     * mailbox for the latest reply, and a later reply overwrites an earlier one.
     */
    static final Object[] replies = new Object[1];

    public static void main(String[] args) throws Exception {
        String user = args[0];
        String path = args[3];
        DirectoryServiceProxy directory = DirectoryServiceFactory.getDirectoryServiceProxy();
        BrabeLiaPrincipalName group = new BrabeLiaPrincipalName(args[2], BrabeLiaPrincipal.TYPE_GROUP);
        // Same derivation as the entry path's folder: "/models/Customers.xmi" gives "/models"; a
        // path without '/' throws.
        String folder = path.substring(0, path.lastIndexOf('/'));
        System.out.println("Grant read on " + folder + " to " + args[2] + ": " + directory.createAuthorizationPolicy( //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            new AuthorizationParameters("IndexingReaders " + folder, folder, Collections.singleton(group), AuthorizationPermission.READ, true)).getMessage()); //$NON-NLS-1$
        SessionToken session = PlatformProxyHelper.getSessionServiceProxy("ROUND_ROBIN_LOCAL_SELECTION_POLICY").createSession(user, new PasswordCredentials(args[1].toCharArray()), "IndexingServiceExample"); //$NON-NLS-1$ //$NON-NLS-2$
        RepositoryResultWithContentsStruct entry = directory.getLatest(path);
        System.out.println("Entry " + entry.getPath() + " version " + entry.getVersion() + ", ID " + entry.getID() + ", " + entry.getContents().length + " bytes"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

        // Uses the first IndexingService instance registered in this JVM; with none, get(0)
        // throws.
        IndexingServiceInterface indexing = (IndexingServiceInterface)BrabeLiaVMRegistry.getServiceInstances("IndexingService").get(0); //$NON-NLS-1$
        MessageReceiver receiver = new MessageReceiver() {
            public void receive(Message message, String messageKey) {
                // Holding the lock makes the write visible to the main thread and lets notifyAll
                // wake its wait.
                synchronized (replies) {
                    System.out.println("Receiver got the reply to " + messageKey + ": " + text(message)); //$NON-NLS-1$ //$NON-NLS-2$
                    replies[0] = message;
                    replies.notifyAll();
                }
            }
        };
        // One key per session; the receiver registration, every send and clientShutdown must all
        // use the same key.
        Object client = "IndexingServiceExample-" + session.getSessionID(); //$NON-NLS-1$
        // Exported on an anonymous port (0), so the service calls back over RMI through the stub
        // rather than to the local object.
        indexing.setMessageReceiver((MessageReceiver)UnicastRemoteObject.exportObject(receiver, 0), new Properties(), client);

        // AUTO_SERVER=TRUE lets this JVM open the H2 file that the server already holds open; the
        // default path is relative to the working directory.
        Connection db = DriverManager.getConnection(System.getProperty("URL", "jdbc:h2:./target/repository;AUTO_SERVER=TRUE")); //$NON-NLS-1$ //$NON-NLS-2$
        for (int i = 4; i < args.length; i++) {
            String action = args[i];
            // The type comes from the suffix only: "add", "async-add" and "queue-add" give 0,
            // "delete" gives 1, and anything else, including "replace" or a typo, gives 2.
            int type = action.endsWith("add") ? 0 : action.endsWith("delete") ? 1 : 2; //$NON-NLS-1$ //$NON-NLS-2$
            UUID id = (UUID)entry.getID();
            // The name part is what follows the last '/', e.g. "Customers.xmi".
            ShredderRequestKey key = ShredderRequestKey.createKey(-1, UUID.getPart1(id), UUID.getPart2(id), path.substring(path.lastIndexOf('/') + 1), entry.getVersion(), path, 0, user, type);
            Message request = new BasicIndexingServiceModelActionRequest(new BasicLazyLoadModelInputStreamWrapper(session, id, path, entry.getVersion()), key);
            if (action.startsWith("async-") || action.startsWith("queue-")) { //$NON-NLS-1$ //$NON-NLS-2$
                // Clearing the slot and sending under the lock means a fast reply cannot slip in
                // before the wait: the receiver blocks until wait() releases the lock. The message
                // key, e.g. "async-add-4", differs for each argument.
                synchronized (replies) {
                    replies[0] = null;
                    indexing.send(request, action + '-' + i, client);
                    System.out.println("Sent " + action + " of " + path); //$NON-NLS-1$ //$NON-NLS-2$
                    // The loop guards against spurious wakeups and never waits for "queue-"
                    // actions. There is no timeout, so a reply that never comes blocks forever.
                    while (action.startsWith("async-") && replies[0] == null) { //$NON-NLS-1$
                        replies.wait();
                    }
                }
            } else {
                System.out.println("Reply to " + action + ": " + text(indexing.send(request, client))); //$NON-NLS-1$ //$NON-NLS-2$
            }
            // Rows are not printed after a "queue-" action, because nothing here waits for its
            // reply.
            if (!action.startsWith("queue-")) { //$NON-NLS-1$
                System.out.println("Rows: " + ShredModelExample.counts(db)); //$NON-NLS-1$
                ShredModelExample.print(db, "SELECT DISTINCT T.NME, C.NME, C.DATATYPE FROM DD_RLTNL_TABLE T, DD_RELATIONSHIPS R, DD_RLTNL_COLUMN C WHERE R.SRC_UUID1 = T.UUID1 AND R.SRC_UUID2 = T.UUID2 AND R.TGT_UUID1 = C.UUID1 AND R.TGT_UUID2 = C.UUID2 ORDER BY 1, 2"); //$NON-NLS-1$
            }
        }
        System.out.println("Queued: " + queued(db)); //$NON-NLS-1$
        indexing.clientShutdown(client);
        // force=true unexports even while a callback is still running.
        UnicastRemoteObject.unexportObject(receiver, true);
        db.close();
    }

    /**
     * Failures print their error message; any other message prints through String.valueOf, which
     * gives "null" for a null reply.
     */
    static String text(Message message) {
        if (message instanceof RequestFailedMessage) {
            return "failed: " + ((RequestFailedMessage)message).getErrorMessage(); //$NON-NLS-1$
        }
        return String.valueOf(message);
    }

    static int queued(Connection db) throws Exception {
        java.sql.ResultSet set = db.createStatement().executeQuery("SELECT COUNT(*) FROM DD_SHRED_QUEUE"); //$NON-NLS-1$
        set.next();
        return set.getInt(1);
    }
}
