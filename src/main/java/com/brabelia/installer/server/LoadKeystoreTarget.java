package com.brabelia.installer.server;

import java.util.Properties;

import javax.crypto.SecretKey;

/**
 * Makes the key of the keystore named by keystore.new.file the one CryptoUtil reads,
 * protected by the PasswordKeyStore value.
 */
public class LoadKeystoreTarget extends AbstractKeystoreTarget {

    /**
     * Reads the key from the keystore the properties name instead of generating one.
     */
    protected SecretKey getKey(Properties props) throws Exception {
        return readNewKeystore(props);
    }
}
