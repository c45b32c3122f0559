/*
 * Exercises ServiceProxy's instance selection. Each proxy reads its selection policy from
 * properties in init and is then given a fixed list of string instances. The tests check that
 * round robin hands instances out in turn and wraps around, that random choice skips an instance
 * marked bad, and that a closed proxy refuses to select.
 */
package com.brabelia.platform.service.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brabelia.platform.service.api.exception.ServiceClosedException;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.junit.Test;

public class ServiceProxyTest {

    /**
     * Supplies only the two names ServiceProxy asks its subclasses for.
     */
    static class TestProxy extends ServiceProxy {
        public String getServiceType() {
            return "TestService"; //$NON-NLS-1$
        }

        protected String getServiceNameForProxy() {
            return "TestService"; //$NON-NLS-1$
        }
    }

    private static TestProxy proxy(String policy, Object... instances) {
        TestProxy proxy = new TestProxy();
        Properties props = new Properties();
        props.setProperty(ServiceProxy.SELECTION_POLICY_NAME, policy);
        // init runs before setInstances, so the policy is set before any instance can be handed
        // out.
        proxy.init(props);
        proxy.setInstances(Arrays.asList(instances));
        return proxy;
    }

    @Test
    public void roundRobinHandsOutEachInstanceInTurn() throws Exception {
        TestProxy proxy = proxy(ServiceProxy.ROUND_ROBIN_SELECTION_POLICY, "a", "b", "c"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        assertEquals("a", proxy.getNextInstance()); //$NON-NLS-1$
        assertEquals("b", proxy.getNextInstance()); //$NON-NLS-1$
        assertEquals("c", proxy.getNextInstance()); //$NON-NLS-1$
        // After the last instance, the fourth call wraps back to the first.
        assertEquals("a", proxy.getNextInstance()); //$NON-NLS-1$
    }

    @Test
    public void randomHandsOutOnlyLiveInstances() throws Exception {
        TestProxy proxy = proxy(ServiceProxy.RANDOM_SELECTION_POLICY, "a", "b", "c"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        proxy.markInstanceAsBad("a"); //$NON-NLS-1$
        Set seen = new HashSet();
        // With two live instances, the chance that 200 random draws miss one of them is 2 ×
        // (1/2)^200, so seeing both is expected. "a", marked bad, must never appear.
        for (int i = 0; i < 200; i++) {
            seen.add(proxy.getNextInstance());
        }
        assertEquals(new HashSet(Arrays.asList("b", "c")), seen); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Test
    public void closedProxyRefusesCalls() throws Exception {
        TestProxy proxy = proxy(ServiceProxy.ROUND_ROBIN_SELECTION_POLICY, "a"); //$NON-NLS-1$
        proxy.close();
        assertTrue(proxy.isClosed());
        try {
            proxy.getNextInstance();
            fail();
        } catch (ServiceClosedException e) {
            // expected
        }
    }
}
