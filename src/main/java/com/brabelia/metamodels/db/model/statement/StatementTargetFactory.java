package com.brabelia.metamodels.db.model.statement;

/**
 * The StatementTargetFactory interface for retrieving a StatementTarget for a given user.
 */
public interface StatementTargetFactory {
	
	/**
	 * Each call may build a new target, so batches are not shared between the targets it returns.
	 */
	public StatementTarget getStatementTarget(String username);
}
