package com.brabelia.metamodels.db.model.component;

import com.brabelia.common.util.VMNaming;
import com.brabelia.core.id.ObjectID;
import com.brabelia.core.id.UUID;
import com.brabelia.metamodels.db.platform.api.IndexingServiceModelActionRequest;

import java.io.Serializable;

/**
 * Identifies one shredding request for a model, built either from a service request or from stored
 * queue columns.
 */
public class ShredderRequestKey implements Serializable {
	private boolean shredNow = false;
	private long uuid1;
	private long uuid2;
    private ObjectID objectID;
	private String uuid; /* can be either a string version of a UUID, or a MetadataID */
	private String path;
	private String modelName;
    private String version;
    private String vmkey = null;
    private long transID;
    private String userName;
    private int action;
    private long queueid = -1;
    
    private boolean useDTC = true;
    private boolean useMMR = true;
    
	public static final ShredderRequestKey createKey(IndexingServiceModelActionRequest request, long queueID, long transactionID){
    	ShredderRequestKey k = new ShredderRequestKey();
    	k.setObjectID(request.getModelID());
    	k.queueid = queueID;
    	k.userName = request.getUserName();
    	k.vmkey = VMNaming.getVMName();
    	k.transID = transactionID;
    	k.path = request.getModelRepositoryPath();
    	k.modelName = request.getModelName();
    	k.version = request.getModelVersion();
    	k.action = request.getCommandType();
    	return k;
    }
	
	/**
	 * The model ID is rebuilt from its two long halves, and the VM name is the current VM, not the
	 * one that queued the request.
	 */
	public static final ShredderRequestKey createKey(long queueID, long uuid1, long uuid2, String modelName, String version, String path, long transactionID, String username, int action){
		ShredderRequestKey k = new ShredderRequestKey();
		k.queueid = queueID;
		ObjectID id = new UUID(uuid1, uuid2);
		k.setObjectID(id);
		k.userName = username;
    	k.vmkey = VMNaming.getVMName();
    	k.transID = transactionID;
    	k.path = path;
    	// strip the file extension from the model name
    	int idx = modelName.lastIndexOf("."); //$NON-NLS-1$
    	// Only the last extension is removed, e.g. "a.b.xmi" becomes "a.b"; a name starting with
    	// "." is kept whole because idx is 0.
    	if(idx > 0){
    		k.modelName = modelName.substring(0, idx);
    	}else{
    		k.modelName = modelName;
    	}
    	k.version = version;
    	k.action = action;
    	return k;
	}

	/**
	 * @param objectID can be either a UUID or a metadataID
	 */
	void setObjectID(Object objectID){
		// Only a UUID sets objectID and the two halves; for other IDs, getObjectID returns null
		// and the halves stay 0.
		if(objectID instanceof UUID){
			UUID uuid = (UUID)objectID;
			this.objectID = uuid;
			this.uuid = uuid.toString();
			uuid1 = UUID.getPart1(uuid);
			uuid2 = UUID.getPart2(uuid);
		} else {
			this.uuid = objectID.toString();
		}
	}

	public void setPath(String path) {
		this.path = path;
	}
	
	
	public long getUUID1(){
		return uuid1;
	}
	
	public long getUUID2(){
		return uuid2;
	}

	/**
	 * @param shredNow
	 */
	public void setShredNow(boolean shredNow) {
		this.shredNow = shredNow;
		
	}
	/**
	 * @return the queue id
	 */
	public long getQueueID(){
		return this.queueid;
	}
	
	/**
	 * @return The name of the model to shred
	 */
	public String getModelName(){
		return this.modelName;
	}
	
	/**
	 * @return the model version
	 */
	public String getVersion(){
		return this.version;
	}

	/**
	 * @return The path of the model to shred
	 */
	public String getPath(){
		return this.path;
	}
	
	public int getAction(){
		return action;
	}
	
	public String getActionString(){
		// Throws if action is outside the bounds of MESSAGE_TYPE_NAMES.
		return IndexingServiceModelActionRequest.MESSAGE_TYPE_NAMES[this.action];
	}
	
	/**
	 * Get the UUID string
	 * @return the UUID string
	 */
	public String getUUID(){
		return uuid;
	}
	
	/**
	 * Get the ID of the object being processed
	 * @return the object ID
	 */
	public ObjectID getObjectID(){
		return this.objectID;
	}

	/**
	 * @return Returns the shredNow.
	 */
	public boolean isToShredNow() {
		return this.shredNow;
	}

	/**
	 * @return Returns the userName.
	 */
	public String getUserName() {
		return this.userName;
	}

	/**
	 * @return Returns the vm.
	 */
	public String getVMKey() {
		return this.vmkey;
	}

	/**
	 * @return Returns the transID.
	 */
	public long getTransactionID() {
		return this.transID;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		
		if ( obj instanceof ShredderRequestKey) {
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

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return new StringBuffer().append(this.vmkey).append(".").append(objectID).append(".").append(this.version).append(".").append(this.transID).toString(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
	
	public boolean useDTC() {
		return this.useDTC;
	}

	public boolean useMMR() {
		return this.useMMR;
	}

	public void setUseDTC(boolean useDTC) {
		this.useDTC = useDTC;
	}
	
	public void setUseMMR(boolean useMMR){
		this.useMMR = useMMR;
	}
}
