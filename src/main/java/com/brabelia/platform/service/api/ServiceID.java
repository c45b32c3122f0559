/*
 * Value identifying a service by a number plus its VM controller's ID; two IDs are equal when both
 * parts match, a null VM ID matching only null.
 */
package com.brabelia.platform.service.api;

import com.brabelia.platform.vm.controller.VMControllerID;

import java.io.Serializable;

/**
 * Identifies one service instance: a number unique within its VM plus the VM's ID.
 */
public class ServiceID implements Serializable {

    private final long id;
    private final VMControllerID vmControllerID;

    public ServiceID(long id, VMControllerID vmControllerID) {
        this.id = id;
        this.vmControllerID = vmControllerID;
    }

    public VMControllerID getVMControllerID() {
        return vmControllerID;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof ServiceID)) {
            return false;
        }
        ServiceID other = (ServiceID) obj;
        return id == other.id && (vmControllerID == null ? other.vmControllerID == null : vmControllerID.equals(other.vmControllerID));
    }

    public int hashCode() {
        // Only the low 32 bits of id enter the hash: id 5 with a null VM ID hashes to 5, and id
        // 4294967301 does too.
        return (int) id ^ (vmControllerID == null ? 0 : vmControllerID.hashCode());
    }

    public String toString() {
        return "Service<" + id + "|" + vmControllerID + ">"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }
}
