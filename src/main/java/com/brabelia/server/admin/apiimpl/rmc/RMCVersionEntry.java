/*
 * Wraps a VDB definition so it can also carry a slash-separated full path. One constructor builds
 * an entry from a bare name, and the other copies every listed attribute from an existing VDBDefn.
 * The path set through setPathWithName is the source for both getPathWithName and the parent path
 * derived by getPath.
 */
package com.brabelia.server.admin.apiimpl.rmc;

import com.brabelia.common.vdb.api.VDBDefn;
import com.brabelia.core.util.ArgCheck;
import com.brabelia.vdb.internal.runtime.model.BasicVDBDefn;

public class RMCVersionEntry extends BasicVDBDefn implements RMCEntry {

    private String fullPath = null;

    /**
     * Constructor for RMCVersionEntry.
     * @param name
     */
    public RMCVersionEntry(String name) {
        super(name);
        // The null check comes after super(name) because Java requires the superclass constructor
        // call to be the first statement.
        ArgCheck.isNotNull(name, "Name cannot be null"); //$NON-NLS-1$
    }

    /**
     * Constructor for RMCVersionEntry.
     */
    public RMCVersionEntry(VDBDefn defn) {
        super(defn.getName());
        ArgCheck.isNotNull(defn, "VDBDefn cannot be null"); //$NON-NLS-1$

        // These calls copy the source definition's attributes into this entry, so later changes to
        // this entry's own fields do not go through the source object.
        setConnectorBindings(defn.getConnectorBindings());
        setConnectorTypes(defn.getConnectorTypes());
        setFileName(defn.getFileName());
        setCreatedBy(defn.getCreatedBy());
        setDateCreated(defn.getDateCreated());
        setDescription(defn.getDescription());
        setModelInfos(defn.getModels());
        setStatus(defn.getStatus());
        setUUID(defn.getUUID());
        setVDBJar(defn.getVDBJar());
        setVersion(defn.getVersion());
        setHasWSDLDefined(defn.hasWSDLDefined());
    }

    /**
     * @see com.brabelia.server.admin.apiimpl.rmc.RMCEntry#getPathWithName()
     */
    public String getPathWithName() {
        return this.fullPath;
    }

    /**
     * @see com.brabelia.server.admin.apiimpl.rmc.RMCEntry#setPathWithName(String)
     */
    public void setPathWithName(String fullPath) {
        this.fullPath = fullPath;
    }

    /**
     * @see com.brabelia.server.admin.apiimpl.rmc.RMCEntry#getPath()
     */
    public String getPath() {
        // fullPath must be set before this is called, because it is dereferenced directly. For
        // example, "/a/b/v1" gives idx=4 and returns "/a/b". "v1" gives idx=-1, and "/v1" gives
        // idx=0, and in both cases the whole string is returned.
        String path = null;
        int idx = this.fullPath.lastIndexOf('/');
        if (idx > 0) {
            path = this.fullPath.substring(0, idx);
        } else {
            path = this.fullPath;
        }

        return path;
    }

    /** 
     * @param name The name to set.
     */
    public void setName(String name) {
        ArgCheck.isNotNull(name, "Name cannot be null"); //$NON-NLS-1$
        super.setName(name);
    }
    
    public String toString() {
        StringBuffer sb = new StringBuffer("\nFullPath "); //$NON-NLS-1$
        sb.append(getPathWithName());
        
        // The full path is appended after the superclass's text on its own line.
        return (super.toString() + sb.toString());
    }
}
