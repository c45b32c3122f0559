package com.brabelia.internal.core.log;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;

/**
 * The log every plugin writes to; listeners (e.g. the installer log redirection) receive each status.
 */
public class PlatformLog {

    private static final PlatformLog INSTANCE = new PlatformLog();

    /**
     * The copy-on-write list lets logStatus iterate over a snapshot while other threads add or
     * remove listeners.
     */
    private final List listeners = new CopyOnWriteArrayList();

    public static PlatformLog getInstance() {
        return INSTANCE;
    }

    public void addListener(ILogListener listener) {
        // Null listeners and listeners already registered are ignored, so each listener receives a
        // status only once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ILogListener listener) {
        listeners.remove(listener);
    }

    /**
     * Hands the status to every listener; with no listener, errors and warnings go to System.err.
     */
    public void logStatus(String pluginId, IStatus status) {
        // With no listener, statuses below WARNING are dropped. Warnings and more severe statuses
        // go to System.err, with their stack trace when they hold one.
        if (listeners.isEmpty()) {
            if (status.getSeverity() >= IStatus.WARNING) {
                System.err.println(status.getMessage());
                if (status.getException() != null) {
                    status.getException().printStackTrace();
                }
            }
            return;
        }
        // Each listener gets the status and the plugin ID. An exception thrown by one listener
        // ends the loop, so the listeners after it get nothing.
        for (Iterator i = listeners.iterator(); i.hasNext();) {
            ((ILogListener)i.next()).logging(status, pluginId);
        }
    }
}
