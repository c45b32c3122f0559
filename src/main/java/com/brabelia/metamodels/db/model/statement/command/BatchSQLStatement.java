/*
 * Gathers many rows of parameter values for one parameterized SQL statement and runs them as a
 * single JDBC batch within one transaction. The constructor registers the statement with its
 * shredder request through statementAdded. Rows are then queued with addStatement, and execute
 * binds each row by position using the SQL type array. execute commits the batch and turns failed
 * batch entries or exceptions into warning statuses on the request rather than throwing them. Its
 * finally block always calls statementProcessed and returns the pooled connection, so each
 * instance should be executed once to balance the counter.
 */
package com.brabelia.metamodels.db.model.statement.command;

import com.brabelia.metamodels.db.model.DBModelPlugin;
import com.brabelia.metamodels.db.model.component.request.MetabaseRepositoryShredderComponentRequest;
import com.brabelia.metamodels.db.model.exception.ResourceException;
import com.brabelia.metamodels.db.model.pool.ConnectionPool;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IStatus;

/**
 * BatchSQLStatement
 */
public class BatchSQLStatement implements SQLStatement {
            
    /**
     * One List per queued row; each list holds the values for parameters 1..n in order.
     */
    List paramData;
    /**
     * Indexed by parameter position minus one; a row longer than this array raises an index error,
     * which the Throwable handler turns into a rollback and a warning.
     */
    int [] sqlTypes;
    MetabaseRepositoryShredderComponentRequest message;
    String statement;
    
    /**
     * Construct an instance of BatchSQLStatement.
     */
    public BatchSQLStatement(MetabaseRepositoryShredderComponentRequest message, String statement, int[] paramSQLTypes) {
        super();
        if ( message == null ) {
            throw new IllegalArgumentException(DBModelPlugin.Util.getString("BatchSQLStatement.Unable_to_create_an_instance_of_BatchSQLStatement.__The_MetabaseRepositoryShredderComponentRequest_parameter_instance_was_null._1")); //$NON-NLS-1$
        }
        this.message = message;
        this.statement = statement;
        this.sqlTypes = paramSQLTypes;
        this.paramData = new ArrayList();

        if ( message != null ) {
            message.statementAdded();
        } else {
            DBModelPlugin.Util.log(IStatus.WARNING,DBModelPlugin.Util.getString("AbstractSQLStatement.Unable_to_increment_the_number_of_SQL_statements_added_for_the_message_in_AbstractSQLStatement._The_message_was_null._1")); //$NON-NLS-1$

        }
    }
    
    
    public void execute(ConnectionPool pool) throws ResourceException {
        String username = message.getUserName();
        // The connection is taken from the pool for the request's user and is always returned in
        // the finally block.
        Connection connection = pool.getConnection(username);
        PreparedStatement prepStatement = null;
        // Records the connection's original auto-commit mode so the finally block can restore it;
        // it stays true if getAutoCommit itself fails.
        boolean autocommit = true;
        try {
            autocommit = connection.getAutoCommit();
            prepStatement = connection.prepareStatement(statement);
            // Auto-commit is turned off so all rows commit or roll back as one unit.
            connection.setAutoCommit(false);
            Iterator iter = this.paramData.iterator();
            while (iter.hasNext()) {
                List data = (List)iter.next();
                Iterator iterator = data.iterator();
                // JDBC parameters are 1-based. For example, with the row [null, "x"] and types
                // {VARCHAR, BLOB}, parameter 1 gets setNull with VARCHAR and parameter 2 gets a
                // one-byte stream.
                int i=0;
                while (iterator.hasNext()) {
                    Object dataValue = iterator.next();
                    i++;
                    if (dataValue==null) {
                        prepStatement.setNull(i, this.sqlTypes[i-1]);
                    } else if (this.sqlTypes[i- 1] == java.sql.Types.BLOB) {
                        byte[] content = this.getByteArrayForValue(dataValue);
                        if (content!=null) {
                            prepStatement.setBinaryStream(i,new ByteArrayInputStream(content),content.length);
                        } else {    
                            prepStatement.setNull(i, this.sqlTypes[i-1]);
                        }
                    } else {
                        prepStatement.setObject(i, dataValue);
                    }
                }
                prepStatement.addBatch();
            }
            // The returned array has one entry per queued row, in the order the rows were added.
            int [] status = prepStatement.executeBatch();
            
            //Go through all the results of the executions of the batch prepared statement
            //and look for errors ... the status value of EXECUTE_FAILED = -3
            //which denotes an error has occurred with the statement in the batch of statements.
            int errors = 0;
            // For example, status {1, -3, 1} gives errors = 1, and the warning reads 1 out of 3
            // statements.
            for (int j=0; j<status.length;j++) {
                int statusInt = status[j];
                if (statusInt == Statement.EXECUTE_FAILED) {
                    errors++;
                }
            }
            if (errors!=0) {
                String[] params = new String[] {Integer.toString(errors), Integer.toString(this.paramData.size())};
                String errorMessage = DBModelPlugin.Util.getString("BatchSQLStatement.{0}_statements_resulted_in_errors_out_of_{1}_total_statements_attempted_when_executing_a_batch_SQL_Statement._1", params); //$NON-NLS-1$
                this.message.addWarningStatus(errorMessage, null);
            }
            
            // The commit runs even when some entries failed, so the rows that succeeded are kept
            // and the failures appear only as a warning.
            connection.commit();
            
        } catch ( SQLException e ) {
            try {
                // A failed rollback is ignored so that the original SQLException is still logged
                // and recorded.
                connection.rollback();
            } catch ( SQLException sq ) {
            }
            //DEBUG TO FIND OUT WHAT DATA WAS BEING WRITTEN OUT WHEN
            //THE BATCH STATEMENT WAS BEING EXECUTED.
            try {
                // Extra diagnostics: the SQL state, the vendor error code and the parameter type
                // array. Any failure while formatting this message is swallowed.
                Object[] params = new Object[] {e.getSQLState(), new Integer(e.getErrorCode()), this.sqlTypes};
                String msg2 = DBModelPlugin.Util.getString("BatchSQLStatement.stateCodeDataTypes", params); //$NON-NLS-1$
                DBModelPlugin.Util.log(IStatus.ERROR,msg2);
            } catch (Exception e1){
            }
            Object[] params = new Object[] {this.statement};
            String msg = DBModelPlugin.Util.getString("BatchSQLStatement.Error_while_executing_a_the_batch_SQL_Statement__{0}_1", params); //$NON-NLS-1$
            DBModelPlugin.Util.log(IStatus.ERROR, e, msg);
            // create a new message with this error
            this.message.addWarningStatus(msg, e);

        } catch ( Throwable t ) {
            // Catches non-SQL failures, such as a type-array index error or a failed cast of a
            // row, and handles them the same way as SQL errors.
            try {
                connection.rollback();
            } catch ( SQLException sq ) {
            }
            Object[] params = new Object[] {this.statement};
            final String msg = DBModelPlugin.Util.getString("BatchSQLStatement.Error_while_executing_a_the_batch_SQL_Statement__{0}_1", params); //$NON-NLS-1$
            DBModelPlugin.Util.log(IStatus.ERROR, t, msg);
            // create a new message with this error
            this.message.addWarningStatus(msg, t);

        }
        finally {
            // The statement stays null when prepareStatement threw, so there is nothing to close.
            if ( prepStatement != null ) {
                try {
                    prepStatement.close();
                } catch ( SQLException e ) {
                    // Nothing to do here but swallow the exception
                }
            }
            try {
                // Restores the mode saved earlier, so the pooled connection goes back in the state
                // it was borrowed in.
                connection.setAutoCommit(autocommit);
            } catch (SQLException se) {
                
            };
            // Runs on both success and failure, balancing the statementAdded call made in the
            // constructor.
            message.statementProcessed();
            pool.returnConnection(connection);
        }
    }
    
    public void addStatement(List data) {
        // Stores the caller's list itself; its values are read only when execute binds them.
        this.paramData.add(data);
    }
    
    public int getCurrentSize() {
        return this.paramData.size();
    }
    
    /**
     * Converts the value through toString and the platform default charset; returns null only when
     * the value is null.
     */
    private byte[] getByteArrayForValue(Object value) {
        byte[] bytes=null;
        if (value!=null) {
            String stringValue = value.toString();
            bytes = stringValue.getBytes();
        }
        return bytes;
    }
}
