/*
 * Sends each SQL statement to the worker pool as its own unit of work, with no buffering. Both put
 * forms wrap their input in a statement object, the parameterized form with its row data and SQL
 * types, and pass it to addWork. Since nothing is held back, flush and setUsername have nothing to
 * do.
 */
package com.brabelia.metamodels.db.model.statement;

import com.brabelia.common.queue.QueueSuspendedException;
import com.brabelia.common.queue.WorkerPool;
import com.brabelia.metamodels.db.model.DBModelPlugin;
import com.brabelia.metamodels.db.model.component.request.MetabaseRepositoryShredderComponentRequest;
import com.brabelia.metamodels.db.model.statement.command.ParameterizedSingleSQLStatement;
import com.brabelia.metamodels.db.model.statement.command.SQLStatement;
import com.brabelia.metamodels.db.model.statement.command.SingleSQLStatement;

import java.util.List;

import org.eclipse.core.runtime.IStatus;

/**
 * This statement target is a simplified statment target that does not batch statements but rather immediately adds them to the statement Queue for processing.
 */
public class NonBatchingStatementTarget implements StatementTarget {

	/**
	 * Receives every statement built by either put.
	 */
	WorkerPool statementQueue = null;
	
	public NonBatchingStatementTarget(WorkerPool statementQueue) {
		this.statementQueue = statementQueue;
	}
	
	/**
	 * @see com.brabelia.metamodels.db.model.statement.StatementTarget#put(java.lang.String, java.util.List, int[], com.brabelia.metamodels.db.model.component.request.MetabaseRepositoryShredderComponentRequest)
	 */
	public void put(String statement, List data,	int[] sqlTypes, MetabaseRepositoryShredderComponentRequest message) {
		// The message travels with the statement object and is also where a queuing failure is
		// reported.
		addWork(new ParameterizedSingleSQLStatement(message, statement, data, sqlTypes), message);
	}

	/**
	 * @see com.brabelia.metamodels.db.model.statement.StatementTarget#put(java.lang.String, com.brabelia.metamodels.db.model.component.request.MetabaseRepositoryShredderComponentRequest)
	 */
	public void put(String statement, MetabaseRepositoryShredderComponentRequest message) {
		addWork(new SingleSQLStatement(message, statement), message);
	}

	/**
	 * @see com.brabelia.metamodels.db.model.statement.StatementTarget#flush()
	 */
	public void flush() {		
	}
	
   public void setUsername(String username) {
    }

	/**
	 * When the queue is suspended the statement is dropped: the error goes onto the message's
	 * status and into the log, and the caller gets no exception.
	 */
	private void addWork(SQLStatement statement, MetabaseRepositoryShredderComponentRequest message) {
	    try {
	        this.statementQueue.addWork(statement);
        } catch (QueueSuspendedException e) {
            String errorMessage = DBModelPlugin.Util.getString("BatchingStatementTarget.Unable_to_add_work_for_this_message_to_the_statement_processor_queue.__Queue_was_suspended._2"); //$NON-NLS-1$
            message.addErrorStatus(errorMessage, e);
            DBModelPlugin.Util.log(IStatus.ERROR, e, errorMessage);
        }		
	}

}
