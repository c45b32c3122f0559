/*
 * Server setup tool. It warns that the internal system database will be wiped and reloaded, and it
 * finds the configuration file from the PropertyFilePath system property or a default path under
 * the installation. Its keystore steps each clone the current properties, add keystore entries
 * built from brabelia.installationDir, and run a keystore target while keeping System.out. main
 * needs exactly two arguments: the install path and the tool's XML configuration path.
 */
package com.brabelia.installer.setuptool;

import com.brabelia.common.util.PropertiesUtils;
import com.brabelia.installer.server.Constants;
import com.brabelia.installer.server.CreateKeystoreTarget;
import com.brabelia.installer.server.RevertKeystoreTarget;

import java.io.PrintStream;
import java.util.Properties;

public class UIMMServerSetup  extends UIBaseSetup {

    public UIMMServerSetup() {
    }
    
    protected boolean okToRun() {
        System.out.print("\nRunning the MM Server Setup Application will delete\nall existing data in the Internal System Database\nand will reload the database with the default\nSystem configuration.\n\nAre you sure you want to run the Setup Application (y/n)?"); //$NON-NLS-1$
        String value = getUserInput("n"); //$NON-NLS-1$
        if (value.equalsIgnoreCase("y")) { //$NON-NLS-1$
            return true;
        }
        return false;
    }

    protected String getConfigurationPropertyFilePath() {
        // An explicit PropertyFilePath takes precedence over the path built from the installation
        // directory.
        String locPath = initialSystemProps.getProperty("PropertyFilePath"); //$NON-NLS-1$
        if (locPath == null) {
            locPath = getInstallationPath() + Constants.RELATIVE_MMCONFIG_FILE_PATH;
        }
        return locPath;
    }
    
    protected String getLogPropertyFilePath() {
        return (getInstallationPath() + Constants.RELATIVE_LOG_FILE_PATH);
    }

    
    
    protected void revertKeystore() throws Exception {
        System.out.println("Reverting to default keystore"); //$NON-NLS-1$
        // System.out is saved and restored, so the closing message reaches the original stream
        // even if the target replaced it.
        PrintStream sysOut = System.out; 
        RevertKeystoreTarget passwordSetupTool = new RevertKeystoreTarget();
        Properties passwordSetupProps = getRevertKeystoreProperties(getProperties());
        passwordSetupTool.run(passwordSetupProps);
        // After a revert, the live properties get the same fixed PasswordKeyStore value that
        // getCreateKeystoreProperties puts only into its clone.
        getProperties().put("brabelia.security.password.PasswordKeyStore", "c3B1dG5pazEz"); //$NON-NLS-1$ //$NON-NLS-2$
        System.setOut(sysOut);
        System.out.println("Done reverting to default keystore"); //$NON-NLS-1$
    }
    
    private Properties getRevertKeystoreProperties(Properties configProperties) {
        // The keystore entries are added to a clone, so the tool's own properties stay free of
        // them.
        Properties result = PropertiesUtils.clone(configProperties);
        result.setProperty("keystore.new.pass", RevertKeystoreTarget.DEFAULT_KEYSTORE_PASSWORD); //$NON-NLS-1$
        String installationDir = configProperties.getProperty("brabelia.installationDir"); //$NON-NLS-1$
        // If brabelia.installationDir is absent, setProperty throws NullPointerException, because
        // Properties rejects null values.
        result.setProperty("brabelia.installationDir", installationDir); //$NON-NLS-1$
        // Paths are built by plain concatenation: "/opt/mm/" gives
        // "/opt/mm/lib/metamatrixpki.keystore", so the directory needs a trailing separator. The
        // current keystore is the old file and the default keystore is the new one.
        result.setProperty("keystore.old.file", installationDir + "lib/metamatrixpki.keystore"); //$NON-NLS-1$ //$NON-NLS-2$
        result.setProperty("keystore.new.file", installationDir + "lib/metamatrixpki.default.keystore"); //$NON-NLS-1$ //$NON-NLS-2$
        
        return result;
    }
    
    protected void createKeystore() throws Exception {
        System.out.println("Creating new keystore"); //$NON-NLS-1$
        PrintStream sysOut = System.out; 
        CreateKeystoreTarget passwordSetupTool = new CreateKeystoreTarget();
        Properties passwordSetupProps = getCreateKeystoreProperties(getProperties());
        passwordSetupTool.run(passwordSetupProps);
        System.setOut(sysOut);
        System.out.println("Done creating new keystore."); //$NON-NLS-1$
        System.out.println("You have updated the system to use a non-default keystore.  Note that any files exported with a different keystore will need to be converted using the 'convertpasswords' utility."); //$NON-NLS-1$
    }
    
    private Properties getCreateKeystoreProperties(Properties configProperties) {
        Properties result = PropertiesUtils.clone(configProperties);
        // Unlike a revert, this sets no keystore file entries; it only sets PasswordKeyStore on
        // the clone.
        result.setProperty("brabelia.security.password.PasswordKeyStore", "c3B1dG5pazEz"); //$NON-NLS-1$ //$NON-NLS-2$
        String installationDir = configProperties.getProperty("brabelia.installationDir"); //$NON-NLS-1$
        result.setProperty("brabelia.installationDir", installationDir); //$NON-NLS-1$
        
        return result;
    }
    
    public static void main( String[] args ) {
       // Any argument count other than two prints usage and exits with status 0.
       if (args.length != 2) {
            System.out.println("Invalid usage of Command Line System Setup tool.\ntypical usage: setupMM <system install path> <tool xml Configuration file path>"); //$NON-NLS-1$
            System.exit(0);
        }
        UIMMServerSetup ui = new UIMMServerSetup();
        ui.run(args[0], args[1]);
    }
    
}
