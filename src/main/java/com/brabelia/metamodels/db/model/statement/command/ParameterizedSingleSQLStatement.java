package com.brabelia.metamodels.db.model.statement.command;

import com.brabelia.metamodels.db.model.component.request.MetabaseRepositoryShredderComponentRequest;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

/**
 * One prepared statement run once with its parameter values; a null value is bound as a null of
 * its SQL type. A failure becomes a warning on the request, like the batch statement's.
 */
public class ParameterizedSingleSQLStatement extends SingleSQLStatement {

    private final List data;
    private final int[] sqlTypes;

    public ParameterizedSingleSQLStatement(MetabaseRepositoryShredderComponentRequest message, String statement, List data, int[] sqlTypes) {
        super(message, statement);
        this.data = data;
        this.sqlTypes = sqlTypes;
    }

    /**
     * Value i binds parameter i+1. sqlTypes[i] is read only when that value is null. Empty data
     * runs the statement with no parameters bound.
     */
    protected void run(Connection connection) throws SQLException {
        PreparedStatement prepared = connection.prepareStatement(statement);
        try {
            for (int i = 0; i < data.size(); i++) {
                Object value = data.get(i);
                if (value == null) {
                    prepared.setNull(i + 1, sqlTypes[i]);
                } else {
                    prepared.setObject(i + 1, value);
                }
            }
            prepared.execute();
        } finally {
            // Closed even when binding fails. Any exception that is not a SQLException passes
            // through execute after its finally block has run.
            prepared.close();
        }
    }
}
