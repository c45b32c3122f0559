package com.brabelia.metamodels.db.model.component;

import com.brabelia.common.util.VMNaming;
import com.brabelia.core.id.ObjectID;
import com.brabelia.core.id.UUID;
import com.brabelia.metamodels.db.platform.api.IndexingServiceModelActionRequest;

import java.io.Serializable;

/**
 * Serializable identity of one shredder request. Equality and hashing depend only on the
 * transaction id.
 */
public class ShredderRequestKey implements Serializable {
    private boolean shredNow = false;
    private long uuid1;
    private long uuid2;
    private ObjectID objectID;
    private String uuid;
    private String path;
    private String modelName;
    private String version;
    private String vmkey = null;
    private long transID;
    private String userName;
    private int action;
    /**
     * Stays at -1 until a factory method sets it.
     */
    private long queueid = -1;

    public static final ShredderRequestKey createKey( IndexingServiceModelActionRequest request,
                                                      long queueID,
                                                      long transactionID ) {
        ShredderRequestKey k = new ShredderRequestKey();
        k.setObjectdID(request.getModelID());
        k.queueid = queueID;
        k.userName = request.getUserName();
        // The key records the name of the VM that created it, not the VM that processes it.
        k.vmkey = VMNaming.getVMName();
        k.transID = transactionID;
        k.path = request.getModelRepositoryPath();
        k.modelName = request.getModelName();
        k.version = request.getModelVersion();
        k.action = request.getCommandType();
        return k;
    }

    /**
     * Builds a key from stored parts, rebuilding the UUID from its two long halves.
     */
    public static final ShredderRequestKey createKey( long queueID,
                                                      long uuid1,
                                                      long uuid2,
                                                      String modelName,
                                                      String version,
                                                      String path,
                                                      long transactionID,
                                                      String username,
                                                      int action ) {
        ShredderRequestKey k = new ShredderRequestKey();
        k.queueid = queueID;
        ObjectID id = new UUID(uuid1, uuid2);
        k.setObjectdID(id);
        k.userName = username;
        k.vmkey = VMNaming.getVMName();
        k.transID = transactionID;
        k.path = path;
        // strip the file extension from the model name
        int idx = modelName.lastIndexOf("."); //$NON-NLS-1$
        // Only a dot after the first character is stripped, so "a.xmi" becomes "a", while ".xmi"
        // and "a" are kept as they are.
        if ((idx > 0)) {
            k.modelName = modelName.substring(0, idx);
        } else {
            k.modelName = modelName;
        }
        k.version = version;
        k.action = action;
        return k;
    }

    /**
     * For a non-UUID id, only its string form is kept; objectID stays null and uuid1 and uuid2
     * stay 0.
     */
    void setObjectdID( Object objectID ) {
        if (objectID instanceof UUID) {
            UUID uuid = (UUID)objectID;
            this.objectID = uuid;
            this.uuid = uuid.toString();
            uuid1 = UUID.getPart1(uuid);
            uuid2 = UUID.getPart2(uuid);
        } else {
            this.uuid = objectID.toString();
        }
    }

    public void setPath( String path ) {
        this.path = path;
    }

    public long getUUID1() {
        return uuid1;
    }

    public long getUUID2() {
        return uuid2;
    }

    public void setShredNow( boolean shredNow ) {
        this.shredNow = shredNow;
    }

    public long getQueueID() {
        return this.queueid;
    }

    public String getModelName() {
        return modelName;
    }

    public String getVersion() {
        return version;
    }

    public String getPath() {
        return path;
    }

    public int getAction() {
        return action;
    }

    public String getActionString() {
        // Uses action as an array index, so an action outside MESSAGE_TYPE_NAMES throws
        // ArrayIndexOutOfBoundsException.
        return IndexingServiceModelActionRequest.MESSAGE_TYPE_NAMES[action];
    }

    public String getUUID() {
        return this.uuid;
    }

    public ObjectID getObjectID() {
        return this.objectID;
    }

    public boolean isToShredNow() {
        return this.shredNow;
    }

    public String getUserName() {
        return userName;
    }

    public String getVMKey() {
        return this.vmkey;
    }

    public long getTransactionID() {
        return this.transID;
    }

    // keys are equal when their transaction ids match
    public boolean equals( Object obj ) {
        if (this == obj) return true;

        if (obj instanceof ShredderRequestKey) {
            ShredderRequestKey that = (ShredderRequestKey)obj;
            if (this.getTransactionID() == that.getTransactionID()) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        // Folds the 64-bit id into 32 bits. For example, a transID of 0x100000001 hashes to 0, the
        // same as a transID of 0.
        return (int)(transID ^ (transID >>> 32));
    }

    public String toString() {
        return vmkey + "." + objectID + "." + version + "." + transID; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

}
