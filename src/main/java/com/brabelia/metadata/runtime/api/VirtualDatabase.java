package com.brabelia.metadata.runtime.api;

import java.io.Serializable;

/**
 * A virtual database loaded into the runtime metadata, with the file it came from.
 */
public class VirtualDatabase implements Serializable {

    private final VirtualDatabaseID id;
    private final String fileName;

    /**
     * Both values are fixed here and may be null. Because the class is Serializable, its fields
     * must stay serializable types.
     */
    public VirtualDatabase(VirtualDatabaseID id, String fileName) {
        this.id = id;
        this.fileName = fileName;
    }

    public VirtualDatabaseID getVirtualDatabaseID() {
        return this.id;
    }

    public String getFileName() {
        return this.fileName;
    }
}
