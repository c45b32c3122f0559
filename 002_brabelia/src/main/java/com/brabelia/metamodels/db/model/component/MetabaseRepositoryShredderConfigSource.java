package com.brabelia.metamodels.db.model.component;

import java.util.Properties;

/**
 * Settings read when building the shredder's model and statement worker pools and its statement
 * batches.
 */
public interface MetabaseRepositoryShredderConfigSource {

    public int getStatementWorkerPoolMaxSize();

    public int getStatementWorkerPoolKeepAlive();

    public int getModelWorkerPoolMaxSize();

    public int getModelWorkerPoolKeepAlive();

    /*
     * The Properties necessary for mapping the runtime type, metaclass URI and feature id
     * for a particular model construct to the appropriate insert statement.
     */
    public Properties getInsertMappingProperties();

    public int getStatementBatchingSize();
}
