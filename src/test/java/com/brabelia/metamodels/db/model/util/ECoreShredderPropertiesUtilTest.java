package com.brabelia.metamodels.db.model.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brabelia.common.application.exception.ApplicationInitializationException;
import com.brabelia.common.config.CurrentConfiguration;
import com.brabelia.common.util.crypto.CryptoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;

/**
 * The shredder settings from the configuration's Metadata Repository Connector binding.
 */
public class ECoreShredderPropertiesUtilTest {

    /**
     * Saved per test instance and restored in tearDown, so other tests see the property as before.
     */
    private String previous = System.getProperty(CurrentConfiguration.CONFIG_FILE_PROPERTY);

    @After
    public void tearDown() {
        if (previous == null) {
            System.clearProperty(CurrentConfiguration.CONFIG_FILE_PROPERTY);
        } else {
            System.setProperty(CurrentConfiguration.CONFIG_FILE_PROPERTY, previous);
        }
        // Drops the cached configuration so the next read loads from the restored property.
        CurrentConfiguration.reset();
    }

    private void configure(Properties config) throws Exception {
        // The settings are written to a temporary file, deleted when the VM exits.
        File file = File.createTempFile("shredder", ".properties"); //$NON-NLS-1$ //$NON-NLS-2$
        file.deleteOnExit();
        OutputStream out = new FileOutputStream(file);
        config.store(out, null);
        out.close();
        System.setProperty(CurrentConfiguration.CONFIG_FILE_PROPERTY, file.getPath());
        CurrentConfiguration.reset();
    }

    @Test
    public void testBindingOverDefaultsOverEnvironment() throws Exception {
        // A fresh keystore and key; init makes the encryptor below and the util's decryption use
        // the same key.
        File keystore = File.createTempFile("shredder", ".keystore"); //$NON-NLS-1$ //$NON-NLS-2$
        keystore.deleteOnExit();
        CryptoUtil.writeKeystore(keystore.getPath(), "changeit", CryptoUtil.newKey()); //$NON-NLS-1$
        CryptoUtil.init(keystore.getPath(), "changeit"); //$NON-NLS-1$
        Properties config = new Properties();
        config.setProperty("brabelia.installationDir", "/opt/brabelia/"); //$NON-NLS-1$ //$NON-NLS-2$
        config.setProperty("binding.Metadata Repository Connector.ComponentType", "MMRConnector"); //$NON-NLS-1$ //$NON-NLS-2$
        config.setProperty("binding.Metadata Repository Connector.URL", "jdbc:h2:mem:mmr"); //$NON-NLS-1$ //$NON-NLS-2$
        // The password is stored encrypted; the expected "secret" shows the util decrypts it.
        config.setProperty("binding.Metadata Repository Connector.Password", CryptoUtil.getEncryptor().encrypt("secret")); //$NON-NLS-1$ //$NON-NLS-2$
        config.setProperty("componenttype.MMRConnector.URL", "jdbc:h2:mem:default"); //$NON-NLS-1$ //$NON-NLS-2$
        config.setProperty("componenttype.MMRConnector.User", "sa"); //$NON-NLS-1$ //$NON-NLS-2$
        configure(config);
        Properties env = new Properties();
        env.setProperty("User", "nobody"); //$NON-NLS-1$ //$NON-NLS-2$
        env.setProperty("ModelWorkerPoolSize", "3"); //$NON-NLS-1$ //$NON-NLS-2$
        env.setProperty("shredder.vdb", "Other.vdb"); //$NON-NLS-1$ //$NON-NLS-2$

        Properties props = ECoreShredderPropertiesUtil.getShredderProperties(env);
        // The binding's URL wins over the component type default.
        assertEquals("jdbc:h2:mem:mmr", props.getProperty("URL")); //$NON-NLS-1$ //$NON-NLS-2$
        // The component type default "sa" wins over the environment's "nobody".
        assertEquals("sa", props.getProperty("User")); //$NON-NLS-1$ //$NON-NLS-2$
        // Set only in the environment, so the environment's value is used.
        assertEquals("3", props.getProperty("ModelWorkerPoolSize")); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals("secret", props.getProperty("Password")); //$NON-NLS-1$ //$NON-NLS-2$
        // the installation folder is read once, when the class is loaded
        assertTrue(props.getProperty("shredder.systemVdb.path").endsWith("config/mmr/vdbs/Other.vdb")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Test
    public void testNoBindingFails() throws Exception {
        // An empty configuration has no binding at all.
        configure(new Properties());
        try {
            ECoreShredderPropertiesUtil.getShredderProperties(new Properties());
            fail();
        } catch (ApplicationInitializationException e) {
            // the configuration has no Metadata Repository Connector binding
        }
    }
}
