package com.brabelia.common.util.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Properties;

import org.junit.Test;

public class CryptoUtilTest {

    private static File keystore() throws Exception {
        File file = File.createTempFile("crypto", ".keystore"); //$NON-NLS-1$ //$NON-NLS-2$
        file.deleteOnExit();
        CryptoUtil.createKeystore(file.getPath(), "c3B1dG5pazEz"); //$NON-NLS-1$
        return file;
    }

    @Test
    public void testPasswordPropertiesEncryptedAndDecrypted() throws Exception {
        Properties settings = new Properties();
        settings.setProperty(CryptoUtil.KEYSTORE_PASSWORD_PROPERTY, "c3B1dG5pazEz"); //$NON-NLS-1$
        settings.setProperty(CryptoUtil.KEYSTORE_FILE_PROPERTY, keystore().getPath());
        assertTrue(CryptoUtil.init(settings));

        Properties props = new Properties();
        props.setProperty("db.PASSWORD", "secret"); //$NON-NLS-1$ //$NON-NLS-2$
        props.setProperty("db.user", "admin"); //$NON-NLS-1$ //$NON-NLS-2$
        Properties encrypted = CryptoUtil.propertyEncryptEndsWith("PASSWORD", props); //$NON-NLS-1$
        assertNotEquals("secret", encrypted.getProperty("db.PASSWORD")); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals("admin", encrypted.getProperty("db.user")); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals("secret", props.getProperty("db.PASSWORD")); //$NON-NLS-1$ //$NON-NLS-2$

        assertEquals(props, CryptoUtil.propertyDecryptEndsWith("PASSWORD", encrypted)); //$NON-NLS-1$
        assertArrayEquals("secret".toCharArray(), CryptoUtil.stringDecrypt(encrypted.getProperty("db.PASSWORD").toCharArray())); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Test(expected = CryptoException.class)
    public void testPlainValueCannotBeDecrypted() throws Exception {
        CryptoUtil.init(keystore().getPath(), "c3B1dG5pazEz"); //$NON-NLS-1$
        CryptoUtil.stringDecrypt("plain".toCharArray()); //$NON-NLS-1$
    }

    @Test(expected = CryptoException.class)
    public void testWrongKeystorePasswordRefused() throws Exception {
        CryptoUtil.init(keystore().getPath(), "wrong"); //$NON-NLS-1$
    }

    @Test
    public void testNoPasswordSettingMeansCryptoOff() throws Exception {
        assertFalse(CryptoUtil.init(new Properties()));
    }
}
