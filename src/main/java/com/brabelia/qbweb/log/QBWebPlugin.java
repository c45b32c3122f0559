package com.brabelia.qbweb.log;

import com.brabelia.core.PluginUtil;
import com.brabelia.core.util.PluginUtilImpl;

import java.util.ResourceBundle;

import org.eclipse.core.runtime.Plugin;

/**
 * The plugin class of com.brabelia.qbweb.log; its messages are in com.brabelia.qbweb.log.i18n.
 */
public class QBWebPlugin extends Plugin {

    public static final String PLUGIN_ID = "com.brabelia.qbweb.log"; //$NON-NLS-1$

    private static final String BUNDLE_NAME = PLUGIN_ID + ".i18n"; //$NON-NLS-1$

    /**
     * The bundle is loaded when the class initializes. If com.brabelia.qbweb.log.i18n is missing,
     * class initialization fails.
     */
    public static final PluginUtil Util = new PluginUtilImpl(PLUGIN_ID, BUNDLE_NAME, ResourceBundle.getBundle(BUNDLE_NAME));
}
