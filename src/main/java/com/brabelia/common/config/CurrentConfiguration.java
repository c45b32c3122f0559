package com.brabelia.common.config;

import com.brabelia.common.config.api.Configuration;
import com.brabelia.common.config.api.exceptions.ConfigurationException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The configuration of this VM: one plain properties file, named by the system property
 * {@link #CONFIG_FILE_PROPERTY}, read once and kept until {@link #reset()}.
 */
public class CurrentConfiguration {

    public static final String CONFIG_FILE_PROPERTY = "brabelia.config.file"; //$NON-NLS-1$

    private static Configuration configuration;

    /**
     * Forgets the configuration read, so the next call reads the file again.
     */
    public static synchronized void reset() {
        configuration = null;
    }

    public static synchronized Configuration getConfiguration() throws ConfigurationException {
        // Concurrent first callers read the file once, under the class lock.
        if (configuration == null) {
            String fileName = System.getProperty(CONFIG_FILE_PROPERTY);
            if (fileName == null) {
                throw new ConfigurationException("No configuration file: the system property " + CONFIG_FILE_PROPERTY + " is not set"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            Properties props = new Properties();
            try {
                InputStream in = new FileInputStream(fileName);
                try {
                    props.load(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                throw new ConfigurationException(e, "Unable to read the configuration file " + fileName); //$NON-NLS-1$
            }
            // Stored only after a full read; a failed read is retried next call.
            configuration = new Configuration(props);
        }
        return configuration;
    }

    /**
     * The model holding the defaults by component type; here the same configuration.
     */
    public static Configuration getConfigurationModel() throws ConfigurationException {
        return getConfiguration();
    }

    public static Properties getResourceProperties(String name) throws ConfigurationException {
        return getConfiguration().getResourceProperties(name);
    }

    /**
     * @return the top-level property, or null if it is not set or no configuration file is named
     * (as on a client)
     */
    public static String getProperty(String name) {
        // Checked first so a client without a file gets null instead of an exception.
        if (System.getProperty(CONFIG_FILE_PROPERTY) == null) {
            return null;
        }
        try {
            return getConfiguration().getProperty(name);
        } catch (ConfigurationException e) {
            // A named file that cannot be read is unchecked here, unlike a missing one.
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
