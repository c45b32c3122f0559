/*
 * Tests ConnectorServiceProxy both against the real server from
 * ConnectorServerConnectionTest.startServer and against Fake services. A Fake is a
 * java.lang.reflect.Proxy that plays scripted outcomes and counts the calls made to it.
 * proxy(retryLimit) builds and initialises a proxy with only a retry limit, and proxyOf then gives
 * it a fixed list of fakes through setInstances. From the call counts, the tests expect that a
 * ConnectException is retried up to the limit before the next service is asked. Other
 * RemoteExceptions and a ServiceClosedException are not retried, and that service is left out of
 * later calls. A ServiceNotInitializedException is not retried but the service stays eligible. An
 * empty service list gives ComponentNotFoundException.
 */
package com.brabelia.server.connector.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.brabelia.api.exception.ComponentNotFoundException;
import com.brabelia.dqp.internal.datamgr.ConnectorID;
import com.brabelia.platform.registry.BrabeLiaVMRegistry;
import com.brabelia.platform.service.api.ServiceInterface;
import com.brabelia.platform.service.api.exception.ServiceClosedException;
import com.brabelia.platform.service.api.exception.ServiceNotInitializedException;
import com.brabelia.platform.service.proxy.ServiceProxy;
import com.brabelia.platform.vm.controller.ServerFixture;
import com.brabelia.platform.vm.controller.VMController;
import com.brabelia.server.connector.comm.ConnectorServerConnectionTest;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.ConnectException;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

/**
 * ConnectorServiceProxy asks every live connector service for its connector ID, fails over
 * past a stopped one, and retries only connection failures, up to its retry limit.
 */
public class ConnectorServiceProxyTest {

    /**
     * The properties passed to init hold nothing but RETRY_LIMIT.
     */
    private static ConnectorServiceProxy proxy(int retryLimit) {
        ConnectorServiceProxy proxy = new ConnectorServiceProxy();
        Properties props = new Properties();
        props.setProperty(ServiceProxy.RETRY_LIMIT, String.valueOf(retryLimit));
        proxy.init(props);
        return proxy;
    }

    @Test
    public void failsOverPastAStoppedConnectorService() throws Exception {
        // This class has no @Before, so only this test starts a server, and it stops it in
        // finally.
        VMController controller = ConnectorServerConnectionTest.startServer();
        try {
            // both answer: the last one asked (B, the registry lists them by name) gives the ID
            assertEquals(new ConnectorID("B"), proxy(3).getConnectorID()); //$NON-NLS-1$
            ((ServiceInterface)BrabeLiaVMRegistry.getRegistry().lookup("ConnectorService/ConnectorB")).dieNow(); //$NON-NLS-1$
            // A fresh proxy is made after B is stopped, so it starts with no record of B from the
            // first proxy.
            ConnectorServiceProxy proxy = proxy(3);
            assertEquals(new ConnectorID("A"), proxy.getConnectorID()); //$NON-NLS-1$
            // B was marked bad: the remote resource handed out is A's, every time
            for (int i = 0; i < 2; i++) {
                assertEquals(new ConnectorID("A"), ((ConnectorServiceInterface)proxy.getRemoteResource()).getConnectorID()); //$NON-NLS-1$
            }
        } finally {
            ServerFixture.stop(controller);
        }
    }

    /** A connector service answering getConnectorID with the next of its outcomes (an exception is thrown), counting the calls. */
    private static class Fake implements InvocationHandler {
        /**
         * When more than one outcome is left, each call removes the first. The last outcome is
         * kept and repeated on every later call.
         */
        final LinkedList outcomes;
        /**
         * This counts calls other than equals and hashCode.
         */
        int calls;
        ConnectorServiceInterface service;

        Fake(Object... outcomes) {
            this.outcomes = new LinkedList(Arrays.asList(outcomes));
            // The interface proxy sends each call to this handler. The service field is what the
            // proxy under test is given.
            this.service = (ConnectorServiceInterface)Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {ConnectorServiceInterface.class}, this);
        }

        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // equals and hashCode are answered by identity, so the proxy under test can compare or
            // hash the fakes without using up an outcome or adding to calls.
            if (method.getName().equals("equals")) { //$NON-NLS-1$
                return Boolean.valueOf(proxy == args[0]);
            }
            if (method.getName().equals("hashCode")) { //$NON-NLS-1$
                return Integer.valueOf(System.identityHashCode(proxy));
            }
            calls++;
            // For example, Fake(ConnectException, ConnectException, X) throws on calls 1 and 2 and
            // returns X on call 3 and on every call after.
            Object outcome = outcomes.size() > 1 ? outcomes.removeFirst() : outcomes.getFirst();
            if (outcome instanceof Throwable) {
                // A dynamic proxy passes a checked exception on as it is only if the interface
                // method declares it. Any other checked exception reaches the caller wrapped in
                // UndeclaredThrowableException.
                throw (Throwable)outcome;
            }
            return outcome;
        }
    }

    /**
     * The fakes become the proxy's services in the order they are passed, which the tests rely on
     * to know which one is asked first.
     */
    private static ConnectorServiceProxy proxyOf(int retryLimit, Fake... fakes) {
        ConnectorServiceProxy proxy = proxy(retryLimit);
        List services = new LinkedList();
        for (int i = 0; i < fakes.length; i++) {
            services.add(fakes[i].service);
        }
        proxy.setInstances(services);
        return proxy;
    }

    @Test
    public void retriesConnectionFailuresUpToTheRetryLimit() throws Exception {
        // With a limit of 3, calls 1 and 2 throw ConnectException and call 3 returns X, so the
        // proxy makes 3 calls and gets the ID.
        Fake flaky = new Fake(new ConnectException("down"), new ConnectException("down"), new ConnectorID("X")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        ConnectorServiceProxy proxy = proxyOf(3, flaky);
        assertEquals(new ConnectorID("X"), proxy.getConnectorID()); //$NON-NLS-1$
        assertEquals(3, flaky.calls);

        Fake down = new Fake(new ConnectException("down")); //$NON-NLS-1$
        Fake up = new Fake(new ConnectorID("Y")); //$NON-NLS-1$
        // With a limit of 2, down throws on both tries, so it takes 2 calls before the proxy moves
        // on to up, which answers Y.
        proxy = proxyOf(2, down, up);
        assertEquals(new ConnectorID("Y"), proxy.getConnectorID()); //$NON-NLS-1$
        assertEquals(2, down.calls);
        // marked bad: not asked again
        proxy.getConnectorID();
        assertEquals(2, down.calls);
        assertEquals(2, up.calls);
    }

    @Test
    public void otherRemoteFailuresAndClosedServicesAreNotRetriedAndMarkedBad() throws Exception {
        Fake broken = new Fake(new RemoteException("broken")); //$NON-NLS-1$
        Fake closed = new Fake(new ServiceClosedException("closed")); //$NON-NLS-1$
        Fake starting = new Fake(new ServiceNotInitializedException("starting")); //$NON-NLS-1$
        // broken, closed and starting are asked in that order. None of them returns an ID, and the
        // expected result is null rather than an exception.
        ConnectorServiceProxy proxy = proxyOf(3, broken, closed, starting);
        assertEquals(null, proxy.getConnectorID());
        // Each is asked only once even though the retry limit is 3.
        assertEquals(1, broken.calls);
        assertEquals(1, closed.calls);
        // On the second call broken and closed are not asked again. starting is asked once more,
        // which brings it to 2 calls, one for each getConnectorID, so it is not retried either.
        proxy.getConnectorID();
        assertEquals(1, broken.calls);
        assertEquals(1, closed.calls);
        // a service not yet initialized stays eligible
        assertEquals(2, starting.calls);
    }

    @Test
    public void noConnectorServicesIsComponentNotFound() throws Exception {
        ConnectorServiceProxy proxy = proxy(3);
        // With no services at all the call throws ComponentNotFoundException. Compare the null
        // returned above, where services exist but none of them answers.
        proxy.setInstances(Collections.EMPTY_LIST);
        try {
            proxy.getConnectorID();
            fail();
        } catch (ComponentNotFoundException e) {
            // expected
        }
    }
}
