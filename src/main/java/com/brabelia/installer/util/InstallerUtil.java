package com.brabelia.installer.util;

import com.brabelia.common.util.crypto.CryptoException;
import com.brabelia.common.util.crypto.CryptoUtil;
import com.brabelia.installer.InstallerPlugin;

import java.io.File;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * Helpers of the installer tools.
 */
public class InstallerUtil {

    /** the installation folder; the current folder when not set */
    public static final String INSTALL_DIR = CryptoUtil.INSTALLATION_DIR_PROPERTY;

    /**
     * Loads the installer's message bundle now, so a missing bundle shows when a tool starts.
     */
    public static void initResourceBundles() {
        // getBundle throws MissingResourceException when the bundle cannot be found. The bundle it
        // loads is not kept here.
        ResourceBundle.getBundle(InstallerPlugin.PLUGIN_ID + ".i18n"); //$NON-NLS-1$
    }

    /**
     * @return the folder <code>relativeDirectory</code> under the installation folder, ending with
     * a separator so a file name can be appended
     */
    public static String getInstallationPath(Properties props, String relativeDirectory) {
        // A relative installation folder stays relative. With the property set to "inst" and
        // relativeDirectory "lib", the result is "inst/lib/" where the separator is "/".
        File dir = new File(props.getProperty(INSTALL_DIR, System.getProperty("user.dir")), relativeDirectory); //$NON-NLS-1$
        return dir.getPath() + File.separator;
    }

    /**
     * Turns crypto on when the properties name the keystore password (CryptoUtil.init).
     * @return true if crypto is on
     */
    public static boolean initCrypto(Properties props) throws CryptoException {
        return CryptoUtil.init(props);
    }
}
