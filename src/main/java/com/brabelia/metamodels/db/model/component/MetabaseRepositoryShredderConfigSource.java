package com.brabelia.metamodels.db.model.component;

import java.util.Properties;

/**
 * Settings read by the repository shredder: worker pool sizes and keep-alives, batching size,
 * insert mappings and the DTC and MMR switches.
 */
public interface MetabaseRepositoryShredderConfigSource {
	
	/**
	 * @return the statement worker pool max size
	 */
	public int getStatementWorkerPoolMaxSize();

	/**
	 * @return the statement worker pool keep alive
	 */
	public int getStatementWorkerPoolKeepAlive();

	/**
	 * @return the model worker pool max size
	 */
	public int getModelWorkerPoolMaxSize();

	/**
	 * @return the model worker pool keep alive
	 */
	public int getModelWorkerPoolKeepAlive();
	
	/**
	 * @return statement batching size
	 */
	public int getStatementBatchingSize();
	
	/**
	 * A <code>Properties</code> object that contain the persistence mappings between model extensions of selected metamodels and 
	 * their persistent relational model elements.
	 * @return the insert mapping properties
	 */
	public Properties getInsertMappingProperties();
	
	/**
	 * Flag enabling the use of distributed transactions in the shredding action.
	 * @return whether this feature is enabled
	 */
	public boolean enableDTC();

	/**
	 * Flag enabling the MMR shredding queue.
	 * @return whether this feature is enabled
	 */
	public boolean enableMMR();
}
