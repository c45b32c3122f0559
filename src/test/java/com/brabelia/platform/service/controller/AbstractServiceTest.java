/*
 * Checks AbstractService's lifecycle through a subclass that records each hook it runs. checkState
 * refuses a service before init. init makes the service alive and takes its type and host from the
 * IDs it is given. die runs clear before close and leaves the service closed, so checkState then
 * refuses it again with a different exception.
 */
package com.brabelia.platform.service.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brabelia.common.config.api.DeployedComponentID;
import com.brabelia.platform.service.api.ServiceID;
import com.brabelia.platform.service.api.ServiceInterface;
import com.brabelia.platform.service.api.exception.ServiceClosedException;
import com.brabelia.platform.service.api.exception.ServiceException;
import com.brabelia.platform.service.api.exception.ServiceNotInitializedException;
import com.brabelia.platform.vm.controller.VMControllerID;

import java.util.Properties;

import org.junit.Test;

public class AbstractServiceTest {

    static class TestService extends AbstractService {
        /**
         * Each hook appends its name and a semicolon, so one string shows both which hooks ran and
         * in what order.
         */
        StringBuffer calls = new StringBuffer();

        protected void initService(Properties props) throws Exception {
            calls.append("init;"); //$NON-NLS-1$
        }

        protected void closeService() {
            calls.append("close;"); //$NON-NLS-1$
        }

        protected void waitForServiceToClear() {
            calls.append("clear;"); //$NON-NLS-1$
        }

        protected void killService() {
            calls.append("kill;"); //$NON-NLS-1$
        }
    }

    private static void init(TestService service, Properties props) throws ServiceException {
        // The service type comes from the DeployedComponentID ("Test") and the hostname from the
        // VMControllerID ("host").
        service.init(new ServiceID(7, new VMControllerID(1, "host")), new DeployedComponentID("Test"), props, null, null); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Test
    public void initOpensAndDieClosesAfterClearing() throws Exception {
        TestService service = new TestService();
        try {
            service.checkState();
            fail();
        } catch (ServiceNotInitializedException e) {
            // expected
        }
        init(service, new Properties());
        service.checkState();
        assertTrue(service.isAlive());
        assertEquals("Test", service.getServiceType()); //$NON-NLS-1$
        assertEquals("host", service.getHostname()); //$NON-NLS-1$
        service.die();
        // die waits for the service to clear before closing it, and kill is not called on this
        // path.
        assertEquals("init;clear;close;", service.calls.toString()); //$NON-NLS-1$
        assertEquals(ServiceInterface.STATE_CLOSED, service.getCurrentState());
        try {
            // Once closed, checkState reports ServiceClosedException, not
            // ServiceNotInitializedException.
            service.checkState();
            fail();
        } catch (ServiceClosedException e) {
            // expected
        }
    }
}
