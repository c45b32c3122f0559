package com.brabelia.platform;

import com.brabelia.core.PluginUtil;
import com.brabelia.core.util.PluginUtilImpl;

import java.util.ResourceBundle;

import org.eclipse.core.runtime.Plugin;

/**
 * The plugin class of com.brabelia.platform; its messages are in com.brabelia.platform.i18n.
 */
public class PlatformPlugin extends Plugin {

    public static final String PLUGIN_ID = "com.brabelia.platform"; //$NON-NLS-1$

    private static final String BUNDLE_NAME = PLUGIN_ID + ".i18n"; //$NON-NLS-1$

    /**
     * ResourceBundle.getBundle throws MissingResourceException, so a missing i18n bundle makes
     * class initialization fail.
     */
    public static final PluginUtil Util = new PluginUtilImpl(PLUGIN_ID, BUNDLE_NAME, ResourceBundle.getBundle(BUNDLE_NAME));
}
