package com.brabelia.common.util.crypto;

import com.brabelia.common.util.PropertiesUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Iterator;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts strings and properties with the secret key kept in the keystore (a JDK KeyStore the installer keystore targets write); digests passwords.
 */
public class CryptoUtil {

    /** Setting holding the keystore password; it is used as it stands. */
    public static final String KEYSTORE_PASSWORD_PROPERTY = "brabelia.security.password.PasswordKeyStore"; //$NON-NLS-1$
    /** Setting holding the keystore file; without it the file is lib/metamatrixpki.keystore under the installation directory. */
    public static final String KEYSTORE_FILE_PROPERTY = "brabelia.security.password.KeyStoreFile"; //$NON-NLS-1$
    public static final String INSTALLATION_DIR_PROPERTY = "brabelia.installationDir"; //$NON-NLS-1$
    public static final String KEYSTORE_FILE = "lib/metamatrixpki.keystore"; //$NON-NLS-1$
    /** The keystore is a PKCS12 file holding the AES key under this alias, protected by the keystore password. */
    public static final String KEYSTORE_TYPE = "PKCS12"; //$NON-NLS-1$
    public static final String KEY_ALIAS = "brabelia.password.key"; //$NON-NLS-1$

    private static final String CIPHER = "AES/CBC/PKCS5Padding"; //$NON-NLS-1$
    private static final String DIGEST = "SHA-256"; //$NON-NLS-1$
    /**
     * The AES block size, which the CBC IV must match.
     */
    private static final int IV_LENGTH = 16;

    /**
     * Null until init or the first getEncryptor. Guarded by the class lock.
     */
    private static Encryptor encryptor;

    /**
     * Turns crypto on from the given settings when they name a keystore password.
     * @return true if crypto is on
     */
    public static synchronized boolean init(Properties props) throws CryptoException {
        String password = props.getProperty(KEYSTORE_PASSWORD_PROPERTY);
        // Without a password, false is returned and any earlier encryptor is kept.
        if (password == null) {
            return false;
        }
        init(getKeystoreFile(props), password);
        return true;
    }

    /** Loads the secret key from the keystore file. */
    public static synchronized void init(String keystoreFile, String password) throws CryptoException {
        // Replaces any earlier key. Values encrypted under it need that key to decrypt.
        encryptor = new KeyEncryptor(readKey(keystoreFile, password));
    }

    /** @return the secret key of the keystore file */
    public static SecretKey readKey(String keystoreFile, String password) throws CryptoException {
        try {
            InputStream in = new FileInputStream(keystoreFile);
            try {
                KeyStore ks = KeyStore.getInstance(KEYSTORE_TYPE);
                // The same password opens the store and the key entry, as writeKeystore sets them.
                ks.load(in, password.toCharArray());
                Key key = ks.getKey(KEY_ALIAS, password.toCharArray());
                if (key == null) {
                    throw new CryptoException("No key " + KEY_ALIAS + " in keystore " + keystoreFile); //$NON-NLS-1$ //$NON-NLS-2$
                }
                // Rewrapped as an AES key whatever algorithm the entry reports.
                return new SecretKeySpec(key.getEncoded(), "AES"); //$NON-NLS-1$
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new CryptoException(e, "Unable to load the keystore " + keystoreFile + ": " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e, "Unable to load the keystore " + keystoreFile + ": " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    /** @return a new random AES key */
    public static SecretKey newKey() throws CryptoException {
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES"); //$NON-NLS-1$
            // A 128-bit key.
            generator.init(128);
            return generator.generateKey();
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e, e.getMessage());
        }
    }

    /** Writes a keystore file holding the key, protected by the password. */
    public static void writeKeystore(String keystoreFile, String password, SecretKey key) throws CryptoException {
        try {
            KeyStore ks = KeyStore.getInstance(KEYSTORE_TYPE);
            // Loading with null makes an empty keystore; it must be loaded before setEntry.
            ks.load(null, null);
            ks.setEntry(KEY_ALIAS, new KeyStore.SecretKeyEntry(key), new KeyStore.PasswordProtection(password.toCharArray()));
            File file = new File(keystoreFile);
            if (file.getParentFile() != null) {
                // Parent folders are made as needed. A bare file name has no parent.
                file.getParentFile().mkdirs();
            }
            // An existing file is overwritten, along with the key it held.
            OutputStream out = new FileOutputStream(file);
            try {
                ks.store(out, password.toCharArray());
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new CryptoException(e, "Unable to create the keystore " + keystoreFile + ": " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e, "Unable to create the keystore " + keystoreFile + ": " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    public static synchronized boolean isInitialized() {
        return encryptor != null;
    }

    /** @return the encryptor of the keystore key, initialized from the system properties if need be */
    public static synchronized Encryptor getEncryptor() throws CryptoException {
        // The first use without init reads the system properties. With no password setting, it
        // throws.
        if (encryptor == null && !init(System.getProperties())) {
            throw new CryptoException("Crypto is not initialized: no " + KEYSTORE_PASSWORD_PROPERTY + " setting"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return encryptor;
    }

    public static char[] stringDecrypt(char[] cipherText) throws CryptoException {
        return getEncryptor().decrypt(new String(cipherText)).toCharArray();
    }

    /** @return a copy of the properties with the values of the names ending in the suffix encrypted */
    public static Properties propertyEncryptEndsWith(String suffix, Properties props) throws CryptoException {
        return convertEndsWith(suffix, props, true);
    }

    /** @return a copy of the properties with the values of the names ending in the suffix decrypted */
    public static Properties propertyDecryptEndsWith(String suffix, Properties props) throws CryptoException {
        return convertEndsWith(suffix, props, false);
    }

    private static Properties convertEndsWith(String suffix, Properties props, boolean encrypt) throws CryptoException {
        Properties result = PropertiesUtils.clone(props);
        for (Iterator i = result.stringPropertyNames().iterator(); i.hasNext();) {
            String name = (String)i.next();
            String value = result.getProperty(name);
            // Only non-empty values are converted, so empty ones stay empty. One failing value
            // throws, and no partial copy is returned.
            if (name.endsWith(suffix) && value != null && value.length() > 0) {
                result.setProperty(name, encrypt ? getEncryptor().encrypt(value) : getEncryptor().decrypt(value));
            }
        }
        return result;
    }

    /** @return the SHA-256 digest of the UTF-8 bytes of the password */
    public static byte[] getDigestedMessage(char[] password) {
        try {
            // UTF-8, so the digest does not depend on the platform's default charset.
            return MessageDigest.getInstance(DIGEST).digest(new String(password).getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String getKeystoreFile(Properties props) {
        String file = props.getProperty(KEYSTORE_FILE_PROPERTY);
        if (file == null) {
            String dir = props.getProperty(INSTALLATION_DIR_PROPERTY, ""); //$NON-NLS-1$
            file = new File(dir, KEYSTORE_FILE).getPath();
        }
        return file;
    }

    /** AES in CBC mode; the cipher text is the Base64 of a random IV followed by the encrypted UTF-8 bytes. */
    private static class KeyEncryptor implements Encryptor {
        private final SecretKey key;
        /**
         * One random source per encryptor, reused for every IV.
         */
        private final SecureRandom random = new SecureRandom();

        KeyEncryptor(SecretKey key) {
            this.key = key;
        }

        public String encrypt(String clearText) throws CryptoException {
            try {
                byte[] iv = new byte[IV_LENGTH];
                // A fresh IV per call, so the same text encrypts differently each time. decrypt
                // reads it back from the front.
                random.nextBytes(iv);
                // A Cipher is made per call because one instance cannot be shared between threads.
                Cipher cipher = Cipher.getInstance(CIPHER);
                cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
                byte[] encrypted = cipher.doFinal(clearText.getBytes(StandardCharsets.UTF_8));
                // IV then cipher bytes. For 5 text bytes, padding gives 16 cipher bytes; with the
                // IV that is 32 bytes, or 44 Base64 characters.
                byte[] all = new byte[IV_LENGTH + encrypted.length];
                System.arraycopy(iv, 0, all, 0, IV_LENGTH);
                System.arraycopy(encrypted, 0, all, IV_LENGTH, encrypted.length);
                return Base64.getEncoder().encodeToString(all);
            } catch (GeneralSecurityException e) {
                throw new CryptoException(e, "Unable to encrypt: " + e.getMessage()); //$NON-NLS-1$
            }
        }

        public String decrypt(String cipherText) throws CryptoException {
            try {
                // Trimmed so surrounding whitespace or a line end from a file is tolerated.
                byte[] all = Base64.getDecoder().decode(cipherText.trim());
                // At least one byte must follow the IV before decrypting is tried.
                if (all.length <= IV_LENGTH) {
                    throw new CryptoException("Not an encrypted value"); //$NON-NLS-1$
                }
                Cipher cipher = Cipher.getInstance(CIPHER);
                cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(all, 0, IV_LENGTH));
                return new String(cipher.doFinal(all, IV_LENGTH, all.length - IV_LENGTH), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                throw new CryptoException(e, "Unable to decrypt: " + e.getMessage()); //$NON-NLS-1$
            } catch (GeneralSecurityException e) {
                throw new CryptoException(e, "Unable to decrypt: " + e.getMessage()); //$NON-NLS-1$
            }
        }
    }
}
