package com.brabelia.metamodels.db.model.service.message;

import com.brabelia.core.id.ObjectID;
import com.brabelia.metabase.repository.api.BufferedInputStreamWrapper;
import com.brabelia.metamodels.db.model.component.ShredderRequestKey;
import com.brabelia.metamodels.db.platform.api.IndexingServiceModelActionRequest;

import java.io.BufferedInputStream;

/**
 * This implementation of the IndexingServiceModelActionRequest enables clients 
 * to send a message to the Shredder service (IndexingService) to make an action
 * (like "add, updated, delete, remove") on a model resource in an IndexingService cluster.
 */
public class BasicIndexingServiceModelActionRequest implements IndexingServiceModelActionRequest {
	
	/**
	 * Always held as a wrapper, so callers see one type whether the request was built from a raw
	 * stream or from a lazy loading wrapper.
	 */
	private BufferedInputStreamWrapper stream;
	private ObjectID id = null;
	private int commandType;
	private String modelName;
	private String userName;
	private String version;
	/**
	 * Final: set once by either constructor and never changed, unlike the model and user names,
	 * which have setters.
	 */
	private final String modelRepositoryPath;
	
    /**
     * Constructor of the BasicIndexingServiceModelActionRequest that is used when adding a model to
     * the IndexingService.
     * @param id The model id
     * @param stream The model Buffer of model to add
     * @param commandType The request type that will be asking of the IndexingService
     * @param modelName The name of the model to add
     * @param userName The name of the user making this request
     * @param modelRepositoryPath The repository path of the model
     */
    public BasicIndexingServiceModelActionRequest(final ObjectID id, final BufferedInputStream stream, 
            final int commandType, final String modelName, final String userName, String modelRepositoryPath) {
        
        this.id = id;
        this.userName = userName;
        this.modelName = modelName;
        this.commandType = commandType;
        this.modelRepositoryPath = modelRepositoryPath;
        this.stream = new BasicBufferedInputStreamWrapper(stream);
        // Requests built from a raw stream always report version "1"; only the key-based
        // constructor carries a real version.
        this.version = "1";
    }
	
    
    /**
     * Copies every field from the key, so a null key throws NullPointerException here. The stream
     * is kept as given, for example a lazy loading wrapper that has not loaded yet.
     */
    public BasicIndexingServiceModelActionRequest(BufferedInputStreamWrapper stream, ShredderRequestKey key) {
        id = key.getObjectID();
        userName = key.getUserName();
        modelName = key.getModelName();
        commandType = key.getAction();
        modelRepositoryPath = key.getPath();
        
        this.stream = stream;
        this.version = key.getVersion();
    }
    
    /**
     * Returns the objectID of the model on which we are interested in doing an operation
     * @return Object of the ID of the model within the repository
     */
    public Object getModelID() {
        return this.id;
    }
    
    /** 
     * @see com.brabelia.metamodels.db.platform.api.IndexingServiceModelActionRequest#getModelName()
     */
    public String getModelName() {
        return modelName;
    }
    
    /** 
     * @see com.brabelia.metamodels.db.platform.api.IndexingServiceModelActionRequest#getModelStream()
     */
    public BufferedInputStreamWrapper getModelStream() {
        return this.stream;
    }
    
	/** 
	 * @see com.brabelia.metamodels.db.platform.api.IndexingServiceModelActionRequest#getModelURI()
	 */
	public String getModelURI() {
		// Always null in this implementation; use getModelRepositoryPath for the location of the
		// model.
		return null;
	}
	
	/** 
	 * @see com.brabelia.metamodels.db.platform.api.IndexingServiceModelActionRequest#getUserName()
	 */
	public String getUserName() {
		return userName;
	}
	
	/**
	 * @see com.brabelia.metamodels.db.platform.api.IndexingServiceModelActionRequest#getCommandType()
	 */
    public int getCommandType() {
	    return this.commandType;
    }

	/** 
	 * @see com.brabelia.metamodels.db.platform.api.IndexingServiceModelActionRequest#getModelVersion()
	 */
	public String getModelVersion() {
		return this.version;
	}
	
	/** 
	 * @see com.brabelia.metamodels.db.platform.api.IndexingServiceModelActionRequest#getCommandTypeString()
	 */
	public String getCommandTypeString() {
		// The command type is used directly as an array index, so a value outside
		// MESSAGE_TYPE_NAMES throws ArrayIndexOutOfBoundsException instead of returning a name.
		return IndexingServiceModelActionRequest.MESSAGE_TYPE_NAMES[this.commandType];
	}

	/**
	 * Set the new model name
	 * @param name The new model name.
	 */
	public void setModelName(String name) {
		this.modelName = name;
	}
	
	/**
	 * Set the new user name
	 * @param name The new user name.
	 */
	public void setUserName(String name) {
		this.userName = name;
	}

	/** 
	 * @see com.brabelia.metamodels.db.platform.api.IndexingServiceModelActionRequest#getModelRepositoryPath()
	 */
	public String getModelRepositoryPath() {
	    return modelRepositoryPath;
	}

}
