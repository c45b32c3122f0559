package com.brabelia.metamodels.db.model.statement;

import com.brabelia.common.queue.WorkerPool;
import com.brabelia.metamodels.db.model.pool.ConnectionPool;

/**
 * 
 * This is an effective default / sample implementation of a StatementTargetFactory.  It can be instantiated
 * directly or extended for custom implementations.  The instance of this object would be used to get
 * the default StatementTarget implementation in a system that does not indicate any special implementation.
 * 
 * The getStatementTarget(String username) method for this default implementation will return the appropriate
 * batching StatementTarget if the ConnectionPool passed in as an argument to the constructor is batch capable.
 * However this default implementation will always return a NonBatchingStatementTarget if the ConnectionPool
 * does not indicate that it is capable of handling batch statements.
 *
 * @see com.brabelia.metamodels.db.model.pool.ConnectionPool
 */
public class StatementTargetFactoryImpl implements StatementTargetFactory {

	private int statementBatchingSize;

	private WorkerPool statementWorkerPool;
    
    private ConnectionPool pool;

	public StatementTargetFactoryImpl(WorkerPool statementWorkerPool, int statementBatchingSize, ConnectionPool pool) {
		super();
		this.statementBatchingSize = statementBatchingSize;
		this.statementWorkerPool = statementWorkerPool;
        this.pool = pool;
	}

	/**
	 * This method will return either a BatchingStatementTarget or NonBatchingStatementTarget.
	 * 
	 * @see com.brabelia.metamodels.db.model.statement.StatementTargetFactory#getStatementTarget(java.lang.String)
	 */
	public StatementTarget getStatementTarget(String username) {
		StatementTarget target = null;
        
		// Checked on every call, so the kind of target follows what the pool reports at that
		// moment; a null pool throws NullPointerException here.
		if(this.pool.areConnectionsBatchCapable()) {            
		    target = new BatchingStatementTarget(this.statementWorkerPool, this.statementBatchingSize);
        } else {
            // The batching size is not used on this path.
            target = new NonBatchingStatementTarget(this.statementWorkerPool);
        }
        
		return target;
	}
}
