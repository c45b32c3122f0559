package com.brabelia.metamodels.db.model.statement.command;

import com.brabelia.metamodels.db.model.exception.ResourceException;
import com.brabelia.metamodels.db.model.pool.ConnectionPool;

/**
 * Work for the statement pool: SQL run on a connection of the pool for the request it belongs to.
 */
public interface SQLStatement {

    /**
     * Called once per statement. The connection comes from the given pool and must be returned to
     * it.
     */
    void execute(ConnectionPool pool) throws ResourceException;
}
