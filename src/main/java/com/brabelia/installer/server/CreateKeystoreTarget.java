package com.brabelia.installer.server;

import com.brabelia.common.util.crypto.CryptoUtil;

import java.util.Properties;

import javax.crypto.SecretKey;

/**
 * Creates a new keystore holding a new random AES key.
 */
public class CreateKeystoreTarget extends AbstractKeystoreTarget {

    /**
     * Ignores the properties. Every call yields a fresh random key from CryptoUtil.
     */
    protected SecretKey getKey(Properties props) throws Exception {
        return CryptoUtil.newKey();
    }
}
