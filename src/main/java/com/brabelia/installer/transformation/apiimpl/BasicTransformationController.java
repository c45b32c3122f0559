/*
 * Runs one transformation process with its own log. init clones the properties, creates a dated
 * log file, sends platform log output into it, and initializes the base object. start logs a
 * banner and loads an adapter factory by class name. It builds and runs the adapter, then cleans
 * up the adapter and shuts down in a finally block. init must run first, because createAdapter
 * reads getProperties and getLogWriter. Subclasses can change the log file and the factory class.
 */
package com.brabelia.installer.transformation.apiimpl;

import com.brabelia.api.exception.BrabeLiaException;
import com.brabelia.common.log.LogManager;
import com.brabelia.common.util.PropertiesUtils;
import com.brabelia.installer.log.LogUtil;
import com.brabelia.installer.log.LogWriter;
import com.brabelia.installer.log.RedirectedPlatformLogger;
import com.brabelia.installer.transformation.api.ProcessAdapter;
import com.brabelia.installer.transformation.api.ProcessAdapterFactory;
import com.brabelia.installer.util.InstallerUtil;
import com.brabelia.internal.core.log.PlatformLog;

import java.util.Date;
import java.util.Properties;

public abstract class BasicTransformationController extends BaseObject {

    private ProcessAdapter adapter;

    public BasicTransformationController() {
    }
    
    public void init(Properties props) throws Exception {
        // The controller works on a copy, so later changes do not reach the caller's properties.
        Properties configurationProps = PropertiesUtils.clone(props, false);
        LogWriter logwriter = setupLogFile(configurationProps);
        
        RedirectedPlatformLogger redirect = new RedirectedPlatformLogger(logwriter.getOutputStream());
        // Platform log messages are copied into the same log file as the controller's own output.
        PlatformLog.getInstance().addListener(redirect);
        super.init("TransformationController", configurationProps, logwriter); //$NON-NLS-1$
    }

    protected LogWriter setupLogFile(Properties props) throws Exception {
        return createLogFile("transform_", "log", props, false); //$NON-NLS-1$ //$NON-NLS-2$
    }

    
    protected final void start() throws Exception {
        try {
            logInfo("\n\n======================================================"); //$NON-NLS-1$
            logInfo(new Date() + "  Transformation Process Starting"); //$NON-NLS-1$
            logInfo("======================================================\n\n"); //$NON-NLS-1$
            
            adapter = createAdapter();
            adapter.performProcess();
            
        } catch (Exception e) {
            // The exception propagates only after the finally block has cleaned up and shut down.
            throw e;
        } finally {
            // adapter is still null when createAdapter threw, and then cleanup is skipped.
            if (adapter != null) {
                logInfo("\n\n======================================================"); //$NON-NLS-1$
                logInfo("Performing Resource Cleanup"); //$NON-NLS-1$
                logInfo("======================================================\n\n"); //$NON-NLS-1$
                adapter.cleanup();
                // Clearing the field means a later start builds a fresh adapter.
                adapter = null;
            }
            logInfo("\n\n======================================================");  //$NON-NLS-1$
            logInfo(new Date() + "  Transformation Process Completed"); //$NON-NLS-1$
            logInfo("======================================================\n\n");  //$NON-NLS-1$
            shutdown();
        }
    }//start()


    private void shutdown() throws Exception {
        try {
            // Any Throwable from the base shutdown is swallowed, so the platform LogManager is
            // still stopped.
            super.shutDown();
        } catch (Throwable t) {}
        // stop the platform logging
        if ( !LogManager.isManagerStopped() ) {
            LogManager.stop();
        }
    }


    protected ProcessAdapter createAdapter() throws Exception {
        // The factory class needs a public no-argument constructor. It receives the properties and
        // log writer before create is called.
        ProcessAdapterFactory factory = (ProcessAdapterFactory) Class.forName(getAdapterFactoryClassName()).newInstance();
        factory.init(getProperties(), getLogWriter());
        return factory.create();
    }

    protected String getAdapterFactoryClassName() {
        return "com.brabelia.installer.transformation.apiimpl.BasicProcessAdapterFactory"; //$NON-NLS-1$
    }

    protected LogWriter createLogFile(String prefix, String extension, Properties props, boolean captureSystemOut) throws BrabeLiaException {
        // With no relative log directory set, an empty string is passed.
        String relativeDirectory = props.getProperty("brabelia.install.relative.log.dir", ""); //$NON-NLS-1$ //$NON-NLS-2$
        String installPath = InstallerUtil.getInstallationPath(props, relativeDirectory);
        return LogUtil.createDatedLogFile(installPath, prefix, extension, props, false, captureSystemOut);
    }//createLogFile()

}//BasicTransformationController
