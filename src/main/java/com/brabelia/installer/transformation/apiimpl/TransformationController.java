package com.brabelia.installer.transformation.apiimpl;

import com.brabelia.common.util.crypto.CryptoUtil;
import com.brabelia.installer.util.InstallerUtil;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * Runs the transformation the given properties describe (the tool XML named by
 * BasicProcessAdapterFactory.TOOL_XML), logging to the dated transform log.
 */
public class TransformationController extends BasicTransformationController {

    public void run(Properties props) throws Exception {
        // init must come before start, because it creates the log writer that start logs to.
        init(props);
        start();
    }

    /**
     * TransformationController &lt;properties file&gt;: the properties as a setup tool runs them
     * (plain values; when they name the keystore password, crypto is turned on and the values of
     * the names ending in PASSWORD are handed on encrypted, as the setup tools do).
     */
    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.out.println("Usage: TransformationController <properties file>"); //$NON-NLS-1$
            // A wrong argument count ends the process with status 1.
            System.exit(1);
        }
        Properties props = new Properties();
        InputStream in = new FileInputStream(args[0]);
        try {
            props.load(in);
        } finally {
            in.close();
        }
        // Encrypted here because target tasks decrypt the JDBC password whenever crypto is
        // initialized.
        if (InstallerUtil.initCrypto(props)) {
            props = CryptoUtil.propertyEncryptEndsWith("PASSWORD", props); //$NON-NLS-1$
        }
        new TransformationController().run(props);
        // Prints the log directory, resolved the same way createLogFile resolves it.
        System.out.println("Transformation completed; its log is in " //$NON-NLS-1$
                           + InstallerUtil.getInstallationPath(props, props.getProperty("brabelia.install.relative.log.dir", ""))); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
