package com.brabelia.dqp.internal.datamgr;

import java.io.Serializable;

/**
 * Identifies a connector (by the name of its binding).
 */
public class ConnectorID implements Serializable {

    /**
     * Must not be null, since equals and hashCode call it directly.
     */
    private final String id;

    public ConnectorID(String id) {
        this.id = id;
    }

    public boolean equals(Object obj) {
        // Equal by binding name only.
        return obj instanceof ConnectorID && this.id.equals(((ConnectorID)obj).id);
    }

    public int hashCode() {
        return this.id.hashCode();
    }

    public String toString() {
        return "Connector<" + this.id + ">"; //$NON-NLS-1$ //$NON-NLS-2$
    }
}
