/*
 * Runs IndexingService inside this VM on a fresh H2 database per test. It registers a
 * MessageReceiver for client "client" and a ShreddingListener that collects events. send with a
 * key answers later through the receiver under that key, while send without a key returns the
 * reply directly. Tests cover add, the rule that a model is queued once, failure replies, replay
 * of a request left in the queue, and the same calls over RMI. Teardown waits for the shredder,
 * reached by reflection, before killing the service and dropping the schema.
 */
package com.brabelia.metamodels.db.model.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brabelia.common.comm.api.Message;
import com.brabelia.core.id.UUID;
import com.brabelia.metamodels.db.model.component.MetabaseRepositoryShredderComponent;
import com.brabelia.metamodels.db.model.component.ShredderRequestKey;
import com.brabelia.metamodels.db.model.processing.event.ShreddingEvent;
import com.brabelia.metamodels.db.model.processing.event.ShreddingEventReceiver;
import com.brabelia.metamodels.db.model.processing.event.ShreddingListener;
import com.brabelia.metamodels.db.model.service.message.BasicIndexingServiceModelActionRequest;
import com.brabelia.metamodels.db.platform.api.IndexingServiceInterface;
import com.brabelia.metamodels.db.platform.api.RequestFailedMessage;
import com.brabelia.platform.resource.MessageReceiver;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The indexing service in this VM (no RMI) on an in-memory H2 repository: sync and async add,
 * delete, the shredding events and the queue's rules.
 */
public class IndexingServiceTest {

    /**
     * The counter gives each test its own in-memory database name, since DB_CLOSE_DELAY=-1 would
     * otherwise keep one database shared.
     */
    private static int databases;
    private static final UUID MODEL = new UUID(0x6b1c6f801d2e4c3aL, 0x9a41000000000001L);

    private IndexingService service;
    private Connection db;
    /**
     * Each reply is stored as a key and message pair. The list is its own monitor, and the
     * receiver's notifyAll wakes awaitReply.
     */
    private final List replies = new ArrayList();
    private final List events = new ArrayList();
    private ShreddingListener listener;
    private final MessageReceiver receiver = new MessageReceiver() {
        public void receive(Message message, String messageKey) {
            synchronized (replies) {
                replies.add(new Object[] {messageKey, message});
                replies.notifyAll();
            }
        }
    };

    @Before
    public void setUp() throws Exception {
        // The same URL goes to the direct connection and the service, so the count queries see the
        // service's rows.
        String url = "jdbc:h2:mem:indexing" + (++databases) + ";DB_CLOSE_DELAY=-1"; //$NON-NLS-1$ //$NON-NLS-2$
        db = DriverManager.getConnection(url);
        db.createStatement().execute("RUNSCRIPT FROM 'classpath:/runtime/RepositoryTables.ddl'"); //$NON-NLS-1$
        Properties props = new Properties();
        props.setProperty("URL", url); //$NON-NLS-1$
        props.setProperty("ModelWorkerPoolSize", "2"); //$NON-NLS-1$ //$NON-NLS-2$
        service = new IndexingService();
        service.initForTest(props);
        service.setMessageReceiver(receiver, new Properties(), "client"); //$NON-NLS-1$
        // The listener handle is kept so tearDown can remove it.
        listener = ShreddingListener.addAsShreddingListener(new ShreddingEventReceiver() {
            public void process(ShreddingEvent event) {
                synchronized (events) {
                    events.add(event);
                }
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        new com.brabelia.common.messaging.VMMessageBus().removeListener(listener);
        // Waits at most 200 polls of 50 ms, about 10 s, for the shredder to go idle. After that it
        // continues without failing.
        for (int i = 0; i < 200 && shredder().hasWork(); i++) {
            Thread.sleep(50);
        }
        service.killService();
        db.createStatement().execute("DROP ALL OBJECTS"); //$NON-NLS-1$
        db.close();
    }

    /**
     * Model ID, name and path are fixed. A null stream is passed as null rather than wrapped, as a
     * delete needs.
     */
    private static BasicIndexingServiceModelActionRequest request(int action, InputStream model) {
        return new BasicIndexingServiceModelActionRequest(MODEL, model == null ? null : new BufferedInputStream(model), action, "Customers.xmi", "admin", "/Project/Customers.xmi"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    private static InputStream model(String name) {
        return IndexingServiceTest.class.getResourceAsStream("/shredding/" + name); //$NON-NLS-1$
    }

    private int count(String table) throws Exception {
        ResultSet set = db.createStatement().executeQuery("SELECT COUNT(*) FROM " + table); //$NON-NLS-1$
        set.next();
        return set.getInt(1);
    }

    /**
     * Scans every stored reply for the key, then waits up to 100 ms for more, for at most 20 s.
     * wait releases the lock, so the receiver can add replies meanwhile. On timeout the key
     * appears in the AssertionError.
     */
    private Message awaitReply(String key) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        synchronized (replies) {
            while (System.currentTimeMillis() < end) {
                for (int i = 0; i < replies.size(); i++) {
                    Object[] reply = (Object[])replies.get(i);
                    if (key.equals(reply[0])) {
                        return (Message)reply[1];
                    }
                }
                replies.wait(100);
            }
        }
        throw new AssertionError("no reply " + key); //$NON-NLS-1$
    }

    @Test
    public void testAsyncAddRepliesToTheReceiver() throws Exception {
        // The three-argument send returns at once, and the reply arrives at the receiver under
        // "add-1".
        service.send(request(0, model("Customers.xmi")), "add-1", "client"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        Message reply = awaitReply("add-1"); //$NON-NLS-1$
        assertTrue(String.valueOf(reply), reply instanceof ShreddingEvent);
        assertEquals(MODEL, ((ShreddingEvent)reply).getKey().getObjectID());
        assertEquals(1, count("DD_MDL")); //$NON-NLS-1$
        assertEquals(1, events.size());
    }

    @Test
    public void testSameModelIsQueuedOnce() throws Exception {
        PipedOutputStream writer = new PipedOutputStream();
        // The pipe has no data yet, and a PipedInputStream read blocks until data or close, so
        // this add cannot finish while the second request is tried.
        service.send(request(0, new PipedInputStream(writer)), "first", "client"); //$NON-NLS-1$ //$NON-NLS-2$
        // The same model ID is refused while queued. The failure message says "already queued",
        // and DD_SHRED_QUEUE keeps a single row.
        Message second = service.send(request(2, model("CustomersV2.xmi")), "client"); //$NON-NLS-1$ //$NON-NLS-2$
        assertTrue(String.valueOf(second), second instanceof RequestFailedMessage);
        assertTrue(((RequestFailedMessage)second).getErrorMessage().indexOf("already queued") > 0); //$NON-NLS-1$
        assertEquals(1, count("DD_SHRED_QUEUE")); //$NON-NLS-1$

        InputStream in = model("Customers.xmi"); //$NON-NLS-1$
        byte[] buffer = new byte[4096];
        // Copies Customers.xmi into the pipe in chunks of up to 4096 bytes. Closing the writer
        // ends the stream so the blocked add can complete.
        for (int n; (n = in.read(buffer)) > 0;) {
            writer.write(buffer, 0, n);
        }
        writer.close();
        assertTrue(awaitReply("first") instanceof ShreddingEvent); //$NON-NLS-1$
        // The queue row is removed when the request finishes, which lets the same model be sent
        // again.
        assertEquals(0, count("DD_SHRED_QUEUE")); //$NON-NLS-1$
        // once finished, the model may be queued again
        assertTrue(service.send(request(2, model("CustomersV2.xmi")), "client") instanceof ShreddingEvent); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Test
    public void testFailedRequestsAreReported() throws Exception {
        // A malformed model gives a RequestFailedMessage carrying the exception and the original
        // request. No queue row is left, and the first event is marked failed.
        Message reply = service.send(request(0, model("Malformed.xmi")), "client"); //$NON-NLS-1$ //$NON-NLS-2$
        assertTrue(String.valueOf(reply), reply instanceof RequestFailedMessage);
        RequestFailedMessage failed = (RequestFailedMessage)reply;
        assertNotNull(failed.getException());
        assertEquals(MODEL, ((BasicIndexingServiceModelActionRequest)failed.getOriginalRequest()).getModelID());
        assertEquals(0, count("DD_SHRED_QUEUE")); //$NON-NLS-1$
        assertTrue(((ShreddingEvent)events.get(0)).isFailed());

        // A message that is not a model action request also gets a failed reply through the
        // receiver.
        Message notARequest = new Message() {};
        service.send(notARequest, "other", "client"); //$NON-NLS-1$ //$NON-NLS-2$
        assertTrue(awaitReply("other") instanceof RequestFailedMessage); //$NON-NLS-1$
    }

    /**
     * A request left queued by an earlier run of this VM is run again (here a delete, which reads
     * no model).
     */
    @Test
    public void testRequestLeftQueuedIsRequeued() throws Exception {
        // The model is added first so the replayed delete has rows to remove.
        assertTrue(service.send(request(0, model("Customers.xmi")), "client") instanceof ShreddingEvent); //$NON-NLS-1$ //$NON-NLS-2$
        MetabaseRepositoryShredderComponent shredder = shredder();
        // The delete is put straight into the queue without being run, which leaves it as a
        // leftover entry for getKeysToRequeue to find.
        shredder.getIDHelper().addToShreddingQueue(request(1, null), MetabaseRepositoryShredderComponent.QUEUE_NAME);
        List keys = shredder.getIDHelper().getKeysToRequeue(MetabaseRepositoryShredderComponent.QUEUE_NAME);
        assertEquals(1, keys.size());
        // processNextRequest runs the leftover entry. Its completion is polled for up to 10 s.
        shredder.processNextRequest((ShredderRequestKey)keys.get(0));
        for (int i = 0; i < 200 && shredder.hasWork(); i++) {
            Thread.sleep(50);
        }
        assertEquals(0, count("DD_MDL")); //$NON-NLS-1$
        assertEquals(0, count("DD_SHRED_QUEUE")); //$NON-NLS-1$
        // Two events, one for the add and one for the replayed delete.
        assertEquals(2, events.size());
    }

    /**
     * Over RMI: the requests and their replies cross as serialized messages.
     */
    @Test
    public void testOverRMI() throws Exception {
        // The add is done locally before export, so the remote delete has a model to remove.
        assertTrue(service.send(request(0, model("Customers.xmi")), "client") instanceof ShreddingEvent); //$NON-NLS-1$ //$NON-NLS-2$
        // The hostname is set only when unset, so an existing setting is left alone.
        if (System.getProperty("java.rmi.server.hostname") == null) { //$NON-NLS-1$
            System.setProperty("java.rmi.server.hostname", "127.0.0.1"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        // Server sockets bind to the loopback address with a backlog of 50.
        RMIServerSocketFactory loopback = new RMIServerSocketFactory() {
            public ServerSocket createServerSocket(int port) throws IOException {
                return new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
            }
        };
        // Port 0 picks a free port, and the null client factory means RMI's default client
        // sockets.
        IndexingServiceInterface remote = (IndexingServiceInterface)UnicastRemoteObject.exportObject(service, 0, null, loopback);
        try {
            // The receiver is exported too, so the service calls back through an RMI stub and
            // replies cross serialized.
            remote.setMessageReceiver((MessageReceiver)UnicastRemoteObject.exportObject(receiver, 0, null, loopback), new Properties(), "remote"); //$NON-NLS-1$
            // A request with no model ID fails synchronously with a RequestFailedMessage.
            Message failed = remote.send(new BasicIndexingServiceModelActionRequest(null, null, 1, "None.xmi", "admin", "/None.xmi"), "remote"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            assertTrue(String.valueOf(failed), failed instanceof RequestFailedMessage);
            // The keyed delete answers through the exported receiver under "delete-1".
            remote.send(request(1, null), "delete-1", "remote"); //$NON-NLS-1$ //$NON-NLS-2$
            ShreddingEvent event = (ShreddingEvent)awaitReply("delete-1"); //$NON-NLS-1$
            assertEquals(MODEL, event.getKey().getObjectID());
            assertEquals(0, count("DD_MDL")); //$NON-NLS-1$
            remote.clientShutdown("remote"); //$NON-NLS-1$
        } finally {
            // Forced unexport in finally releases both exports even when an assertion fails.
            UnicastRemoteObject.unexportObject(receiver, true);
            UnicastRemoteObject.unexportObject(service, true);
        }
    }

    /**
     * Reads the service's private "shredder" field by reflection. Renaming that field breaks this
     * lookup.
     */
    private MetabaseRepositoryShredderComponent shredder() throws Exception {
        Field field = IndexingService.class.getDeclaredField("shredder"); //$NON-NLS-1$
        field.setAccessible(true);
        return (MetabaseRepositoryShredderComponent)field.get(service);
    }
}
