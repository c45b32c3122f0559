package examples;

import com.brabelia.core.BrabeLiaCoreException;
import com.brabelia.metabase.platform.DirectoryServiceFactory;
import com.brabelia.metabase.platform.DirectoryServiceProxy;
import com.brabelia.metabase.repository.RepositoryParameters;
import com.brabelia.metabase.repository.api.RepositoryResultTreeStruct;
import com.brabelia.metabase.repository.api.RepositoryResultWithContentsStruct;
import com.brabelia.metabase.repository.internal.message.MessageFactory;
import com.brabelia.metabase.repository.internal.message.ResponseMessage;
import com.brabelia.platform.security.api.AuthorizationPermission;
import com.brabelia.platform.security.api.BrabeLiaPrincipal;
import com.brabelia.platform.security.api.BrabeLiaPrincipalName;
import com.brabelia.platform.security.api.PasswordCredentials;
import com.brabelia.platform.security.api.SessionToken;
import com.brabelia.platform.security.util.AuthorizationParameters;
import com.brabelia.platform.util.PlatformProxyHelper;

import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;

/**
 * Reads the repository of the started server's directory service from another JVM, through
 * DirectoryServiceFactory: pings it, lists the folder of an entry, reads the entry's latest and an
 * older version. Then, as a user signed in with its password, it submits a getVersion request
 * message and prints the response's content, or why it was refused. With a group name as fifth
 * argument it first grants that group read access on the folder.
 * Arguments: user password [entry path, default /models/Customers.xmi] [older version, default 1] [group]
 */
public class DirectoryServiceExample {

    public static void main(String[] args) throws Exception {
        String path = args.length > 2 ? args[2] : "/models/Customers.xmi"; //$NON-NLS-1$
        String version = args.length > 3 ? args[3] : "1"; //$NON-NLS-1$
        // The folder is everything before the last '/': "/models/Customers.xmi" gives "/models",
        // and "/x" gives "". A path without '/' makes substring throw
        // StringIndexOutOfBoundsException.
        String folder = path.substring(0, path.lastIndexOf('/'));
        DirectoryServiceProxy proxy = DirectoryServiceFactory.getDirectoryServiceProxy();
        proxy.ping();
        RepositoryResultTreeStruct[] children = proxy.getChildren(folder, 1, "any", true).getChildren(); //$NON-NLS-1$
        System.out.println("Children of " + folder + ":"); //$NON-NLS-1$ //$NON-NLS-2$
        for (int i = 0; i < children.length; i++) {
            System.out.println("  " + children[i].getPath() + (children[i].isFile() ? " version " + children[i].getVersion() + ", by " + children[i].getLastModifiedUser() : " (folder)")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        }
        // The reads above and below need no user: args[0] and args[1] are first used when signing
        // in, so too few arguments fail only after the reads.
        print("Latest", proxy.getLatest(path)); //$NON-NLS-1$
        print("Version " + version, proxy.getVersion(path, version)); //$NON-NLS-1$
        if (args.length > 4) {
            BrabeLiaPrincipalName group = new BrabeLiaPrincipalName(args[4], BrabeLiaPrincipal.TYPE_GROUP);
            // The policy name carries the folder, e.g. "ExampleReaders /models", so each folder
            // gets its own policy.
            IStatus status = proxy.createAuthorizationPolicy(new AuthorizationParameters("ExampleReaders " + folder, folder, Collections.singleton(group), AuthorizationPermission.READ, true)); //$NON-NLS-1$
            System.out.println("Grant read on " + folder + " to " + args[4] + ": " + status.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        // Needs at least user and password; with fewer arguments this line throws
        // ArrayIndexOutOfBoundsException.
        SessionToken session = PlatformProxyHelper.getSessionServiceProxy("ROUND_ROBIN_LOCAL_SELECTION_POLICY").createSession(args[0], new PasswordCredentials(args[1].toCharArray()), "DirectoryServiceExample"); //$NON-NLS-1$ //$NON-NLS-2$
        RepositoryParameters params = new RepositoryParameters();
        params.setPath(new Path(path));
        params.setVersion(version);
        params.setUserName(args[0]);
        try {
            // A refused request comes back as BrabeLiaCoreException and is reported below; any
            // other exception ends main.
            ResponseMessage response = (ResponseMessage)proxy.submitRequest(session.getSessionID(), args[0], MessageFactory.createRequest("getVersion", params)); //$NON-NLS-1$
            System.out.println("Request of " + args[0] + " for version " + version + ": " + response.getContent().length + " bytes"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            System.out.println(response.getXmlMessageString());
        } catch (BrabeLiaCoreException e) {
            System.out.println("Request of " + args[0] + " refused: " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    /**
     * Prints the entry's version, size and the names of the tables of the model it holds.
     */
    private static void print(String what, RepositoryResultWithContentsStruct entry) {
        StringBuffer tables = new StringBuffer();
        // Captures the name attribute inside the same tag as "BaseTable"; "[^>]*" stops the match
        // at the end of the tag. The contents are decoded with the platform default charset.
        Matcher table = Pattern.compile("BaseTable[^>]* name=\"([^\"]*)\"").matcher(new String(entry.getContents())); //$NON-NLS-1$
        while (table.find()) {
            tables.append(' ').append(table.group(1));
        }
        System.out.println(what + ": " + entry.getPath() + " version " + entry.getVersion() + ", " + entry.getContents().length + " bytes, tables:" + tables); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
    }
}
