/*
 * Supplies the queue with StatementProcessor workers; every worker it creates shares the single
 * ConnectionPool given to the constructor.
 */
package com.brabelia.metamodels.db.model.statement;

import com.brabelia.common.queue.QueueWorker;
import com.brabelia.common.queue.QueueWorkerFactory;
import com.brabelia.metamodels.db.model.pool.ConnectionPool;

/**
 * The StatementProcessorFactory Class.
 */
public class StatementProcessorFactory implements QueueWorkerFactory {
    private ConnectionPool pool;
    
    public StatementProcessorFactory(ConnectionPool pool) {
        this.pool = pool;
    }

    /**
     * @see com.brabelia.common.queue.QueueWorkerFactory#createWorker()
     */
    public QueueWorker createWorker() {
        // A new worker per call, but no new pool.
        return new StatementProcessor(this.pool);
    }

}
