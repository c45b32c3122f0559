package com.brabelia.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brabelia.internal.core.log.PlatformLog;

import java.util.ArrayList;
import java.util.List;
import java.util.ListResourceBundle;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.junit.Test;

public class PluginUtilImplTest {

    private final PluginUtilImpl util = new PluginUtilImpl("test.plugin", "test.bundle", new ListResourceBundle() { //$NON-NLS-1$ //$NON-NLS-2$
        protected Object[][] getContents() {
            return new Object[][] {{"greet", "Hello {0} and {1}"}}; //$NON-NLS-1$ //$NON-NLS-2$
        }
    });

    @Test
    public void testMessagesWithParameters() {
        assertEquals("Hello {0} and {1}", util.getString("greet")); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals("Hello a and 2", util.getString("greet", "a", Integer.valueOf(2))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        assertEquals("<Missing message for key \"nokey\" in: test.bundle>", util.getString("nokey", "a")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    @Test
    public void testLogReachesPlatformLogListeners() {
        final List seen = new ArrayList();
        ILogListener listener = new ILogListener() {
            public void logging(IStatus status, String plugin) {
                seen.add(plugin + ":" + status.getSeverity() + ":" + status.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
            }
        };
        PlatformLog.getInstance().addListener(listener);
        try {
            util.log(IStatus.WARNING, new RuntimeException(), "careful"); //$NON-NLS-1$
        } finally {
            PlatformLog.getInstance().removeListener(listener);
        }
        assertTrue(seen.contains("test.plugin:" + IStatus.WARNING + ":careful")); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
