package com.brabelia.server.admin.apiimpl.rmc;

/**
 * An entry of the runtime metadata catalog, known by its path.
 */
public interface RMCEntry {

    /** @return the full path of the entry, ending in its name */
    String getPathWithName();

    /**
     * This sets the full path including the name, in the form getPathWithName returns.
     */
    void setPathWithName(String fullPath);

    /** @return the full path without the name */
    String getPath();
}
