package com.brabelia.installer.server;

import com.brabelia.common.util.crypto.CryptoException;
import com.brabelia.common.util.crypto.CryptoUtil;

import java.io.File;
import java.util.Iterator;
import java.util.Properties;

import javax.crypto.SecretKey;

/**
 * A keystore step of the setup tools: it writes the keystore CryptoUtil reads (the
 * KeyStoreFile setting, else keystore.old.file, else lib/metamatrixpki.keystore under the
 * installation folder), a JDK KeyStore holding the secret key under CryptoUtil's alias,
 * protected by getPassword (the PasswordKeyStore value, used as it stands). Without a password
 * (crypto off) it leaves the keystore as it is.
 */
public abstract class AbstractKeystoreTarget {

    /** the password of the default keystore */
    public static final String DEFAULT_KEYSTORE_PASSWORD = "c3B1dG5pazEz"; //$NON-NLS-1$
    /** the properties of a keystore step start with this; they are never written */
    public static final String KEYSTORE_PREFIX = "keystore."; //$NON-NLS-1$
    public static final String NEW_PASSWORD = "keystore.new.pass"; //$NON-NLS-1$
    public static final String NEW_FILE = "keystore.new.file"; //$NON-NLS-1$
    public static final String OLD_FILE = "keystore.old.file"; //$NON-NLS-1$

    /**
     * Removes the keystore step's properties (the names starting with keystore.) from the given ones.
     */
    public static void removeKeystoreProperties(Properties props) {
        // stringPropertyNames returns a set that is not backed by the Properties, so removing
        // entries while iterating is allowed.
        for (Iterator i = props.stringPropertyNames().iterator(); i.hasNext();) {
            String name = (String)i.next();
            if (name.startsWith(KEYSTORE_PREFIX)) {
                props.remove(name);
            }
        }
    }

    public void run(Properties props) throws Exception {
        String password = getPassword(props);
        // Only an absent setting stops the step. An empty value still writes the keystore.
        if (password == null) {
            System.out.println("No " + CryptoUtil.KEYSTORE_PASSWORD_PROPERTY + " setting: crypto is off, the keystore is left as it is"); //$NON-NLS-1$ //$NON-NLS-2$
            return;
        }
        // The KeyStoreFile setting wins, then keystore.old.file, then the keystore file under the
        // installation folder.
        File file = new File(props.getProperty(CryptoUtil.KEYSTORE_FILE_PROPERTY, props.getProperty(OLD_FILE,
                             new File(props.getProperty(CryptoUtil.INSTALLATION_DIR_PROPERTY, ""), CryptoUtil.KEYSTORE_FILE).getPath()))); //$NON-NLS-1$
        // getKey runs after the path is chosen. If it throws, nothing is written.
        CryptoUtil.writeKeystore(file.getPath(), password, getKey(props));
        System.out.println("Keystore written: " + file); //$NON-NLS-1$
    }

    /** @return the password protecting the keystore written */
    protected String getPassword(Properties props) {
        return props.getProperty(CryptoUtil.KEYSTORE_PASSWORD_PROPERTY);
    }

    /** @return the secret key the keystore written holds */
    protected abstract SecretKey getKey(Properties props) throws Exception;

    /**
     * @return the key of the keystore file named by keystore.new.file, opened with
     * keystore.new.pass, else with the PasswordKeyStore value
     */
    protected SecretKey readNewKeystore(Properties props) throws Exception {
        String fileName = props.getProperty(NEW_FILE);
        // A missing setting and a path that is not a regular file, such as a folder or an absent
        // file, both raise CryptoException.
        if (fileName == null || !new File(fileName).isFile()) {
            throw new CryptoException("No keystore to load: " + fileName); //$NON-NLS-1$
        }
        // keystore.new.pass is used first, then the PasswordKeyStore setting.
        String password = props.getProperty(NEW_PASSWORD, props.getProperty(CryptoUtil.KEYSTORE_PASSWORD_PROPERTY, "")); //$NON-NLS-1$
        return CryptoUtil.readKey(fileName, password);
    }
}
