package com.brabelia.metamodels.db.model.statement;

import com.brabelia.metamodels.db.model.component.request.MetabaseRepositoryShredderComponentRequest;

/**
 * The Default AbstractStatementTarget Class to extend for implementation
 */
public abstract class AbstractStatementTarget implements StatementTarget {
    /**
     * @see com.brabelia.metamodels.db.model.statement.StatementTarget#put(java.lang.String, com.brabelia.metamodels.db.model.component.request.MetabaseRepositoryShredderComponentRequest)
     */
    public void put(String statement, MetabaseRepositoryShredderComponentRequest message) {
    }

    /**
     * @see com.brabelia.metamodels.db.model.statement.StatementTarget#flush()
     */
    public void flush() {
    }
}
