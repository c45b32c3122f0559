/*
 * Collects parameterized SQL rows into per-key batches and hands each batch to a worker pool as
 * one unit of work. put groups rows under a key formed from the request's user name plus the
 * statement text, appends the row to that key's BatchSQLStatement, and queues the batch once it
 * grows past the batching size. flush queues every batch still pending and empties the map. Both
 * methods lock the same map, so rows added by concurrent callers never land in a batch that is
 * being handed over.
 */
package com.brabelia.metamodels.db.model.statement;

import com.brabelia.common.queue.QueueSuspendedException;
import com.brabelia.common.queue.WorkerPool;
import com.brabelia.metamodels.db.model.DBModelPlugin;
import com.brabelia.metamodels.db.model.component.request.MetabaseRepositoryShredderComponentRequest;
import com.brabelia.metamodels.db.model.statement.command.BatchSQLStatement;
import com.brabelia.metamodels.db.platform.api.IndexingServiceModelActionRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;

/**
 * The default statement target that uses batching.
 */
public class BatchingStatementTarget extends AbstractStatementTarget {

    public static final int DEFAULT_BATCHING_SIZE = 200;

    private WorkerPool statementWorkerPool;
    /**
     * Maps the user-name-plus-statement key to its open BatchSQLStatement; it is also the lock
     * shared by put and flush.
     */
    private Map batchInsertSQLStatements;
    private int batchingSize = DEFAULT_BATCHING_SIZE;


    public BatchingStatementTarget(WorkerPool statementWorkerPool, int batchSize) {

        this.statementWorkerPool = statementWorkerPool;
        batchInsertSQLStatements = new HashMap();

        // A size of zero or less keeps the default of 200 and logs that choice.
        if (batchSize > 0) {
            this.batchingSize = batchSize;
        } else {
            Object params[] = { Integer.toString(DEFAULT_BATCHING_SIZE) };
            DBModelPlugin.Util.log(IStatus.INFO,
                                   DBModelPlugin.Util.getString("BatchingStatementTarget.The_batching_size_passed_to_the_instance_of_the_BatchingStatementTarget_was_<0._Default_value_of_{0}_being_used._1", params)); //$NON-NLS-1$
        }
    }

    public void flush() {
        synchronized (batchInsertSQLStatements) {
            Iterator iter = batchInsertSQLStatements.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                Object key = entry.getKey();
                // Every pending batch is handed over, and a batch the pool refuses is only logged;
                // the clear below drops it along with the queued ones.
                Object value = batchInsertSQLStatements.get(key);

                try {
                    statementWorkerPool.addWork(value);
                } catch (QueueSuspendedException e) {
                    DBModelPlugin.Util.log(IStatus.ERROR,
                                           e,
                                           DBModelPlugin.Util.getString("BatchingStatementTarget.Unable_to_add_work_to_the_statement_work_queue_for_a___flush()___command.__Flush_command_failed._1")); //$NON-NLS-1$
                }
            }

            batchInsertSQLStatements.clear();
        }
    }

    /**
     * Rows with the same user and statement text accumulate in one batch, which keeps the sqlTypes
     * given when that batch was created.
     */
    public void put(String statement, List data, int[] sqlTypes, MetabaseRepositoryShredderComponentRequest message) {
        if (message != null) {

            Object key = getStatementMapKey(message, statement);

            synchronized (batchInsertSQLStatements) {

                BatchSQLStatement batchStatement = null;
                Object object = batchInsertSQLStatements.get(key);

                if (object == null) {

                    batchStatement = new BatchSQLStatement(message, statement, sqlTypes);
                    batchInsertSQLStatements.put(key, batchStatement);

                } else {
                    batchStatement = (BatchSQLStatement)object;
                }

                batchStatement.addStatement(data);

                // The check is strictly greater-than: with the default 200, a batch reporting size
                // 200 stays open and one reporting 201 is sent.
                if (batchStatement.getCurrentSize() > this.batchingSize) {
                    // The batch leaves the map before being queued, so the next row for this key
                    // starts a fresh batch even if queuing fails; a refused batch is reported on
                    // the request's error status and in the log.
                    batchInsertSQLStatements.remove(key);

                    try {
                        statementWorkerPool.addWork(batchStatement);
                    } catch (QueueSuspendedException e) {
                        String errorMessage = DBModelPlugin.Util.getString("BatchingStatementTarget.Unable_to_add_work_for_this_message_to_the_statement_processor_queue.__Queue_was_suspended._2"); //$NON-NLS-1$
                        message.addErrorStatus(errorMessage, e);
                        DBModelPlugin.Util.log(IStatus.ERROR, e, errorMessage);
                    }
                }
            }
        } else {
            Object params[] = { statement };
            DBModelPlugin.Util.log(IStatus.ERROR,
                                   DBModelPlugin.Util.getString("BatchingStatementTarget.Unable_to_add_the_statement_{0}_to_the_BatchingStatementTarget,_the_metabase_command_in_the_message_parameter_passed_in_was_null._3", params)); //$NON-NLS-1$
        }
    }

    /**
     * This private Method is used to create a key for storing batched SQL statements per user and statement,
     * so that statements of the same kind from the same user are batched together.
     * 
     * @param request the request the statement belongs to
     * @param statement the SQL statement
     * @return the user name followed by the statement, or null if the request is null
     */
    private Object getStatementMapKey(IndexingServiceModelActionRequest request, String statement) {
        String key = null;

        if (request != null) {
            // A user named u1 with statement INSERT... gives the key u1INSERT...; a null user name
            // yields the prefix null.
            key = request.getUserName() + statement;
        } else {
            DBModelPlugin.Util.log(IStatus.ERROR,
                                   DBModelPlugin.Util.getString("BatchingStatementTarget.The_MetabaseRequest_parameter_passed_to_the_getStatementMapKey_was_null.__Invalid_parameter._5")); //$NON-NLS-1$
        }

        return key;
    }
}
