package com.brabelia.metadata.runtime.api;

import java.io.Serializable;

/**
 * Identifies a virtual database by its name and version.
 */
public class VirtualDatabaseID implements Serializable {

    private final String name;
    private final String version;

    public VirtualDatabaseID(String name, String version) {
        this.name = name;
        this.version = version;
    }

    /**
     * Name and version are joined by one space, e.g. "Sales" and "2" give "Sales 2".
     */
    public String toString() {
        return this.name + " " + this.version; //$NON-NLS-1$
    }
}
