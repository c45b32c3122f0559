/*
 * Starts an OSGi framework in-process with its storage in a new temporary directory, runs the
 * plug-in's start and stop against the framework's own BundleContext, and returns a one-line
 * report built while the plug-in is started. The framework is stopped in the finally block, even
 * when the plug-in's start or log call throws.
 */
package examples;

import com.brabelia.metamodels.db.core.DBCorePlugin;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

import org.osgi.framework.BundleContext;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * Launches Equinox in-process, starts DBCorePlugin with the framework's BundleContext, writes to the
 * plug-in's log, then stops the plug-in and the framework.
 */
public class DBCorePluginExample {

    public static void main(String[] args) throws Exception {
        System.out.println(run());
    }

    /**
     * @return what the started plug-in reports
     */
    public static String run() throws Exception {
        File storage = Files.createTempDirectory("equinox").toFile(); //$NON-NLS-1$
        Map config = new HashMap();
        config.put("org.osgi.framework.storage", storage.getAbsolutePath()); //$NON-NLS-1$
        config.put("org.osgi.framework.storage.clean", "onFirstInit"); //$NON-NLS-1$ //$NON-NLS-2$
        // Takes the first FrameworkFactory registered for ServiceLoader; with none on the
        // classpath, next() throws NoSuchElementException before any framework exists.
        FrameworkFactory factory = (FrameworkFactory)ServiceLoader.load(FrameworkFactory.class).iterator().next();
        Framework framework = factory.newFramework(config);
        framework.start();
        try {
            // This is the system bundle's context, so the first symbolic name in the report is the
            // framework's, not the plug-in's.
            BundleContext context = framework.getBundleContext();
            DBCorePlugin plugin = new DBCorePlugin();
            plugin.start(context);
            DBCorePlugin.Util.log(1, "DBCorePlugin started in " + context.getBundle().getSymbolicName()); //$NON-NLS-1$
            String report = "DBCorePlugin started in " + context.getBundle().getSymbolicName() //$NON-NLS-1$
                            + " " + context.getProperty("org.osgi.framework.version") //$NON-NLS-1$ //$NON-NLS-2$
                            + ", plug-in bundle " + plugin.getBundle().getSymbolicName(); //$NON-NLS-1$
            plugin.stop(context);
            return report;
        } finally {
            framework.stop();
            // Waits at most 10 seconds for the stop; the returned event is not checked, so run
            // returns even after a timeout.
            framework.waitForStop(10000);
        }
    }
}
