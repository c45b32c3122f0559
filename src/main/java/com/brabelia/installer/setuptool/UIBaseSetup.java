/*
 * Base for the command-line setup tools. Loading the class publishes the resolved host name as two
 * system properties and loads resource bundles. Each instance asks the user to confirm and
 * defaults a multicast address from the host address. When crypto is enabled, it decrypts every
 * property whose key ends in PASSWORD on load and encrypts those keys on write and on run. The
 * encryptEnabled flag is set in initializeProperties and read by writeProperties and
 * getPropertiesToRun, so those two treat values as plaintext until initializeProperties has run.
 */
package com.brabelia.installer.setuptool;

import com.brabelia.common.util.NetUtils;
import com.brabelia.common.util.PropertiesUtils;
import com.brabelia.common.util.commandline.UICommandLineTool;
import com.brabelia.common.util.crypto.CryptoException;
import com.brabelia.common.util.crypto.CryptoUtil;
import com.brabelia.core.util.StringUtil;
import com.brabelia.installer.server.AbstractKeystoreTarget;
import com.brabelia.installer.server.CreateKeystoreTarget;
import com.brabelia.installer.transformation.util.TransformUtil;
import com.brabelia.installer.util.InstallerUtil;
import com.brabelia.platform.util.VMResources;

import java.util.Properties;

public abstract class UIBaseSetup extends UICommandLineTool  {

    private static final String DEFAULT_UDP_MCAST_ADDR_PREFIX = "224.10.10."; //$NON-NLS-1$

    private static final String DEFAULT_UDP_MCAST_ADDR = "224.10.10.11"; //$NON-NLS-1$
    
    static {
        // If host name resolution throws, neither property is set and class loading carries on.
        try {
            String host = NetUtils.resolveHostName();
            System.setProperty("brabelia.transformation.target.host.name", host); //$NON-NLS-1$
            System.setProperty("brabelia.transformation.target.host.bind.address", host); //$NON-NLS-1$
        } catch (Exception err) {
            
        }

        // These calls sit outside the try, so the bundles load even when the host lookup failed.
        VMResources.initResourceBundles();
        InstallerUtil.initResourceBundles();
        
    }
    
    /**
     * Only initializeProperties sets this flag.
     */
    private boolean encryptEnabled = false;
    
    public UIBaseSetup() {
    }
    
    protected boolean okToRun() {
        System.out.print("\nRunning a MM Server Utility Application\n\nAre you sure you want to run this Application (y/n)?"); //$NON-NLS-1$
        // Only "y" or "Y" confirms; any other reply returns false.
        String value = getUserInput("n"); //$NON-NLS-1$
        if (value.equalsIgnoreCase("y")) { //$NON-NLS-1$
            return true;
        }
        return false;
    }
    
    /**
     * Both paths are the bare installation path here; subclasses override them to add a file path.
     */
    protected String getConfigurationPropertyFilePath() {
        return getInstallationPath();
    }
    
    protected String getLogPropertyFilePath() {
        return getInstallationPath();
    }
    
    protected void initializeProperties() throws Exception {
        super.initializeProperties();
        Properties props = super.getProperties();
        // Whether crypto could be set up from these properties decides whether PASSWORD keys are
        // decrypted now and encrypted later.
        encryptEnabled =  InstallerUtil.initCrypto(props);
        if (encryptEnabled) {
            try {
                // A decryption failure ends the JVM with status 1 instead of running with the
                // values still encrypted.
                props = CryptoUtil.propertyDecryptEndsWith("PASSWORD", props); //$NON-NLS-1$
            } catch (CryptoException e) {
                System.out.println("Unable to decrypt password properties: " + e.getMessage()); //$NON-NLS-1$
                System.exit(1);
            }
        }
        // propertyDecryptEndsWith may return a different object, so the result is stored back.
        setProperties(props);
    }

    protected void setDefaultProperties(Properties props) {
        String address  = null;
        try {
            String lastNode =
                StringUtil.getLastToken(NetUtils.getHostAddress(), "."); //$NON-NLS-1$
            address = DEFAULT_UDP_MCAST_ADDR_PREFIX + lastNode;
        } catch (Exception e) {
            address = DEFAULT_UDP_MCAST_ADDR;
        }
        props.setProperty("brabelia.multicast.address", //$NON-NLS-1$
                          address);
        // The multicast address is set before the superclass defaults are applied.
        super.setDefaultProperties(props);
    }

    protected void loadDefaultProperties(Properties props, String fileName) {
        super.loadDefaultProperties(props, fileName);
        // brabelia.installationDir is removed after each defaults file is loaded, so a value from
        // that file does not stay in props.
        props.remove("brabelia.installationDir"); //$NON-NLS-1$
    }

    protected void loadSilentProperties(Properties props) {
        // System properties win. Otherwise the keystore's default password and an expiration value
        // of "99" are used.
        String value =
            System.getProperty("keystore.new.pass", //$NON-NLS-1$
                               CreateKeystoreTarget.DEFAULT_KEYSTORE_PASSWORD);
        props.setProperty("keystore.new.pass", value); //$NON-NLS-1$
        value = System.getProperty("keystore.new.expirationdate", "99"); //$NON-NLS-1$ //$NON-NLS-2$
        props.setProperty("keystore.new.expirationdate", value); //$NON-NLS-1$
    }
    

    public void writeProperties(String fullPath, Properties props) {
        Properties properties = props;
        if (encryptEnabled) {
            try {
                // If encryption fails, the message is printed and the unencrypted properties are
                // written.
                properties = CryptoUtil.propertyEncryptEndsWith("PASSWORD", props); //$NON-NLS-1$
            } catch (CryptoException e) {
                System.out.println("Unable to encrypt password properties: " + e.getMessage()); //$NON-NLS-1$
            }
        }
        // When no encrypted copy was made, this strips the keystore entries from the caller's own
        // props object.
        AbstractKeystoreTarget.removeKeystoreProperties(properties);
        super.writeProperties(fullPath, properties);
    }
    
    protected Properties getPropertiesToRun() throws Exception {
        return getPropertiesToRun(encryptEnabled);
    }
    
    /**
     * This overload lets a caller choose whether PASSWORD keys are encrypted, independent of
     * encryptEnabled.
     */
    protected Properties getPropertiesToRun(boolean isEncrypted) throws Exception {
        Properties p = super.getPropertiesToRun();
        if (isEncrypted) {
            p = CryptoUtil.propertyEncryptEndsWith("PASSWORD", p); //$NON-NLS-1$
        }
        return p;
    }

    
    public void displayProperties(Properties encryptedProps) {
        System.out.print("\nProperty Values: \r\n"); //$NON-NLS-1$
        PropertiesUtils.print(System.out, encryptedProps);
    }
    
    protected Properties getTestConnectionProperties() {
        // The connection test uses the target settings mapped into JDBC properties.
        return TransformUtil.mapTargetToJDBCProperties(getProperties());
    }
    
}
