/*
 * Names the plugin and builds the shared message utility from its i18n bundle.
 */
package com.brabelia.metamodels.db.platform.api;

import com.brabelia.core.PluginUtil;
import com.brabelia.core.util.PluginUtilImpl;

import java.util.ResourceBundle;

import org.eclipse.core.runtime.Plugin;

/**
 * The plugin class of com.brabelia.metamodels.db.platform.api; its messages are in com.brabelia.metamodels.db.platform.api.i18n.
 */
public class DBPlatformPlugin extends Plugin {

    public static final String PLUGIN_ID = "com.brabelia.metamodels.db.platform.api"; //$NON-NLS-1$

    private static final String BUNDLE_NAME = PLUGIN_ID + ".i18n"; //$NON-NLS-1$

    /**
     * The bundle loads when the class initializes; if it is missing, getBundle throws
     * MissingResourceException and initialization fails.
     */
    public static final PluginUtil Util = new PluginUtilImpl(PLUGIN_ID, BUNDLE_NAME, ResourceBundle.getBundle(BUNDLE_NAME));
}
