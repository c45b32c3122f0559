package com.brabelia.platform.util;

import com.brabelia.platform.PlatformPlugin;

import java.util.ResourceBundle;

/**
 * The platform's resources a VM or a tool needs before it starts.
 */
public class VMResources {

    /**
     * Loads the platform's message bundle now, so a missing bundle shows when a tool starts.
     */
    public static void initResourceBundles() {
        // The bundle is discarded. getBundle throws MissingResourceException when it is not found.
        ResourceBundle.getBundle(PlatformPlugin.PLUGIN_ID + ".i18n"); //$NON-NLS-1$
    }
}
