package com.brabelia.platform.vm.controller;

import com.brabelia.common.config.CurrentConfiguration;
import com.brabelia.common.config.api.Configuration;
import com.brabelia.common.config.api.DeployedComponentID;
import com.brabelia.common.config.api.ServiceComponentDefn;
import com.brabelia.platform.registry.BrabeLiaVMRegistry;
import com.brabelia.platform.service.api.ServiceID;
import com.brabelia.platform.service.api.ServiceInterface;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * The server start: reads the configuration, creates each configured service from the class its
 * definition names, calls its init, exports it over RMI and binds it in an RMI registry on the
 * configured host and port. A service whose init fails is reported and stays bound in its failed
 * state, so it can be seen and managed remotely.
 */
public class VMController {

    private final Configuration config;
    private final String host;
    private final int port;
    private final VMControllerID id;
    /**
     * Both maps are TreeMaps, so they are ordered by service name. failures keeps only the latest
     * failure of each name.
     */
    private final Map services = new TreeMap();
    private final Map failures = new TreeMap();
    private Registry registry;
    private RMIServerSocketFactory socketFactory;
    /**
     * Ids count from 1, one per created service, including services whose init fails. A service
     * that cannot be created takes no id.
     */
    private long nextServiceID = 1;

    public VMController(Configuration config) throws Exception {
        this.config = config;
        this.host = BrabeLiaVMRegistry.getHost(config);
        this.port = BrabeLiaVMRegistry.getPort(config);
        // The VM is identified by its process id and its host.
        this.id = new VMControllerID(ProcessHandle.current().pid(), host);
    }

    /**
     * Starts the registry and every configured service.
     */
    public void start() throws Exception {
        // RMI puts this host name into the stubs it hands out. A hostname already set as a system
        // property wins.
        if (System.getProperty("java.rmi.server.hostname") == null) { //$NON-NLS-1$
            System.setProperty("java.rmi.server.hostname", host); //$NON-NLS-1$
        }
        socketFactory = new HostServerSocketFactory(InetAddress.getByName(host));
        // The registry and every service are exported through this one factory, so all of them
        // listen only on the configured address.
        registry = LocateRegistry.createRegistry(port, null, socketFactory);
        // Services start in the order of the definition names.
        for (Iterator it = config.getServiceComponentDefnNames().iterator(); it.hasNext();) {
            startService(config.getServiceComponentDefn((String) it.next()));
        }
    }

    private void startService(ServiceComponentDefn defn) {
        String name = defn.getName();
        ServiceInterface service;
        try {
            // The class needs a no-argument constructor and must implement ServiceInterface.
            // Otherwise the service is reported and skipped.
            service = (ServiceInterface) Class.forName(defn.getServiceClassName()).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            report(name, "cannot be created from the class " + defn.getServiceClassName(), e); //$NON-NLS-1$
            return;
        }
        // the service sees the top-level properties, its definition's and its resource's, later ones winning
        Properties props = config.getProperties();
        props.putAll(defn.getProperties());
        props.putAll(config.getResourceProperties(name));
        try {
            // There is no return in the catch below, so a service whose init failed is still
            // exported and bound.
            service.init(new ServiceID(nextServiceID++, id), new DeployedComponentID(name), props, null, null);
        } catch (Exception e) {
            report(name, "failed to start", e); //$NON-NLS-1$
        }
        String bindingName = BrabeLiaVMRegistry.getBindingName(defn.getServiceType(), name);
        try {
            // rebind replaces any earlier binding of the same name. Port 0 lets RMI pick the port.
            registry.rebind(bindingName, UnicastRemoteObject.exportObject(service, 0, null, socketFactory));
            // Only exported services are recorded, so stop() unexports only those.
            services.put(name, service);
            System.out.println("Service " + name + " bound as " + bindingName //$NON-NLS-1$ //$NON-NLS-2$
                + (failures.containsKey(name) ? " in its failed state" : "")); //$NON-NLS-1$ //$NON-NLS-2$
        } catch (Exception e) {
            report(name, "cannot be exported", e); //$NON-NLS-1$
        }
    }

    private void report(String name, String what, Throwable e) {
        failures.put(name, e);
        System.err.println("Service " + name + " " + what + ": " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    /**
     * Closes the services, unbinds and unexports them and the registry.
     */
    public void stop() {
        for (Iterator it = services.values().iterator(); it.hasNext();) {
            ServiceInterface service = (ServiceInterface) it.next();
            try {
                // Each step catches its own failure, so one failing service does not keep the
                // others from being closed and unexported.
                service.dieNow();
            } catch (Exception e) {
                System.err.println("A service failed to stop: " + e.getMessage()); //$NON-NLS-1$
            }
            try {
                // true unexports even while calls are in progress.
                UnicastRemoteObject.unexportObject(service, true);
            } catch (Exception e) {
                // not exported any more
            }
        }
        services.clear();
        try {
            UnicastRemoteObject.unexportObject(registry, true);
        } catch (Exception e) {
            // not exported any more
        }
    }

    /**
     * Starts the server on the configuration file named by the system property
     * brabelia.config.file, then waits. With the argument <code>status</code> it starts nothing but
     * asks each service bound in the registry of that configuration for its state, over RMI.
     */
    public static void main(String[] args) throws Exception {
        // Status mode lists the registry found by BrabeLiaVMRegistry. A failed lookup or call
        // throws out of main.
        if (args.length > 0 && "status".equals(args[0])) { //$NON-NLS-1$
            Registry registry = BrabeLiaVMRegistry.getRegistry();
            String[] names = registry.list();
            Arrays.sort(names);
            for (int i = 0; i < names.length; i++) {
                ServiceInterface service = (ServiceInterface) registry.lookup(names[i]);
                System.out.println(names[i] + ": type=" + service.getServiceType() + ", id=" + service.getID() //$NON-NLS-1$ //$NON-NLS-2$
                    + ", state=" + service.getCurrentState() + ", alive=" + service.isAlive() + ", started=" + service.getStartTime() //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    + " (" + service.getClass().getName() + ")"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            return;
        }
        final VMController controller = new VMController(CurrentConfiguration.getConfiguration());
        controller.start();
        // Closes the services when the VM exits, for instance on an interrupt.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                controller.stop();
            }
        });
        System.out.println("Server started: registry on " + controller.host + ":" + controller.port + ", " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            + controller.services.size() + " service(s) bound, " + controller.failures.size() + " failed"); //$NON-NLS-1$ //$NON-NLS-2$
        // A thread joining itself waits forever, which keeps main alive until the VM is shut down.
        Thread.currentThread().join();
    }

    /**
     * Server sockets bound to the configured host only.
     */
    private static class HostServerSocketFactory implements RMIServerSocketFactory {
        private final InetAddress address;

        HostServerSocketFactory(InetAddress address) {
            this.address = address;
        }

        public ServerSocket createServerSocket(int port) throws IOException {
            // 50 is the backlog of pending connections.
            return new ServerSocket(port, 50, address);
        }

        /**
         * Equality and hashCode go by address only, so two factories for the same host count as
         * one.
         */
        public boolean equals(Object obj) {
            return obj instanceof HostServerSocketFactory && address.equals(((HostServerSocketFactory) obj).address);
        }

        public int hashCode() {
            return address.hashCode();
        }
    }
}
