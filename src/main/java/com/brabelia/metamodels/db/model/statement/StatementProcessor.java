/*
 * Executes queued SQL statement objects against a connection pool, one work item per process call.
 * Each item is type-checked, the pool is checked for null, and the statement runs itself with
 * execute. A ResourceException is logged and rethrown as a QueueWorkerException, while initialize
 * and cleanup do no setup or teardown.
 */
package com.brabelia.metamodels.db.model.statement;

import com.brabelia.common.queue.QueueWorker;
import com.brabelia.common.queue.QueueWorkerException;
import com.brabelia.metamodels.db.model.DBModelPlugin;
import com.brabelia.metamodels.db.model.exception.ResourceException;
import com.brabelia.metamodels.db.model.pool.ConnectionPool;
import com.brabelia.metamodels.db.model.statement.command.SQLStatement;

import org.eclipse.core.runtime.IStatus;

/**
 * The StatementProcessor is the worker that will execute the SQL commands
 * being passed into the Queue for processing. This is the default StatementProcessor
 * that uses a Connection Pool.
 */
public class StatementProcessor extends QueueWorker {
    
    ConnectionPool pool;
    
    public void initialize() throws QueueWorkerException {
    }

    public void cleanup() throws QueueWorkerException {
    }
    
    public StatementProcessor(ConnectionPool pool) {
        this.pool = pool;
    }

    public void process(Object object) throws QueueWorkerException {

        // A null item also fails here, because instanceof is false and getClass then throws a
        // NullPointerException.
        if (!(object instanceof SQLStatement)) {
            Object params[] = { object.getClass().toString() };
            throw new IllegalArgumentException(DBModelPlugin.Util.getString("StatementProcessor.The_instance_of_work_passed_to_the_StatementProcessor_was_not_an_instance_of_a_SQLStatement.__Type_passed_in__{0}._Cannot_process_work._1", params)); //$NON-NLS-1$
        }
        
        // Checked per item rather than in the constructor, so a worker built with a null pool
        // fails only when it receives work.
        if(this.pool == null) {
            throw new IllegalArgumentException(DBModelPlugin.Util.getString("StatementProcessor.The_statement_processor_has_a_null_reference_for_the_Connection_pool_that_is_used_to_do_work.__Work_cannot_be_processed._2")); //$NON-NLS-1$
        }
        
        SQLStatement statement = (SQLStatement) object;

        try {
            
            statement.execute(this.pool);
            
        } catch ( ResourceException e) {
            
            String errorMessage = DBModelPlugin.Util.getString("StatementProcessor.execution_error", statement.toString()); //$NON-NLS-1$
            
            DBModelPlugin.Util.log(IStatus.ERROR, e, errorMessage);

            // Only ResourceException is converted; other exceptions from execute pass through
            // unchanged.
            throw new QueueWorkerException(e, errorMessage );
        }        
    }



}
