/*
 * A query request that holds a command plus the target VDB name and version, written in external
 * form after the inherited connection ID.
 */
package com.brabelia.dqp.message;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * A query request (a command against a VDB name and version).
 */
public class RequestMessage extends DQPInboundMessage {

    static final long serialVersionUID = 1L;

    private String vdbName;
    private String vdbVersion;
    private String command;

    /**
     * Externalizable deserialization needs this public no-argument constructor; it creates the
     * object and then calls readExternal.
     */
    public RequestMessage() {
    }

    public RequestMessage(String command) {
        this.command = command;
    }

    public String getVdbName() {
        return vdbName;
    }

    public void setVdbName(String vdbName) {
        this.vdbName = vdbName;
    }

    public String getVdbVersion() {
        return vdbVersion;
    }

    public void setVdbVersion(String vdbVersion) {
        this.vdbVersion = vdbVersion;
    }

    public String getCommand() {
        return command;
    }

    /**
     * Reads in exactly the order writeExternal writes: connection ID, VDB name, version, then
     * command. If one order changes without the other, the values land in the wrong fields.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        this.vdbName = (String)in.readObject();
        this.vdbVersion = (String)in.readObject();
        this.command = (String)in.readObject();
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        out.writeObject(this.vdbName);
        out.writeObject(this.vdbVersion);
        out.writeObject(this.command);
    }

    public String toString() {
        // Null fields print as "null". For example, new RequestMessage("select 1") gives
        // "Request[null, null null: select 1]".
        return "Request[" + getConnectionID() + ", " + vdbName + " " + vdbVersion + ": " + command + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
    }
}
