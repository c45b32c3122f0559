/*
 * Base class of messages bound for the query engine. It carries the sending connection's ID and
 * writes that ID first in the external form.
 */
package com.brabelia.dqp.message;

import com.brabelia.common.comm.api.Message;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * A message sent to the query engine (DQP) on behalf of a client connection.
 */
public abstract class DQPInboundMessage implements Message, Externalizable {

    private String connectionID;

    public String getConnectionID() {
        return connectionID;
    }

    public void setConnectionID(String connectionID) {
        this.connectionID = connectionID;
    }

    /**
     * A subclass's readExternal must call this first, matching the order of writeExternal, so the
     * connection ID is read ahead of the subclass's own fields.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        this.connectionID = (String)in.readObject();
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(this.connectionID);
    }
}
