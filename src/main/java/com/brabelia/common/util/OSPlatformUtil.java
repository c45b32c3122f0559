package com.brabelia.common.util;

/**
 * Tells the operating system the VM runs on.
 */
public class OSPlatformUtil {

    private static String osName() {
        // Lower-cased so checks ignore case. A missing os.name gives an empty string, so every
        // check is false.
        return System.getProperty("os.name", "").toLowerCase(); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public static boolean isWindows() {
        return osName().startsWith("windows"); //$NON-NLS-1$
    }

    public static boolean isLinux() {
        return osName().startsWith("linux"); //$NON-NLS-1$
    }

    /** @return true on the Unix family (Linux, Solaris, AIX, HP-UX, the BSDs, Mac OS X) */
    public static boolean isUnix() {
        String os = osName();
        // Mac OS X and the BSDs count as Unix here, while isLinux matches only the start of the
        // name.
        return isLinux() || os.contains("sunos") || os.contains("solaris") || os.contains("aix") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            || os.contains("hp-ux") || os.contains("bsd") || os.contains("mac os x"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }
}
