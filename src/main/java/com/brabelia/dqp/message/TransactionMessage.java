/*
 * Carries one transaction request and its reply data between caller and receiver as an
 * Externalizable message on top of DQPInboundMessage. A request-type code chosen from the
 * constants below selects the operation, and the remaining fields hold the inputs and results:
 * Xid, int parameter, recovered Xids, command, thread identifier, mmXid, timeout, status, required
 * flag and exception. readExternal and writeExternal call the superclass first and then stream
 * every field in one fixed order, so both must change together.
 */
package com.brabelia.dqp.message;

import com.brabelia.core.util.ExternalizeUtil;
import com.brabelia.query.sql.lang.Command;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.transaction.xa.Xid;

public class TransactionMessage extends DQPInboundMessage {
    
    /**
     * Java serialization compares this value against the one in the stream, so changing it makes
     * previously written messages unreadable.
     */
    static final long serialVersionUID = -4868529360675726768L;

    // //////////// REQUEST TYPES /////////////
    public static final int GET_REQUIRED_TRANSACTION   = 1;
    /**
     * Request codes are plain ints stored in requestType; nothing in this class checks that a
     * value falls in the range 1 to 14.
     */
    public static final int USER_TRANSACTION_BEGIN     = 2;
    public static final int USER_TRANSACTION_COMMIT    = 3;
    public static final int USER_TRANSACTION_ROLLBACK  = 4;
    public static final int USER_TRANSACTION_SET_ROLLBACK_ONLY  = 5;
    public static final int USER_TRANSACTION_GET_STATUS = 6;

    public static final int START_TRANSACTION          = 7;
    public static final int COMMIT_TRANSACTION         = 8;
    public static final int ROLLBACK_TRANSACTION       = 9;
    public static final int FORGET_TRANSACTION         = 10;
    public static final int END_TRANSACTION            = 11;
    public static final int PREPARE_TRANSACTION        = 12;
    public static final int RECOVER_TRANSACTION        = 13;
    public static final int TRANSACTION_TIMEOUT        = 14;


    /**
     * Holds one of the request codes by convention; setRequestType accepts any int.
     */
    private int requestType;
    private Xid xid;
    private int parameter;
    /**
     * May be null; it is written and read as a single object, so a null array round-trips as null.
     */
    private Xid[] recoveredXids;
    /**
     * Not sent through writeObject like the other objects; ExternalizeUtil handles it at the end
     * of the stream.
     */
    private Throwable exception;
    private Command command;
    /**
     * Raw value only; getThreadIdentifier adds the connection ID prefix when reading.
     */
    private String threadIdentifier;

    
    private String mmXid;
    private int txnTimeout;
    private int txnStatus;
    
    private boolean txnRequired;
    
    /** 
     * @return Returns the txnRequired flag.
     */
    public boolean isTxnRequired() {
        return this.txnRequired;
    }
    
    /** 
     * @param txnRequired The txnRequired flag to set.
     */
    public void setTxnRequired(boolean txnRequired) {
        this.txnRequired = txnRequired;
    }

    /** 
     * @return Returns the txnTimeout.
     */
    public int getTxnTimeout() {
        return this.txnTimeout;
    }
    
    /** 
     * @param txnTimeout The txnTimeout to set.
     */
    public void setTxnTimeout(int txnTimeout) {
        this.txnTimeout = txnTimeout;
    }
    
    public String getMMXid() {
        return mmXid;
    }

    public void setMMXid(String mmXid) {
        this.mmXid = mmXid;
    }
        
    public int getTxnStatus() {
        return txnStatus;
    }
    
    public void setTxnStatus(int status) {
        this.txnStatus = status;
    }
    
    // message type code of transaction messages
    public int getMessageType() {
        // The same code is returned for every instance; it does not depend on requestType.
        return 13;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setXid(Xid xid) {
        this.xid = xid;
    }

    public Xid getXid() {
        return this.xid;
    }

    public int getParameter() {
        return this.parameter;
    }
    
    public void setParameter(int param) {
        this.parameter = param;
    }

    public Throwable getException() {
        return this.exception;
    }

    public void setException(Throwable throwable) {
        this.exception = throwable;
    }
    
    public boolean hasException() {
        // True only when an exception was set; a null set through setException clears it.
        return (this.exception != null);
    }
    
    public Xid[] getRecoveredXids() {
        return this.recoveredXids;
    }

    public void setRecoveredXids(Xid[] xids) {
        this.recoveredXids = xids;
    }
    
    public Command getCommand() {
        return this.command;
    }

    public void setCommand(Command command) {
        this.command = command;
    }
    
    //checks the message for a connectionID and prepends it to the thread identifier
    //if it is set
    public String getThreadIdentifier() {
        // With connection ID "c7" and identifier "t1" the result is "c7|t1"; a null connection ID
        // gives "t1"; a null identifier gives "c7|null", because StringBuffer appends null as the
        // text "null".
        String connectionID = getConnectionID();
        return new StringBuffer().append(connectionID != null ? connectionID + "|" : "").append(this.threadIdentifier).toString();
    }
    
    public void setThreadIdentifier(String threadIdentifier) {
        this.threadIdentifier = threadIdentifier;
    }
    /**
     * Writes the same field as setTxnTimeout, so whichever of the two setters runs last wins.
     */
    public void setTransactionTimeout(int seconds) {
        this.txnTimeout = seconds;
    }
    /**
     * Must read in exactly the order writeExternal writes, superclass state first; any mismatch
     * shifts every later field and causes casts or reads to fail.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        this.requestType = in.readInt();
        this.xid = (Xid) in.readObject();
        this.parameter = in.readInt();
        this.recoveredXids = (Xid[]) in.readObject();
        this.command = (Command) in.readObject();
        this.threadIdentifier = (String) in.readObject();
        this.mmXid = (String) in.readObject();
        this.txnTimeout = in.readInt();
        this.txnStatus = in.readInt();
        this.txnRequired = in.readBoolean();
        // Read last because writeExternal writes the throwable last through ExternalizeUtil.
        this.exception = ExternalizeUtil.readThrowable(in);
    }

    /**
     * A new field must go in the same position here and in readExternal.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        out.writeInt(this.requestType);
        out.writeObject(this.xid);
        out.writeInt(this.parameter);
        out.writeObject(this.recoveredXids);
        out.writeObject(this.command);
        out.writeObject(this.threadIdentifier);
        out.writeObject(this.mmXid);
        out.writeInt(this.txnTimeout);
        out.writeInt(this.txnStatus);
        out.writeBoolean(this.txnRequired);
        ExternalizeUtil.writeThrowable(out, this.exception);
    }
}
