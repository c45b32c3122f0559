package com.brabelia.platform.security.membership.spi;

import java.io.Serializable;

/**
 * The answer to an authentication that did not succeed; carries an optional reason.
 */
public class FailedAuthenticationToken implements Serializable {

    private final Serializable reason;

    /**
     * The reason may be null, and toString then shows it as "null".
     */
    public FailedAuthenticationToken(Serializable reason) {
        this.reason = reason;
    }

    /**
     * Shows only the reason, so the log line carries whatever the domain put there.
     */
    public String toString() {
        return "FailedAuthenticationToken[" + reason + "]"; //$NON-NLS-1$ //$NON-NLS-2$
    }
}
