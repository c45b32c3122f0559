package com.brabelia.installer.server;

/**
 * Paths of the installation, relative to the installation folder.
 */
public class Constants {

    /** the properties file the setup tools read, prompt for and write */
    public static final String RELATIVE_MMCONFIG_FILE_PATH = "setup.properties"; //$NON-NLS-1$

    /** the folder of the setup tools' transformation logs */
    public static final String RELATIVE_LOG_FILE_PATH = "log/"; //$NON-NLS-1$
}
