package com.brabelia.metamodels.db.model.pool;

import com.brabelia.metamodels.db.model.exception.ResourceException;

import java.sql.Connection;

/**
 * <p>
 * Interface that defines a JDBC connection pool.
 * </p>
 */
public interface ConnectionPool {
    
    /**
     * Implementations may throw ResourceException when no connection can be obtained for the given
     * user.
     */
    Connection getConnection(String userName) throws ResourceException;

    /**
     * Callers hand back every connection they took from getConnection.
     */
    void returnConnection(Connection connection);
    
    boolean areConnectionsBatchCapable();
}
