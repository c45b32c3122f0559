package com.brabelia.installer.server;

import java.util.Properties;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Creates a new keystore holding a new random AES key.
 */
public class CreateKeystoreTarget extends AbstractKeystoreTarget {

    protected SecretKey getKey(Properties props) throws Exception {
        KeyGenerator generator = KeyGenerator.getInstance("AES"); //$NON-NLS-1$
        generator.init(128);
        return generator.generateKey();
    }
}
