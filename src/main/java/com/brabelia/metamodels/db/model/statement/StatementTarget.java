package com.brabelia.metamodels.db.model.statement;

import com.brabelia.metamodels.db.model.component.request.MetabaseRepositoryShredderComponentRequest;

import java.util.List;

/**
 * The StatementTarget that is an end point for the RowProcessors output of SQL statements.
 */
public interface StatementTarget {

	/**
	 * Queues a statement that has no bound parameters.
	 */
	public void put(String statement, MetabaseRepositoryShredderComponentRequest message);

	/**
	 * The data holds parameter values for one execution, with sqlTypes giving their JDBC types.
	 */
	public void put(String statement, List data, int[] sqlTypes, MetabaseRepositoryShredderComponentRequest message);

	/**
	 * Sends anything still held; batching targets send only once a batch is full, so callers must
	 * flush at the end.
	 */
	public void flush();
}
