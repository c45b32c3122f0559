package com.brabelia.metadata.runtime.vdb.defn;

import com.brabelia.common.vdb.api.VDBDefn;
import com.brabelia.core.util.ArgCheck;
import com.brabelia.metadata.runtime.api.VirtualDatabase;
import com.brabelia.metadata.runtime.api.VirtualDatabaseID;

import java.util.Collections;
import java.util.List;

/**
 * Loads a VDB definition into the runtime metadata. Only reached after a granted licence check,
 * which never happens here (the licence stand-in refuses), so it only gives the VDB's identity;
 * the binding update flag and the VMs to deploy to are taken as VDBDefnImport sets them.
 */
public class VDBCreation {

    private boolean updateBindingProperties;
    private List vms = Collections.EMPTY_LIST;

    public void setUpdateBindingProperties(boolean update) {
        this.updateBindingProperties = update;
    }

    public void setVMsToDeployBindings(List vms) {
        // Null becomes the shared immutable empty list; any other list is stored as given, not
        // copied.
        this.vms = vms == null ? Collections.EMPTY_LIST : vms;
    }

    /**
     * @return the virtual database of the definition, identified by its name and version
     */
    public VirtualDatabase loadVDBDefn(VDBDefn vdbDefn, String principal) {
        // Both arguments must be non-null. The principal is only checked, and the name, version
        // and file name come straight from the definition.
        ArgCheck.isNotNull(vdbDefn);
        ArgCheck.isNotNull(principal);
        return new VirtualDatabase(new VirtualDatabaseID(vdbDefn.getName(), vdbDefn.getVersion()), vdbDefn.getFileName());
    }
}
