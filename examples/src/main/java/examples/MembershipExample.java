package examples;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import com.brabelia.platform.registry.BrabeLiaVMRegistry;
import com.brabelia.platform.security.api.BrabeLiaPrincipal;
import com.brabelia.platform.security.api.BrabeLiaSessionID;
import com.brabelia.platform.security.api.PasswordCredentials;
import com.brabelia.platform.security.api.SessionToken;
import com.brabelia.platform.security.api.service.MembershipServiceInterface;
import com.brabelia.platform.security.api.service.MembershipServiceProxy;
import com.brabelia.platform.security.membership.BasicBrabeLiaPrincipal;
import com.brabelia.platform.service.proxy.ServiceProxy;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldif.LDIFReader;

/**
 * Asks the running server's membership service, through its proxy (failover over the instances
 * bound in the registry of the configuration named by -Dbrabelia.config.file):
 * <pre>
 * authenticate USER PASSWORD | groups USER | allgroups USER | groupsofgroup GROUP
 * | users GROUP | subgroups GROUP | roots | principal NAME | import USER PASSWORD [USER PASSWORD...]
 * </pre>
 * or, with <code>directory PORT</code>, serves the sample directory (ldap/sample-directory.ldif) from
 * UnboundID's in-memory LDAP server on 127.0.0.1:PORT until stopped.
 */
public class MembershipExample {

    public static void main(String[] args) throws Exception {
        // args[0] is required; an empty argument list throws ArrayIndexOutOfBoundsException here.
        if (args[0].equals("directory")) { //$NON-NLS-1$
            startDirectory(Integer.parseInt(args[1]));
            return;
        }
        Properties props = new Properties();
        // The cast to MembershipServiceProxy on the next line relies on this property naming that
        // class.
        props.setProperty(ServiceProxy.PROXY_CLASS_NAME, MembershipServiceProxy.class.getName());
        MembershipServiceProxy proxy = (MembershipServiceProxy) BrabeLiaVMRegistry.getProxy(MembershipServiceInterface.NAME, props);
        String command = args[0];
        Object result;
        if (command.equals("authenticate")) { //$NON-NLS-1$
            result = proxy.authenticateUser(args[1], new PasswordCredentials(args[2]), null, "MembershipExample"); //$NON-NLS-1$
        } else if (command.equals("groups") || command.equals("allgroups")) { //$NON-NLS-1$ //$NON-NLS-2$
            // "groups" and "allgroups" call the same method and differ only in the flag: true for
            // "groups", false for "allgroups".
            result = proxy.getGroupsForUser(args[1], command.equals("groups")); //$NON-NLS-1$
        } else if (command.equals("groupsofgroup")) { //$NON-NLS-1$
            result = proxy.getGroupsForGroup(args[1], false);
        } else if (command.equals("users")) { //$NON-NLS-1$
            result = proxy.getUserMembersOfGroup(args[1]);
        } else if (command.equals("subgroups")) { //$NON-NLS-1$
            result = proxy.getGroupMembersOfGroup(args[1]);
        } else if (command.equals("roots")) { //$NON-NLS-1$
            result = proxy.getRootGroupNames();
        } else if (command.equals("principal")) { //$NON-NLS-1$
            BrabeLiaPrincipal p = proxy.getPrincipalForUser(args[1]);
            // The name is tried as a user first, so a name that is both a user and a group
            // resolves to the user.
            p = p != null ? p : proxy.getPrincipalForGroup(args[1]);
            result = p == null ? "no such principal" : p.getName() + (p.getType() == BrabeLiaPrincipal.TYPE_GROUP ? " (group)" : " (user)"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        } else if (command.equals("import")) { //$NON-NLS-1$
            List users = new ArrayList();
            // Arguments are read in user and password pairs; a trailing user without a password is
            // dropped, so "import a pw b" imports one user.
            for (int i = 1; i + 1 < args.length; i += 2) {
                BasicBrabeLiaPrincipal user = new BasicBrabeLiaPrincipal(args[i], BrabeLiaPrincipal.TYPE_USER);
                user.setPassword(args[i + 1].toCharArray());
                users.add(user);
            }
            // The session token is built locally here rather than obtained by signing in.
            proxy.importUsers(new SessionToken(new BrabeLiaSessionID(1, "MembershipExample"), "MembershipExample"), users); //$NON-NLS-1$ //$NON-NLS-2$
            result = "imported " + users.size() + " user(s)"; //$NON-NLS-1$ //$NON-NLS-2$
        } else {
            throw new IllegalArgumentException("unknown command " + command); //$NON-NLS-1$
        }
        System.out.println(command + ": " + result); //$NON-NLS-1$
        // Exits explicitly, so no threads left running by the proxy can keep the JVM alive.
        System.exit(0);
    }

    private static void startDirectory(int port) throws Exception {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com"); //$NON-NLS-1$
        config.addAdditionalBindCredentials("cn=Directory Manager", "secret"); //$NON-NLS-1$ //$NON-NLS-2$
        // Listens on the loopback address only, so other hosts cannot reach it.
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getByName("127.0.0.1"), port, null)); //$NON-NLS-1$ //$NON-NLS-2$
        InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
        // The true flag clears any existing entries before the import. If the resource is missing,
        // getResourceAsStream returns null.
        server.importFromLDIF(true, new LDIFReader(MembershipExample.class.getResourceAsStream("/ldap/sample-directory.ldif"))); //$NON-NLS-1$
        server.startListening();
        System.out.println("Sample directory on ldap://127.0.0.1:" + port + " (bind as cn=Directory Manager / secret)"); //$NON-NLS-1$ //$NON-NLS-2$
        // Joining its own thread never returns, so the directory serves until the process is
        // killed.
        Thread.currentThread().join();
    }
}
