package com.brabelia.odbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brabelia.common.config.CurrentConfiguration;
import com.brabelia.platform.service.api.ServiceInterface;
import com.brabelia.platform.service.api.exception.ServiceStateException;
import com.brabelia.platform.vm.controller.VMController;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * J32: the server start reports the ODBC service's licence refusal and keeps it bound in its failed
 * state; over RMI on 127.0.0.1 its stub answers the management calls.
 */
public class ODBCServiceTest {

    private VMController controller;
    private int port;

    @Before
    public void startServer() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        port = socket.getLocalPort();
        socket.close();
        File config = File.createTempFile("brabelia-server", ".properties"); //$NON-NLS-1$ //$NON-NLS-2$
        config.deleteOnExit();
        FileWriter writer = new FileWriter(config);
        writer.write("brabelia.registry.host=127.0.0.1\nbrabelia.registry.port=" + port + "\n" //$NON-NLS-1$ //$NON-NLS-2$
            + "service.ODBCService.ServiceClassName=com.brabelia.odbc.ODBCServiceImpl\nservice.ODBCService.Openrdaloc=openrda.ini\n"); //$NON-NLS-1$
        writer.close();
        System.setProperty(CurrentConfiguration.CONFIG_FILE_PROPERTY, config.getPath());
        CurrentConfiguration.reset();
        controller = new VMController(CurrentConfiguration.getConfiguration());
        controller.start();
    }

    @After
    public void stopServer() {
        controller.stop();
        System.clearProperty(CurrentConfiguration.CONFIG_FILE_PROPERTY);
        CurrentConfiguration.reset();
    }

    @Test
    public void licenceRefusalLeavesTheServiceBoundInItsFailedState() throws Exception {
        Throwable failure = (Throwable) controller.getFailures().get("ODBCService"); //$NON-NLS-1$
        assertNotNull(failure);
        assertTrue(failure.getMessage(), failure.getMessage().indexOf(ODBCPlugin.Util.getString("ODBCServiceImpl.no_license")) >= 0); //$NON-NLS-1$

        ServiceInterface odbc = (ServiceInterface) LocateRegistry.getRegistry("127.0.0.1", port).lookup("ODBCService/ODBCService"); //$NON-NLS-1$ //$NON-NLS-2$
        assertTrue(odbc instanceof ODBCServiceImpl_Stub);
        assertEquals("ODBCService", odbc.getServiceType()); //$NON-NLS-1$
        assertEquals(controller.getID(), odbc.getID().getVMControllerID());
        assertEquals(controller.getID(), odbc.getVMID());
        assertEquals(ServiceInterface.STATE_INIT_FAILED, odbc.getCurrentState());
        assertFalse(odbc.isAlive());
        assertNotNull(odbc.getStartTime());
        assertEquals("openrda.ini", odbc.getProperties().getProperty(ODBCServiceImpl.OPENRDA_INI_FILE_LOCATION)); //$NON-NLS-1$
        try {
            odbc.checkState();
            fail();
        } catch (ServiceStateException e) {
            // expected: the service failed
        }
        odbc.die();
        assertEquals(ServiceInterface.STATE_CLOSED, odbc.getCurrentState());
    }
}
