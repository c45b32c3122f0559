package com.brabelia.core;

/**
 * Messages (from the i18n bundle of a plugin) and logging of one plugin.
 */
public interface PluginUtil {

    /**
     * @return the message of the key, or the key marked as missing when the bundle lacks it
     */
    String getString(String key);

    /**
     * @return the message of the key with its {0}, {1}... replaced by the parameters
     */
    String getString(String key, Object... parameters);

    /** Logs at the given {@link org.eclipse.core.runtime.IStatus} severity. */
    void log(int severity, String message);

    /**
     * Same as log(int, String) with t attached to the logged entry.
     */
    void log(int severity, Throwable t, String message);

    /** Logs at INFO severity. */
    void log(String message);

    /** Logs at ERROR severity. */
    void log(Throwable t);
}
