/*
 * Deletes all rows stored for a model. It finds the model's transaction ids in the models table,
 * either by the two halves of a UUID or by a logical id plus a version. For each id it removes
 * rows from the detail tables listed for that transaction, then from DD_INDEX, DD_MDL_MTAMDL,
 * DD_RELATIONSHIPS and finally DD_MDL. Each step borrows a connection from the pool and gives it
 * back before the next step, and every statement is committed on its own. Failures on detail
 * tables are logged and skipped, while a failure on any fixed table throws and stops all later
 * deletes. The request is marked complete at the end only when the notify flag is set.
 */
package com.brabelia.metamodels.db.model.processing.command;

import com.brabelia.core.id.UUID;
import com.brabelia.metamodels.db.core.jdbc.JDBCTranslator;
import com.brabelia.metamodels.db.model.DBModelPlugin;
import com.brabelia.metamodels.db.model.component.MetabaseRepositoryShredderConfigSource;
import com.brabelia.metamodels.db.model.component.request.MetabaseRepositoryShredderComponentRequest;
import com.brabelia.metamodels.db.model.exception.ProcessingException;
import com.brabelia.metamodels.db.model.exception.ResourceException;
import com.brabelia.metamodels.db.model.pool.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IStatus;

/**
 * This class is the Command which deletes all the shredded data of a model from the database.
 */
public class DeleteFileCommand implements Command {

    /**
     * This is the source of the user name, the model id and the version. execute sets a
     * transaction state on it only on full success with notification on.
     */
    private MetabaseRepositoryShredderComponentRequest message;
    private ConnectionPool pool;
    private MetabaseRepositoryShredderConfigSource config;
    /**
     * Three-argument construction leaves this true. Its only effect is whether execute sets
     * STATE_COMPLETE after all transactions are deleted.
     */
    private boolean notifyWhenFinishedProcessing = true;

    /**
     * Pool, message and config are checked in that order. The first null one throws an
     * IllegalArgumentException, and no field is set.
     */
    public DeleteFileCommand(final ConnectionPool pool, final MetabaseRepositoryShredderConfigSource config, final MetabaseRepositoryShredderComponentRequest message) {
        if (pool == null) {
            throw new IllegalArgumentException(DBModelPlugin.Util.getString("DeleteFileCommand.The_connection_pool_passed_into_the_Constructor_of_the_DeleteFileCommand_was_null.__Unable_to_instantiate_command._1")); //$NON-NLS-1$
        } else if (message == null) {
            throw new IllegalArgumentException(DBModelPlugin.Util.getString("DeleteFileCommand.The_ResponseMessage_passed_into_the_Constructor_of_the_DeleteFileCommand_was_null.__Unable_to_instantiate_command._2")); //$NON-NLS-1$
        } else if (config == null) {
            throw new IllegalArgumentException(DBModelPlugin.Util.getString("DeleteFileCommand.The_configuration_source_instance_used_to_instantiate_a_DeleteFileCommand_was_null.__Cannot_instantiate._1")); //$NON-NLS-1$
        }

        this.config = config;
        this.pool = pool;
        this.message = message;
    }

    // this constructor is for use in the replace statement where you want to control when the 
    // message is marked complete.
    public DeleteFileCommand(final ConnectionPool pool, final MetabaseRepositoryShredderConfigSource config, final MetabaseRepositoryShredderComponentRequest message, boolean notifyWhenFinished) {
        // The full null checks run first, so this constructor rejects the same arguments as the
        // plain one.
        this(pool, config, message);

        // the reason we have this boolean variable, is because this delete command can be used as 
        // part of a replace command which has two parts, an add & a delete command.  so when we do
        // the delete we want to make sure we don't say we are done so that it continues down
        // to the add operation.
        notifyWhenFinishedProcessing = notifyWhenFinished;
    }

    /**
     * Nothing is deleted and no state is set if modelID is null. If the lookup finds no
     * transactions, the loop does nothing, but the request is still marked complete when
     * notification is on.
     */
    public void execute() throws ProcessingException {
        String username = this.message.getUserName();
        Object modelID = message.getModelID();
        String modelVersion = message.getModelVersion();
        if (modelID != null) {
            // One model id can match several transaction ids, for example several stored versions,
            // and every one of them is deleted in the order the query returned them.
            List txnIDs = getTxnIDsForModelID(modelID, modelVersion, username);
            Iterator iter = txnIDs.iterator();
            while (iter.hasNext()) {
                Long txnID = (Long)iter.next();
                // An exception thrown here leaves the later transaction ids undeleted and skips
                // the completion state below.
                this.deleteAllForTxnID(txnID.longValue(), username);
            }
            if (notifyWhenFinishedProcessing) {
                this.message.setTransactionState(MetabaseRepositoryShredderComponentRequest.STATE_COMPLETE);
            }
        } else {
            // The local message shadows the request field from here to the end of the branch. It
            // holds the logged text, which is also the exception text.
            String[] params = new String[] {};
            String message = DBModelPlugin.Util.getString("DeleteFileCommand.The_Model_ID_object_retreived_from_the_MetabaseRequest_for_the_DeleteFileCommand_was_null.__Cannot_process_this_command._1", params); //$NON-NLS-1$
            DBModelPlugin.Util.log(IStatus.ERROR, message);
            throw new ProcessingException(message);
        }
    }

    /**
     * Detail tables go first because their names come from a lookup keyed on this transaction id,
     * and that lookup must run before the DD_INDEX rows for the transaction are removed. DD_MDL is
     * cleared last, after the tables that are keyed to it by transaction.
     */
    private void deleteAllForTxnID(final long txnID, final String username) throws ProcessingException {
        this.deleteAllFromMetaclassTables(username, txnID);
        this.deleteAllFromIndexTable(username, txnID);
        this.deleteAllFromMetamodelsToMdlIntersect(username, txnID);
        this.deleteAllFromRelationshipsTable(username, txnID);
        this.deleteAllFromRelationshipsTable(username, txnID);
        this.deleteAllFromModelsTable(username, txnID);
    }

    /**
     * Detail-table deletes are grouped into batches of getStatementBatchingSize statements, and
     * each batch runs on a fresh pooled connection. For example, a batching size of 3 with 7
     * tables uses three connections for 3, 3 and 1 statements. On the third connection the inner
     * loop takes the last statement, finds the iterator empty and breaks, and the outer loop ends.
     */
    private void deleteAllFromMetaclassTables(final String username, final long txnID) throws ProcessingException {
        Connection connection = null;
        List deleteStatements = null;
        // This connection goes to getTablesToBeDeletedFrom, which hands it back to the pool
        // itself, so it must not be used or returned here afterwards.
        connection = getConnection(username);
        // This call returns the connection to the pool in its finally block: each group of
        // statements below takes its own.
        List tablesToBeDeletedFrom = getTablesToBeDeletedFrom(txnID, username, connection);
        deleteStatements = createDeleteStatements(tablesToBeDeletedFrom, txnID);

        Iterator iter = deleteStatements.iterator();
        while (iter.hasNext()) {
            connection = getConnection(username);
            try {
                // Auto-commit is turned off so that each statement's commit or rollback below
                // applies to that statement alone. If the driver refuses the change, the failure
                // is ignored.
                connection.setAutoCommit(false);
            } catch (SQLException sqe) {
            }
            for (int i = 0; i < this.config.getStatementBatchingSize(); i++) {
                if (iter.hasNext()) {
                    String sql = (String)iter.next();
                    Statement statement = null;
                    try {
                        statement = connection.createStatement();
                        statement.execute(sql);
                        // Each statement is committed as soon as it runs, so a later failure in
                        // the same batch does not undo earlier deletes.
                        connection.commit();
                    } catch (SQLException e) {
                        try {
                            // Only the failed statement is rolled back and logged with its SQL.
                            // The loop then goes on to the next table instead of throwing.
                            connection.rollback();
                        } catch (SQLException sqe) {
                        }
                        String[] params = new String[] {sql};
                        String message = DBModelPlugin.Util.getString("DeleteFileCommand.There_was_an_error_executing_the_statement____{0}___for_a_DeleteFileCommand._4", params); //$NON-NLS-1$
                        DBModelPlugin.Util.log(IStatus.ERROR, e, message);
                        // keep on going & try to get as much data deleted from the model as possible
                    } finally {
                        closeStatement(statement);
                    }
                } else {
                    break;
                }
            }
            // The connection goes back to the pool once per batch, whether its statements
            // succeeded or failed.
            this.pool.returnConnection(connection);
        }
    }

    /**
     * Unlike the detail tables, a failure here throws after rollback and logging. That stops the
     * remaining fixed-table deletes and any later transactions.
     */
    private void deleteAllFromIndexTable(final String username, final long txnID) throws ProcessingException {
        Connection connection = null;
        connection = getConnection(username);
        PreparedStatement statement = null;
        try {
            // The transaction id is bound as a parameter rather than spliced into the SQL text.
            statement = connection.prepareStatement("DELETE  FROM DD_INDEX WHERE TXN_ID = ?"); //$NON-NLS-1$
            statement.setLong(1, txnID);
            statement.execute();
            connection.commit();
        } catch (SQLException e) {
            try {
                connection.rollback();
            } catch (SQLException sqe) {
            }
            // The long transaction id is turned into a string so it can fill the {0} slot of the
            // localized message.
            String[] params = new String[] {new StringBuffer().append(txnID).append("").toString()}; //$NON-NLS-1$
            String message = DBModelPlugin.Util.getString("DeleteFileCommand.Unable_to_delete_the_rows_from_the_index_table_for_the_transaction_id__{0}._1", params); //$NON-NLS-1$
            DBModelPlugin.Util.log(IStatus.ERROR, e, message);
            // The statement is closed and the connection returned in finally before this exception
            // leaves the method.
            throw new ProcessingException(e, message);
        } finally {
            closeStatement(statement);
            this.pool.returnConnection(connection);
        }
    }

    /**
     * This step is the same as the index step, but it targets the metamodel-to-model intersect
     * table DD_MDL_MTAMDL.
     */
    private void deleteAllFromMetamodelsToMdlIntersect(final String username, final long txnID) throws ProcessingException {
        Connection connection = null;
        connection = getConnection(username);
        PreparedStatement statement = null;
        try {
            statement = connection.prepareStatement("DELETE  FROM DD_MDL_MTAMDL WHERE TXN_ID = ?"); //$NON-NLS-1$
            statement.setLong(1, txnID);
            statement.execute();
            connection.commit();
        } catch (SQLException e) {
            try {
                connection.rollback();
            } catch (SQLException sqe) {
            }
            String[] params = new String[] {new StringBuffer().append(txnID).append("").toString()}; //$NON-NLS-1$
            String message = DBModelPlugin.Util.getString("DeleteFileCommand.Unable_to_delete_the_rows_from_the_metamodels_to_models_intersect_table_for_the_transaction_id__{0}._2", params); //$NON-NLS-1$
            DBModelPlugin.Util.log(IStatus.ERROR, e, message);
            throw new ProcessingException(e, message);
        } finally {
            closeStatement(statement);
            this.pool.returnConnection(connection);
        }
    }

    /**
     * This step is the same as the index step, but it removes DD_RELATIONSHIPS rows for the
     * transaction. A second call for the same transaction finds none left and deletes nothing.
     */
    private void deleteAllFromRelationshipsTable(final String username, final long txnID) throws ProcessingException {
        Connection connection = null;
        connection = getConnection(username);
        PreparedStatement statement = null;
        try {
            statement = connection.prepareStatement("DELETE  FROM DD_RELATIONSHIPS WHERE TXN_ID = ?"); //$NON-NLS-1$
            statement.setLong(1, txnID);
            statement.execute();
            connection.commit();
        } catch (SQLException e) {
            try {
                connection.rollback();
            } catch (SQLException sqe) {
            }
            String[] params = new String[] {new StringBuffer().append(txnID).append("").toString()}; //$NON-NLS-1$
            String message = DBModelPlugin.Util.getString("DeleteFileCommand.Unable_to_delete_the_rows_from_the_relationships_table_for_the_transaction_id__{0}._3", params); //$NON-NLS-1$
            DBModelPlugin.Util.log(IStatus.ERROR, e, message);
            throw new ProcessingException(e, message);
        } finally {
            closeStatement(statement);
            this.pool.returnConnection(connection);
        }
    }

    /**
     * This step runs last and removes the DD_MDL rows for the transaction. These are the same rows
     * getTxnIDsForModelID used to find this transaction id.
     */
    private void deleteAllFromModelsTable(final String username, final long txnID) throws ProcessingException {
        Connection connection = null;
        connection = getConnection(username);
        PreparedStatement statement = null;
        try {
            statement = connection.prepareStatement("DELETE  FROM DD_MDL WHERE TXN_ID = ?"); //$NON-NLS-1$
            statement.setLong(1, txnID);
            statement.execute();
            connection.commit();
        } catch (SQLException e) {
            try {
                connection.rollback();
            } catch (SQLException sqe) {
            }
            String[] params = new String[] {new StringBuffer().append(txnID).append("").toString()}; //$NON-NLS-1$
            String message = DBModelPlugin.Util.getString("DeleteFileCommand.Unable_to_delete_the_rows_from_the_models_table_for_the_transaction_id__{0}._4", params); //$NON-NLS-1$
            DBModelPlugin.Util.log(IStatus.ERROR, e, message);
            throw new ProcessingException(e, message);
        } finally {
            closeStatement(statement);
            this.pool.returnConnection(connection);
        }
    }

    /**
     * This builds one literal DELETE per table name, keeping the order of the list, and puts the
     * id into the text. For table T and transaction 42 the result is "DELETE FROM T WHERE T.TXN_ID
     * = 42". An empty list gives an empty result, and then no connection is taken for batches.
     */
    private List createDeleteStatements(final List tablesToBeDeletedFrom, final long txnID) {
        List deleteStatements = new ArrayList();
        Iterator iter = tablesToBeDeletedFrom.iterator();
        while (iter.hasNext()) {
            String tableName = (String)iter.next();
            String statement = new StringBuffer().append("DELETE FROM ").append(tableName).append(" ").append("WHERE").append(" ").append(tableName).append(".").append("TXN_ID").append(" = ").append(txnID).toString(); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$  //$NON-NLS-6$ //$NON-NLS-7$
            deleteStatements.add(statement);
        }
        return deleteStatements;
    }

    /**
     * The transaction id is bound to the first parameter of the translator's query, and one table
     * name is collected per returned row from the DETAIL_TBLE_NME column. The caller's connection
     * is always returned to the pool in finally, and a failure is rethrown as a
     * ProcessingException.
     */
    private List getTablesToBeDeletedFrom(final long txnID, final String username, final Connection connection) throws ProcessingException {
        PreparedStatement statement = null;
        List tablesList = new ArrayList();
        try {
            statement = connection.prepareStatement(JDBCTranslator.SelectFromIndexForTxnID.SQL);
            statement.setLong(1, txnID);
            statement.execute();
            ResultSet set = statement.getResultSet();
            while (set.next()) {
                String tableName = set.getString("DETAIL_TBLE_NME"); //$NON-NLS-1$
                tablesList.add(tableName);
            }
        } catch (SQLException e) {
            String[] params = new String[] {new StringBuffer().append(txnID).append("").toString()}; //$NON-NLS-1$
            String message = DBModelPlugin.Util.getString("DeleteFileCommand.Unable_to_get_the_table_names_for_the_transaction__{0}_from_the_index_table._3", params); //$NON-NLS-1$
            DBModelPlugin.Util.log(IStatus.ERROR, e, message);
            throw new ProcessingException(e, message);
        } finally {
            closeStatement(statement);
            this.pool.returnConnection(connection);
        }
        return tablesList;
    }

    /**
     * A UUID model id is split into two longs and matched on both halves. Any other id is compared
     * as its toString() text together with the model version. Each matching row adds its TXN_ID as
     * a Long, and no match gives an empty list.
     */
    private List getTxnIDsForModelID(final Object modelID, final String modelVersion, final String username) throws ProcessingException {
        List ids = new ArrayList();
        Connection connection = null;
        connection = getConnection(username);
        PreparedStatement statement = null;
        try {
            if (modelID instanceof UUID) {
                UUID uuid = (UUID)modelID;
                long uuid1 = UUID.getPart1(uuid);
                long uuid2 = UUID.getPart2(uuid);
                statement = connection.prepareStatement(JDBCTranslator.SelectFromMdlTableForModelUUID.SQL);
                statement.setLong(1, uuid1);
                statement.setLong(2, uuid2);
                statement.execute();
                ResultSet set = statement.getResultSet();
                while (set.next()) {
                    long txnID = set.getLong("TXN_ID"); //$NON-NLS-1$
                    ids.add(new Long(txnID));
                }
            } else {
                String lgclID = modelID.toString();
                statement = connection.prepareStatement(JDBCTranslator.SelectFromMdlTableForModelLgclID.SQL);
                statement.setString(1, lgclID);
                statement.setString(2, modelVersion);
                statement.execute();
                ResultSet set = statement.getResultSet();
                while (set.next()) {
                    long txnID = set.getLong("TXN_ID"); //$NON-NLS-1$
                    ids.add(new Long(txnID));
                }
            }
        } catch (SQLException e) {
            // modelID is known to be non-null here, because execute checks it before calling this
            // method.
            String[] params = new String[] {modelID.toString()};
            String message = DBModelPlugin.Util.getString("DeleteFileCommand.Failed_trying_to_get_the_transaction_id_for_the_modelID_{0}._Unable_to_process_the_DeleteFileCommand._5", params); //$NON-NLS-1$
            DBModelPlugin.Util.log(IStatus.ERROR, e, message);
            throw new ProcessingException(e, message);
        } finally {
            closeStatement(statement);
            this.pool.returnConnection(connection);
        }
        return ids;
    }

    /**
     * Each call borrows a separate connection for the given user. A pool ResourceException is
     * logged and rethrown as a ProcessingException, so callers never receive null from a failed
     * borrow.
     */
    private Connection getConnection(final String username) throws ProcessingException {
        Connection connection = null;
        try {
            connection = this.pool.getConnection(username);
        } catch (ResourceException e) {
            String[] params = new String[] {};
            String message = DBModelPlugin.Util.getString("DeleteFileCommand.Unable_to_get_a_Connection_to_execute_a_DeleteFileCommand.__Cannot_execute_command._2", params); //$NON-NLS-1$
            DBModelPlugin.Util.log(IStatus.ERROR, e, message);
            throw new ProcessingException(e, message);
        }
        return connection;
    }

    /**
     * A null statement is skipped, since a failed prepare or create leaves it unset. A close
     * failure is only logged as a warning, so the caller's own exception or result is not
     * replaced.
     */
    private void closeStatement(final Statement statement) {
        if (statement != null) {
            try {
                statement.close();
            } catch (SQLException e) {
                String[] params = new String[] {};
                DBModelPlugin.Util.log(IStatus.WARNING, e, DBModelPlugin.Util.getString("DeleteFileCommand.Unable_to_close_the_JDBC_statement_in_the_DeleteFileCommand._6", params)); //$NON-NLS-1$
            }
        }
    }
}
