package com.brabelia.installer.server;

import java.util.Properties;

/**
 * Makes the default keystore (keystore.new.file, opened with keystore.new.pass) the one
 * CryptoUtil reads again, keeping its password.
 */
public class RevertKeystoreTarget extends LoadKeystoreTarget {

    /**
     * Falls back to DEFAULT_KEYSTORE_PASSWORD when the NEW_PASSWORD property is unset.
     */
    protected String getPassword(Properties props) {
        return props.getProperty(NEW_PASSWORD, DEFAULT_KEYSTORE_PASSWORD);
    }
}
