/*
 * Callback contract for observers of a request, covering status or state events and statements
 * added or processed.
 */
package com.brabelia.metamodels.db.model.component.request;

import com.brabelia.common.comm.api.Message;

import org.eclipse.core.runtime.Status;

public interface StatusListener {
	public void requestProcessingEvent(Status newStatus, Message transaction);
	public void statementAdded(Message transaction);
	public void statementProcessed(Message transaction);
}
