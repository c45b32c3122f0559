package com.brabelia.common.util.commandline;

import com.brabelia.common.util.PropertiesUtils;
import com.brabelia.common.util.crypto.CryptoUtil;
import com.brabelia.installer.server.Constants;
import com.brabelia.installer.transformation.apiimpl.BasicProcessAdapterFactory;
import com.brabelia.installer.transformation.apiimpl.TransformationController;
import com.brabelia.installer.transformation.etl.jdbc.api.Connector;
import com.brabelia.installer.transformation.util.TransformUtil;
import com.brabelia.installer.util.InstallerUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * A console setup tool. run(installPath, toolXmlPath) reads the configuration properties file,
 * applies the defaults, prompts for each property (Enter keeps the value shown), tests the JDBC
 * connection(s), shows the properties to run and asks whether to run; on yes it creates (or, with
 * keystore.revert=true, reverts) the keystore, writes the properties file and runs the
 * transformation the tool XML describes. With the system property silent=true it neither prompts
 * nor asks.
 */
public class UICommandLineTool {

    public static final String SILENT = "silent"; //$NON-NLS-1$
    public static final String KEYSTORE_REVERT = "keystore.revert"; //$NON-NLS-1$
    private static final String INSTALL_DIR = InstallerUtil.INSTALL_DIR;

    /** the system properties when the tool was made */
    protected Properties initialSystemProps = PropertiesUtils.clone(System.getProperties());

    private String installationPath;
    private String toolXmlPath;
    private Properties properties = new Properties();
    private BufferedReader input;
    private boolean inputEnded;

    /**
     * @return true if the transformation ran
     */
    public boolean run(String installPath, String toolXmlPath) {
        // getInstallationPath always ends with a separator, e.g. "/opt/app" becomes "/opt/app/". A
        // trailing "/" is accepted as is.
        installationPath = installPath.endsWith("/") || installPath.endsWith(File.separator) ? installPath : installPath + File.separator; //$NON-NLS-1$
        this.toolXmlPath = toolXmlPath;
        // Only "true" (any case) turns silent mode on; unset means prompting.
        boolean silent = Boolean.valueOf(initialSystemProps.getProperty(SILENT)).booleanValue();
        try {
            initializeProperties();
            // Prompts again until a connection test passes. In silent mode, or once input has
            // ended, the values cannot change, so one failure ends the run.
            while (true) {
                if (!silent) {
                    promptProperties();
                }
                if (testConnections()) {
                    break;
                }
                if (silent || inputEnded) {
                    System.out.println("\nThe connection test failed; nothing was run."); //$NON-NLS-1$
                    return false;
                }
                System.out.println("\nThe connection test failed: enter the values again."); //$NON-NLS-1$
            }
            // Shown before the question, so the user sees exactly what will run.
            displayProperties(getPropertiesToRun());
            if (!silent && !okToRun()) {
                System.out.println("\nNothing was run or written."); //$NON-NLS-1$
                return false;
            }
            // A keystore.revert value from the file or the prompts wins over the system property.
            if (Boolean.valueOf(properties.getProperty(KEYSTORE_REVERT, initialSystemProps.getProperty(KEYSTORE_REVERT))).booleanValue()) {
                revertKeystore();
            } else {
                createKeystore();
            }
            if (CryptoUtil.isInitialized()) {
                // the keystore may hold a new key now
                InstallerUtil.initCrypto(getProperties());
            }
            // Only the run copy gets the tool XML and the log folder. The file gets the plain
            // properties.
            Properties toRun = getPropertiesToRun();
            String file = getPropertyFile();
            // A write failure is only printed, so the run still goes on to the transformation.
            writeProperties(file, getProperties());
            System.out.println("\nProperties written to " + file); //$NON-NLS-1$
            new TransformationController().run(toRun);
            System.out.println("Transformation completed; its log is in " + getLogPropertyFilePath()); //$NON-NLS-1$
            return true;
        } catch (Exception e) {
            // Any failure ends the run with false. The cause's message is added when there is one.
            System.out.println("\nThe tool failed: " + e.getMessage() + (e.getCause() != null ? ": " + e.getCause().getMessage() : "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            return false;
        }
    }

    /** Prompts for each property but the installation folder, in name order. */
    private void promptProperties() {
        List names = new ArrayList(properties.stringPropertyNames());
        // Set from the path given to run, so it is not prompted.
        names.remove(INSTALL_DIR);
        Collections.sort(names);
        System.out.println("\nEnter a value for each property (Enter keeps the value in brackets):"); //$NON-NLS-1$
        for (Iterator it = names.iterator(); it.hasNext();) {
            String name = (String)it.next();
            String value = properties.getProperty(name);
            // Non-empty values of names ending in PASSWORD are masked. An empty one shows as [] so
            // it is seen as unset.
            boolean hidden = name.endsWith("PASSWORD") && value.length() > 0; //$NON-NLS-1$
            System.out.print(name + " [" + (hidden ? "********" : value) + "]: "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            properties.setProperty(name, getUserInput(value));
        }
    }

    /**
     * @return the line typed on the console, or the default when it is empty or the input ended
     */
    protected String getUserInput(String defaultValue) {
        try {
            // Made once and kept, so input buffered past one line is not lost between prompts.
            if (input == null) {
                input = new BufferedReader(new InputStreamReader(System.in));
            }
            String line = input.readLine();
            if (line == null) {
                // Ends the prompt line. The flag stops the retry loop in run.
                inputEnded = true;
                System.out.println();
            }
            return line == null || line.trim().length() == 0 ? defaultValue : line.trim();
        } catch (IOException e) {
            inputEnded = true;
            return defaultValue;
        }
    }

    protected boolean okToRun() {
        System.out.print("\nAre you sure you want to run this tool (y/n)?"); //$NON-NLS-1$
        // Defaults to "n", so Enter or ended input declines.
        return getUserInput("n").equalsIgnoreCase("y"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /** Reads the configuration properties file and applies the defaults. */
    protected void initializeProperties() throws Exception {
        Properties props = new Properties();
        // Order matters: file values first, then defaults (the installation folder always comes
        // from the path), then silent-mode values, which win.
        loadDefaultProperties(props, getPropertyFile());
        setDefaultProperties(props);
        if (Boolean.valueOf(initialSystemProps.getProperty(SILENT)).booleanValue()) {
            loadSilentProperties(props);
        }
        setProperties(props);
    }

    /** Loads the properties of the file, when it exists. */
    protected void loadDefaultProperties(Properties props, String fileName) {
        File file = new File(fileName);
        // A missing file is not an error. A read failure is only printed, and whatever was read
        // stays.
        if (!file.isFile()) {
            System.out.println("No properties file " + fileName + "; starting from the defaults."); //$NON-NLS-1$ //$NON-NLS-2$
            return;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                props.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            System.out.println("Unable to read " + fileName + ": " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    protected void setDefaultProperties(Properties props) {
        props.setProperty(INSTALL_DIR, getInstallationPath());
    }

    /**
     * Does nothing here; subclasses may supply the values used in silent mode.
     */
    protected void loadSilentProperties(Properties props) {
    }

    public void writeProperties(String fullPath, Properties props) {
        try {
            OutputStream out = new FileOutputStream(fullPath);
            try {
                // The header comment is the class name. store also writes a timestamp line.
                props.store(out, getClass().getName());
            } finally {
                out.close();
            }
        } catch (IOException e) {
            System.out.println("Unable to write " + fullPath + ": " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    /**
     * @return a copy of the properties with the tool XML and the log folder of the run
     */
    protected Properties getPropertiesToRun() throws Exception {
        Properties props = PropertiesUtils.clone(properties);
        props.setProperty(BasicProcessAdapterFactory.TOOL_XML, toolXmlPath);
        // The log folder relative to the installation folder, e.g. "/opt/app/" and "/opt/app/log"
        // give "log".
        String logDir = new File(getInstallationPath()).getAbsoluteFile().toPath().relativize(new File(getLogPropertyFilePath()).getAbsoluteFile().toPath()).toString();
        props.setProperty("brabelia.install.relative.log.dir", logDir); //$NON-NLS-1$
        return props;
    }

    public void displayProperties(Properties props) {
        System.out.println("\nProperty Values:"); //$NON-NLS-1$
        PropertiesUtils.print(System.out, props);
    }

    protected boolean testConnections() {
        return testConnection(getTestConnectionProperties());
    }

    /**
     * @param props the JDBC settings, as TransformUtil maps them
     * @return true if a connection opens, or if there is none to test
     */
    protected boolean testConnection(Properties props) {
        String url = props.getProperty(TransformUtil.JDBC_URL);
        // No URL means nothing to test, which counts as passing.
        if (url == null) {
            System.out.println("No JDBC URL; no connection to test."); //$NON-NLS-1$
            return true;
        }
        Connector connector = new Connector(props);
        try {
            connector.getConnection();
            // Opened only to prove it can be; closed at once.
            connector.close();
            System.out.println("Connection test passed: " + url); //$NON-NLS-1$
            return true;
        } catch (Exception e) {
            System.out.println("Connection test failed: " + url + ": " + e); //$NON-NLS-1$ //$NON-NLS-2$
            return false;
        }
    }

    protected Properties getTestConnectionProperties() {
        // The target settings as TransformUtil maps them to JDBC ones.
        return TransformUtil.mapTargetToJDBCProperties(properties);
    }

    /**
     * Does nothing here; subclasses may create the keystore.
     */
    protected void createKeystore() throws Exception {
    }

    /**
     * Does nothing here; subclasses may revert the keystore.
     */
    protected void revertKeystore() throws Exception {
    }

    /** @return the properties file, or the folder holding it (as setup.properties) */
    protected String getConfigurationPropertyFilePath() {
        return getInstallationPath();
    }

    /** @return the folder of the transformation log */
    protected String getLogPropertyFilePath() {
        return getInstallationPath();
    }

    private String getPropertyFile() {
        File file = new File(getConfigurationPropertyFilePath());
        // A folder gets the relative configuration file path of Constants appended.
        return file.isDirectory() ? new File(file, Constants.RELATIVE_MMCONFIG_FILE_PATH).getPath() : file.getPath();
    }

    /** @return the installation folder, ending with a separator */
    protected String getInstallationPath() {
        return installationPath;
    }

    protected Properties getProperties() {
        return properties;
    }

    protected void setProperties(Properties props) {
        // Replaces the properties outright; nothing is merged.
        properties = props;
    }
}
