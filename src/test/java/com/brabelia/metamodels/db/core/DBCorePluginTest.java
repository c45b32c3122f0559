package com.brabelia.metamodels.db.core;

import static org.junit.Assert.assertTrue;

import examples.DBCorePluginExample;

import org.junit.Test;

/**
 * DBCorePlugin starts and stops in an Equinox framework launched in-process.
 */
public class DBCorePluginTest {

    @Test
    public void testStartsInEquinox() throws Exception {
        // The report must name the org.eclipse.osgi bundle. Using > 0 also rejects a match at the
        // very start.
        String report = DBCorePluginExample.run();
        assertTrue(report, report.indexOf("plug-in bundle org.eclipse.osgi") > 0); //$NON-NLS-1$
    }
}
