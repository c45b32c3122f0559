/*
 * Checks the conditions ActionHelper.okToPerform evaluates over an action's properties: it returns
 * null when the action may run and a non-null value when it may not. check builds the Properties
 * from key, value pairs, so each test states its conditions as flat argument lists.
 */
package com.brabelia.installer.transformation.apiimpl;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.brabelia.common.util.OSPlatformUtil;

import java.io.File;
import java.util.Properties;

import org.junit.Test;

public class ActionHelperTest {

    private static String check(String... keyValues) {
        Properties p = new Properties();
        // Arguments go in key, value pairs; an odd count reads past the end of the array.
        for (int i = 0; i < keyValues.length; i += 2) {
            p.setProperty(keyValues[i], keyValues[i + 1]);
        }
        return ActionHelper.okToPerform(p);
    }

    @Test
    public void testNullConditions() {
        // With no condition at all the action may run.
        assertNull(check());
        assertNull(check(ActionHelper.IS_NULL, "")); //$NON-NLS-1$
        // "#unset" is treated the same as an empty value: it passes IS_NULL and fails IS_NOTNULL.
        assertNull(check(ActionHelper.IS_NULL, "#unset")); //$NON-NLS-1$
        assertNotNull(check(ActionHelper.IS_NULL, "abc")); //$NON-NLS-1$
        assertNull(check(ActionHelper.IS_NOTNULL, "abc")); //$NON-NLS-1$
        assertNotNull(check(ActionHelper.IS_NOTNULL, "")); //$NON-NLS-1$
        assertNotNull(check(ActionHelper.IS_NOTNULL, "#unset")); //$NON-NLS-1$
    }

    @Test
    public void testFileConditions() throws Exception {
        // The canonical working directory surely exists, and a child with this name is taken not
        // to.
        String here = new File(".").getCanonicalPath(); //$NON-NLS-1$
        String missing = here + "/no-such-file"; //$NON-NLS-1$
        assertNull(check(ActionHelper.VERIFY_DOES_EXIST, here));
        assertNotNull(check(ActionHelper.VERIFY_DOES_EXIST, missing));
        assertNull(check(ActionHelper.VERIFY_DOESNT_EXIST, missing));
        assertNotNull(check(ActionHelper.VERIFY_DOESNT_EXIST, here));
    }

    @Test
    public void testOSAndAppServerConditions() {
        // The OS name is compared without regard to case: "WINDOWS" passes on Windows and "Unix"
        // passes elsewhere, while the other platform's name or an unknown one fails.
        assertNull(check(ActionHelper.IS_OS, OSPlatformUtil.isWindows() ? "WINDOWS" : "Unix")); //$NON-NLS-1$ //$NON-NLS-2$
        assertNotNull(check(ActionHelper.IS_OS, OSPlatformUtil.isWindows() ? "unix" : "windows")); //$NON-NLS-1$ //$NON-NLS-2$
        assertNotNull(check(ActionHelper.IS_OS, "solaris")); //$NON-NLS-1$
        // The platform is read from brabelia.deployment.platform in the same properties. With no
        // platform set, or a different one, the action may run; the same name in different case
        // blocks it.
        assertNull(check(ActionHelper.ISNOT_APPSERVER, "jboss")); //$NON-NLS-1$
        assertNull(check(ActionHelper.ISNOT_APPSERVER, "jboss", "brabelia.deployment.platform", "weblogic")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        assertNotNull(check(ActionHelper.ISNOT_APPSERVER, "jboss", "brabelia.deployment.platform", "JBoss")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }
}
