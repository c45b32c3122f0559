/*
 * Checks how DirectoryServiceProxy fails over between instances. The instances are dynamic proxies
 * that throw a chosen exception and count their calls, plus a real DirectoryServiceImpl reading a
 * temporary repository, and they are selected round-robin. setUp builds the real instance before
 * each test from the files laid out by DirectoryServiceRmiTest.createRepository. proxy() wires any
 * instance list into a proxy with a retry limit of 3. One test tracks how many calls each failing
 * instance takes and that later calls skip them; the other checks which errors reach the caller
 * once no working instance is left, and that a closed proxy refuses requests.
 */
package com.brabelia.metabase.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.brabelia.api.exception.security.AuthorizationMgmtException;
import com.brabelia.common.config.api.DeployedComponentID;
import com.brabelia.core.BrabeLiaCoreException;
import com.brabelia.metabase.internal.platform.DirectoryServiceImpl;
import com.brabelia.metabase.repository.MetabaseRuntimeException;
import com.brabelia.platform.service.api.ServiceID;
import com.brabelia.platform.service.proxy.ServiceProxy;
import com.brabelia.platform.vm.controller.VMControllerID;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.ConnectException;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The proxy retries an instance it cannot connect to, moves on from a failing one, and
 * forgets the instances that failed.
 */
public class DirectoryServiceProxyTest {

    /**
     * Each test gets its own temporary directory for the repository files, so tests share no
     * state.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private DirectoryServiceImpl good;

    @Before
    public void setUp() throws Exception {
        Properties props = new Properties();
        // Points the service at the fixture repository, where Customers.xmi has versions 1 and 2.
        props.setProperty(DirectoryServiceImpl.REPOSITORY_FOLDER, DirectoryServiceRmiTest.createRepository(folder.getRoot()).getPath());
        good = new DirectoryServiceImpl();
        // The service and component IDs are local values; the last two arguments are left null.
        good.init(new ServiceID(1, new VMControllerID(1, "127.0.0.1")), new DeployedComponentID("DirectoryService"), props, null, null); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /** A DirectoryService that fails every call with the exception, counting the calls. */
    private static DirectoryService failing(final Exception e, final int[] calls) {
        // The dynamic proxy implements only DirectoryService, so every interface call lands in
        // invoke.
        return (DirectoryService)Proxy.newProxyInstance(DirectoryService.class.getClassLoader(), new Class[] {DirectoryService.class}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // Object methods are answered here and not counted. equals compares identity
                // because reflecting it onto the handler would compare the handler, not the proxy,
                // with the argument.
                if (method.getDeclaringClass() == Object.class) {
                    return "equals".equals(method.getName()) ? Boolean.valueOf(proxy == args[0]) : method.invoke(this, args); //$NON-NLS-1$
                }
                // The call is counted in the caller's one-element array before the exception is
                // thrown, so the test can read the count afterwards.
                calls[0]++;
                throw e;
            }
        });
    }

    /**
     * Builds a proxy with round-robin selection and a retry limit of 3; the properties go through
     * init before the instances are set in list order.
     */
    private static DirectoryServiceProxy proxy(Object[] instances) {
        DirectoryServiceProxy proxy = new DirectoryServiceProxy();
        Properties props = new Properties();
        props.setProperty(ServiceProxy.SELECTION_POLICY_NAME, ServiceProxy.ROUND_ROBIN_SELECTION_POLICY);
        props.setProperty(ServiceProxy.RETRY_LIMIT, "3"); //$NON-NLS-1$
        proxy.init(props);
        proxy.setInstances(Arrays.asList(instances));
        return proxy;
    }

    @Test
    public void aFailingInstanceIsLeftForTheNextAndForgotten() throws Exception {
        // One-element arrays act as counters that the anonymous handlers can increment.
        int[] refused = new int[1];
        int[] broken = new int[1];
        DirectoryServiceProxy proxy = proxy(new Object[] {failing(new ConnectException("refused"), refused), failing(new RemoteException("broken"), broken), good}); //$NON-NLS-1$ //$NON-NLS-2$
        // The first call must get past both failing instances before the real one returns the
        // latest version, 2.
        assertEquals("2", proxy.getLatest("/models/Customers.xmi").getVersion()); //$NON-NLS-1$ //$NON-NLS-2$
        // a connection failure is retried up to the retry limit, any other goes on at once
        assertEquals(3, refused[0]);
        assertEquals(1, broken[0]);
        // The counts stay at 3 and 1 through this call and the ping, so neither failing instance
        // is tried again.
        assertEquals("1", proxy.getVersion("/models/Customers.xmi", "1").getVersion()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        proxy.ping();
        assertEquals(3, refused[0]);
        assertEquals(1, broken[0]);
    }

    @Test
    public void withNoInstanceLeftTheRemoteErrorAndAServiceErrorPassThrough() throws Exception {
        RemoteException broken = new RemoteException("broken"); //$NON-NLS-1$
        // A single instance throwing a plain RemoteException leaves the proxy with no fallback.
        DirectoryServiceProxy proxy = proxy(new Object[] {failing(broken, new int[1])});
        try {
            proxy.getLatest("/models/Customers.xmi"); //$NON-NLS-1$
            fail();
        } catch (MetabaseRuntimeException e) {
            // The remote error reaches the caller wrapped, with the original exception as its
            // cause.
            assertSame(broken, e.getCause());
        }
        // With the failing instance gone, getLatest yields null and createAuthorizationPolicy a
        // status that is not OK, rather than throwing.
        assertNull(proxy.getLatest("/models/Customers.xmi")); //$NON-NLS-1$
        assertEquals(false, proxy.createAuthorizationPolicy(null).isOK());
        int[] refusals = new int[1];
        // An exception declared by the service itself is not treated as an instance failure.
        proxy = proxy(new Object[] {failing(new AuthorizationMgmtException("refused"), refusals)}); //$NON-NLS-1$
        // Two rounds show the instance is kept: on round i the counter has reached i, so the same
        // instance answered each call.
        for (int i = 1; i <= 2; i++) {
            try {
                proxy.createAuthorizationPolicy(null);
                fail();
            } catch (AuthorizationMgmtException e) {
                // the service's own error, and the instance is kept
                assertEquals(i, refusals[0]);
            }
        }
        proxy = proxy(new Object[] {good});
        try {
            // Customers.xmi has no version 7, so the real service raises its own
            // MetabaseRuntimeException through the proxy.
            proxy.getVersion("/models/Customers.xmi", "7"); //$NON-NLS-1$ //$NON-NLS-2$
            fail();
        } catch (MetabaseRuntimeException e) {
            // expected: the service's own error
        }
        // After close, even a request that a working instance could answer fails with
        // BrabeLiaCoreException.
        proxy.close();
        try {
            proxy.submitRequest(null, "alice", null); //$NON-NLS-1$
            fail();
        } catch (BrabeLiaCoreException e) {
            // expected: closed
        }
    }
}
