/*
 * Server setup variant whose keystore step loads a keystore into the configuration instead of
 * creating one. It runs LoadKeystoreTarget on a clone of the properties that names a new keystore
 * file and the existing one under lib. The confirmation prompt and the file paths come from the
 * base setup.
 */
package com.brabelia.installer.setuptool;

import com.brabelia.common.util.PropertiesUtils;
import com.brabelia.installer.server.LoadKeystoreTarget;

import java.io.PrintStream;
import java.util.Properties;

public class UIServerSetup  extends UIBaseSetup {

    public UIServerSetup() {
        super();
        
    }
    
    protected void createKeystore() throws Exception {
        System.out.println("Updating properties to use keystore"); //$NON-NLS-1$
        // System.out is kept and restored around the target run, so the completion message reaches
        // the original stream.
        PrintStream sysOut = System.out; 
        LoadKeystoreTarget passwordSetupTool = new LoadKeystoreTarget();
        Properties passwordSetupProps = getCreateKeystoreProperties(getProperties());
        passwordSetupTool.run(passwordSetupProps);
        System.setOut(sysOut);
        System.out.println("Done updating properties to use keystore"); //$NON-NLS-1$
        

    }

    private Properties getCreateKeystoreProperties(Properties configProperties) {
        Properties result = PropertiesUtils.clone(configProperties);
        String installationDir = configProperties.getProperty("brabelia.installationDir"); //$NON-NLS-1$
        result.setProperty("brabelia.installationDir", installationDir); //$NON-NLS-1$
        // Example: installationDir "/opt/mm/" gives new file
        // "/opt/mm/lib/metamatrixpki.new.keystore" and old file
        // "/opt/mm/lib/metamatrixpki.keystore". The directory needs a trailing separator.
        result.setProperty("keystore.new.file", installationDir + "lib/metamatrixpki.new.keystore"); //$NON-NLS-1$ //$NON-NLS-2$
        result.setProperty("keystore.old.file", installationDir + "lib/metamatrixpki.keystore"); //$NON-NLS-1$ //$NON-NLS-2$
        return result;
    }
    
    public static void main( String[] args ) {
        if (args.length != 2) {
            System.out.println("Invalid usage of Command Line Setup tool.\ntypical usage in command file: java  com.brabelia.installer.setuptool.UIServerSetup <system install path> <tool xml Configuration file path>"); //$NON-NLS-1$
            System.exit(0);
        }
        UIServerSetup ui = new UIServerSetup();
        ui.run(args[0], args[1]);
    }
    
}
