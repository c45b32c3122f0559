package com.brabelia.platform.vm.controller;

import com.brabelia.common.config.CurrentConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.Properties;

/**
 * Starts a server on a configuration of the test's own, as the server start reads it: from the
 * file named by the configuration file property.
 */
public class ServerFixture {

    /**
     * Port 0 lets the system choose a free port. The socket is closed so the caller can bind the
     * port, and until then nothing listens on it.
     */
    public static int freePort() throws IOException {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }

    public static VMController start(Properties config) throws Exception {
        File file = File.createTempFile("brabelia-server", ".properties"); //$NON-NLS-1$ //$NON-NLS-2$
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        config.store(out, null);
        out.close();
        // The reset makes getConfiguration read this new file rather than any configuration loaded
        // earlier.
        System.setProperty(CurrentConfiguration.CONFIG_FILE_PROPERTY, file.getPath());
        CurrentConfiguration.reset();
        VMController controller = new VMController(CurrentConfiguration.getConfiguration());
        controller.start();
        return controller;
    }

    public static void stop(VMController controller) {
        controller.stop();
        // Clearing the property and resetting keeps this configuration from leaking into later
        // tests.
        System.clearProperty(CurrentConfiguration.CONFIG_FILE_PROPERTY);
        CurrentConfiguration.reset();
    }
}
