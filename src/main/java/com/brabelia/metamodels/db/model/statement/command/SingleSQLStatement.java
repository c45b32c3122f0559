package com.brabelia.metamodels.db.model.statement.command;

import com.brabelia.metamodels.db.model.component.request.MetabaseRepositoryShredderComponentRequest;
import com.brabelia.metamodels.db.model.exception.ResourceException;
import com.brabelia.metamodels.db.model.pool.ConnectionPool;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * One SQL statement without parameters, run on a connection of the request's user. It counts as
 * added to its request when made and as processed when run, whether it succeeded or not; a
 * failure becomes a warning on the request.
 */
public class SingleSQLStatement implements SQLStatement {

    final MetabaseRepositoryShredderComponentRequest message;
    final String statement;

    public SingleSQLStatement(MetabaseRepositoryShredderComponentRequest message, String statement) {
        this.message = message;
        this.statement = statement;
        // A null request throws NullPointerException here, so no instance exists without a request
        // to count on.
        message.statementAdded();
    }

    public void execute(ConnectionPool pool) throws ResourceException {
        Connection connection = null;
        try {
            // If getConnection throws, connection is still null, the finally block marks the
            // statement processed, and it passes null to returnConnection.
            connection = pool.getConnection(message.getUserName());
            run(connection);
        } catch (SQLException e) {
            // Only SQLException becomes a warning. ResourceException and runtime exceptions
            // propagate once the finally block has run.
            message.addWarningStatus("Error executing the SQL statement " + statement, e); //$NON-NLS-1$
        } finally {
            message.statementProcessed();
            pool.returnConnection(connection);
        }
    }

    protected void run(Connection connection) throws SQLException {
        Statement stmt = connection.createStatement();
        try {
            stmt.execute(statement);
        } finally {
            stmt.close();
        }
    }

    public String toString() {
        return statement;
    }
}
