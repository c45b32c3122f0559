package com.brabelia.common.util;

import java.net.UnknownHostException;

/**
 * The name of this VM.
 */
public class VMNaming {

    /** System property naming this VM. */
    public static final String VM_NAME_PROPERTY = "brabelia.vm.name"; //$NON-NLS-1$

    /**
     * @return the name set in the system property, else the host name; stable across restarts,
     * so work queued by this VM is found again at its next start
     */
    public static String getVMName() {
        String name = System.getProperty(VM_NAME_PROPERTY);
        // An empty property counts as unset.
        if (name != null && name.length() > 0) {
            return name;
        }
        try {
            return NetUtils.resolveHostName();
        } catch (UnknownHostException e) {
            // A failed host lookup still yields a name, so this never returns null.
            return "localhost"; //$NON-NLS-1$
        }
    }
}
