/*
 * Runs the directory service inside a started server with an in-memory LDAP directory. It drives
 * the service through the proxy from DirectoryServiceFactory and through the RMI stub found in the
 * registry. startServer runs before every test: it starts LDAP, picks a free port, adds the
 * DirectoryService class and repository folder to the security configuration and starts the
 * controller; stopServer tears both down in reverse order. Requests are getVersion messages for
 * Customers.xmi, and assertRefused checks that a refusal's message holds an expected text.
 * Authorization policies created, changed and destroyed through the proxy decide which session may
 * read.
 */
package com.brabelia.metabase.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brabelia.common.comm.api.Message;
import com.brabelia.core.BrabeLiaCoreException;
import com.brabelia.core.id.UUID;
import com.brabelia.metabase.internal.platform.DirectoryServiceImpl;
import com.brabelia.metabase.internal.platform.DirectoryServiceImpl_Stub;
import com.brabelia.metabase.repository.RepositoryParameters;
import com.brabelia.metabase.repository.internal.message.MessageFactory;
import com.brabelia.metabase.repository.internal.message.MessageUtil;
import com.brabelia.metabase.repository.internal.message.RequestMessage;
import com.brabelia.metabase.repository.internal.message.ResponseMessage;
import com.brabelia.metamodels.db.model.service.message.BasicLazyLoadModelInputStreamWrapper;
import com.brabelia.platform.resource.MessageReceiver;
import com.brabelia.platform.security.api.AuthorizationPermission;
import com.brabelia.platform.security.api.BrabeLiaPrincipal;
import com.brabelia.platform.security.api.BrabeLiaPrincipalName;
import com.brabelia.platform.security.api.BrabeLiaSessionID;
import com.brabelia.platform.security.api.SessionToken;
import com.brabelia.platform.security.membership.MembershipFixture;
import com.brabelia.platform.security.util.AuthorizationParameters;
import com.brabelia.platform.vm.controller.ServerFixture;
import com.brabelia.platform.vm.controller.VMController;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import java.io.File;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * On the started server: the directory service reached through its _Stub and through
 * DirectoryServiceFactory, its requests authorized for the session's user by the authorization
 * service (groups from an LDAP membership domain). alice (session 7) is a developer, carol
 * (session 8) is not.
 */
public class DirectoryServiceRmiTest {

    /**
     * Every request built by getVersion below targets this path.
     */
    private static final String CUSTOMERS = "/models/Customers.xmi"; //$NON-NLS-1$
    /**
     * Groups used as policy members: the session-7 user belongs to developers, while the session-8
     * user is only let in once the policy names staff.
     */
    private static final BrabeLiaPrincipalName DEVELOPERS = new BrabeLiaPrincipalName("developers", BrabeLiaPrincipal.TYPE_GROUP); //$NON-NLS-1$
    private static final BrabeLiaPrincipalName STAFF = new BrabeLiaPrincipalName("staff", BrabeLiaPrincipal.TYPE_GROUP); //$NON-NLS-1$

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private InMemoryDirectoryServer directory;
    private VMController controller;
    private int port;
    private DirectoryServiceProxy proxy;

    /**
     * /models: Customers.xmi (versions 1 and 2), Sales.xmi (a plain file), sub/Parts.vdb; /empty
     */
    public static File createRepository(File root) throws Exception {
        // Versions are written as separate files suffixed @1 and @2, which the service reads as
        // versions 1 and 2 (getLatest answers 2); Sales.xmi has no suffix.
        write(new File(root, "models/Customers.xmi@1"), "<customers version=\"1\"/>"); //$NON-NLS-1$ //$NON-NLS-2$
        write(new File(root, "models/Customers.xmi@2"), "<customers version=\"2\"/>"); //$NON-NLS-1$ //$NON-NLS-2$
        write(new File(root, "models/Sales.xmi"), "<sales/>"); //$NON-NLS-1$ //$NON-NLS-2$
        write(new File(root, "models/sub/Parts.vdb"), "vdb"); //$NON-NLS-1$ //$NON-NLS-2$
        // Adds a folder with no entries beside /models.
        new File(root, "empty").mkdirs(); //$NON-NLS-1$
        // Returns root itself, so callers can use the result directly as the repository folder.
        return root;
    }

    private static void write(File file, String text) throws Exception {
        // Parent folders are created first because Files.write does not create missing
        // directories.
        file.getParentFile().mkdirs();
        // Writes UTF-8, the same encoding the tests use to decode returned content.
        Files.write(file.toPath(), text.getBytes("UTF-8")); //$NON-NLS-1$
    }

    @Before
    public void startServer() throws Exception {
        // LDAP starts first because the security configuration needs its listen port.
        directory = MembershipFixture.startDirectory();
        port = ServerFixture.freePort();
        // The configuration ties the security services to the LDAP port and to the server's RMI
        // port.
        Properties config = MembershipFixture.securityServerConfig(directory.getListenPort(), port);
        // The prefix service.DirectoryService. scopes the class name and the repository folder to
        // the service called DirectoryService.
        config.setProperty("service.DirectoryService.ServiceClassName", DirectoryServiceImpl.class.getName()); //$NON-NLS-1$
        config.setProperty("service.DirectoryService." + DirectoryServiceImpl.REPOSITORY_FOLDER, createRepository(folder.newFolder()).getPath()); //$NON-NLS-1$
        controller = ServerFixture.start(config);
        proxy = DirectoryServiceFactory.getDirectoryServiceProxy();
    }

    @After
    public void stopServer() {
        // The controller stops before the LDAP server, the reverse of startup.
        ServerFixture.stop(controller);
        directory.shutDown(true);
    }

    /**
     * Builds a getVersion request for Customers.xmi as the session-7 user; a null version is sent
     * as is, and the test expects the latest version back for it.
     */
    private static RequestMessage getVersion(String version) throws Exception {
        RepositoryParameters params = new RepositoryParameters();
        params.setPath(new Path(CUSTOMERS));
        params.setVersion(version);
        params.setUserName("alice"); //$NON-NLS-1$
        return MessageFactory.createRequest("getVersion", params); //$NON-NLS-1$
    }

    /**
     * Policy ModelReaders grants READ on /models to one group. Its name and resource stay fixed,
     * so creating it twice fails and change or destroy find it again.
     */
    private static AuthorizationParameters readers(BrabeLiaPrincipalName group) {
        return new AuthorizationParameters("ModelReaders", "/models", Arrays.asList(new Object[] {group}), AuthorizationPermission.READ, true); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Submits through the proxy under the given session and user and decodes the response content
     * as UTF-8; the cast expects a ResponseMessage back.
     */
    private String submit(long session, String user, RequestMessage request) throws Exception {
        return new String(((ResponseMessage)proxy.submitRequest(new BrabeLiaSessionID(session), user, request)).getContent(), "UTF-8"); //$NON-NLS-1$
    }

    private void assertRefused(long session, String user) throws Exception {
        assertRefused(session, user, "may not getVersion " + CUSTOMERS); //$NON-NLS-1$
    }

    /**
     * Passes only when submit throws BrabeLiaCoreException whose message contains why. fail(user)
     * names the user who was served unexpectedly; its AssertionError is not caught here.
     */
    private void assertRefused(long session, String user, String why) throws Exception {
        try {
            submit(session, user, getVersion("1")); //$NON-NLS-1$
            fail(user);
        } catch (BrabeLiaCoreException e) {
            assertTrue(e.getMessage(), e.getMessage().indexOf(why) >= 0);
        }
    }

    @Test
    public void theProxyReadsTheRepositoryOfTheServer() throws Exception {
        // The service is bound in the server's registry on the chosen port under
        // DirectoryService/DirectoryService as a DirectoryServiceImpl_Stub.
        assertTrue(LocateRegistry.getRegistry("127.0.0.1", port).lookup("DirectoryService/DirectoryService") instanceof DirectoryServiceImpl_Stub); //$NON-NLS-1$ //$NON-NLS-2$
        proxy.ping();
        // At depth 1, /models holds Customers.xmi, Sales.xmi and the folder sub, so three children
        // come back; sub/Parts.vdb lies below that depth.
        assertEquals(3, proxy.getChildren("/models", 1, "any", true).getChildren().length); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals("2", proxy.getLatest(CUSTOMERS).getVersion()); //$NON-NLS-1$
        assertEquals("<customers version=\"1\"/>", new String(proxy.getVersion(CUSTOMERS, "1").getContents(), "UTF-8")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // getLocalObject gives a DirectoryService that answers the same calls.
        assertEquals("1", proxy.getLocalObject().getVersion(CUSTOMERS, "1").getVersion()); //$NON-NLS-1$ //$NON-NLS-2$
        DirectoryServiceImpl_Stub stub = (DirectoryServiceImpl_Stub)LocateRegistry.getRegistry("127.0.0.1", port).lookup("DirectoryService/DirectoryService"); //$NON-NLS-1$ //$NON-NLS-2$
        // The stub reports where its service lives: the loopback host, the server's port and its
        // service type.
        assertEquals("127.0.0.1", stub.getHost()); //$NON-NLS-1$
        assertEquals(port, stub.getPort());
        assertEquals("DirectoryService", stub.getServiceType()); //$NON-NLS-1$
    }

    @Test
    public void requestsAreServedForUsersWithReadAccessOnly() throws Exception {
        // Before any policy exists, even the developer is refused.
        assertRefused(7, "alice"); //$NON-NLS-1$
        IStatus status = proxy.createAuthorizationPolicy(readers(DEVELOPERS));
        assertTrue(status.getMessage(), status.isOK());
        // A second create with the same policy is not OK.
        assertFalse(proxy.createAuthorizationPolicy(readers(DEVELOPERS)).isOK());
        assertEquals("<customers version=\"1\"/>", submit(7, "alice", getVersion("1"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // A null version is served as the latest, version 2.
        assertEquals("<customers version=\"2\"/>", submit(7, "alice", getVersion(null))); //$NON-NLS-1$ //$NON-NLS-2$
        // the response to a failed command holds its exception
        ResponseMessage failed = (ResponseMessage)proxy.submitRequest(new BrabeLiaSessionID(7), "alice", getVersion("9")); //$NON-NLS-1$ //$NON-NLS-2$
        // The error text is found inside the exception element of the response XML; indexOf > 0
        // also requires something before "no version 9" in the message.
        assertTrue(MessageUtil.createDocumentFromString(failed.getXmlMessageString()).getRootElement().getChild("exception").getChildText("message").indexOf("no version 9") > 0); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // The session-8 user is not a developer, so the developers-only policy still refuses it.
        assertRefused(8, "carol"); //$NON-NLS-1$
        // Changing the policy's group to staff lets the session-8 user read.
        assertTrue(proxy.changeAuthorizationPolicy(readers(STAFF)).isOK());
        assertEquals("<customers version=\"1\"/>", submit(8, "carol", getVersion("1"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // the model reader of the indexing service
        BasicLazyLoadModelInputStreamWrapper model = new BasicLazyLoadModelInputStreamWrapper(new SessionToken(new BrabeLiaSessionID(8), "carol"), new UUID(1, 2), CUSTOMERS, "2"); //$NON-NLS-1$ //$NON-NLS-2$
        // The model reader opens version 2 of Customers.xmi for session 8; reading the first byte
        // checks that the content starts with '<'.
        assertEquals('<', model.getInputStream().read());
        assertTrue(proxy.destroyAuthorizationPolicy(readers(STAFF)).isOK());
        // Destroying a policy that is already gone is not OK, and afterwards the session-8 user is
        // refused again.
        assertFalse(proxy.destroyAuthorizationPolicy(readers(STAFF)).isOK());
        assertRefused(8, "carol"); //$NON-NLS-1$
        // A session the server does not know is refused with a message naming its number.
        assertRefused(99, "nobody", "No session 99"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Test
    public void asARemoteResourceItAnswersClientsKnownByTheirSession() throws Exception {
        // Grants developers read access so the session-7 user is served.
        proxy.createAuthorizationPolicy(readers(DEVELOPERS));
        DirectoryServiceImpl_Stub stub = (DirectoryServiceImpl_Stub)LocateRegistry.getRegistry("127.0.0.1", port).lookup("DirectoryService/DirectoryService"); //$NON-NLS-1$ //$NON-NLS-2$
        SessionToken alice = new SessionToken(new BrabeLiaSessionID(7), "alice"); //$NON-NLS-1$
        // send with only a session token answers synchronously with the response message.
        assertEquals("<customers version=\"1\"/>", new String(((ResponseMessage)stub.send(getVersion("1"), alice)).getContent(), "UTF-8")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // Holds the two asynchronous replies; each is recorded as key=2 or key=refused, depending
        // on whether the response has content.
        final BlockingQueue replies = new ArrayBlockingQueue(2);
        MessageReceiver receiver = new MessageReceiver() {
            public void receive(Message message, String messageKey) {
                replies.add(messageKey + "=" + (((ResponseMessage)message).getContent() == null ? "refused" : "2")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }
        };
        try {
            // The receiver is exported on an anonymous port so the server can call back over RMI,
            // and its stub is registered for session 7.
            stub.setMessageReceiver((MessageReceiver)UnicastRemoteObject.exportObject(receiver, 0), null, alice);
            // A send with a message key is answered through the receiver, so the test waits up to
            // 10 seconds; on timeout poll gives null and the assertion fails.
            stub.send(getVersion("2"), "first", alice); //$NON-NLS-1$ //$NON-NLS-2$
            assertEquals("first=2", replies.poll(10, TimeUnit.SECONDS)); //$NON-NLS-1$
            // toStub reuses the receiver already exported, now registering it for session 8.
            stub.setMessageReceiver((MessageReceiver)UnicastRemoteObject.toStub(receiver), null, new SessionToken(new BrabeLiaSessionID(8), "carol")); //$NON-NLS-1$
            stub.send(getVersion("2"), "second", new SessionToken(new BrabeLiaSessionID(8), "carol")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            // A refused request still produces a reply, one with no content.
            assertEquals("second=refused", replies.poll(10, TimeUnit.SECONDS)); //$NON-NLS-1$
            // clientShutdown ends session 7's registration, so the next keyed send throws
            // IllegalArgumentException.
            stub.clientShutdown(alice);
            try {
                stub.send(getVersion("2"), "third", alice); //$NON-NLS-1$ //$NON-NLS-2$
                fail();
            } catch (IllegalArgumentException e) {
                // expected: no receiver any more
            }
        } finally {
            // Unexports with force set to true, so the receiver is released even if a call is
            // still in progress and the JVM keeps no exported object.
            UnicastRemoteObject.unexportObject(receiver, true);
        }
    }
}
