/*
 * Tests sending from a ServerConnection, made by ConnectorServerConnectionFactory, to a server
 * that runs the stub ConnectorService once for each binding in BINDINGS. Each test gets a fresh
 * server: start() runs before it and stop() after it, so a service killed in one test is back in
 * the next. A test selects a binding's ServerInstance by name and sends RequestMessages to it. A
 * synchronous send returns the reply directly, while an asynchronous one hands it to a
 * MessageListener together with its key. The static startServer is public because
 * ConnectorServiceProxyTest starts its server the same way.
 */
package com.brabelia.server.connector.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brabelia.common.comm.api.Message;
import com.brabelia.common.comm.api.MessageListener;
import com.brabelia.common.comm.api.ServerConnection;
import com.brabelia.common.comm.api.ServerInstance;
import com.brabelia.common.comm.exception.CommunicationException;
import com.brabelia.dqp.internal.datamgr.ConnectorID;
import com.brabelia.dqp.message.RequestMessage;
import com.brabelia.platform.registry.BrabeLiaVMRegistry;
import com.brabelia.platform.service.api.ServiceInterface;
import com.brabelia.platform.vm.controller.ServerFixture;
import com.brabelia.platform.vm.controller.VMController;
import com.brabelia.stubs.connector.ConnectorService;

import java.util.Properties;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Against a started server with two connector bindings, a connection from
 * ConnectorServerConnectionFactory selects the connector service of each binding and sends to it,
 * synchronously and asynchronously.
 */
public class ConnectorServerConnectionTest {

    /**
     * Each name here is both a binding the server is configured with and the ConnectorID that the
     * tests expect in that binding's replies.
     */
    private static final String[] BINDINGS = {"A", "B"}; //$NON-NLS-1$ //$NON-NLS-2$
    private VMController controller;

    /**
     * Starts a server on a free port of 127.0.0.1 with the connector services of the bindings A and B.
     */
    public static VMController startServer() throws Exception {
        Properties config = new Properties();
        config.setProperty("brabelia.registry.host", "127.0.0.1"); //$NON-NLS-1$ //$NON-NLS-2$
        // A new port is asked for on every start, since every test starts its own server.
        config.setProperty("brabelia.registry.port", String.valueOf(ServerFixture.freePort())); //$NON-NLS-1$
        for (int i = 0; i < BINDINGS.length; i++) {
            String binding = BINDINGS[i];
            // For binding "B" the prefix is "service.ConnectorB.", which gives the keys
            // service.ConnectorB.ServiceClassName, service.ConnectorB.ServiceType and
            // service.ConnectorB.ConnectorBinding. Registry lookups in the tests join the
            // ServiceType and this service name, as in "ConnectorService/ConnectorB".
            String service = "service.Connector" + binding + "."; //$NON-NLS-1$ //$NON-NLS-2$
            config.setProperty(service + "ServiceClassName", ConnectorService.class.getName()); //$NON-NLS-1$
            config.setProperty(service + "ServiceType", "ConnectorService"); //$NON-NLS-1$ //$NON-NLS-2$
            config.setProperty(service + "ConnectorBinding", binding); //$NON-NLS-1$
            // This key declares the binding itself, while the ConnectorBinding property above only
            // names it for the service.
            config.setProperty("binding." + binding + ".ComponentType", "JDBCConnector"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        return ServerFixture.start(config);
    }

    @Before
    public void start() throws Exception {
        // Starting and stopping around each test is what lets
        // aStoppedConnectorServiceCannotBeSelected kill B without affecting the other tests.
        controller = startServer();
    }

    @After
    public void stop() {
        ServerFixture.stop(controller);
    }

    /**
     * Every request carries the same connection ID and VDB name and version. Only the SQL differs,
     * so the asserts can match each reply to its request by that text.
     */
    private static RequestMessage request(String sql) {
        RequestMessage request = new RequestMessage(sql);
        request.setConnectionID("conn1"); //$NON-NLS-1$
        request.setVdbName("Parts"); //$NON-NLS-1$
        request.setVdbVersion("1"); //$NON-NLS-1$
        return request;
    }

    @Test
    public void sendsToTheConnectorServiceOfEachBinding() throws Exception {
        ServerConnection conn = new ConnectorServerConnectionFactory("client1").establishConnection("connector", new Properties()); //$NON-NLS-1$ //$NON-NLS-2$
        // The capacity is 2, and the listener uses add, which throws IllegalStateException when
        // the queue is full. The loop takes each reply before sending the next, so at most one
        // reply waits at a time.
        final BlockingQueue replies = new ArrayBlockingQueue(2);
        MessageListener listener = new MessageListener() {
            public void deliverMessage(Message message, String messageKey) {
                // The message and its key are stored as a pair. The test reads index 0 as the
                // reply and index 1 as the key.
                replies.add(new Object[] {message, messageKey});
            }
        };
        try {
            for (int i = 0; i < BINDINGS.length; i++) {
            String binding = BINDINGS[i];
                ServerInstance instance = conn.selectServerInstance(binding);

                // A synchronous send returns the connector's reply. The text check ties the reply
                // to this request's SQL, and the ConnectorID check ties it to the selected
                // binding.
                ConnectorService.Reply reply = (ConnectorService.Reply)conn.send(request("SELECT 1"), instance); //$NON-NLS-1$
                assertEquals(new ConnectorID(binding), reply.getConnectorID());
                assertTrue(reply.toString(), reply.toString().indexOf(": SELECT 1]") >= 0); //$NON-NLS-1$

                // An asynchronous send returns at once, and the reply reaches the listener on
                // another thread with the key "keyA" or "keyB".
                conn.send(request("SELECT 2"), listener, "key" + binding, instance); //$NON-NLS-1$ //$NON-NLS-2$
                // The poll waits up to 10 seconds. A null result means no reply came, and the next
                // assert reports it with the binding name.
                Object[] delivered = (Object[])replies.poll(10, TimeUnit.SECONDS);
                assertNotNull("no asynchronous reply from " + binding, delivered); //$NON-NLS-1$
                assertEquals("key" + binding, delivered[1]); //$NON-NLS-1$
                reply = (ConnectorService.Reply)delivered[0];
                assertEquals(new ConnectorID(binding), reply.getConnectorID());
                assertTrue(reply.toString(), reply.toString().indexOf(": SELECT 2]") >= 0); //$NON-NLS-1$
            }
        } finally {
            // Shutting down in finally closes the connection even when an assert fails part-way
            // through the loop.
            conn.shutdown();
        }
    }

    @Test
    public void anUnknownBindingCannotBeSelected() throws Exception {
        ServerConnection conn = new ConnectorServerConnectionFactory("client2").establishConnection("connector", new Properties()); //$NON-NLS-1$ //$NON-NLS-2$
        try {
            // Selecting a binding that was never configured must throw a CommunicationException
            // whose message names that binding. fail() catches the case where the call returns
            // normally.
            conn.selectServerInstance("NoSuchBinding"); //$NON-NLS-1$
            fail();
        } catch (CommunicationException e) {
            assertTrue(e.getMessage(), e.getMessage().indexOf("NoSuchBinding") >= 0); //$NON-NLS-1$
        } finally {
            conn.shutdown();
        }
    }

    @Test
    public void aStoppedConnectorServiceCannotBeSelected() throws Exception {
        // The lookup name is the ServiceType and the service name from startServer. The service is
        // fetched before the connection is made so that it can be stopped mid-test.
        ServiceInterface b = (ServiceInterface)BrabeLiaVMRegistry.getRegistry().lookup("ConnectorService/ConnectorB"); //$NON-NLS-1$
        ServerConnection conn = new ConnectorServerConnectionFactory("client3").establishConnection("connector", new Properties()); //$NON-NLS-1$ //$NON-NLS-2$
        try {
            // A still answers after the connection is set up, and with exactly a Reply, as
            // assertSame compares the class itself.
            assertSame(ConnectorService.Reply.class, conn.send(request("SELECT 3"), conn.selectServerInstance("A")).getClass()); //$NON-NLS-1$ //$NON-NLS-2$
            // dieNow stops B on the server, after which selecting B must throw a
            // CommunicationException.
            b.dieNow();
            conn.selectServerInstance("B"); //$NON-NLS-1$
            fail();
        } catch (CommunicationException e) {
            // expected: B is closed
        } finally {
            conn.shutdown();
        }
    }
}
