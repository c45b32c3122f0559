package com.brabelia.odbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brabelia.platform.service.api.ServiceInterface;
import com.brabelia.platform.service.api.exception.ServiceStateException;
import com.brabelia.platform.vm.controller.ServerFixture;
import com.brabelia.platform.vm.controller.VMController;

import java.rmi.registry.LocateRegistry;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The server start reports the ODBC service's licence refusal and keeps it bound in its failed
 * state; over RMI on 127.0.0.1 its stub answers the management calls.
 */
public class ODBCServiceTest {

    private VMController controller;
    private int port;

    @Before
    public void startServer() throws Exception {
        // A free port per test, so the registry does not collide with one left by an earlier run.
        port = ServerFixture.freePort();
        Properties config = new Properties();
        config.setProperty("brabelia.registry.host", "127.0.0.1"); //$NON-NLS-1$ //$NON-NLS-2$
        config.setProperty("brabelia.registry.port", String.valueOf(port)); //$NON-NLS-1$
        config.setProperty("service.ODBCService.ServiceClassName", "com.brabelia.odbc.ODBCServiceImpl"); //$NON-NLS-1$ //$NON-NLS-2$
        // The file location must come back unchanged from getProperties.
        config.setProperty("service.ODBCService.Openrdaloc", "openrda.ini"); //$NON-NLS-1$ //$NON-NLS-2$
        controller = ServerFixture.start(config);
    }

    @After
    public void stopServer() {
        ServerFixture.stop(controller);
    }

    @Test
    public void licenceRefusalLeavesTheServiceBoundInItsFailedState() throws Exception {
        // The service is bound as "ODBCService/ODBCService" even though its start failed.
        ServiceInterface odbc = (ServiceInterface) LocateRegistry.getRegistry("127.0.0.1", port).lookup("ODBCService/ODBCService"); //$NON-NLS-1$ //$NON-NLS-2$
        // The lookup yields the RMI stub, so every call below crosses RMI.
        assertTrue(odbc instanceof ODBCServiceImpl_Stub);
        assertEquals("ODBCService", odbc.getServiceType()); //$NON-NLS-1$
        // The ID's VM controller ID must equal the VM ID the service reports.
        assertEquals(odbc.getID().getVMControllerID(), odbc.getVMID());
        assertEquals(ServiceInterface.STATE_INIT_FAILED, odbc.getCurrentState());
        assertFalse(odbc.isAlive());
        assertNotNull(odbc.getStartTime());
        assertEquals("openrda.ini", odbc.getProperties().getProperty(ODBCServiceImpl.OPENRDA_INI_FILE_LOCATION)); //$NON-NLS-1$
        try {
            // checkState throws because the start failed, with the licence refusal as the cause.
            odbc.checkState();
            fail();
        } catch (ServiceStateException e) {
            // expected: the service failed on the licence refusal
            assertTrue(e.getCause().getMessage(), e.getCause().getMessage().indexOf(ODBCPlugin.Util.getString("ODBCServiceImpl.no_license")) >= 0); //$NON-NLS-1$
        }
        // die closes the service even from its failed state.
        odbc.die();
        assertEquals(ServiceInterface.STATE_CLOSED, odbc.getCurrentState());
    }
}
