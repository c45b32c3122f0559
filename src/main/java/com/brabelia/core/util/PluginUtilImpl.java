/*
 * Resolves i18n messages from a plugin's ResourceBundle and logs under the plugin ID. Each log
 * call builds one Eclipse Status and sends it to the PlatformLog. After initializePlatformLogger,
 * the same status also goes to the plugin's own log. Message lookup does not throw for an unknown
 * or null key; it returns a marker text that names the key and the bundle.
 */
package com.brabelia.core.util;

import com.brabelia.core.PluginUtil;
import com.brabelia.internal.core.log.PlatformLog;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;

/**
 * The PluginUtil of a plugin: messages from its ResourceBundle, logging to the PlatformLog (and the plugin log once initialized).
 */
public class PluginUtilImpl implements PluginUtil {

    private final String pluginId;
    private final String bundleName;
    private final ResourceBundle bundle;
    private ILog platformLogger;

    public PluginUtilImpl(String pluginId, String bundleName, ResourceBundle bundle) {
        this.pluginId = pluginId;
        this.bundleName = bundleName;
        this.bundle = bundle;
    }

    /**
     * Messages logged from now on also go to the log of the given (started) plugin.
     */
    public void initializePlatformLogger(Plugin plugin) {
        this.platformLogger = plugin.getLog();
    }

    public String getString(String key) {
        // containsKey is checked first because ResourceBundle.getString throws
        // MissingResourceException for an unknown key.
        if (key != null && bundle.containsKey(key)) {
            return bundle.getString(key);
        }
        return "<Missing message for key \"" + key + "\" in: " + bundleName + ">"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    public String getString(String key, Object... parameters) {
        String text = getString(key);
        // The marker text is returned without formatting, so its quotes are not parsed as a
        // pattern. For example, text "{0} found" with parameter 3 gives "3 found".
        if (parameters == null || parameters.length == 0 || !bundle.containsKey(key)) {
            return text;
        }
        return MessageFormat.format(text, parameters);
    }

    public void log(int severity, String message) {
        log(severity, null, message);
    }

    public void log(int severity, Throwable t, String message) {
        // A null message becomes "" before the Status is built, and the status code is always 0.
        IStatus status = new Status(severity, pluginId, 0, message == null ? "" : message, t); //$NON-NLS-1$
        PlatformLog.getInstance().logStatus(pluginId, status);
        if (platformLogger != null) {
            platformLogger.log(status);
        }
    }

    public void log(String message) {
        log(IStatus.INFO, message);
    }

    public void log(Throwable t) {
        log(IStatus.ERROR, t, t == null ? null : t.getMessage());
    }
}
