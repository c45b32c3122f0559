/*
 * VMController builds it from the current process id and its configured host, and AbstractService
 * reads the host back through getHostName. Equality and hashing use both fields.
 */
package com.brabelia.platform.vm.controller;

import java.io.Serializable;

/**
 * Identifies one server VM by a number and its host name.
 */
public class VMControllerID implements Serializable {

    private final long id;
    private final String hostName;

    public VMControllerID(long id, String hostName) {
        this.id = id;
        this.hostName = hostName;
    }

    public String getHostName() {
        return hostName;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof VMControllerID)) {
            return false;
        }
        VMControllerID other = (VMControllerID) obj;
        // String.valueOf turns a null host name into "null", so two IDs with the same number and
        // null hosts are equal.
        return id == other.id && String.valueOf(hostName).equals(String.valueOf(other.hostName));
    }

    public int hashCode() {
        return (int) id ^ String.valueOf(hostName).hashCode();
    }

    public String toString() {
        return hostName + ":" + id; //$NON-NLS-1$
    }
}
