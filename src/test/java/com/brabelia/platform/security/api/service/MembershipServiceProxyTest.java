package com.brabelia.platform.security.api.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brabelia.platform.security.api.BrabeLiaPrincipal;
import com.brabelia.platform.security.api.PasswordCredentials;
import com.brabelia.platform.security.membership.MembershipFixture;
import com.brabelia.platform.security.membership.service.MembershipServiceImpl;
import com.brabelia.platform.security.membership.service.MembershipServiceImplTest;
import com.brabelia.platform.security.membership.spi.FailedAuthenticationToken;
import com.brabelia.platform.service.api.exception.ServiceException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.ConnectException;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;
import java.util.Collection;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class MembershipServiceProxyTest {

    private static MembershipServiceImpl impl;
    private static MembershipServiceInterface live;
    private static Properties props = new Properties();

    @BeforeClass
    public static void startService() throws Exception {
        props.setProperty(MembershipServiceImpl.DOMAIN_ORDER, "JDBCInternalDomain"); //$NON-NLS-1$
        // The JDBC domain settings are stored under the "JDBCInternalDomain." prefix, matching the
        // domain order.
        MembershipFixture.prefix(props, "JDBCInternalDomain.", MembershipFixture.jdbcDomainProps("proxytest")); //$NON-NLS-1$ //$NON-NLS-2$
        impl = MembershipServiceImplTest.start(props);
        live = MembershipServiceImplTest.export(impl);
        // ivy, with password ivypw and no groups, exists only through the live instance.
        live.importUsers(null, Arrays.asList(new Object[] {MembershipFixture.principal("ivy", BrabeLiaPrincipal.TYPE_USER, "ivypw", new String[0])})); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @AfterClass
    public static void stopService() throws Exception {
        // Forced unexport, even with calls in progress.
        UnicastRemoteObject.unexportObject(impl, true);
    }

    /** The proxy, showing which instances it still uses. */
    static class TestProxy extends MembershipServiceProxy {
        TestProxy(Object... instances) {
            Properties props = new Properties();
            // With a limit of 2, an instance failing to connect is called at most twice.
            props.setProperty(RETRY_LIMIT, "2"); //$NON-NLS-1$
            init(props);
            // Instances are tried in the order given.
            setInstances(Arrays.asList(instances));
        }

        Collection live() throws ServiceException {
            return getInstances();
        }
    }

    /** An instance whose every call fails with the exception, counting the calls. */
    static class Failing implements InvocationHandler {
        final RemoteException failure;
        int calls;

        Failing(RemoteException failure) {
            this.failure = failure;
        }

        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // equals compares identity, so the proxy can find and drop this instance; Object
            // methods are answered by the handler and are not counted as calls.
            if (method.getName().equals("equals")) { //$NON-NLS-1$
                return Boolean.valueOf(proxy == args[0]);
            }
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            // Only interface calls are counted and fail.
            calls++;
            throw failure;
        }

        MembershipServiceInterface instance() {
            return (MembershipServiceInterface)Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {MembershipServiceInterface.class}, this);
        }
    }

    @Test
    public void testFailsOverFromDeadInstanceToLiveOne() throws Exception {
        // Exported and then unexported, so the stub refers to an object that no longer exists and
        // every call through it fails.
        MembershipServiceImpl stopped = MembershipServiceImplTest.start(props);
        MembershipServiceInterface dead = MembershipServiceImplTest.export(stopped);
        UnicastRemoteObject.unexportObject(stopped, true);
        TestProxy proxy = new TestProxy(dead, live);
        assertEquals("ivy", proxy.authenticateUser("ivy", new PasswordCredentials("ivypw"), null, "test")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        // The dead instance is dropped and only the live one remains.
        assertEquals(Arrays.asList(new Object[] {live}), proxy.live());
    }

    @Test
    public void testOtherRemoteFailuresAreNotRetried() throws Exception {
        // NoSuchObjectException is not retried: one call, then the instance is dropped.
        Failing dead = new Failing(new NoSuchObjectException("gone")); //$NON-NLS-1$
        TestProxy proxy = new TestProxy(dead.instance(), live);
        assertTrue(proxy.hasPrincipalForUser("ivy")); //$NON-NLS-1$
        assertEquals(1, dead.calls);
        assertEquals(1, proxy.live().size());
    }

    @Test
    public void testConnectFailuresAreRetriedUpToTheLimit() throws Exception {
        // ConnectException is retried up to the limit of 2, then the instance is dropped.
        Failing refusing = new Failing(new ConnectException("refused")); //$NON-NLS-1$
        TestProxy proxy = new TestProxy(refusing.instance(), live);
        assertTrue(proxy.hasPrincipalForUser("ivy")); //$NON-NLS-1$
        assertEquals(2, refusing.calls);
        assertEquals(1, proxy.live().size());
    }

    @Test
    public void testNoInstanceLeftGivesFailedToken() throws Exception {
        // When every instance fails, authentication returns a failed token rather than throwing,
        // and no instance remains.
        TestProxy proxy = new TestProxy(new Failing(new NoSuchObjectException("gone")).instance()); //$NON-NLS-1$
        assertTrue(proxy.authenticateUser("ivy", new PasswordCredentials("ivypw"), null, "test") instanceof FailedAuthenticationToken); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        assertTrue(proxy.live().isEmpty());
    }
}
